/*
 * Request naming one city by CityID, which is zero if never set.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.pioneer.common.model.ApiRequest;

public class GetChannelMerchantOnSpecialCityRequest extends ApiRequest {
    public int CityID;
}
