/*
 * Monthly work report: year, month, total trade amount, groups of trade amounts with child rows,
 * and a day-by-day list. The daily list is typed as this same class, so each row carries the date
 * and count fields. Groups implement ExGroup, and getChildren returns the same lazily created list
 * as getChilds. Missing trade amounts read as zero.
 */
package com.ctrip.alliance.model.response;

import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.common.app.ExGroup;
import com.google.gson.annotations.Expose;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyListOfWorkReportResponse extends CAApiResponse {

	/** 月 */
	@Expose
	public int						month;
	/** 总订单额 */
	@Expose
	public BigDecimal				totalTradeAmount;
	/** 年 */
	@Expose
	public int						year;
	/** 分组列表 */
	@Expose
	public List<CountListEntity>	countList;
	/** 按日期列表，每行一天 */
	@Expose
	public List<MyListOfWorkReportResponse>	dateList;
	/** 日期 */
	@Expose
	public String					date;
	/** 新签到数 */
	@Expose
	public int						newSignInCount;
	/** 拜访商户数 */
	@Expose
	public int						visitBusinessCount;
	/** 新拜访客户数 */
	@Expose
	public int						newVisitCustomerCount;

	public List<CountListEntity> getCountList() {
		if (null == countList) {
			countList = new ArrayList<MyListOfWorkReportResponse.CountListEntity>();
		}
		return countList;
	}

	public static class CountListEntity implements ExGroup<CountListEntity.ChildEntity> {

		/** 订单额 */
		@Expose
		public BigDecimal		tradeAmount;
		/** 分组 */
		@Expose
		public String			groupName;
		/** 详情列表 */
		@Expose
		public List<ChildEntity>	childs;

		public List<ChildEntity> getChilds() {
			if (null == childs) {
				childs = new ArrayList<MyListOfWorkReportResponse.CountListEntity.ChildEntity>();
			}
			return childs;
		}

		@Override
		public List<ChildEntity> getChildren() {
			return getChilds();
		}

		public BigDecimal getTradeAmount() {
			if (null == tradeAmount) {
				// The zero is stored once created, so this call and every later one return the
				// same BigDecimal.
				tradeAmount = new BigDecimal("0");
			}
			return tradeAmount;
		}

		public static class ChildEntity {

			/** 子项订单额 */
			@Expose
			public BigDecimal	tradeAmount;
			/** 子项名称 */
			@Expose
			public String		childName;
			/** IsNeedDetail */
			@Expose
			public String		isNeedDetail;
			/** SubId */
			@Expose
			public String		subId;

			public BigDecimal getTradeAmount() {
				if (null == tradeAmount) {
					tradeAmount = new BigDecimal("0");
				}
				return tradeAmount;
			}

			/**
			 * Trace: with subId "7", an isNeedDetail of "1" or "TRUE" gives true, while "0" or
			 * "11" gives false because "1" does not end with them. A blank subId gives false
			 * whatever the flag.
			 */
			public boolean isNeedDetail() {
				return !StringUtils.isNullOrWhiteSpace(subId) && !StringUtils.isNullOrWhiteSpace(isNeedDetail)
						&& ("1".endsWith(isNeedDetail) || "true".equalsIgnoreCase(isNeedDetail));
			}
		}
	}
}
