/*
 * Request that pairs a list of city ids with an int SearchPlace, and its only constructor takes
 * both.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.pioneer.common.model.ApiRequest;

import java.util.List;

public class GetFilterChannelRangeRequest extends ApiRequest {
	private static final long serialVersionUID = 5132453049897798011L;
	public List<Integer> FilterCityList;
    public int SearchPlace;
    /**
     * The list reference is stored as passed, so later changes the caller makes to that list show
     * up in this request.
     */
    public GetFilterChannelRangeRequest(List<Integer> cityList, int searchPlace ){
        this.SearchPlace=searchPlace;
        this.FilterCityList=cityList;
    }
}
