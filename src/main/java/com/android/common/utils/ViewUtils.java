package com.android.common.utils;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Null-safe view setters: a null view is ignored.
 */
public class ViewUtils {

    /**
     * true shows the view, false removes it from the layout (GONE).
     */
    public static void setVisibility(View view, boolean visible) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setSelected(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * @param colorResId a color resource, resolved with the view's context
     */
    public static void setBackgroundColor(View view, @ColorRes int colorResId) {
        if (view != null) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorResId));
        }
    }

    /**
     * @param color a color value (ARGB), not a resource id
     */
    public static void setTextColor(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public static void setText(TextView textView, @StringRes int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }

    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * @param goneIfEmpty hide the view (GONE) when the text is null or blank, show it otherwise
     * @param changeNull  show null as ""
     */
    public static void setText(TextView textView, String text, boolean goneIfEmpty, boolean changeNull) {
        if (textView == null) {
            return;
        }
        textView.setText(changeNull ? StringUtils.changeNull(text) : text);
        if (goneIfEmpty) {
            textView.setVisibility(StringUtils.isNullOrWhiteSpace(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Like setText, and with moveCursorToEnd the cursor is placed after the new text.
     */
    public static void setEditText(EditText editText, String text, boolean goneIfEmpty, boolean moveCursorToEnd, boolean changeNull) {
        if (editText == null) {
            return;
        }
        setText(editText, text, goneIfEmpty, changeNull);
        if (moveCursorToEnd && editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }
}
