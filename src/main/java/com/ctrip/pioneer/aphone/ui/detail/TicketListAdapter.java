package com.ctrip.pioneer.aphone.ui.detail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ctrip.pioneer.common.model.ResourceDetailResponse;

import java.util.List;

/**
 * Rows of the ticket popup: ticket package name and its price. Shows the caller's list as it is.
 */
public class TicketListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<ResourceDetailResponse.Item> list;

    public TicketListAdapter(Activity activity, List<ResourceDetailResponse.Item> list) {
        this.inflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ResourceDetailResponse.Item getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return RoomListAdapter.bindItemRow(inflater, convertView, parent, getItem(position));
    }
}
