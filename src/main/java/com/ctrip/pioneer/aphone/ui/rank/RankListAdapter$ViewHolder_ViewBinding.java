/*
 * Fills the four TextViews of a RankListAdapter.ViewHolder from an inflated ranklist_item row and
 * clears them on unbind. Every lookup is required, so binding fails if the row layout lacks any of
 * the four ids or holds a view other than a TextView there. After unbind the holder's fields are
 * null. A second unbind throws IllegalStateException because the target reference is cleared
 * first.
 */
package com.ctrip.pioneer.aphone.ui.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ctrip.pioneer.aphone.R;

public class RankListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RankListAdapter.ViewHolder target;

    @UiThread
    public RankListAdapter$ViewHolder_ViewBinding(RankListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.rankText = Utils.findRequiredViewAsType
                (source, R.id.rank_rank_txt, "field 'rankText'", TextView.class);
        target.nameText = Utils.findRequiredViewAsType
                (source, R.id.rank_name_txt, "field 'nameText'", TextView.class);
        target.cityText = Utils.findRequiredViewAsType
                (source, R.id.rank_city_txt, "field 'cityText'", TextView.class);
        target.orderNumText = Utils.findRequiredViewAsType
                (source, R.id.rank_order_num_txt, "field 'orderNumText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already " +
                "cleared.");

        this.target = null;

        target.rankText = null;
        target.nameText = null;
        target.cityText = null;
        target.orderNumText = null;
    }
}
