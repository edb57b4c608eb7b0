/*
 * Counted list of TradeAmountByMemberEntity rows held in the inherited CountList, tagged with Year
 * and Month and a BigDecimal TotalTradeAmount.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.entity.TradeAmountByMemberEntity;

import java.math.BigDecimal;

/**
 * 我的-订单金额/成员
 */
public class MyListOfTradeAmountByMemberResponse extends ApiCountListResponse<TradeAmountByMemberEntity> {
    public int Year;
    public int Month;
    public BigDecimal TotalTradeAmount;

}
