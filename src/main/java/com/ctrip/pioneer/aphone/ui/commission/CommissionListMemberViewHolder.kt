/*
 * Holds lazily bound, nullable references to the title, order count, order amount and image views
 * of one member row.
 */
package com.ctrip.pioneer.aphone.ui.commission

import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.TextView

import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.app.BaseViewHolderKt

import kotterknife.bindOptionalView

class CommissionListMemberViewHolder(itemView: View) : BaseViewHolderKt(itemView) {
  /**
   * Each view is looked up by id on first read and is null if the row lacks that id, so callers
   * need safe calls.
   */
  val commissionMemberTitleTv: TextView? by bindOptionalView(R.id.commissionMemberTitle_tv)
  val commissionMemberOrderCountTv: TextView? by bindOptionalView(R.id.commissionMemberOrderCount_tv)
  val commissionMemberOrderAmountTv: TextView? by bindOptionalView(R.id.commissionMemberOrderAmount_tv)
  val commissionMemberImg: AppCompatImageView? by bindOptionalView(R.id.commissionMember_img)
}
