/*
 * Opens the commission orders screen and passes sid as an extra. When activity is null, the intent
 * is built but nothing is started.
 */
package com.ctrip.pioneer.aphone.ui.commission

import android.app.Activity
import android.content.Intent
import com.ctrip.pioneer.common.EXTRA_DATA_SID

fun openCommissionListOrdersActivity(activity: Activity?, sid: String? = "") {
  Intent(activity, CommissionListOrdersActivity::class.java)
      .apply {
        putExtra(EXTRA_DATA_SID, sid)
      }.apply {
        activity?.startActivity(this)
      }
}
