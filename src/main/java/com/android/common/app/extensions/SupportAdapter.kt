/*
 * Gives BaseAdapter and RecyclerView.Adapter the same toast and null-text helpers that activities
 * have. Each toast goes through runOnMainThread and shows through ToastUtils with the global
 * AppApplication.mContext, because neither adapter type holds a Context. The receiver itself is
 * never read. The two groups mirror each other one for one.
 */
package com.android.common.app.extensions

import android.support.annotation.StringRes
import android.support.v7.widget.RecyclerView
import android.widget.BaseAdapter

import com.android.common.utils.runOnMainThread
import com.android.common.utils.StringUtils
import com.android.common.utils.toast.ToastUtils
import com.ctrip.pioneer.common.app.AppApplication

import io.reactivex.functions.Consumer

/**
 * adapter扩展
 */

//---------------------------------------------------常规提示---------------------------------------------------

//* BaseAdapter======================================================================================

fun BaseAdapter.toast(message: CharSequence?) {
    // AppApplication.mContext must already be assigned before any toast here runs, because it is
    // the only context these helpers use.
    runOnMainThread {
        ToastUtils.show(AppApplication.mContext, message)
    }
}

fun BaseAdapter.toast(@StringRes messageResId: Int) {
    runOnMainThread {
        ToastUtils.show(AppApplication.mContext, messageResId)
    }
}

fun BaseAdapter.toast(message: CharSequence?, action: Consumer<Int>?) {
    runOnMainThread {
        // The action consumer is handed to ToastUtils unchanged and may be null.
        ToastUtils.show(AppApplication.mContext, message, action)
    }
}

fun BaseAdapter.toastLong(message: CharSequence?) {
    runOnMainThread {
        ToastUtils.showLong(AppApplication.mContext, message)
    }
}

fun BaseAdapter.toastLong(@StringRes messageResId: Int) {
    runOnMainThread {
        ToastUtils.showLong(AppApplication.mContext, messageResId)
    }
}

/**
 * This is a pure delegate to StringUtils and the adapter plays no part.
 */
fun BaseAdapter.changeNull(value: CharSequence?): CharSequence {
    return StringUtils.changeNull(value)
}

fun BaseAdapter.changeNullOrWhiteSpace(value: CharSequence?): CharSequence {
    return StringUtils.changeNullOrWhiteSpace(value)
}

//* RecyclerView.Adapter======================================================================================

fun RecyclerView.Adapter<*>.toast(message: CharSequence?) {
    // This is the same as the BaseAdapter version; only the receiver type differs.
    runOnMainThread {
        ToastUtils.show(AppApplication.mContext, message)
    }
}

fun RecyclerView.Adapter<*>.toast(@StringRes messageResId: Int) {
    runOnMainThread {
        ToastUtils.show(AppApplication.mContext, messageResId)
    }
}

fun RecyclerView.Adapter<*>.toast(message: CharSequence?, action: Consumer<Int>?) {
    runOnMainThread {
        ToastUtils.show(AppApplication.mContext, message, action)
    }
}

fun RecyclerView.Adapter<*>.toastLong(message: CharSequence?) {
    runOnMainThread {
        ToastUtils.showLong(AppApplication.mContext, message)
    }
}

fun RecyclerView.Adapter<*>.toastLong(@StringRes messageResId: Int) {
    runOnMainThread {
        ToastUtils.showLong(AppApplication.mContext, messageResId)
    }
}

fun RecyclerView.Adapter<*>.changeNull(value: CharSequence?): CharSequence {
    return StringUtils.changeNull(value)
}

fun RecyclerView.Adapter<*>.changeNullOrWhiteSpace(value: CharSequence?): CharSequence {
    return StringUtils.changeNullOrWhiteSpace(value)
}
