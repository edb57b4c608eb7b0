/*
 * Binds customer records into RecyclerView rows, one row per customer showing the name and, unless
 * turned off, a formatted distance. onCreateViewHolder stores the parent's context, and
 * onBindViewHolder later uses it to format the distance string. getItem replaces a null entry with
 * an empty record, so binding never reads through null.
 */
package com.ctrip.alliance.view.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctrip.alliance.R;
import com.ctrip.alliance.model.CustomerInfo;
import com.ctrip.pioneer.common.app.AppRecyclerAdapter;
import com.ctrip.pioneer.common.app.BaseRecyclerViewHolder;

import java.util.List;

/**
 * 客户列表适配器
 *
 */

public class CustomerListRecyclerAdapter extends AppRecyclerAdapter<CustomerInfo, CustomerListRecyclerAdapter.ViewHolder> {

    /**
     * When false, each row bound afterwards hides its distance text; rows already on screen keep
     * their state until they are bound again.
     */
    private boolean isShowDistanceView = true;

    public CustomerListRecyclerAdapter(Context context, List<CustomerInfo> dataList) {
        super(context, dataList);
    }

    public void setShowDistanceView(boolean showDistanceView) {
        isShowDistanceView = showDistanceView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Replaces the adapter's context with the parent's, which the distance formatting in
        // onBindViewHolder relies on.
        context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.customer_list_item, viewGroup, false));
    }

    @Override
    public CustomerInfo getItem(int position) {
        CustomerInfo item = super.getItem(position);
        if (item == null) {
            item = new CustomerInfo();
        }
        return item;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CustomerInfo item = getItem(position);
        holder.titleTv.setText(item.getCustomerName());
        // Both branches set visibility because holders are recycled: a row hidden for an earlier
        // bind must be made visible again before its text is set.
        if (!isShowDistanceView) {
            holder.distanceTv.setVisibility(View.GONE);
        } else {
            holder.distanceTv.setVisibility(View.VISIBLE);
            holder.distanceTv.setText(context.getString(R.string.customer_distance_arg, item.getDistance()));
        }
    }


    public static class ViewHolder extends BaseRecyclerViewHolder {
        public TextView titleTv;
        public TextView distanceTv;

        public ViewHolder(View v) {
            super(v);
            titleTv = (TextView) v.findViewById(R.id.title_tv);
            distanceTv = (TextView) v.findViewById(R.id.distance_tv);
        }
    }
}
