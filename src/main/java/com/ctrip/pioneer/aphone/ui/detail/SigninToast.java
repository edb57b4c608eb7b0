/*
 * Shows a custom centred long toast with a title and a coloured message. It keeps at most one of
 * its own toasts alive: each call cancels the previous one before showing a new one.
 */
package com.ctrip.pioneer.aphone.ui.detail;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ctrip.pioneer.aphone.R;

public class SigninToast{
    /**
     * Shared across calls so a new toast can cancel the one still showing instead of queuing
     * behind it.
     */
    private static Toast mToast;

    public static void show(Activity context, String title, String msg, int msgColor) {
        // A null activity returns without touching the current toast.
        if (context == null) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = new Toast(context);

        View view = LayoutInflater.from(context).inflate(R.layout.signin_toast, null);
        TextView text = view.findViewById(R.id.my_toast_title);
        text.setText(title);
        TextView toastTv = view.findViewById(R.id.my_toast_msg);
        toastTv.setText(msg);
        toastTv.setTextColor(msgColor);

        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER,0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }
}
