package com.ctrip.pioneer.aphone.ui.member

import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.TextView

import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.app.BaseRecyclerViewHolder

import kotterknife.bindOptionalView

/**
 * 员工管理Holder
 */
class MemberManageViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
    /**
     * Each view field here is found by id only when first read, through kotterknife's
     * bindOptionalView, and is null if the inflated item layout has no view with that id, so every
     * caller must null-check it.
     */
    val memberIndexLayout: View? by bindOptionalView(R.id.memberIndex_layout)

    val memberIndexNameTv: TextView? by bindOptionalView(R.id.memberIndexName_tv)

    val memberIndexMobileNumTv: TextView? by bindOptionalView(R.id.memberIndexMobileNum_tv)

    val memberIndexEnableTv: TextView? by bindOptionalView(R.id.memberIndexEnable_tv)

    val memberIndexDisableTv: TextView? by bindOptionalView(R.id.memberIndexDisable_tv)

    val memberIndexArrowImg: AppCompatImageView? by bindOptionalView(R.id.memberIndexArrow_img)

    /**
     * The detail group starts here and is bound apart from the index group above, so a layout may
     * hold either group, both or neither; any missing view reads as null.
     */
    val memberDetailLayout: View? by bindOptionalView(R.id.memberDetail_layout)

    val memberDetailNameTv: TextView? by bindOptionalView(R.id.memberDetailName_tv)

    val memberDetailMobileNumTv: TextView? by bindOptionalView(R.id.memberDetailMobileNum_tv)

    val memberDetailSaleNoTv: TextView? by bindOptionalView(R.id.memberDetailSaleNo_tv)

    val memberDetailAIDTv: TextView? by bindOptionalView(R.id.memberDetailAID_tv)

    val memberDetailSIDTv: TextView? by bindOptionalView(R.id.memberDetailSID_tv)

    val memberDetailAssignTv: TextView? by bindOptionalView(R.id.memberDetailAssign_tv)

    val memberDetailHotelNameTv: TextView? by bindOptionalView(R.id.memberDetailHotelName_tv)

    val memberDetailHotelIDTv: TextView? by bindOptionalView(R.id.memberDetailHotelID_tv)

    /**
     * Like the fields above, the delegate keeps the first lookup result, null included, for this
     * holder.
     */
    val memberDetailRoleTv: TextView? by bindOptionalView(R.id.memberDetailRole_tv)

}
