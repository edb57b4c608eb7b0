package com.android.common.widget.bingoogolapple.badgeview;

import android.graphics.Bitmap;
import android.view.MotionEvent;

/**
 * A view that carries a badge drawn by a BGABadgeViewHelper.
 */
public interface BGABadgeable {
    void showCirclePointBadge();

    void showTextBadge(String badgeText);

    void hiddenBadge();

    void showDrawableBadge(Bitmap drawableBitmap);

    /**
     * The view's own touch handling, for touches the badge does not use.
     */
    boolean callSuperOnTouchEvent(MotionEvent event);

    void setDragDismissDelegage(BGADragDismissDelegate delegate);

    boolean isShowBadge();

    BGABadgeViewHelper getBadgeViewHelper();
}
