package com.ctrip.pioneer.aphone.ui.main

import com.ctrip.pioneer.common.app.model.view.ViewModelKt
import com.ctrip.pioneer.common.cache.UserPreference
import com.ctrip.pioneer.common.model.entity.ModuleEntity
import com.ctrip.pioneer.common.model.response.GetNumOfRegisteringAppSaleUserResponse

class MainData : ViewModelKt() {
    val moduleData: MutableList<ModuleEntity> = ArrayList() //模块数据
    var loadModuleSuccessful = false
    var numOfRegisteringAppSaleUser: GetNumOfRegisteringAppSaleUserResponse? = null //管理员管理才有

    /**
     * MODULE_POOL is declared below this block, so it is still unset here; nothing called from
     * init may read it.
     */
    init {
        moduleData.addAll(UserPreference.getAppModuleData())
        formatModuleData()
    }

    /**
     * Server modules whose code is not listed here are filtered out before display or caching.
     */
    val MODULE_POOL: List<String> = ArrayList<String>(13).apply {
        add("001")
        add("002")
        add("003")
        add("004")
        add("005")
        add("006")
        add("007")
        add("008")
        add("009")
        add("010")
        add("011")
        add("012")
        add("014")
    }

    /**
     * Runs on every grid rebuild, because cached or server data can bring these codes back. Each
     * remove() drops at most one equal entry.
     */
    fun formatModuleData() {
        if (moduleData.isNotEmpty()) {
            //去掉012、006、014模块
            moduleData.apply {
                remove(ModuleEntity().create("012"))
                remove(ModuleEntity().create("006"))
                remove(ModuleEntity().create("014"))
            }
        }
    }

}
