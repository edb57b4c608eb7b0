/*
 * Shows the user's followed list by placing a HotelListFragment, created with search type M, into
 * main_content, and opens SearchActivity from the right action-bar button. The fragment reference
 * is kept so that coming back to this screen can ask it to reload.
 */
package com.ctrip.pioneer.aphone.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.search.SearchActivity;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.model.ResourceListRequest;

public class MyFollowActivity extends CustomActionBarActivity {
    private HotelListFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        setTitle(R.string.main_my);
        setRightButton(null, R.mipmap.top_search);

        fragment = HotelListFragment.getInstance(ResourceListRequest.SEARCH_TYPE_M);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.main_content,fragment);
        transaction.commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the activity returns from being stopped, not on first launch,
        // so the list is refreshed after, for example, a return from the search screen.
        reLoadData();
    }

    @Override
    protected void onRightButtonClick() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    public void reLoadData() {
        if (null != fragment) {
            fragment.reLoadData();
        }
    }
}
