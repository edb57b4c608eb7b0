/*
 * Extension functions let a support Fragment show toasts and alert dialogs, and normalize nullable
 * text. Toasts go through runOnMainThread, so ToastUtils runs on the main thread after the call
 * returns. The resource-id alertDialog turns ids into strings through the application context and
 * hands them to the string overload; for example, titleId left at -1 gives a null title, and
 * positiveTextId 0 falls back to R.string.ok. The string overload builds the dialog on the
 * activity's UI thread only while the fragment has a view and its activity is present and not
 * finishing.
 */
package com.android.common.app.extensions

import android.app.AlertDialog
import android.content.DialogInterface
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import com.android.common.utils.StringUtils
import com.android.common.utils.runOnMainThread
import com.android.common.utils.toast.ToastUtils
import com.ctrip.pioneer.common.R
import com.ctrip.pioneer.common.app.AppApplication
import io.reactivex.functions.Consumer

/**
 * 扩展方法: 显示Toast
 */
fun Fragment.toast(message: CharSequence?) {
    // context is read inside the lambda, so it is the fragment's context when the queued block
    // runs, not when toast was called.
    runOnMainThread { ToastUtils.show(context, message) }
}

fun Fragment.toast(@StringRes messageResId: Int) {
    runOnMainThread { ToastUtils.show(context, messageResId) }
}

fun Fragment.toast(message: CharSequence?, action: Consumer<Int>?) {
    runOnMainThread { ToastUtils.show(context, message, action) }
}

fun Fragment.toastLong(message: CharSequence?) {
    runOnMainThread { ToastUtils.showLong(context, message) }
}

fun Fragment.toastLong(@StringRes messageResId: Int) {
    runOnMainThread { ToastUtils.showLong(context, messageResId) }
}

/**
 * These helpers ignore the fragment and only delegate to StringUtils; the receiver just makes them
 * callable inside fragments.
 */
fun Fragment.changeNull(value: CharSequence?) = StringUtils.changeNull(value)

fun Fragment.changeNullOrWhiteSpace(value: CharSequence?) = StringUtils.changeNullOrWhiteSpace(value)

/**
 * 扩展方法: 显示AlertDialog <br></br>
 * 传递title, message, positiveText, negativeText, .. 的资源id
 */
fun Fragment.alertDialog(@StringRes titleId: Int = -1,
                         @StringRes messageId: Int = -1,
                         @StringRes positiveTextId: Int = R.string.ok,
                         @StringRes negativeTextId: Int = R.string.cancel,
                         cancelable: Boolean = true,
                         canceledOnTouchOutside: Boolean = false,
                         positiveListener: DialogInterface.OnClickListener?,
                         negativeListener: DialogInterface.OnClickListener?) = alertDialog(
        if (titleId > 0) AppApplication.mContext.getString(titleId) else null,
        if (messageId > 0) AppApplication.mContext.getString(messageId) else null,
        if (positiveTextId > 0)
            AppApplication.mContext.getString(positiveTextId)
        else
            AppApplication.mContext.getString(R.string.ok),
        if (negativeTextId > 0)
            AppApplication.mContext.getString(negativeTextId)
        else
            AppApplication.mContext.getString(R.string.cancel),
        cancelable, canceledOnTouchOutside, positiveListener, negativeListener)

/**
 * 扩展方法: 显示AlertDialog<br></br>
 * 传递title, message, positiveText, negativeText, .. 的字符串
 */
fun Fragment.alertDialog(title: CharSequence? = null,
                         message: CharSequence? = null,
                         positiveText: CharSequence = AppApplication.mContext.getString(R.string.ok),
                         negativeText: CharSequence = AppApplication.mContext.getString(R.string.cancel),
                         cancelable: Boolean = true,
                         canceledOnTouchOutside: Boolean = false,
                         positiveListener: DialogInterface.OnClickListener?,
                         negativeListener: DialogInterface.OnClickListener?): AlertDialog? {
    // This stays null unless the runOnUiThread block has already run by the return. runOnUiThread
    // runs the block at once only on the UI thread and otherwise posts it, so a background caller
    // gets null even though the dialog appears later.
    var alertDialog: AlertDialog? = null
    // If the view or activity is null, or the activity is finishing, no dialog is built and null
    // is returned.
    if (view != null && activity != null && !activity.isFinishing) {
        // 在主线程中创建并显示Dialog
        activity.runOnUiThread {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setCancelable(cancelable)
            builder.setPositiveButton(positiveText, positiveListener)
            builder.setNegativeButton(negativeText, negativeListener)
            alertDialog = builder.show()
            // This repeats the builder's cancelable flag on the shown dialog.
            // canceledOnTouchOutside is set only here because the builder has no setter for it.
            alertDialog?.setCancelable(cancelable)
            alertDialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
        }
        return alertDialog
    }
    return null
}
