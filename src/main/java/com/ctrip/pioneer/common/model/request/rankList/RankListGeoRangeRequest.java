/*
 * Request carrying one int SearchPlace, which its only constructor requires. It has the same
 * SearchPlace field as GetFilterChannelRangeRequest, but no city list.
 */
package com.ctrip.pioneer.common.model.request.rankList;

import com.ctrip.pioneer.common.model.ApiRequest;

public class RankListGeoRangeRequest extends ApiRequest {
	private static final long serialVersionUID = 8210631175776219739L;
	public int SearchPlace;
    public RankListGeoRangeRequest(int searchPlace ){
        this.SearchPlace=searchPlace;
    }
}
