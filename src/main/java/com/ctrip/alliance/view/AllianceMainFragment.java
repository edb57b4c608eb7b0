/*
 * Builds the alliance home view and sends each entry tap to the matching CAActivityFactory screen.
 * onCreateContentView inflates the layout and makes this fragment the click listener of every id
 * in ENTRY_IDS. onClick then matches the tapped view's id against those same four ids.
 */
package com.ctrip.alliance.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ctrip.alliance.CAActivityFactory;
import com.ctrip.alliance.CABaseFragment;
import com.ctrip.alliance.R;

/**
 * Alliance home: one entry per alliance screen (my customers, customer visits, public customers,
 * work report).
 */
public class AllianceMainFragment extends CABaseFragment implements View.OnClickListener {

    /**
     * Each id must exist in fragment_alliance_main, because findViewById's result is used without
     * a check.
     */
    private static final int[] ENTRY_IDS = {R.id.alliance_customer, R.id.alliance_visit,
            R.id.alliance_public, R.id.alliance_work_report};

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_alliance_main, container, false);
        for (int id : ENTRY_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // A tap that arrives while the fragment is detached from its activity is dropped.
        if (getActivity() == null) return;
        int id = v.getId();
        if (id == R.id.alliance_customer) {
            CAActivityFactory.openCustomerActivity(getActivity());
        } else if (id == R.id.alliance_visit) {
            CAActivityFactory.openVisitCustomersActivity(getActivity());
        } else if (id == R.id.alliance_public) {
            CAActivityFactory.openPublicCustomerManagementActivity(getActivity());
        } else if (id == R.id.alliance_work_report) {
            CAActivityFactory.openWorkReportActivity(getActivity());
        }
    }
}
