/*
 * Hosts the member list screen: it inflates the layout, places a MemberManageFragment with its
 * search bar enabled into memberContentView, and opens MemberAddActivity when the title bar's
 * right button is tapped.
 */
package com.ctrip.pioneer.aphone.ui.member

import android.content.Intent
import android.os.Bundle
import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.app.BaseActivityKtFinal
import com.ctrip.pioneer.utils.isPartManager
import com.ctrip.pioneer.utils.isSaleUser

class MemberManageActivity : BaseActivityKtFinal() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_manage)

        // Only sale users or part managers may add members, so only they get the labelled button.
        if (isSaleUser() || isPartManager()) {
            setRightButton(getString(R.string.memberManage_addMember))
        } else {
            setRightButton(null)
        }

        val memberFragment = MemberManageFragment.newInstance(true)
        supportFragmentManager?.beginTransaction()?.replace(R.id.memberContentView, memberFragment)?.commitAllowingStateLoss()
    }

    override fun onRightButtonClick() {
        startActivity(Intent(activity, MemberAddActivity::class.java))
    }
}
