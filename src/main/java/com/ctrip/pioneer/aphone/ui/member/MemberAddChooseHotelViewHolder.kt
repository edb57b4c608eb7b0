/*
 * Holds one result row's hotel name and id text views, each bound lazily by id and null if the row
 * layout lacks it.
 */
package com.ctrip.pioneer.aphone.ui.member

import android.view.View
import android.widget.TextView
import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.app.BaseRecyclerViewHolder
import kotterknife.bindOptionalView

class MemberAddChooseHotelViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
    val hotelNameTv: TextView? by bindOptionalView(R.id.memberAddChooseHotelName_tv)
    val hotelIdTv: TextView? by bindOptionalView(R.id.memberAddChooseHotelId_tv)
}
