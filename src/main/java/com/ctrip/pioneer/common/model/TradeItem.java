/*
 * Row of a title and a trading volume; getTradingVolume returns the raw double through
 * String.valueOf, so 1500.0 gives "1500.0".
 */
package com.ctrip.pioneer.common.model;

public class TradeItem {

  public boolean isMemberList;

  public String title;        // 标题
  public double tradingVolume;   // 交易额

  public String getTradingVolume() {
    return String.valueOf(tradingVolume) ;
  }
}
