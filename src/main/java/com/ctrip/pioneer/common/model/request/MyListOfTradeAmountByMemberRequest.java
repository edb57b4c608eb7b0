/*
 * Request with the same filter fields as MyListByMemberRequest: sub id, filter type, city and
 * group id lists, group type, and the annotated channel and work type ints. Unlike that class, it
 * defines no clone method.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.alliance.CAConstantValues;
import com.ctrip.pioneer.common.model.ApiRequest;

import java.util.List;

public class MyListOfTradeAmountByMemberRequest extends ApiRequest {
	private static final long serialVersionUID = -8290521629604167078L;
    public String SubId;
    public String FiltType;
    public List<Integer> FilterCityList;
    public List<Integer> FilterGroupList;
    public String SearchGroupType;
    @CAConstantValues.ChannelType
    public int SearchChannel;
    @CAConstantValues.WorkType
    public int SearchWorktype;


}
