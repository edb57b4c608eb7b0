package com.ctrip.pioneer.common.app;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * List adapter template: a subclass creates a row with its holder once (onCreateViewHolder) and
 * binds each item into it (onBindViewHolder); recycled rows find their holder in the view's tag.
 */
public abstract class AppBaseAdapter<T, VH extends BaseViewHolder> extends AppCommBaseAdapter<T> {

    protected Context context;
    protected LayoutInflater layoutInflater;

    public AppBaseAdapter(Context context) {
        super(context);
        this.context = context;
        this.layoutInflater = mLayoutInflater;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object tag = convertView == null ? null : convertView.getTag();
        VH holder = tag instanceof BaseViewHolder ? (VH) tag : null;
        if (holder == null) {
            Pair<View, VH> pair = onCreateViewHolder(getItemViewType(position), parent);
            convertView = pair.first;
            holder = pair.second;
            convertView.setTag(holder);
        }
        onBindViewHolder(position, convertView, parent, getItem(position), holder);
        return convertView;
    }

    public abstract Pair<View, VH> onCreateViewHolder(int viewType, ViewGroup parent);

    protected abstract void onBindViewHolder(int position, View convertView, ViewGroup parent, T item, VH holder);
}
