/*
 * Shows one list_row per TradeAmountEntity: its DateTime on the left and the amount formatted by
 * TradeAmountFactory on the right. Rows are built once with a TradeAmountRowHolder and reused
 * through AppBaseAdapter.getView, which rebinds them for each position. This adapter never changes
 * the arrow's visibility.
 */
package com.ctrip.pioneer.aphone.ui.trade;

import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.app.AppBaseAdapter;
import com.ctrip.pioneer.common.model.TradeAmountFactory;
import com.ctrip.pioneer.common.model.entity.TradeAmountEntity;

/**
 * Trade amount per period: the period and its formatted amount, under the
 * trade_amount_date_item_header columns.
 */
public class TradeAmountListDateAdapter extends AppBaseAdapter<TradeAmountEntity, TradeAmountRowHolder> {

    public TradeAmountListDateAdapter(FragmentActivity context) {
        super(context);
    }

    @Override
    public Pair<View, TradeAmountRowHolder> onCreateViewHolder(int viewType, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.list_row, parent, false);
        return new Pair<>(view, new TradeAmountRowHolder(view));
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent, TradeAmountEntity item, TradeAmountRowHolder holder) {
        holder.nameTv.setText(item == null ? null : item.DateTime);
        // A null item leaves both columns empty, and every bind overwrites both texts, so a
        // recycled row keeps no text from an earlier position.
        holder.amountTv.setText(item == null ? null : TradeAmountFactory.formatTradeAmount(item.getTradeAmount()));
    }
}
