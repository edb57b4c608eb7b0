/*
 * Common fields sent with each API request, plus an LXHead block; clone returns a copy whose head
 * is a separate object.
 */
package com.ctrip.pioneer.common.model;

import com.ctrip.pioneer.common.app.model.IApiRequest;

import java.io.Serializable;

/**
 * ApiRequest
 */
public class ApiRequest implements IApiRequest, Cloneable {

    private static final long serialVersionUID = -5141586945160947815L;

    public String EncryptedSaleUID;
    public String Md5SaleUID;
    public String DeviceId;

    public LXHead lxhead;
    public static class LXHead implements Serializable,Cloneable {

        private static final long serialVersionUID = 3014347197971788034L;

        public int DeviceType;
        public String VersionNo;

        @Override
        public LXHead clone() throws CloneNotSupportedException {
            return (LXHead) super.clone();
        }
    }

    @Override
    public ApiRequest clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the head is cloned on its own, letting a copy
        // change its LXHead without altering the original; the string fields are immutable and can
        // be shared.
        ApiRequest copy = (ApiRequest) super.clone();
        if (lxhead != null) {
            copy.lxhead = lxhead.clone();
        }
        return copy;
    }
}
