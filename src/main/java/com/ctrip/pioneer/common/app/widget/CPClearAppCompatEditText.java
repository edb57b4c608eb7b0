/*
 * Adds a tap-to-clear icon to an editable text field by reusing the end compound-drawable slot.
 * updateClearIcon is the one place that decides whether the icon shows. It is called after setup,
 * after every text change through the watcher, on focus changes and on setEnabled, so each input
 * to that decision is covered. onTouchEvent then treats a release over the icon's area as a
 * request to empty the field.
 */
package com.ctrip.pioneer.common.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ctrip.pioneer.common.app.widget.listener.TextWatcherAfterTextChanged;

/**
 * EditText with a clear icon at its end: the icon shows while the field is focused, enabled and
 * not empty, and a tap on it empties the field.
 */
public class CPClearAppCompatEditText extends AppCompatEditText {

    /**
     * Null when the platform drawable cannot be loaded; then updateClearIcon returns at once and
     * onTouchEvent never clears, so the field acts as a plain EditText.
     */
    private Drawable clearDrawable;

    public CPClearAppCompatEditText(Context context) {
        super(context);
        init();
    }

    public CPClearAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CPClearAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            // As tall as the text line, so the field keeps its height.
            int size = Math.max(1, getLineHeight());
            // setCompoundDrawables draws with the bounds already set on the drawable, so they must
            // be set before it is first shown.
            clearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // The watcher is added after the base constructor has applied any text from attributes, so
        // this first call brings the icon in line with that text.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // A focus change alters no text, so the watcher would not fire; without this the icon
        // would stay shown after the field loses focus.
        updateClearIcon();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (clearDrawable == null) return;
        // For example, a focused, enabled field holding "abc" gives true; the same field after
        // losing focus or being disabled gives false.
        boolean show = isFocused() && isEnabled() && getText() != null && getText().length() > 0;
        Drawable[] ds = getCompoundDrawables();
        // Drawables are only replaced when the end slot must change, so a keystroke that keeps the
        // icon as it is causes no update; the other three slots are passed back unchanged.
        if ((ds[2] == clearDrawable) != show) {
            setCompoundDrawables(ds[0], ds[1], show ? clearDrawable : null, ds[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon's left edge is width minus right padding minus icon width: with width 400,
        // padding 16 and an icon 48 wide, a release at any x of 336 or more clears the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable && clearDrawable != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Setting empty text fires the watcher, which then hides the icon.
            setText("");
            // Returning true keeps this release from the base EditText's own touch handling.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
