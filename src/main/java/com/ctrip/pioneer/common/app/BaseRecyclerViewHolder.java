/*
 * RecyclerView holder that binds ButterKnife fields to itemView when constructed. Only the
 * two-argument constructor with false skips binding.
 */
package com.ctrip.pioneer.common.app;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder( View itemView) {
        this(itemView, true);
    }

    public BaseRecyclerViewHolder( View itemView, boolean bindButterKnife) {
        super(itemView);
        if (bindButterKnife){
            ButterKnife.bind(this,itemView);
        }
    }
}
