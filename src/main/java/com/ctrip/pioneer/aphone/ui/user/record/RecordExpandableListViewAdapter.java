/*
 * Backs the record screen's expandable list with two lists owned by the host activity: group i
 * comes from mList and its children from mChilds at index i. Lookups turn bad indexes into null or
 * zero instead of throwing. Group and child rows share one row layout; child rows get extra
 * styling once, when they are inflated. Clicks on member groups are left to the list to expand
 * only when the group has children, while clicks on date rows open a detail screen chosen by the
 * row's ShowDetail flag.
 */
package com.ctrip.pioneer.aphone.ui.user.record;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.UnitConverter;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.user.record.detail.RecordDetailActivity;
import com.ctrip.pioneer.common.model.RecordItem;
import com.ctrip.pioneer.common.model.entity.MyListByMemberChildEntity;
import com.orhanobut.logger.Logger;

import java.util.List;

public class RecordExpandableListViewAdapter extends BaseExpandableListAdapter
        implements ExpandableListView.OnGroupClickListener {

    /**
     * Cached in each row's tag so that reused rows skip findViewById; group and child rows both
     * use the record_item layout.
     */
    class ViewHolder {
        TextView dateTextView;
        TextView claimTextView;
        TextView orderTextView;
        TextView userTextView;
        ImageView arrowView;
    }

    private Activity activity;
    private List<RecordItem> mList;
    /**
     * The same lists the host fills; the children of group i are mChilds.get(i).
     */
    private List<List<MyListByMemberChildEntity>> mChilds;
    private LayoutInflater inflater;

    public RecordExpandableListViewAdapter(Activity activity,
                                           List<RecordItem> list,
                                           List<List<MyListByMemberChildEntity>> childList) {
        this.activity = activity;
        this.mList = list;
        this.mChilds = childList;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getGroupCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any failure, such as a group index past mChilds or a null inner list, counts as no
        // children. In the date tab mChilds is empty, so every group has 0.
        int count = 0;
        try {
            count = mChilds.get(groupPosition).size();
        } catch (Exception ignore) {
        }
        return count;
    }

    @Override
    public RecordItem getGroup(int groupPosition) {
        // Returns null instead of throwing for an index outside the list; callers check for null.
        RecordItem item = null;
        try {
            item = mList.get(groupPosition);
        } catch (Exception ignore) {
        }
        return item;
    }

    @Override
    public MyListByMemberChildEntity getChild(int groupPosition, int childPosition) {
        MyListByMemberChildEntity item = null;
        try {
            item = mChilds.get(groupPosition).get(childPosition);
        } catch (Exception ignore) {
        }
        return item;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so ids carry no meaning across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.record_item, parent, false);
            holder = new ViewHolder();
            holder.dateTextView = (TextView) convertView.findViewById(R.id.record_item_date);
            holder.claimTextView = (TextView) convertView.findViewById(R.id.record_item_claim);
            holder.orderTextView = (TextView) convertView.findViewById(R.id.record_item_order);
            holder.userTextView = (TextView) convertView.findViewById(R.id.record_item_user);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.record_item_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Member groups show GroupName with an arrow that flips with expansion. Date rows show
        // DateTime with a gray arrow when ShowDetail is set and a blue one otherwise.
        final RecordItem item = getGroup(groupPosition);
        if (item != null) {
            if (item.isMemberListType) {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.arrowView.setImageResource(isExpanded ?
                        R.mipmap.level_arrow_on_blue : R.mipmap.level_arrow_blue);
                holder.dateTextView.setText(item.GroupName);
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.arrowView.setImageResource(item.ShowDetail ?
                        R.mipmap.arrow_right_gray : R.mipmap.arrow_right_blue);
                holder.dateTextView.setText(item.DateTime);
            }
            holder.claimTextView.setText(String.valueOf(item.ClaimCount));
            holder.orderTextView.setText(String.valueOf(item.OrderCount));
            // A negative user count shows as a dash, so -1 gives "-"; child rows print their count
            // as it is.
            holder.userTextView.setText(item.LXUserCount < 0 ? "-" : String.valueOf(item.LXUserCount));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.record_item, viewGroup, false);
            holder = new ViewHolder();
            holder.dateTextView = (TextView) convertView.findViewById(R.id.record_item_date);
            holder.claimTextView = (TextView) convertView.findViewById(R.id.record_item_claim);
            holder.orderTextView = (TextView) convertView.findViewById(R.id.record_item_order);
            holder.userTextView = (TextView) convertView.findViewById(R.id.record_item_user);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.record_item_arrow);
            // Child styling is applied only at inflation and stays with the view when it is
            // reused.
            convertView.setBackgroundResource(R.drawable.list_item_bg_window);
            holder.userTextView.setTextColor(activity.getResources().getColor(R.color.font_dark));
            // A left padding of 10 dp, converted to pixels, indents child names under their group.
            holder.dateTextView.setPadding(UnitConverter.dip2px(activity, 10.0F), 0, 0, 0);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyListByMemberChildEntity item = getChild(groupPosition, childPosition);
        if (item == null) {
            holder.arrowView.setVisibility(View.INVISIBLE);
        } else {
            // The arrow shows only for children that open something when clicked in
            // RecordActivity: a popup for isNeedDetail, a detail screen for needShowCoupon.
            final boolean isShowArrow = item.isNeedDetail() || item.needShowCoupon();
            holder.arrowView.setVisibility(isShowArrow ? View.VISIBLE : View.INVISIBLE);
            holder.dateTextView.setText(item.getChildName());
            holder.claimTextView.setText(String.valueOf(item.ClaimCount));
            holder.orderTextView.setText(String.valueOf(item.OrderCount));
            holder.userTextView.setText(String.valueOf(item.LXUserCount));
        }
        return convertView;
    }

    @Override
    public boolean onGroupClick(
            ExpandableListView expandableListView, View view, int groupPosition, long id) {
        final RecordItem item = getGroup(groupPosition);
        if (item == null) {
            Logger.d("RecordItem == null");
        } else if (item.isMemberListType) {
            // Returning false leaves expand and collapse to ExpandableListView; this happens only
            // when the child list at the same index exists and is non-empty.
            if (mChilds != null && groupPosition < mChilds.size()) {
                final List<MyListByMemberChildEntity> childEntityList = mChilds.get(groupPosition);
                if (childEntityList != null && !childEntityList.isEmpty()) {
                    return false;
                }
            }
            // Consume the click when the group has no children to expand
            return true;
        } else {
            // A date row opens its detail with the host's current work type, or 0 when hosted by
            // another activity. A row flagged ShowDetail (gray arrow) lists that date's orders.
            if (item.ShowDetail) {
                RecordDetailActivity.launch(activity, item.DateTime);
            } else if (activity instanceof RecordActivity) {
                RecordInfoActivity.launch(activity, item.DateTime, ((RecordActivity) activity).getWorkType());
            } else {
                RecordInfoActivity.launch(activity, item.DateTime, 0);
            }
            return true;
        }
        // Reached only for a null item, which leaves the click to the list's default handling.
        return false;
    }
}
