/*
 * Holds nullable, lazily bound references to the five text views of one order row, which
 * CommissionListOrdersRecyclerAdapter fills in.
 */
package com.ctrip.pioneer.aphone.ui.commission

import android.view.View
import android.widget.TextView

import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.app.BaseRecyclerViewHolderKt

import kotterknife.bindOptionalView

class CommissionListOrdersViewHolder(itemView: View) : BaseRecyclerViewHolderKt(itemView) {
  /**
   * Each view is found by id on first read and stays null if the row layout lacks it, which is why
   * the adapter writes through safe calls.
   */
  val commissionMemberOrderIdTv: TextView? by bindOptionalView(R.id.commissionMemberOrderId_tv)
  val commissionMemberOrderPPDateTv: TextView? by bindOptionalView(R.id.commissionMemberOrderPPDate_tv)
  val commissionMemberOrderSuccessDateTv: TextView? by bindOptionalView(R.id.commissionMemberOrderSuccessDate_tv)
  val commissionMemberOrderRoomCountTv: TextView? by bindOptionalView(R.id.commissionMemberOrderRoomCount_tv)
  val commissionMemberOrderAmountTv: TextView? by bindOptionalView(R.id.commissionMemberOrderAmount_tv)
}
