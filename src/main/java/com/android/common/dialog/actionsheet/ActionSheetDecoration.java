/*
 * Reserves a strip of dividerHeight pixels under each row in getItemOffsets and paints the divider
 * into that strip in onDraw. Both ask isLast, so the last row gets neither space nor line. The
 * height is fixed once in the constructor and shared by both paths.
 */
package com.android.common.dialog.actionsheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the rows of a vertical list, none after the last row. The divider is the given
 * drawable, drawn at its intrinsic height, or a 1 px light grey line when the id is not positive.
 */
public class ActionSheetDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_COLOR = Color.parseColor("#E5E5E5");
    private final Drawable divider;
    private final int dividerHeight;

    public ActionSheetDecoration(Context context, @DrawableRes int dividerResId) {
        Drawable d = dividerResId > 0 ? ContextCompat.getDrawable(context, dividerResId) : null;
        divider = d != null ? d : new ColorDrawable(DEFAULT_COLOR);
        dividerHeight = Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent, state) ? 0 : dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts below the child's bottom margin and follows its translationY, so
            // the line moves with a row while it animates.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + dividerHeight);
            divider.draw(c);
        }
    }

    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION, as for a view being removed, counts as last and gets no gap; with 5 items,
        // position 4 and above are last.
        return position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
    }
}
