/*
 * Shows a centered custom-layout toast and keeps a single static reference to it. Each call
 * cancels the current toast first, so rapid calls replace it rather than queue behind it.
 */
package com.ctrip.pioneer.common.app;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.common.R;

public class MyToast {
    /**
     * The last toast shown by any caller, kept so the next call can cancel it.
     */
    private static Toast toast;

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, final String msg, int duration) {
        if (context != null) {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            // A blank message still cancels the previous toast but shows nothing.
            if (!StringUtils.isNullOrWhiteSpace(msg)) {
                toast = new Toast(context);
                View view = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
                TextView tv = (TextView) view.findViewById(R.id.my_toast);
                tv.setText(msg);
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(duration);
                toast.show();
            }
        }
    }

    public static void show(Context context, int msgResId, int duration) {
        if (context != null) {
            // Resolves the string resource, then follows the same cancel-and-replace path.
            show(context, context.getString(msgResId), duration);
        }
    }
}
