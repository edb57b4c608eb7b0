/*
 * Binds a two-level expandable list. Each TradeAmountByMemberEntity group row shows its name, its
 * total and an expand arrow. Each TradeAmountByMemberChildEntity member row is indented, has its
 * own background, and shows its name and total. AppBaseExpandableListAdapter supplies the groups,
 * their children and row reuse: it calls the create methods for new rows and the bind methods on
 * every display. The adapter is also a group click listener, and it keeps empty groups closed only
 * once it is registered with the ExpandableListView.
 */
package com.ctrip.pioneer.aphone.ui.trade;

import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.android.common.utils.UnitConverter;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.app.AppBaseExpandableListAdapter;
import com.ctrip.pioneer.common.model.TradeAmountFactory;
import com.ctrip.pioneer.common.model.entity.TradeAmountByMemberChildEntity;
import com.ctrip.pioneer.common.model.entity.TradeAmountByMemberEntity;

/**
 * Trade amount per group (expandable) and per member. A member row shows an arrow when it opens
 * its own list (isNeedDetail); a group without members does not expand.
 */
public class TradeAmountListMemberAdapter extends AppBaseExpandableListAdapter<TradeAmountByMemberEntity, TradeAmountByMemberChildEntity, TradeAmountRowHolder, TradeAmountRowHolder> implements ExpandableListView.OnGroupClickListener {

    public TradeAmountListMemberAdapter(FragmentActivity context) {
        super(context);
    }

    @Override
    public Pair<View, TradeAmountRowHolder> onCreateGroupViewHolder(int viewType, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.list_row, parent, false);
        TradeAmountRowHolder holder = new TradeAmountRowHolder(view);
        // Group rows always show the arrow. Its image is picked on each bind from the expanded
        // state.
        holder.arrowImg.setVisibility(View.VISIBLE);
        return new Pair<>(view, holder);
    }

    @Override
    public Pair<View, TradeAmountRowHolder> onCreateChildViewHolder(int viewType, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.list_row, parent, false);
        // Member rows are set off from their group, as in the records list.
        view.setBackgroundResource(R.drawable.list_item_bg_window);
        TradeAmountRowHolder holder = new TradeAmountRowHolder(view);
        // Converts 10 dp to pixels for the screen density, so the member name sits further in than
        // the group name.
        holder.nameTv.setPadding(UnitConverter.dip2px(context, 10), 0, 0, 0);
        holder.arrowImg.setImageResource(R.mipmap.arrow_right_blue);
        return new Pair<>(view, holder);
    }

    @Override
    protected void onBindGroupViewHolder(int groupPosition, boolean isExpanded, View view, ViewGroup parent, TradeAmountByMemberEntity group, TradeAmountRowHolder holder) {
        holder.arrowImg.setImageResource(isExpanded ? R.mipmap.level_arrow_on_blue : R.mipmap.level_arrow_blue);
        holder.nameTv.setText(group == null ? null : group.GroupName);
        holder.amountTv.setText(group == null ? null : TradeAmountFactory.formatTradeAmount(group.getTradeAmount()));
    }

    @Override
    protected void onBindChildViewHolder(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent, TradeAmountByMemberChildEntity child, TradeAmountRowHolder holder) {
        // INVISIBLE, unlike GONE, keeps the arrow's space in the layout, so rows with and without
        // the arrow take the same room.
        holder.arrowImg.setVisibility(child != null && child.isNeedDetail() ? View.VISIBLE : View.INVISIBLE);
        holder.nameTv.setText(child == null ? null : child.ChildName);
        holder.amountTv.setText(child == null ? null : TradeAmountFactory.formatTradeAmount(child.getTradeAmount()));
    }

    /**
     * Consumes the click of a group without members, so it does not expand; otherwise the list
     * expands or collapses it.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Example: a group whose getChildren is null or empty counts 0, so this returns true and
        // the click stops here. A group with 3 members returns false, and the list toggles it.
        return getChildrenCount(groupPosition) == 0;
    }
}
