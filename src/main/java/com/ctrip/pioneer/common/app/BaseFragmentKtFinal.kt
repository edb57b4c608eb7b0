/*
 * Makes bindButterKnife a final no-op for subclasses and redeclares getSuperData, which only
 * delegates to BaseFragment.
 */
package com.ctrip.pioneer.common.app

import android.view.View

import com.ctrip.pioneer.common.app.model.view.ViewModel

abstract class BaseFragmentKtFinal : BaseFragment() {
    final override fun bindButterKnife(view: View?) {

    }

    override fun <VMSuper : ViewModel> getSuperData(): VMSuper? {
        return super.getSuperData()
    }
}
