/*
 * Response holding a list of SaleUserInfo records, read through getDataList.
 */
package com.ctrip.pioneer.common.model.response;

import com.android.common.lang.CollectionUtils;
import com.ctrip.pioneer.common.model.ApiResponse;
import com.ctrip.pioneer.common.model.entity.SaleUserInfo;

import java.util.ArrayList;
import java.util.List;

public class GetParttimeAppSaleUserResponse extends ApiResponse {

    public List<SaleUserInfo> AppSaleUserInfo;

    public List<SaleUserInfo> getDataList() {
        // A null field yields a new, unstored empty list; otherwise the caller gets whatever
        // CollectionUtils.cleanNull4List returns for the field.
        return  AppSaleUserInfo == null ? new ArrayList<SaleUserInfo>() : CollectionUtils.cleanNull4List(AppSaleUserInfo);
    }

}
