/*
 * Hosts the two trade-amount tabs, by date and by member, as fragments in R.id.content, with only
 * the selected one visible. The tab listener is added before the tabs. Adding tab 0 as selected
 * therefore fires onTabSelected, which shows that fragment, and showing it makes the fragment load
 * its data. The right action-bar button logs the user out.
 */
package com.ctrip.pioneer.aphone.ui.trade;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;

import com.annimon.stream.Stream;
import com.ctrip.pioneer.aphone.MyApplication;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.HContentViewRes;

import java.util.ArrayList;
import java.util.List;

@HContentViewRes(R.layout.activity_trade_amount)
public class TradeAmountActivity extends CustomActionBarActivity {

    /**
     * Index i holds the fragment for tab i. Each fragment is appended before its tab is added, so
     * that onTabSelected can look it up during addTab.
     */
    protected final List<TradeAmountListFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButton(getString(R.string.logout));

        showLoadingViews(true);

        initTabLayout();
    }

    private void initTabLayout() {
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Shows the selected fragment and hides every other one, each in its own
                // transaction. For example, selecting position 1 shows fragments[1] and hides
                // fragments[0].
                int position = tab.getPosition();
                getSupportFragmentManager()
                        .beginTransaction()
                        .show(fragments.get(position))
                        .commitAllowingStateLoss();
                Stream.of(fragments)
                        .filterIndexed((i, fragment) -> i != position)
                        .forEach(fragment -> getSupportFragmentManager()
                                .beginTransaction()
                                .hide(fragment)
                                .commitAllowingStateLoss());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab whose list is empty reloads it, which gives the user a way to
                // retry after an empty or failed load.
                TradeAmountListFragment fragment = fragments.get(tab.getPosition());
                if (fragment != null && fragment.isEmpty()) {
                    fragment.loadData();
                }
            }
        });

        Stream.of(R.string.trade_tab_date, R.string.trade_tab_member)
                .forEachIndexed((i, resId) -> {
                    // Fragments are tagged with their index ("0", "1"), which lets the manager's
                    // restored instances be found again after recreation.
                    TradeAmountListFragment restored = (TradeAmountListFragment) getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
                    TradeAmountListFragment fragment = restored != null ? restored : TradeAmountListFragment.newInstance(i);
                    fragments.add(fragment);
                    // A fragment the manager restored after a recreation is only hidden, not added again.
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    if (restored == null) transaction.add(R.id.content, fragment, String.valueOf(i));
                    transaction.hide(fragment).commitAllowingStateLoss();
                    // Only index 0 is added as selected, and that triggers the listener to show
                    // it.
                    tabLayout.addTab(tabLayout.newTab().setText(resId), i, i == 0);
                });

    }

    /**
     * The type constants double as tab indices: TYPE_DATE is 0 and TYPE_MEMBER is 1, matching the
     * order the tabs are added. Selecting a tab that is already selected is skipped.
     */
    public void selectedTab(@TradeAmountListFragment.TradeListType int type) {
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        TabLayout.Tab tab = tabLayout.getTabAt(type);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    @Override
    protected void onRightButtonClick() {
        MyApplication.logout(this);
    }
}
