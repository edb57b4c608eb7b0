/*
 * Connects RecordInfoActivity's listView field to the view with id recordInfoListView and
 * disconnects it again. The one-argument constructor searches the activity window's decor view, so
 * it must run after the content view is set; a missing or wrongly typed view fails at lookup.
 */
package com.ctrip.pioneer.aphone.ui.user.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.app.widget.CPSPListView;

public class RecordInfoActivity_ViewBinding implements Unbinder {
    private RecordInfoActivity target;

    @UiThread
    public RecordInfoActivity_ViewBinding(RecordInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecordInfoActivity_ViewBinding(RecordInfoActivity target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.recordInfoListView, "field 'listView'", CPSPListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordInfoActivity target = this.target;
        // unbind works only once, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
