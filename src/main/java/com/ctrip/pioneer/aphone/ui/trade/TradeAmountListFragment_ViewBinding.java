/*
 * Finds the list_view ListView under the given source view and stores it in the fragment's
 * mListView. unbind then nulls that field and the kept target. Only the two-argument constructor
 * exists, so the caller supplies the view to search. Calling unbind twice throws
 * IllegalStateException.
 */
package com.ctrip.pioneer.aphone.ui.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ctrip.pioneer.aphone.R;

/**
 * Binds mListView of both trade tabs (ButterKnife finds this binding through their superclass).
 */
public class TradeAmountListFragment_ViewBinding implements Unbinder {
    private TradeAmountListFragment target;

    @UiThread
    public TradeAmountListFragment_ViewBinding(TradeAmountListFragment target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TradeAmountListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
