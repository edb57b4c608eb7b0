/*
 * The view that owns the helper must implement BGABadgeable. The show and hide methods only change
 * state and request a redraw. drawBadge paints from that state and stores the badge bounds in
 * badgeRect, which onTouchEvent then tests. A press can therefore start a drag only after the
 * badge has been drawn at least once.
 */
package com.android.common.widget.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a badge over its view: a small dot, a text pill (white on red) or a bitmap, placed at the
 * gravity corner. With a drag-dismiss delegate, pressing the badge and releasing it far enough away
 * hides it and tells the delegate.
 */
public class BGABadgeViewHelper {
    private final View badgeView;
    private final BGABadgeable badgeable;
    private final BadgeGravity badgeGravity;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private final int pointRadius;
    private final int padding;
    private final int margin;
    private final int dragDismissDistance;

    private boolean isShowBadge;
    private String badgeText;
    private Bitmap badgeBitmap;
    private BGADragDismissDelegate dragDismissDelegate;
    private boolean isDragging;
    private float downX;
    private float downY;

    /**
     * @param attrs unused; the badge takes its default look
     */
    public BGABadgeViewHelper(View badgeView, Context context, AttributeSet attrs, BadgeGravity badgeGravity) {
        this.badgeView = badgeView;
        // The cast throws unless badgeView implements BGABadgeable, which the helper needs to
        // return unhandled touches and to pass to the delegate.
        this.badgeable = (BGABadgeable) badgeView;
        this.badgeGravity = badgeGravity;
        badgePaint.setColor(Color.parseColor("#F44336"));
        badgePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text size is in sp, so it follows the user's font scale, while the dp sizes below follow
        // density only.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics()));
        pointRadius = dp(context, 5);
        padding = dp(context, 4);
        margin = dp(context, 2);
        dragDismissDistance = dp(context, 40);
    }

    private static int dp(Context context, float value) {
        // The cast truncates, so 5 dp at density 1.5 gives 7 px, not 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public void showCirclePointBadge() {
        showTextBadge(true, null);
    }

    /**
     * Null text shows the dot badge.
     */
    public void showTextBadge(boolean isShowBadge, String badgeText) {
        this.isShowBadge = isShowBadge;
        this.badgeText = badgeText;
        // drawBadge checks the bitmap first, so a leftover bitmap would hide the new text.
        this.badgeBitmap = null;
        // postInvalidate may be called from any thread.
        badgeView.postInvalidate();
    }

    public void showDrawable(Bitmap bitmap) {
        this.badgeBitmap = bitmap;
        this.badgeText = null;
        // A null bitmap hides the badge rather than falling back to the dot.
        this.isShowBadge = bitmap != null;
        badgeView.postInvalidate();
    }

    public void hiddenBadge() {
        isShowBadge = false;
        badgeView.postInvalidate();
    }

    public boolean isShowBadge() {
        return isShowBadge;
    }

    public void setDragDismissDelegage(BGADragDismissDelegate delegate) {
        this.dragDismissDelegate = delegate;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Before the first draw badgeRect is empty, so no press matches.
                if (isShowBadge && dragDismissDelegate != null && badgeRect.contains(event.getX(), event.getY())) {
                    isDragging = true;
                    downX = event.getX();
                    downY = event.getY();
                    if (badgeView.getParent() != null) {
                        // Keeps a scrolling parent from taking the gesture, which would turn the
                        // release into a CANCEL.
                        badgeView.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    if (badgeView.getParent() != null) {
                        badgeView.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    float distance = (float) Math.hypot(event.getX() - downX, event.getY() - downY);
                    // A CANCEL never dismisses; with a 40 px limit, a release 30 px right and 40
                    // px down (distance 50) does.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && distance >= dragDismissDistance) {
                        hiddenBadge();
                        dragDismissDelegate.onDismiss(badgeable);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Events the badge did not take, including a DOWN outside it, go to the view's own
        // handling.
        return badgeable.callSuperOnTouchEvent(event);
    }

    public void drawBadge(Canvas canvas) {
        if (!isShowBadge) {
            return;
        }
        if (badgeBitmap != null) {
            placeBadge(badgeBitmap.getWidth(), badgeBitmap.getHeight());
            canvas.drawBitmap(badgeBitmap, badgeRect.left, badgeRect.top, null);
        } else if (badgeText == null || badgeText.isEmpty()) {
            placeBadge(pointRadius * 2, pointRadius * 2);
            canvas.drawCircle(badgeRect.centerX(), badgeRect.centerY(), pointRadius, badgePaint);
        } else {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            // The padding is added once, so half lies above the text and half below.
            float height = textHeight + padding;
            // At least a circle, wider for longer text.
            float width = Math.max(height, textPaint.measureText(badgeText) + padding * 2);
            // At padding 8 px, text 30 px wide and height 20 give a 46 by 20 pill.
            placeBadge(width, height);
            // Half the height as radius makes the ends semicircles.
            float radius = height / 2;
            canvas.drawRoundRect(badgeRect, radius, radius, badgePaint);
            // Shifting by the mean of ascent and descent puts the middle of the glyphs on the
            // rect's centre line.
            float baseline = badgeRect.centerY() - (fm.ascent + fm.descent) / 2;
            canvas.drawText(badgeText, badgeRect.centerX(), baseline, textPaint);
        }
    }

    private void placeBadge(float width, float height) {
        float right;
        switch (badgeGravity) {
            case RightTop:
            default:
                right = badgeView.getWidth() - margin;
                break;
        }
        float top = margin;
        // For a view 100 px wide, with margin 4 and width 24, the badge spans 72 to 96.
        badgeRect.set(right - width, top, right, top + height);
    }

    public enum BadgeGravity {
        RightTop
    }
}
