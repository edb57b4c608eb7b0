/*
 * Base activity requiring a view model that is both ViewModelKt and Cloneable; it disables
 * bindButterKnife with a final empty override and owns one loading dialog, dismissed in onDestroy.
 */
package com.ctrip.pioneer.common.app

import android.annotation.SuppressLint

import com.ctrip.pioneer.common.app.model.view.ViewModelKt

@SuppressLint("Registered")
abstract class BaseActivityKt<VMData> : CustomActionBarActivity<VMData>() where VMData : ViewModelKt, VMData : Cloneable {

    final override fun bindButterKnife() {

    }


    var mLoadingDialog: MyProgressDialog? = null

    override fun onDestroy() {
        dismissLoadingDialog()
        super.onDestroy()
    }

    abstract override fun initViewModel()

    fun showLoadingDialog() {
        // Shows a new dialog only when none is visible, so repeated calls never stack them.
        if (mLoadingDialog == null || mLoadingDialog?.isShowing == false) {
            mLoadingDialog = MyProgressDialog.show(this, false)
        }
    }

    fun dismissLoadingDialog() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
    }
}
