/*
 * An ImageView that draws a badge over its image, passing drawing, touch and badge state to a
 * BGABadgeViewHelper built in the constructor and anchored at the top right. The helper receives
 * touch events first and can call back into callSuperOnTouchEvent to get the normal ImageView
 * handling.
 */
package com.android.common.widget.bingoogolapple.badgeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.android.common.utils.StringUtils;

@SuppressLint("AppCompatCustomView")
public class BGABadgeImageView extends ImageView implements BGABadgeable {
    private BGABadgeViewHelper bgaBadgeViewHelper;

    public BGABadgeImageView(Context context) {
        this(context, null);
    }

    public BGABadgeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABadgeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgaBadgeViewHelper = new BGABadgeViewHelper(this, context, attrs, BGABadgeViewHelper.BadgeGravity.RightTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper decides how the touch is consumed and reaches the ImageView's own handling
        // only through callSuperOnTouchEvent.
        return bgaBadgeViewHelper.onTouchEvent(event);
    }

    @Override
    public boolean callSuperOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The image is drawn first, so the badge paints on top of it.
        bgaBadgeViewHelper.drawBadge(canvas);
    }

    @Override
    public void showCirclePointBadge() {
        bgaBadgeViewHelper.showCirclePointBadge();
    }

    public void showTextBadge(int badgeCount) {
        // Counts map to text, for example 150 becomes "99+", 5 becomes "5" and 0 becomes "", which
        // hides the badge; a negative count such as -3 is shown as "-3".
        if (badgeCount > 99) {
            showTextBadge("99+");
        } else {
            showTextBadge(badgeCount == 0 ? "" : String.valueOf(badgeCount));
        }
    }

    @Override
    public void showTextBadge(String badgeText) {
        boolean isShowBadge = !StringUtils.isNullOrWhiteSpace(badgeText);
        // For null or whitespace-only text the badge is hidden first, and the helper still
        // receives the text with isShowBadge set to false.
        if (!isShowBadge) hiddenBadge();
        bgaBadgeViewHelper.showTextBadge(isShowBadge, badgeText);
    }

    @Override
    public void hiddenBadge() {
        bgaBadgeViewHelper.hiddenBadge();
    }

    @Override
    public void showDrawableBadge(Bitmap drawableBitmap) {
        bgaBadgeViewHelper.showDrawable(drawableBitmap);
    }

    @Override
    public void setDragDismissDelegage(BGADragDismissDelegate bgaDragDismissDelegate) {
        bgaBadgeViewHelper.setDragDismissDelegage(bgaDragDismissDelegate);
    }

    @Override
    public boolean isShowBadge() {
        return bgaBadgeViewHelper.isShowBadge();
    }

    @Override
    public BGABadgeViewHelper getBadgeViewHelper() {
        return bgaBadgeViewHelper;
    }
}
