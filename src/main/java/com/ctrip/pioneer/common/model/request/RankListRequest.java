/*
 * Rank list request with annotated rank, work type and channel ints plus city and group id filter
 * lists. The copy method takes all five of these from another request.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.alliance.CAConstantValues;
import com.ctrip.pioneer.common.model.ApiRequest;

import java.util.List;

public class RankListRequest extends ApiRequest {
	private static final long serialVersionUID = 5672060598506023123L;
	@CAConstantValues.RankType
	public int RankType;
	@CAConstantValues.WorkType
	public int SearchWorktype;
	@CAConstantValues.ChannelType
	public int SearchChannel;
    public List<Integer> FilterCityList;//城市
    public List<Integer> FilterGroupList;//商圈

    /**
     * A null argument leaves this request unchanged. The two lists are copied by reference, so
     * both requests then share them, and inherited ApiRequest fields are not copied.
     */
    public void copy(RankListRequest request) {
        if (request != null) {
            this.RankType = request.RankType;
            this.SearchWorktype = request.SearchWorktype;
            this.SearchChannel = request.SearchChannel;
            this.FilterCityList = request.FilterCityList;
            this.FilterGroupList = request.FilterGroupList;
        }
    }
}
