package com.ctrip.pioneer.common.model;

import android.support.annotation.IntRange;

import com.android.common.utils.DateUtils;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NumberUtils;
import com.android.common.utils.StringUtils;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * 交易额格式化工厂
 */
public class TradeAmountFactory {

  /**
   * 根据年度月度格式化日期
   *
   * @param year 例如：2017
   * @param month 范围：1-12
   * @return 例如：2017-01，参数不合法时为空串
   */
  public static String formatDate(@IntRange(from = 0) int year, @IntRange(from = 1, to = 12) int month) {
    String dateStr = "";
    if (year < 0) return dateStr;
    if (month < 1 || month > 12) return dateStr;

    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.YEAR, year);
    // Day 1, so today's day of the month cannot run past the end of a shorter month.
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    // Calendar months start at 0, so month 1 is stored as 0 and month 12 as 11.
    calendar.set(Calendar.MONTH, month - 1);
    dateStr = StringUtils.changeNullOrWhiteSpace(DateUtils.format(calendar.getTime(), "yyyy-MM"));
    return dateStr;
  }

  /**
   * 格式化总交易额字符串
   *
   * @param value 交易额，为 null 时按 0 处理
   * @return 格式化后的交易额，出错时为空串
   */
  public static String formatTradeAmount(final BigDecimal value) {
    BigDecimal totalAmount = value;

    // A null amount is formatted the same way as zero.
    if (totalAmount == null) {
      totalAmount = new BigDecimal("0");
    }

    String amountText = "";
    // Any formatting failure is logged, and the empty string is returned.
    try {
      amountText = NumberUtils.formatMoney(totalAmount.doubleValue());
    } catch (Exception e) {
      LogUtils.e(e.getMessage(), e);
    }

    return amountText;
  }
}
