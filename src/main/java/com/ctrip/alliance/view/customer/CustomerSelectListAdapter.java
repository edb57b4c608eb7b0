/*
 * Adapter for a customer picker list, with two row styles chosen at construction. With
 * checkPattern false, every row shows a right arrow. With it true, each row carries a check icon
 * that shows only on the row at selectedPosition, which callers set either by position or by item.
 * getItem swaps null entries for an empty record, so binding and getSelectedItem never hand back
 * null.
 */
package com.ctrip.alliance.view.customer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctrip.alliance.R;
import com.ctrip.alliance.model.CustomerInfo;
import com.ctrip.pioneer.common.app.AppBaseAdapter;
import com.ctrip.pioneer.common.app.BaseViewHolder;
import com.ctrip.pioneer.common.app.HAtomicData;

/**
 * 客户选择列表适配器
 *
 */

@HAtomicData(true)
public class CustomerSelectListAdapter extends AppBaseAdapter<CustomerInfo, CustomerSelectListAdapter.ViewHolder> {


    /**
     * -1 means no selection; it matches no row, so in check mode every icon stays hidden.
     */
    private int selectedPosition = -1;
    private final boolean checkPattern;

    public CustomerSelectListAdapter(Context context, boolean checkPattern) {
        super(context);
        this.checkPattern = checkPattern;
    }

    public CustomerSelectListAdapter(Context context) {
        this(context, false);
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedItem(CustomerInfo item){
        if (item == null){
            selectedPosition = -1;
            return;
        }
        // List.indexOf compares with equals and gives -1 when the item is not in the current data,
        // which clears the selection.
        selectedPosition = getDataList().indexOf(item);
    }

    public CustomerInfo getSelectedItem(){
        // With no selection this asks for position -1; the empty-record fallback in getItem covers
        // a null result from the base.
        return getItem(selectedPosition);
    }

    @Override
    @NonNull
    public Pair<View, ViewHolder> onCreateViewHolder(int viewType, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.customer_list_item_select, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        // Check mode starts the icon invisible, keeping its space, and binding shows it only on
        // the selected row. Arrow mode shows the arrow on every row. A row layout without the
        // image is left untouched.
        if (checkPattern && holder.selectedImg != null){
            holder.selectedImg.setVisibility(View.INVISIBLE);
            holder.selectedImg.setImageResource(R.mipmap.icon_selected);
        }else if (holder.selectedImg != null){
            holder.selectedImg.setVisibility(View.VISIBLE);
            holder.selectedImg.setImageResource(R.mipmap.arrow_right_gray);
        }
        return new Pair<>(view, holder);
    }

    @Override
    public CustomerInfo getItem(int position) {
        CustomerInfo item = super.getItem(position);
        if (item == null){
            item = new CustomerInfo();
        }
        return item;
    }

    @Override
    protected void onBindViewHolder(int position, View view, ViewGroup viewGroup, CustomerInfo item, CustomerSelectListAdapter.ViewHolder holder) {
        CustomerInfo customerInfo = getItem(position);
        holder.titleTv.setText(customerInfo.getCustomerName());
        holder.distanceTv.setText(context.getString(R.string.customer_distance_arg, customerInfo.getDistance()));
        if (checkPattern) {
            // INVISIBLE rather than GONE keeps selected and unselected rows the same width, and it
            // is set on every bind because row views are reused.
            holder.selectedImg.setVisibility(position != selectedPosition ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        public TextView titleTv;
        public TextView distanceTv;
        public ImageView selectedImg;

        public ViewHolder(View v) {
            super(v);
            titleTv = (TextView) v.findViewById(R.id.title_tv);
            distanceTv = (TextView) v.findViewById(R.id.distance_tv);
            selectedImg = (ImageView) v.findViewById(R.id.selected_img);
        }
    }

}
