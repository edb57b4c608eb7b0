/*
 * Connects SearchActivity's mEditText to the search_edit view and releases it again. The
 * one-argument constructor searches under the activity window's decor view. unbind clears the
 * field and the stored target, so a second unbind throws IllegalStateException.
 */
package com.ctrip.pioneer.aphone.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ctrip.pioneer.aphone.R;

/**
 * Binds mEditText for SearchActivity.
 */
public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        // Throws an error that names mEditText if search_edit is not found under source.
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mEditText'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
    }
}
