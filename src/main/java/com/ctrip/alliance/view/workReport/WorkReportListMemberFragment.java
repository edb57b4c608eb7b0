/*
 * Shows work report trade figures grouped by member in an expandable list, under a header whose
 * label names the chosen period. Tapping the header opens a drop-down of period names, and a
 * choice updates the label and starts a new load. loadData maps the chosen position to a period
 * code and sends it in the search request. Each reply replaces the adapter's groups.
 */
package com.ctrip.alliance.view.workReport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ctrip.alliance.CAFoundation;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.request.SearchWorkReportRequest;
import com.ctrip.alliance.model.response.MyListOfWorkReportResponse;
import com.ctrip.alliance.sender.CASender;
import com.ctrip.alliance.widget.CAFilterPopupWindow;
import com.ctrip.pioneer.common.app.sender.ApiException;

public class WorkReportListMemberFragment extends WorkReportListFragment<MyListOfWorkReportResponse> {

    private WorkReportListMemberAdapter mAdapter;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.common_expandablelistview, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void initListView() {
        // The layout's content_lv must be an ExpandableListView, since getListView below casts it
        // to one.
        mListView = (ListView) getView().findViewById(R.id.content_lv);
        super.initListView();

        mAdapter = new WorkReportListMemberAdapter(getActivity());

        // Because getListView returns ExpandableListView, this calls its
        // setAdapter(ExpandableListAdapter) overload; ExpandableListView's ListAdapter overload
        // throws instead.
        getListView().setAdapter(mAdapter);
    }

    @Override
    public ExpandableListView getListView() {
        return (ExpandableListView) super.getListView();
    }

    @Override
    protected void addHeaderView() {
        super.addHeaderView();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.work_report_member_item_header, null, false);
        mHeaderView.addView(view, layoutParams);
        mFilterTypeTv = (TextView) view.findViewById(R.id.filterType_tv);
        // Each header build starts from the first period, position 0.
        updateFilterType(0);
        view.findViewById(R.id.header_layout).setOnClickListener(v -> showFilterTypeWin());
    }

    private void updateFilterType(int position) {
        // position must be a valid index into filterArr, and through loadData into filterTypes as
        // well.
        filterTypePosition = position;
        mFilterTypeTv.setText(filterArr[filterTypePosition]);
    }

    String[] filterArr = CAFoundation.getStringArray(R.array.workReport_memberFilter);

    public void showFilterTypeWin() {
        View parent = mHeaderView.findViewById(R.id.filterType_layout);
        // Shifts the drop-down left by half the anchor's width less its paddings. For example,
        // width 300 with paddings 20 and 20 gives x = -(150 - 20 - 20) = -110.
        int x = -((parent.getWidth() / 2) - parent.getPaddingLeft() - parent.getPaddingRight());
        // The popup is built once, and its choice listener is set on that first build only; later
        // taps reuse it.
        if (filterPopupWindow != null) {
            filterPopupWindow.showAsDropDown(parent, filterArr, filterTypePosition, x, 0);
        } else {
            filterPopupWindow = new CAFilterPopupWindow(getActivity());
            filterPopupWindow.setOnCheckedChangeListener(position -> {
                filterTypePosition = position;
                updateFilterType(filterTypePosition);
                // If a request is still pending, this reload is skipped even though the label
                // already shows the new choice.
                loadData();
            });
            filterPopupWindow.showAsDropDown(parent, filterArr, filterTypePosition, x, 0);
        }
    }

    private void dismissFilterTypeWin() {
        if (filterPopupWindow != null) {
            filterPopupWindow.dismiss();
        }
    }

    private String filterType = "";

    private int filterTypePosition = 0;

    private TextView mFilterTypeTv;

    private CAFilterPopupWindow filterPopupWindow;

    /**
     * The period codes sent for filterArr's entries, in the same order.
     */
    private String[] filterTypes = {"D", "W", "M"};

    @Override
    protected void loadData(String tag) {
        // The position selects the code: 0 gives "D", 1 gives "W" and 2 gives "M".
        filterType = filterTypes[filterTypePosition];
        SearchWorkReportRequest request = new SearchWorkReportRequest();
        request.filterType = filterType;
        CASender.getInstance().searchWorkReport(getActivity(), tag, false, request, callback);
    }

    @Override
    protected void loadSuccess(String tag, MyListOfWorkReportResponse resObj) {
        mAdapter.setData(resObj.getCountList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadFailure(String tag, ApiException e) {
        // The list keeps its groups; the sender shows the message.
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed before the fragment goes away, if it was ever created.
        dismissFilterTypeWin();
        super.onDestroy();
    }
}
