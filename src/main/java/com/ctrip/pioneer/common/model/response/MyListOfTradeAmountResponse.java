/*
 * Response holding a list of TradeAmountEntity records.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponse;
import com.ctrip.pioneer.common.model.entity.TradeAmountEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-订单金额
 */
public class MyListOfTradeAmountResponse extends ApiResponse {

    public List<TradeAmountEntity> TradeAmountList;

    public List<TradeAmountEntity> getTradeAmountList() {
        // When the field is null this stores an empty ArrayList in it, so the same list is
        // returned on later calls.
        if (TradeAmountList == null) {
            TradeAmountList = new ArrayList<>();
        }
        return TradeAmountList;
    }
}
