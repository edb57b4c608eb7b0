/*
 * Binds a list of MyListCommissionDetailEntity rows to RecyclerView items. onCreateViewHolder
 * inflates my_list_commission_item into a CommissionListViewHolder, and onBindViewHolder copies
 * one entity's Period and Col1 through Col4 into its five text views.
 */
package com.ctrip.pioneer.aphone.ui.commission

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.app.AppRecyclerAdapter
import com.ctrip.pioneer.common.model.entity.MyListCommissionDetailEntity

/**
 * 分佣列表 Adapter
 */
class CommissionListRecyclerAdapter(context : Context) : AppRecyclerAdapter<MyListCommissionDetailEntity, CommissionListViewHolder>(context){
    override fun onBindViewHolder(holder: CommissionListViewHolder?, position: Int) {
        super.onBindViewHolder(holder, position)
        // The safe calls below turn a null holder or a missing view into a no-op, and a null item
        // into null text, which the TextView shows as empty.
        val commissionDetailBean = getItem(position)

        holder?.commissionDateTv?.text = commissionDetailBean?.Period
        holder?.commissionOrderCountTv?.text = commissionDetailBean?.Col1
        holder?.commissionAmountTv?.text = commissionDetailBean?.Col2
        holder?.commissionGuaranteeRateTv?.text = commissionDetailBean?.Col3
        holder?.commissionRebuyRateTv?.text = commissionDetailBean?.Col4
    }

    /**
     * ViewHolder 的创建
     * CommissionListViewHolder 表示 ViewHolder 的类型
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): CommissionListViewHolder {
        // attachToRoot is false because the RecyclerView adds the item itself, while parent is
        // still passed so the layout params resolve against it.
        val layout = LayoutInflater.from(context).inflate(R.layout.my_list_commission_item, parent, false)
        return CommissionListViewHolder(layout)
    }

}
