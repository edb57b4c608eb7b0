/*
 * Adapts RankEntity rows into ranklist_item views for the ranking list. onCreateViewHolder
 * inflates a row and returns it paired with its ViewHolder. onBindViewHolder styles each row by
 * rank and fills its texts, and the rank type set through setRankType decides which figure goes in
 * the last column. The ViewHolder constructor sets default colors, sizes, height and padding once
 * per row view.
 */
package com.ctrip.pioneer.aphone.ui.rank;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.android.common.utils.UnitConverterUtils;
import com.ctrip.alliance.CAConstantValues;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.app.AppBaseAdapter;
import com.ctrip.pioneer.common.app.BaseViewHolder;
import com.ctrip.pioneer.common.model.entity.RankEntity;

public class RankListAdapter extends AppBaseAdapter<RankEntity, RankListAdapter.ViewHolder> {

    /**
     * Stays 0 until setRankType is called. Binding reads it for every row, so it should be set
     * before rows are bound.
     */
    private int rankType;

    public void setRankType(@CAConstantValues.RankType int rankType) {
        this.rankType = rankType;
    }

    public RankListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Pair<View, ViewHolder> onCreateViewHolder(int viewType, ViewGroup parent) {
        // Inflating with attachToRoot set to false lets the list attach the row itself while the
        // parent's layout params still apply.
        View view = layoutInflater.inflate(R.layout.ranklist_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return new Pair<>(view, holder);
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent, RankEntity rankEntity, ViewHolder viewHolder) {
        // Rows with a null entity or a null holder are left untouched.
        if (rankEntity != null && viewHolder != null) {
            // Each branch sets the background, and each branch below sets the sizes and the rank
            // color, so a recycled view never keeps a previous row's top-three styling.
            if (rankEntity.Rank == 1) {
                viewHolder.rankText.setBackgroundColor(ContextCompat.getColor(context, R.color.rank_font_1));
            } else if (rankEntity.Rank == 2) {
                viewHolder.rankText.setBackgroundColor(ContextCompat.getColor(context, R.color.rank_font_2));
            } else if (rankEntity.Rank == 3) {
                viewHolder.rankText.setBackgroundColor(ContextCompat.getColor(context, R.color.rank_font_3));
            } else {
                viewHolder.rankText.setBackgroundResource(android.R.color.transparent);
            }

            // The top three get larger name, city and figure text with white rank digits over
            // their colored background. Other rows get normal-size text and a dark rank digit.
            if (rankEntity.Rank <= 3) {
                viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_basic));
                viewHolder.cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_basic));
                viewHolder.orderNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_title));
                viewHolder.rankText.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            } else {
                viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_normal));
                viewHolder.cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_normal));
                viewHolder.orderNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_normal));
                viewHolder.rankText.setTextColor(ContextCompat.getColor(context, R.color.font_dark));
            }

            viewHolder.rankText.setText(String.valueOf(rankEntity.Rank));
            viewHolder.nameText.setText(rankEntity.getSaleName());
            viewHolder.cityText.setText(rankEntity.getCityName());

            // Today shows OrderCount, month shows PullNewCount, and monthly GMV shows the trade
            // amount as a double, so an amount of 1000 prints as "1000.0".
            if (rankType == CAConstantValues.RANK_TYPE_TODAY) {
                viewHolder.orderNumText.setText(String.valueOf(rankEntity.OrderCount));
            } else if (rankType == CAConstantValues.RANK_TYPE_MONTH) {
                viewHolder.orderNumText.setText(String.valueOf(rankEntity.PullNewCount));
            } else if (rankType == CAConstantValues.RANK_TYPE_MONTH_GMV) {
                viewHolder.orderNumText.setText(String.valueOf(rankEntity.getTradeAmount().doubleValue()));
            }
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.rank_rank_txt)
        TextView rankText;
        @BindView(R.id.rank_name_txt)
        TextView nameText;
        @BindView(R.id.rank_city_txt)
        TextView cityText;
        @BindView(R.id.rank_order_num_txt)
        TextView orderNumText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The fields are used right after super, so the base constructor must already have
            // bound them. The 42dp minimum height keeps short rows a uniform size.
            itemView.setMinimumHeight(UnitConverterUtils.dip2px(itemView.getContext(), 42));

            rankText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.font_dark));
            nameText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.font_dark));
            cityText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.font_dark));
            orderNumText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.font_dark));

            rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getResources().getDimensionPixelSize(R.dimen.text_size_normal));
            // Only the vertical padding is fixed at 10dp. The left and right padding are copied
            // from the row view's own padding.
            rankText.setPadding(itemView.getPaddingLeft(), UnitConverterUtils.dip2px(itemView.getContext(), 10), itemView.getPaddingRight(), UnitConverterUtils.dip2px(itemView.getContext(), 10));
        }
    }
}
