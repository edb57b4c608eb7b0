/*
 * Custom alert dialog with a title, a message area and either one button or a left/right pair, set
 * by the layout chosen in the constructor. Views and click handling are wired once in the
 * constructor. The setters then fill in text and store a listener per button, and onClick
 * dismisses the dialog before calling the matching listener. The static show overloads build,
 * configure and display a dialog in one call, and the shorter ones fill in cancelable true and
 * centered message text.
 */
package com.ctrip.pioneer.common.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ctrip.pioneer.common.R;

public class MyAlertDialog extends Dialog implements View.OnClickListener {
    private TextView titleTxt;// 标题
    private TextView msgTxt;// 信息
    private Button leftBtn;// 左键
    private Button rightBtn;// 右键
    private Button singleBtn;// 一个按钮
    /**
     * Container whose default content setMsgView replaces with a caller's own view.
     */
    private FrameLayout msgFrame;

    /**
     * Free slot for caller data; the dialog itself never reads it.
     */
    private Object tag = null;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * isSingleButton picks the layout, and only that layout's buttons are looked up: in single
     * mode leftBtn and rightBtn stay null, in pair mode singleBtn does.
     */
    public MyAlertDialog(Context context, boolean isSingleButton) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the layout's own background show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setContentView(isSingleButton ? R.layout.my_alert_dialog_single : R.layout.my_alert_dialog);

        msgTxt = findViewById(R.id.my_alert_dialog_msg);
        titleTxt = findViewById(R.id.my_alert_dialog_title);

        msgFrame = findViewById(R.id.my_alert_dialog_msg_frame);

