/*
 * Keeps the items for a RecyclerView and, on each bind, gives the row a click handler. The handler
 * reports the clicked view and its position to the registered listener. The data goes through
 * holdData in every constructor and in setData, so it is never null.
 */
package com.ctrip.pioneer.common.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * RecyclerView adapter holding the data (see AppCommBaseAdapter.holdData) and reporting row clicks to
 * an optional OnRecyclerViewItemClickListener. Subclasses call super.onBindViewHolder.
 */
public abstract class AppRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    protected Context context;
    private List<T> data;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public AppRecyclerAdapter(Context context) {
        this(context, null);
    }

    public AppRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and isEmpty work right after
        // construction.
        setData(data);
    }

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        // Does not notify the RecyclerView. The caller must do that after replacing the data.
        this.data = AppCommBaseAdapter.holdData(this, data);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    /**
     * Null for a position outside the data.
     */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        if (holder != null && onRecyclerViewItemClickListener != null) {
            // The lambda keeps the position of this bind. A row reused for another position gets a
            // new handler when it is bound again. Nothing is set while no listener is registered.
            holder.itemView.setOnClickListener(v -> onRecyclerViewItemClickListener.onItemClick(v, position));
        }
    }
}
