package com.ctrip.pioneer.aphone.ui.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.model.ConfirmClaimListResponse.Claim;

import java.util.List;

/**
 * Rows of pending claims: customer UID, claim time and a confirm button. The button carries its
 * Claim as tag and reports taps to mListener, which the screen sets.
 */
public class NotificationListAdapter extends BaseAdapter {

    public View.OnClickListener mListener;

    private final LayoutInflater inflater;
    private final List<Claim> list;

    public NotificationListAdapter(NotificationActivity activity, List<Claim> list) {
        this.inflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Claim getItem(int position) {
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
            Button button = (Button) convertView.findViewById(R.id.list_row_btn);
            button.setVisibility(View.VISIBLE);
            button.setText(R.string.notification_button);
            // Reads the listener at tap time, so it may be set after the rows exist.
            button.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClick(v);
                }
            });
        }
        Claim claim = getItem(position);
        ((TextView) convertView.findViewById(R.id.list_row_col1)).setText(claim.CutCustomerUID);
        ((TextView) convertView.findViewById(R.id.list_row_col2)).setText(claim.LocalClaimTime);
        convertView.findViewById(R.id.list_row_btn).setTag(claim);
        return convertView;
    }
}
