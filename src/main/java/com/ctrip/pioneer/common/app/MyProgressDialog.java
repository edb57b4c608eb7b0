/*
 * Untitled dialog with a transparent window and a single message line from my_progress_dialog. The
 * static show helpers build it only for an Activity context, then set the message and show it
 * through runOnUiThread. Because of that the returned dialog may not be visible yet. They return
 * null for any other context.
 */
package com.ctrip.pioneer.common.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.common.R;
import com.orhanobut.logger.Logger;

public class MyProgressDialog extends Dialog {
    private TextView messageTextView;

    public MyProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.my_progress_dialog);
        messageTextView = (TextView) findViewById(R.id.my_progress_message);
    }

    public void setMessage(CharSequence message) {
        if (messageTextView != null) {
            // Null or whitespace-only text hides the line instead of showing an empty row.
            if (StringUtils.isNullOrWhiteSpace(message)) {
                messageTextView.setVisibility(View.GONE);
            } else {
                messageTextView.setText(message);
                messageTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void show() {
        try {
            // Exceptions from showing, for example once the activity's window is gone, are logged
            // instead of thrown.
            super.show();
        } catch (Exception e) {
            Logger.e(e, "");
        }
    }

    public static MyProgressDialog show(Context context, boolean cancelable) {
        // A null context gets "" here, and the call below then returns null.
        return show(context, context != null ? context.getString(R.string.loading) : "", cancelable);
    }

    public static MyProgressDialog show(Context context, final CharSequence message, boolean cancelable) {
        return show(context, StringUtils.changeNull(message).toString(), cancelable);
    }

    public static MyProgressDialog show(Context context, final String message, boolean cancelable) {
        MyProgressDialog progressDialog = null;
        // A non-Activity context creates nothing and returns null.
        if (context != null && context instanceof Activity) {
            progressDialog = new MyProgressDialog(context);
            progressDialog.setCancelable(cancelable);
            final MyProgressDialog shownDialog = progressDialog;
            ((Activity) context).runOnUiThread(() -> {
                shownDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                // Only an empty string hides the message here; unlike setMessage, a
                // whitespace-only message is shown.
                if (TextUtils.isEmpty(message)) {
                    shownDialog.messageTextView.setVisibility(View.GONE);
                } else {
                    shownDialog.messageTextView.setVisibility(View.VISIBLE);
                    shownDialog.messageTextView.setText(message);
                }
                shownDialog.show();
            });
        }
        return progressDialog;
    }

}
