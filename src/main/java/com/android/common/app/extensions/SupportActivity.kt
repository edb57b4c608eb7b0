/*
 * Extension functions on Activity for showing toasts, turning nullable text into non-null text,
 * and opening two-button alert dialogs. The Activity toast helpers run through runOnUiThread and
 * pass the application context to ToastUtils. The two top-level toast functions that take a
 * Context call ToastUtils on the caller's own thread. The resource-id alertDialog turns ids into
 * strings with AppApplication.mContext and hands them to the CharSequence overload, which builds
 * and shows the dialog on the UI thread.
 */
package com.android.common.app.extensions

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.support.annotation.StringRes

import com.android.common.utils.StringUtils
import com.android.common.utils.toast.ToastUtils
import com.ctrip.pioneer.common.R
import com.ctrip.pioneer.common.app.AppApplication

import io.reactivex.functions.Consumer

/**
 * act扩展
 */

//---------------------------------------------------常规提示---------------------------------------------------

fun Activity.toast(message: CharSequence?) {
    // runOnUiThread runs the block at once when already on the UI thread and posts it otherwise,
    // so these helpers can be called from any thread.
    runOnUiThread {
        ToastUtils.show(applicationContext, message)
    }
}

fun Activity.toast(@StringRes messageResId: Int) {
    runOnUiThread {
        ToastUtils.show(applicationContext, messageResId)
    }
}

fun Activity.toast(message: CharSequence?, action: Consumer<Int>?) {
    runOnUiThread {
        ToastUtils.show(applicationContext, message, action)
    }
}

/**
 * Unlike the Activity extensions, these two do no thread switch and call ToastUtils on the current
 * thread.
 */
fun toast(context: Context, message: CharSequence?) = ToastUtils.show(context.applicationContext, message)

fun toast(context: Context, @StringRes messageResId: Int) = ToastUtils.show(context.applicationContext, messageResId)

fun Activity.toastLong(message: CharSequence?) {
    runOnUiThread {
        ToastUtils.showLong(applicationContext, message)
    }
}

fun Activity.toastLong(@StringRes messageResId: Int) {
    runOnUiThread {
        ToastUtils.showLong(applicationContext, messageResId)
    }
}

/**
 * The receiver is never read; the call goes straight to StringUtils.
 */
fun Activity.changeNull(value: CharSequence?): CharSequence {
    return StringUtils.changeNull(value)
}

fun Activity.changeNullOrWhiteSpace(value: CharSequence?): CharSequence {
    return StringUtils.changeNullOrWhiteSpace(value)
}

//---------------------------------------------------弹窗---------------------------------------------------

/**
 *  title or message 可以为null or "" or 空资源
 */
fun Activity.alertDialog(
        @StringRes titleId: Int = -1,
        @StringRes messageId: Int = -1,
        @StringRes positiveTextId: Int = R.string.ok,
        @StringRes negativeTextId: Int = R.string.cancel,
        cancelable: Boolean = true,
        canceledOnTouchOutside: Boolean = false,
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeListener: DialogInterface.OnClickListener? = null
): AlertDialog? {
    // Only ids above zero are resolved, so the default -1 or a 0 gives null; for example, titleId
    // = -1 leaves the dialog without a title.
    val title = if (titleId > 0) AppApplication.mContext.getString(titleId) else null
    val message = if (messageId > 0) AppApplication.mContext.getString(messageId) else null
    // Button labels never become null: an id of zero or below falls back to R.string.ok or
    // R.string.cancel.
    val positiveText = if (positiveTextId > 0) AppApplication.mContext.getString(positiveTextId) else AppApplication.mContext.getString(R.string.ok)
    val negativeText = if (negativeTextId > 0) AppApplication.mContext.getString(negativeTextId) else AppApplication.mContext.getString(R.string.cancel)
    return alertDialog(title, message, positiveText, negativeText, cancelable, canceledOnTouchOutside, positiveListener, negativeListener)
}

/**
 *  title or message 可以为null or ""
 */
fun Activity.alertDialog(
        title: CharSequence? = null,
        message: CharSequence? = null,
        positiveText: CharSequence = AppApplication.mContext.getString(R.string.ok),
        negativeText: CharSequence = AppApplication.mContext.getString(R.string.cancel),
        cancelable: Boolean = true,
        canceledOnTouchOutside: Boolean = false,
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeListener: DialogInterface.OnClickListener? = null
): AlertDialog? {
    // A finishing activity gets no dialog, and the caller gets null before any UI work starts.
    if (isFinishing)
        return null

    var dialog: AlertDialog? = null
    // Called on the UI thread, the block runs before the return and the shown dialog is returned;
    // called from another thread, the block is only posted, so null is returned and the dialog
    // appears later.
    runOnUiThread {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(cancelable)
        builder.setPositiveButton(positiveText, positiveListener)
        builder.setNegativeButton(negativeText, negativeListener)
        dialog = builder.show()
        dialog?.setCancelable(cancelable)
        // AlertDialog.Builder has no setter for touch-outside cancelling, so it is set on the
        // dialog after show().
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
    }
    return dialog
}
