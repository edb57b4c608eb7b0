package com.android.common.dialog.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ctrip.pioneer.common.R;

/**
 * Shows any view as a full-width sheet sliding in from the bottom. Tapping outside or back
 * cancels it.
 */
public class SheetViewDialog extends Dialog {

    private SheetViewDialog(Activity activity, View contentView) {
        super(activity, R.style.DialogTheme_Full);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.Animation_SlideFromBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Builds the dialog around contentView and shows it at once; nothing is shown for a finishing
     * activity, but the dialog is still returned.
     */
    public static SheetViewDialog show(Activity activity, View contentView) {
        SheetViewDialog dialog = new SheetViewDialog(activity, contentView);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
