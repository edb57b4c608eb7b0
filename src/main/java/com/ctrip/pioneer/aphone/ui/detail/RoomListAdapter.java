/*
 * Adapts a list of ResourceDetailResponse items to list_row rows, with each item's name in the
 * first column and its price in the third. The list is kept by reference, so the caller's later
 * changes appear once the adapter is notified.
 */
package com.ctrip.pioneer.aphone.ui.detail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.model.ResourceDetailResponse;

import java.util.List;

/**
 * Rows of the room popup: room package name and its price. Shows the caller's list as it is.
 */
public class RoomListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<ResourceDetailResponse.Item> list;

    public RoomListAdapter(Activity activity, List<ResourceDetailResponse.Item> list) {
        this.inflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty popup.
        return list == null ? 0 : list.size();
    }

    @Override
    public ResourceDetailResponse.Item getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null entry leaves both columns blank.
        ResourceDetailResponse.Item item = getItem(position);
        // Name in the first column, price in the last.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row, parent, false);
            // This is set only when a row is inflated, because a recycled row keeps its third
            // column visible.
            convertView.findViewById(R.id.list_row_col3).setVisibility(View.VISIBLE);
        }
        ((TextView) convertView.findViewById(R.id.list_row_col1)).setText(item == null ? null : item.ItemName);
        ((TextView) convertView.findViewById(R.id.list_row_col3)).setText(item == null ? null : item.Price);
        return convertView;
    }
}
