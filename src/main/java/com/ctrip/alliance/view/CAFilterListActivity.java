/*
 * Shows a single-choice list of strings in a_content and returns the picked string to the caller.
 * The caller passes the choices, the currently chosen value and a title as intent extras; without
 * a choice array, the customer status array from resources is used. getPosition turns the chosen
 * value into the row to pre-check. The check listener puts the chosen string under
 * EXTRA_FILTER_RESULT_KEY, sets the result and closes the screen.
 */
package com.ctrip.alliance.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.common.utils.StringUtils;
import com.android.common.utils.UnitConverterUtils;
import com.ctrip.alliance.CABaseEmptyActivity;
import com.ctrip.alliance.R;
import com.ctrip.alliance.widget.CAFilterListView;

public class CAFilterListActivity extends CABaseEmptyActivity {

    public static final String EXTRA_FILTER_VALUE_ARR = "Filter_Value_Arr";
    public static final String EXTRA_FILTER_VALUE_INIT = "Filter_Value_Init";
    public static final String EXTRA_FILTER_TITLE = "Filter_Activity_Title";
    public static final String EXTRA_FILTER_RESULT_KEY = "Filter_Activity_Result_Key";

    private CAFilterListView mListViewLayout;
    /**
     * Choices shown in the list; the listener's row position indexes straight into this array, so
     * it must stay the same array that was passed to init.
     */
    String[] mFilterArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String activityTitle = getIntent().getStringExtra(EXTRA_FILTER_TITLE);
        mFilterArr = getIntent().getStringArrayExtra(EXTRA_FILTER_VALUE_ARR);
        final String init = getIntent().getStringExtra(EXTRA_FILTER_VALUE_INIT);
        if (mFilterArr == null) {
            mFilterArr = getResources().getStringArray(R.array.add_customer_statusArr);
        }
        setTitle(StringUtils.changeNullOrWhiteSpace(activityTitle));

        ViewGroup parent = (ViewGroup) findViewById(R.id.a_content);
        parent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        (mListViewLayout = new CAFilterListView(this)).init(mFilterArr, getPosition(init));
        mListViewLayout.setListItemViewPadding(UnitConverterUtils.dip2px(this, 20.0F));
        ((FrameLayout.LayoutParams) mListViewLayout.getListView().getLayoutParams()).leftMargin = 0;
        ((FrameLayout.LayoutParams) mListViewLayout.getListView().getLayoutParams()).rightMargin = 0;
        parent.addView(mListViewLayout);

        mListViewLayout.setOnCheckedChangeListener( position -> {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_FILTER_RESULT_KEY, mFilterArr[position]);
            checkAndSetResultOK(intent);
            finish();
        });
    }

    /**
     * Returns the index of the first entry equal to status, or -1 when status is blank, the array
     * is null or nothing matches. For example, with choices {"A","B","A"} and status "A" it
     * returns 0.
     */
    private int getPosition(final String status) {
        if (StringUtils.isNullOrWhiteSpace(status) || mFilterArr == null) {
            return -1;
        }
        int index = 0;
        for(String s : mFilterArr) {
            if (status.equals(s)) {
                return index;
            }
            index++;
        }
        return -1;
    }
}
