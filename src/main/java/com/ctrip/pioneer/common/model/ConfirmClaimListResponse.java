package com.ctrip.pioneer.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 待确认认领列表响应
 */
public class ConfirmClaimListResponse extends ApiResponse {

    public List<Claim> ClaimList;

    /**
     * A null ClaimList is failure; an empty one is success.
     */
    @Override
    public boolean isSuccess() {
        return super.isSuccess() && ClaimList != null;
    }

    public static class Claim implements Serializable {
        /**
         * 认领客户UID
         */
        public String CutCustomerUID;

        /**
         * 认领时间
         */
        public String LocalClaimTime;

        /**
         * 加密的认领ID，确认认领时回传
         */
        public String EncryptClaimID;
    }
}
