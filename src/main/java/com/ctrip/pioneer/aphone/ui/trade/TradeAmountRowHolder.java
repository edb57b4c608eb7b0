package com.ctrip.pioneer.aphone.ui.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.app.BaseViewHolder;

/**
 * Holder of a list_row used as a trade amount row: name on the left, amount on the right,
 * arrow at the end (hidden until a row shows it).
 */
class TradeAmountRowHolder extends BaseViewHolder {
    final TextView nameTv;
    final TextView amountTv;
    final ImageView arrowImg;

    TradeAmountRowHolder(View view) {
        super(view, false);
        nameTv = (TextView) view.findViewById(R.id.list_row_col1);
        amountTv = (TextView) view.findViewById(R.id.list_row_col3);
        arrowImg = (ImageView) view.findViewById(R.id.list_row_arrow);
        amountTv.setVisibility(View.VISIBLE);
    }
}
