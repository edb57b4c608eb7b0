/*
 * Fills the four text-cell fields of a RecordInfoAdapter.ViewHolder from the row view passed in,
 * and clears them again on unbind. Each view is looked up by its id and must be an
 * AppCompatTextView.
 */
package com.ctrip.pioneer.aphone.ui.user.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ctrip.pioneer.aphone.R;

public class RecordInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RecordInfoAdapter.ViewHolder target;

    @UiThread
    public RecordInfoAdapter$ViewHolder_ViewBinding(RecordInfoAdapter.ViewHolder target, View source) {
        this.target = target;

        // The quoted field name is the label used in the error raised when the view is missing or
        // has the wrong type.
        target.sourceTv = Utils.findRequiredViewAsType(source, R.id.sourceTv, "field 'sourceTv'", AppCompatTextView.class);
        target.claimCountTv = Utils.findRequiredViewAsType(source, R.id.claimCountTv, "field 'claimCountTv'", AppCompatTextView.class);
        target.orderCountTv = Utils.findRequiredViewAsType(source, R.id.orderCountTv, "field 'orderCountTv'", AppCompatTextView.class);
        target.lxUserCountTv = Utils.findRequiredViewAsType(source, R.id.lxUserCountTv, "field 'lxUserCountTv'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordInfoAdapter.ViewHolder target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sourceTv = null;
        target.claimCountTv = null;
        target.orderCountTv = null;
        target.lxUserCountTv = null;
    }
}
