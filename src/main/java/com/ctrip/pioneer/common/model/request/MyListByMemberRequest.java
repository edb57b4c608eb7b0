/*
 * Filter request for a member list that can be duplicated through clone, which also clones the
 * inherited lxhead when needed.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.alliance.CAConstantValues;
import com.ctrip.pioneer.common.model.ApiRequest;
import com.orhanobut.logger.Logger;

import java.util.List;

public class MyListByMemberRequest extends ApiRequest implements Cloneable {

    private static final long serialVersionUID = -8752518933089591144L;

    public String SubId;
    public String FiltType;
    /*筛选*/
    public List<Integer> FilterCityList;
    public List<Integer> FilterGroupList;
    public String SearchGroupType;
    @CAConstantValues.ChannelType
    public int SearchChannel;
    @CAConstantValues.WorkType
    public int SearchWorktype;

	/**
	 * Starts from super.clone(). lxhead is cloned only when the source has one and the copy came
	 * back without one. Any exception is logged and null is returned, so callers must check the
	 * result for null.
	 */
	@Override
	public MyListByMemberRequest clone() {
		MyListByMemberRequest copy = null;
		try {
			copy = (MyListByMemberRequest) super.clone();
			if(this.lxhead!=null && copy.lxhead==null){
                copy.lxhead = this.lxhead.clone();
            }
		} catch (Exception e) {
			Logger.e(e, "");
			copy = null;
		}
		return copy;
	}
}
