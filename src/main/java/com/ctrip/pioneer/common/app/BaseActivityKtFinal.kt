/*
 * Fixes the view model type to plain ViewModelKt, always setting a fresh instance as the
 * activity's data.
 */
package com.ctrip.pioneer.common.app

import android.annotation.SuppressLint

import com.ctrip.pioneer.common.app.model.view.ViewModelKt

@SuppressLint("Registered")
open class BaseActivityKtFinal : BaseActivityKt<ViewModelKt>() {

    final override fun initViewModel() {
        setData(ViewModelKt())
    }
}
