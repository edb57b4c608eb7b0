/*
 * A LinearLayoutCompat subclass with no added state or behaviour; its three constructors pass the
 * context, attribute set and default style attribute straight to the superclass.
 */
package com.ctrip.pioneer.aphone.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;

public class FilterLevel2ListFilterView extends LinearLayoutCompat {

    public FilterLevel2ListFilterView(Context context) {
        super(context);

    }

    public FilterLevel2ListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterLevel2ListFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
