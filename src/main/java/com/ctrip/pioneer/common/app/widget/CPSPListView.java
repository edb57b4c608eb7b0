/*
 * A list view whose completeRefresh finishes 50 ms later: the parent's completeRefresh is posted
 * to the view's message queue instead of running at once.
 */
package com.ctrip.pioneer.common.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import common.android.ui.myxlistview.SPListView;

/**
 * 延迟 50ms 完成刷新的列表
 */
public class CPSPListView extends SPListView {

    public CPSPListView(Context context) {
        super(context);
    }

    public CPSPListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CPSPListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void completeRefresh() {
        // Each call posts its own delayed task, so two calls within 50 ms both reach the parent's
        // completeRefresh.
        postDelayed(() -> {
            super.completeRefresh();
        }, 50);
    }

}
