/*
 * Response holding a list of AppChannelGroupTypeEntity items, read through getList.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponse;
import com.ctrip.pioneer.common.model.entity.AppChannelGroupTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class GetAppChannelGroupTypeListResponse extends ApiResponse {
    private static final long serialVersionUID = -6623782972823785424L;

    public List<AppChannelGroupTypeEntity> AppChannelGrouptypeList;

    /**
     * When the field is null this stores an empty ArrayList in it, so later calls and direct field
     * reads see the same list object.
     */
    public List<AppChannelGroupTypeEntity> getList() {
        if (AppChannelGrouptypeList == null) {
            AppChannelGrouptypeList = new ArrayList<>();
        }
        return AppChannelGrouptypeList;
    }
}
