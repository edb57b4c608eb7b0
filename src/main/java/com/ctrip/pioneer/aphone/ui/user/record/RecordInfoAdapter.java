/*
 * Renders each entry of a date-or-month detail list as one row of four cells: source, claim count,
 * order count and user count. The base adapter calls onCreateViewHolder when a row view must be
 * made, and onBindViewHolder to fill it for each position with the holder built earlier.
 */
package com.ctrip.pioneer.aphone.ui.user.record;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.android.common.utils.StringUtils;
import com.android.common.utils.UnitConverterUtils;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.app.AppBaseAdapter;
import com.ctrip.pioneer.common.app.BaseViewHolder;
import com.ctrip.pioneer.common.model.entity.MyListDetailOfDateOrMonthEntity;

public class RecordInfoAdapter extends AppBaseAdapter<MyListDetailOfDateOrMonthEntity, RecordInfoAdapter.ViewHolder> {
    public RecordInfoAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Pair<View, ViewHolder> onCreateViewHolder(int position, ViewGroup parent) {
        // The row uses a header-named layout, so below its four cells are restyled to item text
        // and its vertical padding is reset.
        View view = layoutInflater.inflate(R.layout.record_info_header_excel, parent, false);
        ViewHolder holder = new ViewHolder(view);

        holder.sourceTv.setTextAppearance(context, R.style.ListView_Item_Text);
        holder.claimCountTv.setTextAppearance(context, R.style.ListView_Item_Text);
        holder.orderCountTv.setTextAppearance(context, R.style.ListView_Item_Text);
        holder.lxUserCountTv.setTextAppearance(context, R.style.ListView_Item_Text);

        // Only the top and bottom padding change, to 15 and 12 dp converted by dip2px; left and
        // right keep the layout's values.
        view.setPadding(view.getPaddingLeft(), UnitConverterUtils.dip2px(context, 15), view.getPaddingRight(), UnitConverterUtils.dip2px(context, 12));
        return new Pair<>(view, holder);
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent, MyListDetailOfDateOrMonthEntity item, ViewHolder holder) {
        if (holder == null) return;
        // A null entry blanks every cell, so a reused row view shows no values from an earlier
        // position.
        if (item == null) {
            holder.sourceTv.setText("");
            holder.claimCountTv.setText("");
            holder.orderCountTv.setText("");
            holder.lxUserCountTv.setText("");
        } else {
            holder.sourceTv.setText(StringUtils.changeNull(item.Source));
            // Counts are written as plain numbers, so 0 shows as "0" rather than as an empty cell.
            holder.claimCountTv.setText(String.valueOf(item.ClaimCount));
            holder.orderCountTv.setText(String.valueOf(item.OrderCount));
            holder.lxUserCountTv.setText(String.valueOf(item.LXUserCount));
        }
    }

    /**
     * Its four fields are filled by the matching binding class, using the ids in the annotations.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.sourceTv)
        AppCompatTextView sourceTv;

        @BindView(R.id.claimCountTv)
        AppCompatTextView claimCountTv;

        @BindView(R.id.orderCountTv)
        AppCompatTextView orderCountTv;

        @BindView(R.id.lxUserCountTv)
        AppCompatTextView lxUserCountTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
