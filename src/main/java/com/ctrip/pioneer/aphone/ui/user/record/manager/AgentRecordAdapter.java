/*
 * Binds a list of MyListByMemberChildEntity records into rows of the record_item layout, one row
 * per entity. setData swaps the whole contents, and getView fills the rows. getView reuses
 * recycled rows by caching their child views in a ViewHolder kept as the row's tag. Each row shows
 * a name and three counts, plus an arrow that appears only for entities whose needShowCoupon() is
 * true.
 */
package com.ctrip.pioneer.aphone.ui.user.record.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.model.entity.MyListByMemberChildEntity;

import java.util.List;

public class AgentRecordAdapter extends ArrayAdapter<MyListByMemberChildEntity> {

	private Context mContext;

	public AgentRecordAdapter(Context context) {
		// The -1 resource id is never used for inflation, because getView is overridden and
		// inflates record_item itself.
		super(context, -1);
		mContext = context;
	}

	public void setData(List<MyListByMemberChildEntity> recordItemList) {
		// Clearing before addAll makes each call replace the rows rather than append to them.
		clear();
		addAll(recordItemList);
	}

	@NonNull
	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are looked up only once. Recycled rows get their
		// holder back from the tag instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.record_item, parent, false);
			holder = new ViewHolder();
			holder.dateTextView = (TextView) convertView.findViewById(R.id.record_item_date);
			holder.claimTextView = (TextView) convertView.findViewById(R.id.record_item_claim);
			holder.orderTextView = (TextView) convertView.findViewById(R.id.record_item_order);
			holder.userTextView = (TextView) convertView.findViewById(R.id.record_item_user);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.record_item_arrow);
			// The text colour is the same for every item, so it is set once when the row is
			// inflated rather than on each bind.
			holder.userTextView.setTextColor(mContext.getResources().getColor(R.color.font_dark));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyListByMemberChildEntity item = getItem(position);
		if (item != null) {
			// The view named for a date is filled with getChildName(), not with a date.
			holder.dateTextView.setText(item.getChildName());
			holder.claimTextView.setText(String.valueOf(item.ClaimCount));
			holder.orderTextView.setText(String.valueOf(item.OrderCount));
			holder.userTextView.setText(String.valueOf(item.LXUserCount));
			// INVISIBLE keeps the arrow's space in the layout, so the columns stay aligned. The
			// condition matches the one AgentRecordPopupWindow.onItemClick uses to decide whether
			// a tap opens the detail screen.
			holder.arrowView.setVisibility(item.needShowCoupon() ? View.VISIBLE : View.INVISIBLE);
		}
		return convertView;
	}


	class ViewHolder {
		TextView dateTextView;
		TextView claimTextView;
		TextView orderTextView;
		TextView userTextView;
		ImageView arrowView;
	}
}
