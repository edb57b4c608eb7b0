package com.ctrip.pioneer.common.app;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter template: a subclass creates a row with its holder once (onCreateViewHolder) and
 * binds each item into it (onBindViewHolder); recycled rows find their holder in the view's tag.
 */
public abstract class AppBaseAdapter<T, VH extends BaseViewHolder> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater layoutInflater;
    private List<T> dataList = new ArrayList<>();

    public AppBaseAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * With @HAtomicData(true) on the adapter class the caller's list itself becomes the data (so
     * changes the caller makes to it show after a notify); otherwise the items are copied.
     */
    static <E> List<E> holdData(Object adapter, List<E> data) {
        HAtomicData atomic = adapter.getClass().getAnnotation(HAtomicData.class);
        if (atomic != null && atomic.value() && data != null) {
            return data;
        }
        return data == null ? new ArrayList<E>() : new ArrayList<>(data);
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setData(List<T> data) {
        dataList = holdData(this, data);
    }

    /**
     * Adding the adapter's own list again is ignored: its items are already shown.
     */
    public void addAll(List<T> data) {
        if (data != null && data != dataList) {
            dataList.addAll(data);
        }
    }

    public void clear() {
        dataList.clear();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * Null for a position outside the data.
     */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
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
