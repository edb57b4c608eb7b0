/*
 * Drives a two-level expandable list: group rows show a MyListByMemberCommissionDetailEntity and
 * child rows show a MyListByMemberCommissionChildDetailEntity, and both use the
 * my_list_commission_item_member layout with CommissionListMemberViewHolder. Each create method
 * returns the inflated view paired with its holder. Each bind method reads its entity again
 * through getGroup or getChild, then fills the title, the order count and the formatAmount of
 * CommissionAmount. Group rows swap their arrow by expansion state, while child rows keep a fixed
 * right arrow and pass their sid to openCommissionListOrdersActivity when tapped.
 */
package com.ctrip.pioneer.aphone.ui.commission

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.app.AppBaseExpandableListAdapter
import com.ctrip.pioneer.common.model.entity.MyListByMemberCommissionChildDetailEntity
import com.ctrip.pioneer.common.model.entity.MyListByMemberCommissionDetailEntity
import com.ctrip.pioneer.utils.formatAmount
import com.android.common.utils.ActivityStackManagerUtils

/**
 * 件单量的可展开下钻的 Adapter
 */
class TradeAmountListMemberAdapter(context : Context) :
        AppBaseExpandableListAdapter<MyListByMemberCommissionDetailEntity,
                MyListByMemberCommissionChildDetailEntity,
                CommissionListMemberViewHolder,
                CommissionListMemberViewHolder>(context){

    /**
     * 创建父层 Group 的 ViewHolder
     */
    override fun onCreateGroupViewHolder(viewType: Int,
                                         parent: ViewGroup?): Pair<View, CommissionListMemberViewHolder> {
        val layout = LayoutInflater.from(context).inflate(R.layout.my_list_commission_item_member, parent, false)
        return Pair(layout, CommissionListMemberViewHolder(layout))
    }

    /**
     * 绑定父层 Group 与 ViewHolder
     */
    @SuppressLint("SetTextI18n")
    override fun onBindGroupViewHolder(groupPosition: Int, isExpanded: Boolean, view: View?,
                                       viewGroup: ViewGroup?,
                                       bean: MyListByMemberCommissionDetailEntity?,
                                       holder: CommissionListMemberViewHolder?) {

        // Both branches set the icon on every bind, because a recycled group view may still show
        // the other state.
        if(isExpanded){
            holder?.commissionMemberImg?.setImageResource(R.mipmap.level_arrow_on_blue)
        }else{
            holder?.commissionMemberImg?.setImageResource(R.mipmap.level_arrow_blue)
        }
        // This shadows the bean parameter with the entity from getGroup. A null OrderCount leaves
        // the count text blank.
        val bean = getGroup(groupPosition)

        holder?.commissionMemberTitleTv?.text = bean?.GroupName
        holder?.commissionMemberOrderCountTv?.text = bean?.OrderCount?.toString()
        holder?.commissionMemberOrderAmountTv?.text = formatAmount(bean?.CommissionAmount)
    }


    /**
     * 创建子层 Child 的 ViewHolder
     */
    override fun onCreateChildViewHolder(viewType: Int, parent: ViewGroup?): Pair<View, CommissionListMemberViewHolder> {
        val layout = LayoutInflater.from(context).inflate(R.layout.my_list_commission_item_member, parent, false)
        // Only child rows get this background, which sets them apart from group rows built from
        // the same layout.
        layout.setBackgroundResource(R.drawable.list_item_bg_window)
        val holder = CommissionListMemberViewHolder(layout)
        // This is set once at creation, since the child arrow never changes and the bind step
        // leaves the icon alone.
        holder.commissionMemberImg?.setImageResource(R.mipmap.arrow_right_blue)
        return  Pair(layout, holder)
    }

    /**
     * 绑定子层 Child 的 ViewHolder
     */
    @SuppressLint("SetTextI18n")
    override fun onBindChildViewHolder(groupPosition: Int, childPosition: Int, isLastChild : Boolean, view: View?,
                                       viewGroup: ViewGroup?,
                                       bean: MyListByMemberCommissionChildDetailEntity?,
                                       holder: CommissionListMemberViewHolder?) {

        val bean = getChild(groupPosition, childPosition)

        holder?.commissionMemberTitleTv?.text = bean?.ChildName
        holder?.commissionMemberOrderCountTv?.text = bean?.OrderCount?.toString()
        holder?.commissionMemberOrderAmountTv?.text = formatAmount(bean?.CommissionAmount)
        // Each bind replaces the listener, so a recycled row opens the sid of the child it now
        // shows. The listener captures the bean fetched by getChild.
        view?.setOnClickListener {
            // The activity is looked up when the click happens, not taken from the adapter's
            // context.
            val activity = ActivityStackManagerUtils.getInstance().currentActivity
            openCommissionListOrdersActivity(activity, bean?.sid)
        }
    }
}
