/*
 * Connects RankListActivity's memberFilterContentView to the memberFilterView in the layout and
 * releases it again. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType fails if that view is missing or is not a LinearLayoutCompat. unbind sets
 * the field to null and throws if it is called a second time.
 */
package com.ctrip.pioneer.aphone.ui.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ctrip.pioneer.aphone.R;

public class RankListActivity_ViewBinding implements Unbinder {
    private RankListActivity target;

    @UiThread
    public RankListActivity_ViewBinding(RankListActivity target) {
        this(target, target
                .getWindow().getDecorView());
    }

    @UiThread
    public RankListActivity_ViewBinding(RankListActivity target, View source) {
        this.target = target;

        target.memberFilterContentView = Utils.findRequiredViewAsType
                (source, R.id.memberFilterView, "field 'memberFilterContentView'", LinearLayoutCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already " +
                "cleared.");

        this.target = null;

        target.memberFilterContentView = null;
    }
}
