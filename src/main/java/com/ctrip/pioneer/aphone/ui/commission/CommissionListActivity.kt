/*
 * Hosts two commission lists in one container behind tabs: position 0 holds a
 * CommissionListFragment by date and position 1 a CommissionListMemberFragment. Each fragment is
 * created on its first selection, added with its position as its tag and kept in fragments. Later
 * selections show the chosen fragment, hide the others and ask it to reload. Reselecting a tab
 * reloads only when its list is empty.
 */
package com.ctrip.pioneer.aphone.ui.commission

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View

import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.app.BaseActivityKtFinal
import com.ctrip.pioneer.common.app.BaseFragment
import com.ctrip.pioneer.utils.isPartSaleUser

import kotlinx.android.synthetic.main.activity_commission.*

class CommissionListActivity : BaseActivityKtFinal() {
    // Tab position and fragment tag of the date list.
    private var typeDate = 0
    private val typeMember = 1
    // Starts at -1, so the first selection never matches and always runs, including the one made
    // while the tabs are added.
    private var currTabIndex = -1
    // Fragments keyed by tab position. It holds each fragment created or restored, so a tab builds
    // its fragment at most once.
    private val fragments = mutableMapOf<Int, BaseFragment>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commission)
        title = intent.getStringExtra("title")
        // Fragments the manager restored after a recreation are tracked again instead of added anew.
        listOf(typeDate, typeMember).forEach { i -> (supportFragmentManager.findFragmentByTag("$i") as? BaseFragment)?.let { fragments[i] = it } }
        initViews()
    }

    private fun initViews() {
        //isPartSaleUser时隐藏标签栏
        if (isPartSaleUser()) {
            // The tabs are still added below, so the date list is still selected and shown.
            commission_tabLayout?.visibility = View.GONE
        }
        // The listener is registered before the tabs are added, so the initial selection of
        // position 0 reaches onTabSelected.
        commission_tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                //再次点击同一标签时，若列表为空则重新加载
                var curr = fragments[currTabIndex]
                when(curr) {
                    is CommissionListFragment -> {
                        if (curr?.isEmpty() == true) {
                            curr?.loadData()
                        }
                    }
                    is CommissionListMemberFragment -> {
                        if (curr?.isEmpty() == true) {
                            curr?.loadData()
                        }
                    }
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab==null || tab.position != currTabIndex) {
                    currTabIndex = tab?.position ?: -1
                    var currFragment = fragments[currTabIndex]
                    //需要加载数据的场景是已创建过的，再次选择，才自动会再次加载
                    var needLoadData = currFragment!=null

                    if(currFragment==null){
                        when (currTabIndex) {
                            typeMember -> {
                                currFragment = CommissionListMemberFragment()
                                fragments[currTabIndex] = currFragment
                                supportFragmentManager?.beginTransaction()?.add(R.id.commissionContent_layout, currFragment, "$currTabIndex")?.commitAllowingStateLoss()
                            }
                            typeDate -> {
                                currFragment = CommissionListFragment()
                                fragments[currTabIndex] = currFragment
                                supportFragmentManager?.beginTransaction()?.add(R.id.commissionContent_layout,currFragment, "$currTabIndex")?.commitAllowingStateLoss()
                            }
                        }

                    }

                    //显示选中的
                    if (currFragment != null) {
                        supportFragmentManager?.beginTransaction()?.show(currFragment)?.commitAllowingStateLoss()
                        //隐藏未选中的
                        val fragments=fragments.filter {it.key != currTabIndex}
                        fragments.forEach {
                            supportFragmentManager?.beginTransaction()?.hide(it.value)?.commitAllowingStateLoss()
                        }
                        //已创建过的Fragment再次选中时主动加载数据
                        if (needLoadData) {
                            when(currFragment) {
                                is CommissionListFragment -> {
                                    currFragment?.loadData()
                                }
                                is CommissionListMemberFragment -> {
                                    currFragment?.loadData()
                                }
                            }
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })
        // Passing index == 0 selects the date tab as it is added.
        listOf(R.string.tab_date,R.string.tab_member).forEachIndexed  { index, titleId ->
            commission_tabLayout?.addTab(commission_tabLayout.newTab().setText(titleId),index,index == 0)
        }
    }
}
