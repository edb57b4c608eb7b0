/*
 * Binds commission order entities to recycler rows. Each created holder wraps one inflated order
 * row. Binding writes the order number, both dates, the room count and the formatted amount into
 * that row's views.
 */
package com.ctrip.pioneer.aphone.ui.commission

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.app.AppRecyclerAdapter
import com.ctrip.pioneer.common.model.entity.MyListCommissionOrdersDetailEntity
import com.ctrip.pioneer.utils.formatAmount

class CommissionListOrdersRecyclerAdapter(context: Context) : AppRecyclerAdapter<MyListCommissionOrdersDetailEntity, CommissionListOrdersViewHolder>(context) {

  override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): CommissionListOrdersViewHolder {
    // Inflating with the parent but without attaching gives the row the RecyclerView's layout
    // params, and leaves attaching the row to the RecyclerView.
    return LayoutInflater.from(getContext()).inflate(R.layout.my_list_commission_item_order, parent, false).run {
      CommissionListOrdersViewHolder(this)
    }
  }

  override fun onBindViewHolder(holder: CommissionListOrdersViewHolder?, position: Int) {
    super.onBindViewHolder(holder, position)
    // If there is no item, every safe call yields null text. The room count is turned into a
    // string only when it is present.
    val item = getItem(position)
    holder?.let {
      it.commissionMemberOrderIdTv?.text = item?.OrderNo
      it.commissionMemberOrderPPDateTv?.text = item?.OrderDate
      it.commissionMemberOrderSuccessDateTv?.text = item?.SuccessDate
      it.commissionMemberOrderRoomCountTv?.text = item?.RoomCount?.toString()
      it.commissionMemberOrderAmountTv?.text = formatAmount(item?.OrderAmount)
    }
  }
}
