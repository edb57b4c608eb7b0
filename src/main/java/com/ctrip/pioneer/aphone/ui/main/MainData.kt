/*
 * Holds the home screen's module list and related state, starting from the cached module list when
 * it is built. Cached entries are loaded in init and then pruned by formatModuleData. MainFragment
 * later replaces moduleData with server results that pass MODULE_POOL, and sets the success flag
 * and the count.
 */
package com.ctrip.pioneer.aphone.ui.main

import com.ctrip.pioneer.common.MODULE_CODE_BONUS_PANEL
import com.ctrip.pioneer.common.MODULE_CODE_COMMISSION_POLICY
import com.ctrip.pioneer.common.MODULE_CODE_COMMISSION_SETTLEMENT
import com.ctrip.pioneer.common.MODULE_CODE_FOLLOW
import com.ctrip.pioneer.common.MODULE_CODE_GUEST
import com.ctrip.pioneer.common.MODULE_CODE_GUEST_VISIT
import com.ctrip.pioneer.common.MODULE_CODE_LEARN
import com.ctrip.pioneer.common.MODULE_CODE_MEMBER_MANAGE
import com.ctrip.pioneer.common.MODULE_CODE_PERSONAL_INFO
import com.ctrip.pioneer.common.MODULE_CODE_PUBLIC_CUSTOMER
import com.ctrip.pioneer.common.MODULE_CODE_RANK
import com.ctrip.pioneer.common.MODULE_CODE_RECORD
import com.ctrip.pioneer.common.MODULE_CODE_TRADE_AMOUNT
import com.ctrip.pioneer.common.app.model.view.ViewModelKt
import com.ctrip.pioneer.common.cache.UserPreference
import com.ctrip.pioneer.common.model.entity.ModuleEntity
import com.ctrip.pioneer.common.model.response.GetNumOfRegisteringAppSaleUserResponse

class MainData : ViewModelKt() {
    /**
     * Starts as the cached list. MainFragment clears and refills it in place after each fetch, so
     * the list object is never replaced.
     */
    val moduleData: MutableList<ModuleEntity> = ArrayList() //模块数据
    /**
     * Becomes true only when a fetch returns a non-empty filtered list. MainFragment shows the
     * loading view only while it is false.
     */
    var loadModuleSuccessful = false
    /**
     * Stays null until the count request succeeds. A null value is shown as 0 on the badge.
     */
    var numOfRegisteringAppSaleUser: GetNumOfRegisteringAppSaleUserResponse? = null //管理员管理才有

    /**
     * Initializers run in declaration order, so this block runs before MODULE_POOL is assigned,
     * and anything called from here must not read it.
     */
    init {
        moduleData.addAll(UserPreference.getAppModuleData())
        formatModuleData()
    }

    /**
     * Lists the module codes a server response may keep. It includes three codes that
     * formatModuleData then removes, so those codes pass the filter and are cached but never
     * drawn.
     */
    val MODULE_POOL: List<String> = ArrayList<String>(13).apply {
        add(MODULE_CODE_RANK)
        add(MODULE_CODE_RECORD)
        add(MODULE_CODE_FOLLOW)
        add(MODULE_CODE_PERSONAL_INFO)
        add(MODULE_CODE_LEARN)
        add(MODULE_CODE_COMMISSION_SETTLEMENT)
        add(MODULE_CODE_COMMISSION_POLICY)
        add(MODULE_CODE_MEMBER_MANAGE)
        add(MODULE_CODE_GUEST)
        add(MODULE_CODE_GUEST_VISIT)
        add(MODULE_CODE_PUBLIC_CUSTOMER)
        add(MODULE_CODE_TRADE_AMOUNT)
        add(MODULE_CODE_BONUS_PANEL)
    }

    /**
     * Each remove takes out at most the first entry that equals a newly created entity with that
     * code. It has an effect only if ModuleEntity equality matches on that basis.
     */
    fun formatModuleData() {
        if (moduleData.isNotEmpty()) {
            //去掉012、006、014模块
            moduleData.apply {
                remove(ModuleEntity().create(MODULE_CODE_TRADE_AMOUNT))
                remove(ModuleEntity().create(MODULE_CODE_COMMISSION_SETTLEMENT))
                remove(ModuleEntity().create(MODULE_CODE_BONUS_PANEL))
            }
        }
    }

}
