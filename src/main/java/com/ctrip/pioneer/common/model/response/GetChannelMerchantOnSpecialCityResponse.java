/*
 * Response extending ApiResponseRet with a list of ChannelMerchantEntity items; the field is
 * declared as ArrayList and has no null-guarding getter.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponseRet;
import com.ctrip.pioneer.common.model.entity.ChannelMerchantEntity;

import java.util.ArrayList;

/**
 * 获取特定城市下的渠道商
 */
public class GetChannelMerchantOnSpecialCityResponse extends ApiResponseRet {
    public ArrayList<ChannelMerchantEntity> ChannelMerchantEntityLst;
}
