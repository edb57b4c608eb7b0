/*
 * Response extending ApiResponseRet with a list of ChannelGroupEntity items; the field is declared
 * as ArrayList and has no null-guarding getter.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponseRet;
import com.ctrip.pioneer.common.model.entity.ChannelGroupEntity;

import java.util.ArrayList;

/**
 * 获取特定城市下的渠道组
 */
public class GetChannelGroupOnSpecialCityResponse  extends ApiResponseRet {
    public ArrayList<ChannelGroupEntity> ChannelGroupEntityLst;

}
