/*
 * Binds list rows for record details, one per entry of a list supplied by its owner, showing the
 * date, customer, gift, resource and order status. It reads the very list object it was given, so
 * the owner adds entries to that list and then calls notifyDataSetChanged. getView inflates a row
 * only when no recycled view is offered, and otherwise reuses the text views cached in the view's
 * tag.
 */
package com.ctrip.pioneer.aphone.ui.user.record.detail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.model.MyDetailListResponse;

import java.util.List;

public class RecordDetailListAdapter extends BaseAdapter {
    private Activity activity;
    private List<MyDetailListResponse.Item> list;
    private LayoutInflater inflater;

    boolean followed;

    public RecordDetailListAdapter(Activity activity, List<MyDetailListResponse.Item> list) {
        this.activity = activity;
        this.list = list;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters from the layout file are
            // not applied.
            convertView = inflater.inflate(R.layout.record_detail_item, null);

            holder = new ViewHolder();
            holder.dateTextView = (TextView) convertView.findViewById(R.id.record_detail_item_date);
            holder.customerTextView = (TextView) convertView.findViewById(R.id.record_detail_item_customer);
            holder.giftTextView = (TextView) convertView.findViewById(R.id.record_detail_item_gift);
            holder.resourceTextView = (TextView) convertView.findViewById(R.id.record_detail_item_resource);
            holder.statusTextView = (TextView) convertView.findViewById(R.id.record_detail_item_status);

            // Caching the holder in the tag saves the five findViewById lookups each time this
            // view is recycled.
            convertView.setTag(holder);
        } else {
            // Recycled views come from the branch above, so their tag is a ViewHolder here.
            holder = (ViewHolder) convertView.getTag();
        }

        MyDetailListResponse.Item item = list.get(position);

        holder.dateTextView.setText(item.FirstOrderDate);
        holder.customerTextView.setText(item.CustomerUID);
        holder.giftTextView.setText(item.TicketGiftName);
        holder.resourceTextView.setText(item.ResourceName);
        holder.statusTextView.setText(item.OrderStatus);

        return convertView;
    }

    class ViewHolder {
        TextView dateTextView;
        TextView customerTextView;
        TextView giftTextView;
        TextView resourceTextView;
        TextView statusTextView;
    }
}
