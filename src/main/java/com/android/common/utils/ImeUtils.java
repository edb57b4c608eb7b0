package com.android.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers for an activity's window.
 */
public class ImeUtils {

    /**
     * The keyboard is taken as shown when the visible part of the window is shorter than the
     * window by more than a quarter of its height.
     */
    public static boolean isImeShow(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getRootView().getHeight();
        return height > 0 && height - visible.bottom > height / 4;
    }

    /**
     * Hides the keyboard; the focused view keeps its focus.
     */
    public static void hideIme(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View target = focus != null ? focus : activity.getWindow().getDecorView();
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard and then clears the focus, so it does not come back when the window
     * regains focus.
     */
    public static void hideImeThen(Activity activity) {
        hideIme(activity);
        if (activity != null && activity.getCurrentFocus() != null) {
            activity.getCurrentFocus().clearFocus();
        }
    }
}
