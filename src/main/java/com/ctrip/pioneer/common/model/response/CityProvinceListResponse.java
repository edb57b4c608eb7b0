/*
 * Response carrying a list of ProvinceInfo entries in the public ProvinceInfos field, which has no
 * getter.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.alliance.model.ProvinceInfo;
import com.ctrip.pioneer.common.model.ApiResponse;

import java.util.List;

public class CityProvinceListResponse extends ApiResponse {
	public List<ProvinceInfo> ProvinceInfos;
}
