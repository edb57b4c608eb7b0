/*
 * Keeps a typed view model across fragment recreation: onCreate restores it from a
 * PageExchangeModel in the saved bundle, onSaveInstanceState writes it back under the same
 * AppController key, and initViewModel supplies a new one whenever none is restored.
 */
package com.ctrip.pioneer.common.app

import android.os.Bundle

import com.ctrip.pioneer.common.app.model.view.PageExchangeModel
import com.ctrip.pioneer.common.app.model.view.ViewModelKt

abstract class BaseFragmentKt<VMData> : BaseFragmentKtFinal()
        where VMData : ViewModelKt, VMData : Cloneable {

    @JvmField
    protected var data: VMData? = null
    var savedInstanceState: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception while restoring is swallowed, leaving data null so that a fresh model is
        // created after super.onCreate.
        try {
            if (savedInstanceState != null) {
                this.savedInstanceState = savedInstanceState
                val exchangeModel = savedInstanceState.getParcelable<PageExchangeModel>(AppController.EXTRA_EXCHANGE_MODEL_FRAGMENT)

                data = exchangeModel?.getViewData<VMData>()
            }
        } catch (e: Exception) {
        }
        super.onCreate(savedInstanceState)
        if (data == null) {
            initViewModel()
        }


    }

    override fun onSaveInstanceState(outState: Bundle?) {
        try {
            if (outState != null) {
                val exchangeModel = PageExchangeModel()
                exchangeModel.setViewData(getData())
                outState.putParcelable(AppController.EXTRA_EXCHANGE_MODEL_FRAGMENT, exchangeModel)
            }
        } catch (e: Exception) {
        }

        super.onSaveInstanceState(outState)
    }

    fun setData(data: VMData): VMData {
        this.data = data
        return this.data ?: data

    }

    /**
     * Lazily creates the model, so onSaveInstanceState saves one even if nothing was restored or
     * set.
     */
    fun getData(): VMData? {
        if (data == null) {
            initViewModel()
        }
        return data
    }

    protected abstract fun initViewModel()
}
