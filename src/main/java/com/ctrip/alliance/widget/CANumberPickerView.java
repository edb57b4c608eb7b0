package com.ctrip.alliance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

/**
 * Wheel picker of display names (a NumberPicker inside). Values are indexes into the displayed
 * names; the names may be replaced in any order with the range, as the picker shows them only once
 * the range fits them. setValue does not notify the listener, a user's scroll does.
 */
public class CANumberPickerView extends FrameLayout {

    public interface OnValueChangeListener {
        void onValueChange(CANumberPickerView picker, int oldVal, int newVal);
    }

    private final NumberPicker picker;
    private String[] displayedValues;
    private OnValueChangeListener listener;

    public CANumberPickerView(Context context) {
        this(context, null);
    }

    public CANumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            if (listener != null) {
                listener.onValueChange(this, oldVal, newVal);
            }
        });
        addView(picker, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applyDisplayedValues();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty shows one blank entry.
     */
    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        applyDisplayedValues();
    }

    public void setMinValue(int minValue) {
        picker.setDisplayedValues(null);
        picker.setMinValue(minValue);
        applyDisplayedValues();
    }

    public void setMaxValue(int maxValue) {
        picker.setDisplayedValues(null);
        picker.setMaxValue(maxValue);
        applyDisplayedValues();
    }

    public void setValue(int value) {
        picker.setValue(value);
    }

    public int getValue() {
        return picker.getValue();
    }

    /**
     * The name at a value, null when there is none.
     */
    public String getDisplayedValue(int value) {
        int i = value - picker.getMinValue();
        return displayedValues != null && i >= 0 && i < displayedValues.length ? displayedValues[i] : null;
    }

    public String getDisplayedValue() {
        return getDisplayedValue(picker.getValue());
    }

    private void applyDisplayedValues() {
        String[] shown = displayedValues == null || displayedValues.length == 0 ? new String[]{""} : displayedValues;
        // NumberPicker indexes its names by value, so they are handed over only when they cover
        // the range exactly.
        if (shown.length == picker.getMaxValue() - picker.getMinValue() + 1) {
            picker.setDisplayedValues(shown);
        } else {
            picker.setDisplayedValues(null);
        }
    }
}
