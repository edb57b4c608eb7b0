/*
 * Reserves a gap of size pixels after every RecyclerView item and paints the divider drawable into
 * that gap. The constructor resolves the drawable and its thickness once. getItemOffsets makes the
 * space, and onDraw places the drawable over each laid-out child's gap, spanning the parent's
 * padded width or height.
 */
package com.ctrip.alliance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider after every item: under it for a vertical list, to its right
 * for a horizontal one.
 */
public class CADividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final boolean vertical;
    private final int size;

    public CADividerItemDecoration(Context context, boolean vertical) {
        this.vertical = vertical;
        // Reads the theme's listDivider; a theme without one falls back to a light grey colour.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable d = a.getDrawable(0);
        a.recycle();
        divider = d != null ? d : new ColorDrawable(Color.LTGRAY);
        // A ColorDrawable reports -1 here, so the fallback scales with density: 2.75 rounds to 3
        // px, while 0.4 would round to 0 and is raised to 1.
        int intrinsic = vertical ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // A drawable without a size (a plain colour) is drawn 1dp thick.
        size = intrinsic > 0 ? intrinsic : Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (vertical) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                // Margin and translation are added so the divider stays just below an item that
                // has a bottom margin or is moving.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
