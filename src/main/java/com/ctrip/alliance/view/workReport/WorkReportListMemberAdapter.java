/*
 * Feeds an expandable list of grouped trade figures, where each group row and each child row shows
 * a name and a trade amount. Group and child rows share one layout and one holder type, created in
 * the two create callbacks. The two bind callbacks fill them from a group entity or from one of
 * its child entities.
 */
package com.ctrip.alliance.view.workReport;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ctrip.alliance.R;
import com.ctrip.alliance.model.response.MyListOfWorkReportResponse;
import com.ctrip.pioneer.common.app.AppBaseExpandableListAdapter;
import com.ctrip.pioneer.common.app.BaseViewHolder;

public class WorkReportListMemberAdapter extends AppBaseExpandableListAdapter<MyListOfWorkReportResponse.CountListEntity, MyListOfWorkReportResponse.CountListEntity.ChildEntity, WorkReportListMemberAdapter.ViewHolder, WorkReportListMemberAdapter.ViewHolder> implements ExpandableListView.OnGroupClickListener {
    public WorkReportListMemberAdapter(Activity context) {
        super(context);
    }

    @NonNull
    @Override
    public Pair<View, ViewHolder> onCreateGroupViewHolder(int viewType, final ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.work_report_member_item, parent, false);
        return new Pair<>(view, new ViewHolder(view));
    }

    @NonNull
    @Override
    public Pair<View, ViewHolder> onCreateChildViewHolder(int viewType, final ViewGroup parent) {
        // Child rows inflate the same layout as group rows, so both look alike apart from their
        // data.
        View view = layoutInflater.inflate(R.layout.work_report_member_item, parent, false);
        return new Pair<>(view, new ViewHolder(view));
    }

    @Override
    protected void onBindGroupViewHolder(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup, MyListOfWorkReportResponse.CountListEntity data, ViewHolder holder) {
        holder.nameTv.setText(data.groupName);
        // The amount is written with toPlainString, which gives plain digits with no exponent.
        holder.countTv.setText(data.getTradeAmount().toPlainString());
    }

    @Override
    protected void onBindChildViewHolder(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup, MyListOfWorkReportResponse.CountListEntity.ChildEntity data, ViewHolder holder) {
        holder.nameTv.setText(data.childName);
        holder.countTv.setText(data.getTradeAmount().toPlainString());
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false tells ExpandableListView the click is not consumed, so it still expands
        // or collapses the group as usual.
        return false;
    }

    /**
     * One holder type serves both group and child rows: the row's name and its trade amount.
     */
    class ViewHolder extends BaseViewHolder {
        TextView nameTv;
        TextView countTv;

        /**
         * Both text views are looked up once per inflated row and reused on each bind.
         */
        public ViewHolder(@NonNull View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            countTv = (TextView) view.findViewById(R.id.count_tv);
        }
    }
}
