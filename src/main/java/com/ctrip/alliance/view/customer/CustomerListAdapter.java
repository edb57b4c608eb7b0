/*
 * Binds CustomerInfo items to list rows that show the customer name and, unless turned off, a
 * formatted distance. getItem replaces a null item with an empty CustomerInfo before binding, and
 * ViewHolder keeps each row's two TextViews.
 */
package com.ctrip.alliance.view.customer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctrip.alliance.R;
import com.ctrip.alliance.model.CustomerInfo;
import com.ctrip.pioneer.common.app.AppBaseAdapter;
import com.ctrip.pioneer.common.app.BaseViewHolder;
import com.ctrip.pioneer.common.app.HAtomicData;

@HAtomicData(true)
public class CustomerListAdapter extends AppBaseAdapter<CustomerInfo, CustomerListAdapter.ViewHolder> {

    public CustomerListAdapter(Context context) {
        super(context);
    }

    /**
     * On by default; the setter does not refresh the list, so a change shows on rows bound
     * afterwards.
     */
    private boolean isShowDistanceView = true;

    public void setShowDistanceView(boolean showDistanceView) {
        isShowDistanceView = showDistanceView;
    }

    @NonNull
    @Override
    public Pair<View, ViewHolder> onCreateViewHolder(int viewType, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.customer_list_item, parent, false);
        return new Pair<>(view, new ViewHolder(view));
    }

    @Override
    public CustomerInfo getItem(int position) {
        CustomerInfo item = super.getItem(position);
        // A null item becomes a new CustomerInfo, so the binding code can call its getters without
        // a null check.
        return item == null ? new CustomerInfo() : item;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent, CustomerInfo item, ViewHolder viewHolder) {
        CustomerInfo info = getItem(position);
        viewHolder.titleTv.setText(info.getCustomerName());
        // Visibility is set in both branches because a reused row may still carry the state from
        // its last binding.
        if (!isShowDistanceView) {
            viewHolder.distanceTv.setVisibility(View.GONE);
        } else {
            viewHolder.distanceTv.setVisibility(View.VISIBLE);
            // The distance is formatted into the customer_distance_arg string resource.
            viewHolder.distanceTv.setText(context.getString(R.string.customer_distance_arg, info.getDistance()));
        }
    }

    /**
     * Looks up the two TextViews once per row view so that binding does not repeat the
     * findViewById calls.
     */
    public static class ViewHolder extends BaseViewHolder {
        public TextView titleTv;
        public TextView distanceTv;

        public ViewHolder(View v) {
            super(v);
            titleTv = v.findViewById(R.id.title_tv);
            distanceTv = v.findViewById(R.id.distance_tv);
        }
    }
}
