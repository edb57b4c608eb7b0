package com.ctrip.pioneer.common.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter holding the data; subclasses write getView themselves.
 */
public abstract class AppCommBaseAdapter<T> extends BaseAdapter {

    private final Context context;
    protected LayoutInflater mLayoutInflater;
    private List<T> dataList = new ArrayList<>();

    public AppCommBaseAdapter(Context context) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public String getString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    public void setData(List<T> data) {
        dataList = AppBaseAdapter.holdData(this, data);
    }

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
}
