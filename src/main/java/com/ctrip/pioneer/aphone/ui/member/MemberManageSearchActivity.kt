/*
 * Hosts a MemberManageFragment under a search box and turns every text change into a query on it.
 * Blank text clears the fragment's list instead of searching. Other text is stored as the
 * fragment's searchString before loading, so reloads triggered later from the adapter reuse it.
 * The right title button opens MemberAddActivity.
 */
package com.ctrip.pioneer.aphone.ui.member

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.widget.RelativeLayout

import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.app.BaseActivityKtFinal
import com.ctrip.pioneer.common.app.CustomActionBarActivity
import com.ctrip.pioneer.common.app.widget.CPClearAppCompatEditText
import com.ctrip.pioneer.common.app.widget.listener.TextWatcherAfterTextChanged

@CustomActionBarActivity.HAddTitleBar(false)
class MemberManageSearchActivity : BaseActivityKtFinal() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_manage_search)

        findViewById<RelativeLayout>(R.id.memberBackLayout)?.setOnClickListener {
            onLeftButtonClick()
        }

        var memberFragment : MemberManageFragment = MemberManageFragment.newInstance()
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of losing the change if that state is restored.
        supportFragmentManager?.beginTransaction()?.replace(R.id.memberSearchContentView, memberFragment)?.commitAllowingStateLoss()

        findViewById<CPClearAppCompatEditText>(R.id.memberSearch_edit)?.addTextChangedListener(object: TextWatcherAfterTextChanged() {
            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only input counts as empty, so typing only spaces clears the results
                // instead of querying.
                if (s == null || s.isBlank()) {
                    memberFragment.cleanAndUpdateListViews()
                    return
                }
                memberFragment.searchString = s.toString()
                memberFragment.loadGetPartTimeAppSaleUserService(applicationContext, s.toString())
            }
        })
    }

    override fun onRightButtonClick() {
        startActivity(Intent(activity, MemberAddActivity::class.java))
    }
    override fun onDestroy() {
        super.onDestroy()
        MemberManageFragment.newInstance().searchString = null
    }
}
