/*
 * Fills each list_row with one coupon: OrderNo in the first column, ConfirmTime in the second, and
 * in the third the Interval formatted through coupon_interval_arg. getCount treats a null list as
 * empty. Columns 2 and 3 are made visible only when a row is inflated, which works because reused
 * rows come from this adapter. Every bind rewrites all three texts.
 */
package com.ctrip.pioneer.aphone.ui.user.record.today;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.model.SaleUserCouponListResponse;

import java.util.List;

/**
 * Rows of a sale user's coupons of the day: order number, time taken and days until expiry.
 * Shows the caller's list as it is; the caller notifies after changing it.
 */
public class RecordTodyDetailListAdapter extends BaseAdapter {

    /**
     * Kept for getString, which formats the interval text.
     */
    private final RecordTodyDetailActivity activity;
    private final LayoutInflater inflater;
    private final List<SaleUserCouponListResponse.Item> list;

    public RecordTodyDetailListAdapter(RecordTodyDetailActivity activity, List<SaleUserCouponListResponse.Item> list) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SaleUserCouponListResponse.Item getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row, parent, false);
            convertView.findViewById(R.id.list_row_col2).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.list_row_col3).setVisibility(View.VISIBLE);
        }
        // getItem indexes the list directly, with no range check. Below, a blank or null Interval
        // writes an empty string, so a reused row does not keep the previous coupon's interval.
        SaleUserCouponListResponse.Item item = getItem(position);
        ((TextView) convertView.findViewById(R.id.list_row_col1)).setText(String.valueOf(item.OrderNo));
        ((TextView) convertView.findViewById(R.id.list_row_col2)).setText(item.ConfirmTime);
        ((TextView) convertView.findViewById(R.id.list_row_col3)).setText(StringUtils.isNullOrWhiteSpace(item.Interval)
                ? "" : activity.getString(R.string.coupon_interval_arg, item.Interval));
        return convertView;
    }
}
