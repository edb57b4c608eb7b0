/*
 * Shows work report rows by date in a plain list under a fixed column header. The base class
 * creates the header container and calls initListView, which finds the list, lets the base add the
 * header, and then attaches the adapter. loadData sends an unfiltered search, and its reply fills
 * the adapter.
 */
package com.ctrip.alliance.view.workReport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ctrip.alliance.R;
import com.ctrip.alliance.model.request.SearchWorkReportRequest;
import com.ctrip.alliance.model.response.MyListOfWorkReportResponse;
import com.ctrip.alliance.sender.CASender;
import com.ctrip.pioneer.common.app.sender.ApiException;

public class WorkReportListDateFragment extends WorkReportListFragment<MyListOfWorkReportResponse> {

    private WorkReportListDateAdapter mAdapter;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.common_listview, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void initListView() {
        // mListView has to be set before super.initListView, because the base header step calls
        // getListView().addHeaderView.
        mListView = (ListView) getView().findViewById(R.id.content_lv);
        super.initListView();

        mAdapter = new WorkReportListDateAdapter(getActivity());

        // The header is added before setAdapter, which is the order older ListView versions
        // require for header views.
        getListView().setAdapter(mAdapter);
    }

    @Override
    protected void addHeaderView() {
        super.addHeaderView();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row is inflated with no parent, so the explicit MATCH_PARENT by WRAP_CONTENT params
        // passed to addView decide its size inside the header container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.work_report_date_item_header, null, false);
        mHeaderView.addView(view, layoutParams);
    }

    @Override
    protected void loadData(String tag) {
        // A new, empty request is sent each time, and the shared callback passes on only the reply
        // whose tag matches this call.
        CASender.getInstance().searchWorkReport(getActivity(), tag, false, new SearchWorkReportRequest(), callback);
    }

    @Override
    protected void loadSuccess(String tag, MyListOfWorkReportResponse resObj) {
        // Each reply replaces all rows with its dateList.
        mAdapter.setData(resObj.dateList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadFailure(String tag, ApiException e) {
        // The list keeps its rows; the sender shows the message.
    }
}
