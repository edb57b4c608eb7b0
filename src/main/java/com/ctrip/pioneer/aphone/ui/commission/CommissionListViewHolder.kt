/*
 * Holds the five TextViews of one commission row. Each one is looked up by id through
 * kotterknife's bindOptionalView, so a property is null rather than failing when the inflated
 * layout lacks that id.
 */
package com.ctrip.pioneer.aphone.ui.commission

import android.view.View
import android.widget.TextView
import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.app.BaseRecyclerViewHolderKt
import kotterknife.bindOptionalView

/**
 * 分佣列表的 Holder
 */
class CommissionListViewHolder(itemView : View) : BaseRecyclerViewHolderKt(itemView){

    val commissionDateTv: TextView? by bindOptionalView(R.id.commissionDate_tv)
    val commissionOrderCountTv : TextView? by bindOptionalView(R.id.commissionOrderCount_tv)
    val commissionAmountTv : TextView? by bindOptionalView(R.id.commissionAmount_tv)
    val commissionGuaranteeRateTv : TextView? by bindOptionalView(R.id.commissionGuaranteeRate_tv)
    val commissionRebuyRateTv : TextView? by bindOptionalView(R.id.commissionRebuyRate_tv)
}
