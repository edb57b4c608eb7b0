/*
 * Popup whose content is inflated from a layout id with the application context. It has a
 * transparent background, takes focus and closes on outside touches. Each show sets the dim-behind
 * flag on the owning activity's window, and dismiss clears it. The one framework dismiss listener
 * resets the activity window alpha to 1 and then calls every registered listener in order. Callers
 * therefore add listeners through addOnDismissListener; setOnDismissListener would replace the
 * built-in one.
 */
package com.ctrip.pioneer.common.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.FloatRange;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.common.utils.UnitConverterUtils;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class BasePopupWindow extends PopupWindow {
    protected Activity mActivity;
    private final List<OnDismissListener> onDismissListenerList = new ArrayList<>();
    protected int height;

    public BasePopupWindow(Activity activity, int layoutResID, int width, int height) {
        super(LayoutInflater.from(activity.getApplicationContext()).inflate(layoutResID, null), width, height);
        this.mActivity = activity;
        this.height = height;
        // MATCH_PARENT (-1) is kept. Any other non-positive width, such as WRAP_CONTENT (-2) or 0,
        // becomes a fixed 170dp converted to pixels.
        if (width <= 0) {
            if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                getContentView().setMinimumWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                setWidth(UnitConverterUtils.dip2px(activity.getApplicationContext(), 170));
                getContentView().setMinimumWidth(UnitConverterUtils.dip2px(activity.getApplicationContext(), 170));
            }
        }
        initView();
    }

    public View findViewById(int id) {
        View view = getContentView();
        return view.findViewById(id);
    }

    private void initView() {
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dim flag is cleared in dismiss, but only if the activity is not finishing and still
        // has a window. Each show adds it again.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(() -> {
            setAlpha(1);
            // Null entries are skipped, and listeners run in the order they were added.
            Stream.of(onDismissListenerList).filter(value -> value != null).forEach(OnDismissListener::onDismiss);
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    public void addOnDismissListener(OnDismissListener onDismissListener) {
        // Duplicates and nulls are accepted; a listener added twice runs twice.
        onDismissListenerList.add(onDismissListener);
    }

    public void removeOnDismissListener(OnDismissListener onDismissListener) {
        try {
            onDismissListenerList.remove(onDismissListener);
        } catch (Exception ex) {
        }
    }

    public void cleanOnDismissListener() {
        onDismissListenerList.clear();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is cleared only while the activity is alive and has a window. Otherwise the dim
        // stays until the next show adds it again.
        if (mActivity != null && !mActivity.isFinishing() && mActivity.getWindow() != null) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * 设置屏幕透明度
     */
    public void setAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        // Changes the whole activity window alpha, not the popup's. It is skipped once the
        // activity is finishing, and the dismiss listener resets it to 1.
        if (mActivity != null && !mActivity.isFinishing()) {
            WindowManager.LayoutParams layoutParams = mActivity.getWindow().getAttributes();
            layoutParams.alpha = alpha;
            mActivity.getWindow().setAttributes(layoutParams);
        }
    }
}
