/*
 * Response carrying two filter lists, one of FilterChannel3Entity and one of FilterChannel2Entity.
 * Each is read through a getter that stores an empty ArrayList in the field when it is null.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponse;
import com.ctrip.pioneer.common.model.entity.FilterChannel2Entity;
import com.ctrip.pioneer.common.model.entity.FilterChannel3Entity;

import java.util.ArrayList;
import java.util.List;

public class GetFilterChannelRangeResponse extends ApiResponse {
    private static final long serialVersionUID = 8858607861479118740L;
    public List<FilterChannel3Entity> FilterChannel3List;
    public List<FilterChannel2Entity> FilterChannel2List;

    public List<FilterChannel3Entity> getFilterChannel3List() {
       // The empty list is written back to the field, so a caller adding to the returned list
       // changes the response itself.
       if(FilterChannel3List ==  null) {
            FilterChannel3List = new ArrayList<FilterChannel3Entity>();
        }
        return FilterChannel3List;
    }

    public List<FilterChannel2Entity> getFilterChannel2List() {
        if(FilterChannel2List ==  null) {
            FilterChannel2List = new ArrayList<FilterChannel2Entity>();
        }
        return FilterChannel2List;
    }
}
