/*
 * Sets up a two-tab screen whose tabs switch between a date work-report fragment and a member one
 * inside R.id.content. onCreate registers the tab listener first, then adds each fragment hidden
 * and adds its tab. Selecting a tab shows the fragment at the same index in fragments and hides
 * the others.
 */
package com.ctrip.alliance.view.workReport;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.ctrip.alliance.CABaseActivity;
import com.ctrip.alliance.R;
import com.ctrip.pioneer.common.app.HContentViewRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Work report: a date tab and a member tab, each a fragment that is shown while its tab is
 * selected and hidden otherwise.
 */
@HContentViewRes(R.layout.activity_trade_amount)
public class WorkReportActivity extends CABaseActivity {

    /**
     * Index = tab position: 0 by date, 1 by member.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.alliance_work_report);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Loops only over the fragments added so far: when tab 0 is added as selected, the
                // list holds just the date fragment, so only that one is shown.
                for (int i = 0; i < fragments.size(); i++) {
                    if (i == position) {
                        getSupportFragmentManager().beginTransaction().show(fragments.get(i)).commitAllowingStateLoss();
                    } else {
                        getSupportFragmentManager().beginTransaction().hide(fragments.get(i)).commitAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        int[] titles = {R.string.trade_tab_date, R.string.trade_tab_member};
        Fragment[] tabs = {new WorkReportListDateFragment(), new WorkReportListMemberFragment()};
        for (int i = 0; i < tabs.length; i++) {
            // Added before its tab, since adding tab 0 as selected shows fragments.get(0).
            fragments.add(tabs[i]);
            // Each fragment starts hidden. The commit runs later but in order, so the show queued
            // by selecting tab 0 is applied after this hide.
            getSupportFragmentManager().beginTransaction().add(R.id.content, tabs[i]).hide(tabs[i]).commitAllowingStateLoss();
            // Only tab 0 is added as selected, which fires onTabSelected right here.
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]), i, i == 0);
        }
    }
}
