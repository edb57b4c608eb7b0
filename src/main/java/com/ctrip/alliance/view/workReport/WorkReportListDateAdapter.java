/*
 * Turns a list of dated work report rows into list items that each show a date and three counts.
 * onCreateViewHolder inflates the row layout and has a holder look up its four text views once.
 * onBindViewHolder then writes one row's fields into that holder.
 */
package com.ctrip.alliance.view.workReport;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctrip.alliance.R;
import com.ctrip.alliance.model.response.MyListOfWorkReportResponse;
import com.ctrip.pioneer.common.app.AppBaseAdapter;
import com.ctrip.pioneer.common.app.BaseViewHolder;

public class WorkReportListDateAdapter extends AppBaseAdapter<MyListOfWorkReportResponse, WorkReportListDateAdapter.ViewHolder> {
    public WorkReportListDateAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Pair<View, ViewHolder> onCreateViewHolder(int viewType, final ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to the list.
        View view = layoutInflater.inflate(R.layout.work_report_date_item, parent, false);
        return new Pair<>(view, new ViewHolder(view));
    }

    @Override
    protected void onBindViewHolder(int position, View view, final ViewGroup viewGroup, final MyListOfWorkReportResponse dateRow, ViewHolder holder) {
        holder.dateTv.setText(dateRow.date);
        // String.valueOf hands setText each count as text, so a number is never passed as an int
        // that setText would read as a string resource id.
        holder.newSignInCountTv.setText(String.valueOf(dateRow.newSignInCount));
        holder.visitBusinessCountTv.setText(String.valueOf(dateRow.visitBusinessCount));
        holder.newVisitCustomerCountTv.setText(String.valueOf(dateRow.newVisitCustomerCount));
    }

    class ViewHolder extends BaseViewHolder {
        /**
         * The four views are found once per inflated row in the constructor, so binding only sets
         * text.
         */
        TextView dateTv;
        TextView newSignInCountTv;
        TextView visitBusinessCountTv;
        TextView newVisitCustomerCountTv;

        public ViewHolder(@NonNull View view) {
            super(view);
            dateTv = (TextView) view.findViewById(R.id.date_tv);
            newSignInCountTv = (TextView) view.findViewById(R.id.newSignInCount_tv);
            visitBusinessCountTv = (TextView) view.findViewById(R.id.visitBusinessCount_tv);
            newVisitCustomerCountTv = (TextView) view.findViewById(R.id.newVisitCustomerCount_tv);

        }
    }
}
