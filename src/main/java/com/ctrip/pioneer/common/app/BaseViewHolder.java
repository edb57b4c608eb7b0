/*
 * Plain holder, usable with a null view, that tags a non-null view with itself for later getTag
 * lookup. It binds ButterKnife at most once, and subclasses may bind later through initViews.
 */
package com.ctrip.pioneer.common.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * @description: 自己的BaseViewHolder, 不在继承RecyclerView.ViewHolder,这样子可用支持itemView == null的情况
 */
public class BaseViewHolder {
    public final View itemView;

    /**
     * Guard that turns repeated initViews calls into no-ops after the first binding.
     */
    private boolean isBindButterKnife;

    public BaseViewHolder(View view) {
        this(view, true);
    }

    public BaseViewHolder(View view, boolean bindButterKnife) {
        this.itemView = view;
        if (itemView != null) {
            itemView.setTag(this);
        }
        initViews(itemView, bindButterKnife);

    }

    protected void initViews(View view) {
        initViews(view, true);
    }

    protected void initViews(View view, boolean bindButterKnife) {
        // A null view skips binding and leaves the flag unset, so a later call with a real view
        // can still bind.
        if (view == null) {
            return;
        }
        if (!isBindButterKnife && bindButterKnife) {
            ButterKnife.bind(this, view);
            isBindButterKnife = true;
        }
    }
}
