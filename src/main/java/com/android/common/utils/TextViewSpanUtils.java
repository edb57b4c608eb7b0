package com.android.common.utils;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextViewSpanUtils {

    /**
     * Shows text with the characters from range.first (inclusive) to range.second (exclusive) in
     * the given color resource. Spans the text already has are kept. A range outside the text
     * shows it uncolored; a null TextView does nothing.
     */
    public static void foregroundColorForColorResources(TextView textView, CharSequence text, Pair<Integer, Integer> range, @ColorRes int colorResId) {
        if (textView == null) {
            return;
        }
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (range != null && range.first != null && range.second != null
                && range.first >= 0 && range.first < range.second && range.second <= spannable.length()) {
            int color = ContextCompat.getColor(textView.getContext(), colorResId);
            spannable.setSpan(new ForegroundColorSpan(color), range.first, range.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
