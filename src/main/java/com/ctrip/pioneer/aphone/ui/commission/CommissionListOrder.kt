package com.ctrip.pioneer.aphone.ui.commission

import android.app.Activity
import android.content.Intent

/**
 * The extra key must match the one CommissionListOrdersActivity reads. A null activity starts
 * nothing.
 */
fun openCommissionListOrdersActivity(activity: Activity?, sid: String? = "") {
  Intent(activity, CommissionListOrdersActivity::class.java)
      .apply {
        putExtra("ExtraKt_Data_Sid", sid)
      }.apply {
        activity?.startActivity(this)
      }
}
