/*
 * Serializable channel merchant record holding a long id and a merchant name.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;

public class ChannelMerchantEntity implements Serializable {

    private static final long serialVersionUID = 9081512475617733658L;
    public long ChannelMerchantID;
    public String ChannelMerchantName;
}
