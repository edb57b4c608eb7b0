/*
 * A Dialog subclass with no behaviour of its own: each of its three constructors passes its
 * arguments unchanged to the matching Dialog constructor, so it shows, themes and cancels exactly
 * like a plain Dialog.
 */
package com.ctrip.pioneer.aphone.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ContractChooseDialog extends Dialog {
    public ContractChooseDialog(@NonNull Context context) {
        super(context);
    }

    public ContractChooseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ContractChooseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