        if (isSingleButton) {
            singleBtn = findViewById(R.id.my_alert_dialog_single);
            singleBtn.setOnClickListener(this);

        } else {
            leftBtn = findViewById(R.id.my_alert_dialog_left);
            leftBtn.setOnClickListener(this);

            rightBtn = findViewById(R.id.my_alert_dialog_right);
            rightBtn.setOnClickListener(this);
        }
    }

    public MyAlertDialog(Context context) {
        this(context, true);
    }

    /**
     * Private, so it is reached only through the static show helpers; the gravity applies to the
     * message text, not to the title or buttons.
     */
    private void setMsgTextGravity(int gravity) {
        if (msgTxt != null)
            msgTxt.setGravity(gravity);
    }

    /**
     * A null or empty title hides the view, and any other title shows it.
     */
    public void setMyTitle(CharSequence title) {
        if (titleTxt != null) {
            if (TextUtils.isEmpty(title)) {
                titleTxt.setVisibility(View.GONE);
            } else {
                titleTxt.setText(title);
                if (titleTxt.getVisibility() != View.VISIBLE) {
                    titleTxt.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setMsg(CharSequence msg) {
        if (msgTxt != null)
            msgTxt.setText(msg);
    }

    public void removeAllViews4MsgFrame(){
        if(msgFrame != null) msgFrame.removeAllViews();
    }

    /**
     * A null view is ignored and leaves the current contents; otherwise the frame ends up holding
     * just this one view.
     */
    public void setMsgView(View view) {
        if (view != null && msgFrame != null) {
            msgFrame.removeAllViews();
            msgFrame.addView(view);
        }
    }

    /**
     * The listener is stored even when leftBtn is null in the single-button layout, but with no
     * left button on screen it can never fire.
     */
    public void setLeftButton(CharSequence text, View.OnClickListener l) {
        if (leftBtn != null)
            leftBtn.setText(text);
        leftClickListener = l;
    }

    public void setRightButton(CharSequence text, View.OnClickListener l) {
        if (rightBtn != null)
            rightBtn.setText(text);
        rightClickListener = l;
    }

    public void setSingleButton(CharSequence text, View.OnClickListener l) {
        if (singleBtn != null)
            singleBtn.setText(text);
        singleClickListener = l;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener singleClickListener;

    /**
     * dismiss runs before the listener, so a listener that opens another dialog finds this one
     * already closing; the view passed on is the tapped button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_alert_dialog_left) {
            dismiss();
            if (leftClickListener != null) {
                leftClickListener.onClick(v);
            }
        } else if (v.getId() == R.id.my_alert_dialog_right) {
            dismiss();
            if (rightClickListener != null) {
                rightClickListener.onClick(v);
            }
        } else if (v.getId() == R.id.my_alert_dialog_single) {
            dismiss();
            if (singleClickListener != null) {
                singleClickListener.onClick(v);
            }
        }
    }

    /**
     * @param msgTextGravity 只针对内容
     */
    public static void show(Context context, CharSequence title, CharSequence msg, CharSequence leftButton,
                            View.OnClickListener leftClickListener, String rightButton,
                            View.OnClickListener rightClickListener, boolean isCancelable, boolean isCanceledOnTouchOutside, int msgTextGravity) {
        // Unlike the other two-button path, this overload sets cancelable and
        // canceled-on-touch-outside from separate flags.
        MyAlertDialog dialog = new MyAlertDialog(context, false);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.setMyTitle(title);
        dialog.setMsg(msg);
        dialog.setLeftButton(leftButton, leftClickListener);
        dialog.setRightButton(rightButton, rightClickListener);
        dialog.setMsgTextGravity(msgTextGravity);// 只适合内容
        dialog.show();
    }

    public static void show(Context context, CharSequence title, CharSequence msg, CharSequence singleButton,
                            View.OnClickListener singleClickListener) {
        // Fills in cancelable true, and the next overload then adds Gravity.CENTER.
        show(context, title, msg, singleButton, singleClickListener, true);
    }

    /**
     * @param isCancelable 还可以控制点击外部和返回键对话框是否消失
     */
    public static void show(Context context, CharSequence title, CharSequence msg, CharSequence singleButton,
                            View.OnClickListener singleClickListener, boolean isCancelable) {
        show(context, title, msg, singleButton, singleClickListener, isCancelable, Gravity.CENTER);
    }

    /**
     * @param msgTextGravity 只针对内容
     */
    public static void show(Context context, CharSequence title, CharSequence msg, CharSequence singleButton,
                            View.OnClickListener singleClickListener, boolean isCancelable, int msgTextGravity) {
        MyAlertDialog dialog = new MyAlertDialog(context, true);
        dialog.setCancelable(isCancelable);
        // A single flag controls both the back key and touches outside the dialog here.
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.setMyTitle(title);
        dialog.setMsg(msg);
        dialog.setSingleButton(singleButton, singleClickListener);
        dialog.setMsgTextGravity(msgTextGravity);// 只适合内容
        dialog.show();
    }

    public static void show(Context context, CharSequence title, CharSequence msg, CharSequence leftButton,
                            View.OnClickListener leftClickListener, CharSequence rightButton,
                            View.OnClickListener rightClickListener) {
        // Chains through the next overload (cancelable true, then Gravity.CENTER) to the
        // nine-argument version below.
        show(context, title, msg, leftButton, leftClickListener, rightButton, rightClickListener, true);
    }

    public static void show(Context context, CharSequence title, CharSequence msg, CharSequence leftButton,
                            View.OnClickListener leftClickListener, CharSequence rightButton,
                            View.OnClickListener rightClickListener, boolean isCancelable) {
        show(context, title, msg, leftButton, leftClickListener, rightButton, rightClickListener, isCancelable, Gravity.CENTER);
    }

    /**
     * @param msgTextGravity 只针对内容
     */
    public static void show(Context context, CharSequence title, CharSequence msg, CharSequence leftButton,
                            View.OnClickListener leftClickListener, CharSequence rightButton,
                            View.OnClickListener rightClickListener, boolean isCancelable, int msgTextGravity) {
        // Only cancelability is set here; canceled-on-touch-outside keeps the Dialog's own
        // setting, unlike the ten-argument overload above.
        MyAlertDialog dialog = new MyAlertDialog(context, false);
        dialog.setCancelable(isCancelable);
        dialog.setMyTitle(title);
        dialog.setMsg(msg);
        dialog.setLeftButton(leftButton, leftClickListener);
        dialog.setRightButton(rightButton, rightClickListener);
        dialog.setMsgTextGravity(msgTextGravity);// 只适合内容
        dialog.show();


    }
}
