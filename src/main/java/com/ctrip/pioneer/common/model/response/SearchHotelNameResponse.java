/*
 * Response holding a list of HotelNameEntity items, read through getList.
 */
package com.ctrip.pioneer.common.model.response;

import com.android.common.lang.CollectionUtils;
import com.ctrip.pioneer.common.model.ApiResponse;
import com.ctrip.pioneer.common.model.entity.HotelNameEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchHotelNameResponse extends ApiResponse {

    public List<HotelNameEntity> HotelNameIDList;

    public List<HotelNameEntity> getList() {
        if (HotelNameIDList == null) {
            HotelNameIDList = new ArrayList<>();
        }
        // A null field is first replaced by a stored empty ArrayList, and the caller then gets the
        // result of CollectionUtils.cleanNull4List applied to the field.
        return CollectionUtils.cleanNull4List(HotelNameIDList);
    }
}
