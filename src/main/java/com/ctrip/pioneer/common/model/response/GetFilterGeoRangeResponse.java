/*
 * Response carrying three filter lists: Area1List of FilterCityEntity, Area2List of
 * FilterProvinceEntity and Area3List of FilterSmallAreaEntity. Each getter replaces a null field
 * with a new empty ArrayList stored on that field, so repeated calls return the same list.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponse;
import com.ctrip.pioneer.common.model.entity.FilterCityEntity;
import com.ctrip.pioneer.common.model.entity.FilterProvinceEntity;
import com.ctrip.pioneer.common.model.entity.FilterSmallAreaEntity;

import java.util.ArrayList;
import java.util.List;

public class GetFilterGeoRangeResponse  extends ApiResponse {
    private static final long serialVersionUID = -5292176646993259140L;
    public List<FilterCityEntity> Area1List;
    public List<FilterProvinceEntity> Area2List;
    public List<FilterSmallAreaEntity> Area3List;

    public List<FilterCityEntity> getArea1List() {
        // Area1 is paired with city entities and Area2 with province entities, so keep that
        // pairing in mind when reading these lists.
        if(Area1List == null) {
            Area1List = new ArrayList<FilterCityEntity>();
        }
        return Area1List;
    }

    public List<FilterProvinceEntity> getArea2List() {
        if(Area2List == null) {
            Area2List = new ArrayList<FilterProvinceEntity>();
        }
        return Area2List;
    }

    public List<FilterSmallAreaEntity> getArea3List() {
        if(Area3List == null) {
            Area3List = new ArrayList<FilterSmallAreaEntity>();
        }
        return Area3List;
    }


}
