/*
 * Holds title, subtitle, sub id and filter type values. Each setter returns the same instance, so
 * a caller can chain them, as in new
 * SaleMainTradeAmountListActivityExtraBundle().setTitle(t).setFilterType(f).
 */
package com.ctrip.pioneer.common.model.extras;

public class SaleMainTradeAmountListActivityExtraBundle{
    public String title;
    public String subTitle;
    public String subId;
    //筛选类型
    public String filterType;

    /**
     * The fields are public too, so these setters are only one way to fill them, and none rejects
     * null.
     */
    public SaleMainTradeAmountListActivityExtraBundle setTitle(String title) {
        this.title = title;
        return this;
    }

    public SaleMainTradeAmountListActivityExtraBundle setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public SaleMainTradeAmountListActivityExtraBundle setSubId(String subId) {
        this.subId = subId;
        return this;
    }

    public SaleMainTradeAmountListActivityExtraBundle setFilterType(String filterType) {
        this.filterType = filterType;
        return this;
    }
}
