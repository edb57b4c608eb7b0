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
}
