/*
 * Feeds an ExpandableListView from a list of ExGroup groups, each giving its children through
 * getChildren. setData stores the groups through AppCommBaseAdapter.holdData. The count and lookup
 * methods answer 0 or null for positions out of range and for null groups or child lists.
 * getGroupView and getChildView reuse a row only when its tag already holds a BaseViewHolder.
 * Otherwise they ask the subclass to create one. Either way they then pass the row, item and
 * holder to the subclass's bind method.
 */
package com.ctrip.pioneer.common.app;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list template over groups that hand out their own children (ExGroup). Group and
 * child rows are created with their holders once and bound per item, like AppBaseAdapter.
 */
public abstract class AppBaseExpandableListAdapter<G extends ExGroup<C>, C, GVH extends BaseViewHolder, CVH extends BaseViewHolder> extends BaseExpandableListAdapter {

    protected Context context;
    protected LayoutInflater layoutInflater;
    /**
     * Starts empty so counts work before setData. holdData never returns null, so this field stays
     * non-null.
     */
    private List<G> dataList = new ArrayList<>();

    public AppBaseExpandableListAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<G> getDataList() {
        return dataList;
    }

    public void setData(List<G> data) {
        // Does not call notifyDataSetChanged, so the list shows the new groups only after the
        // caller does.
        dataList = AppCommBaseAdapter.holdData(this, data);
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        G group = getGroup(groupPosition);
        // Example: asking for group 2 of a 2-group list gets null from getGroup, so the count is
        // 0. A group whose getChildren is null also counts 0.
        return group == null || group.getChildren() == null ? 0 : group.getChildren().size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groupPosition >= 0 && groupPosition < dataList.size() ? dataList.get(groupPosition) : null;
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        G group = getGroup(groupPosition);
        List<C> children = group == null ? null : group.getChildren();
        return children != null && childPosition >= 0 && childPosition < children.size() ? children.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: child 0 of every group has id 0. hasStableIds declares
        // the ids not stable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Children are selectable, so the list's OnChildClickListener gets their clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Object tag = convertView == null ? null : convertView.getTag();
        // A recycled view whose tag is not a BaseViewHolder is dropped and a new row is created.
        // The unchecked cast assumes that a tagged view passed here was built by
        // onCreateGroupViewHolder.
        GVH holder = tag instanceof BaseViewHolder ? (GVH) tag : null;
        if (holder == null) {
            Pair<View, GVH> pair = onCreateGroupViewHolder(getGroupType(groupPosition), parent);
            convertView = pair.first;
            holder = pair.second;
            convertView.setTag(holder);
        }
        // getGroup can pass null for a position out of range, so onBindGroupViewHolder must accept
        // a null group.
        onBindGroupViewHolder(groupPosition, isExpanded, convertView, parent, getGroup(groupPosition), holder);
        return convertView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Object tag = convertView == null ? null : convertView.getTag();
        CVH holder = tag instanceof BaseViewHolder ? (CVH) tag : null;
        if (holder == null) {
            Pair<View, CVH> pair = onCreateChildViewHolder(getChildType(groupPosition, childPosition), parent);
            convertView = pair.first;
            holder = pair.second;
            convertView.setTag(holder);
        }
        // getChild can likewise pass null, which onBindChildViewHolder must accept.
        onBindChildViewHolder(groupPosition, childPosition, isLastChild, convertView, parent, getChild(groupPosition, childPosition), holder);
        return convertView;
    }

    public abstract Pair<View, GVH> onCreateGroupViewHolder(int viewType, ViewGroup parent);

    public abstract Pair<View, CVH> onCreateChildViewHolder(int viewType, ViewGroup parent);

    protected abstract void onBindGroupViewHolder(int groupPosition, boolean isExpanded, View view, ViewGroup parent, G group, GVH holder);

    protected abstract void onBindChildViewHolder(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent, C child, CVH holder);
}
