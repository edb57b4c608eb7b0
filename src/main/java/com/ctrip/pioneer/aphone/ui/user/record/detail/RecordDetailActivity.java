/*
 * Shows the detail records of one date for the signed-in user in a plain list titled with that
 * date, with a log-out button on the right. onCreate hands the activity's own list object to the
 * adapter and starts the first load. loadData sends only one request at a time, tracked by
 * lastTag, and appends the returned items to that shared list.
 */
package com.ctrip.pioneer.aphone.ui.user.record.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.android.common.utils.LogUtils;
import com.ctrip.pioneer.aphone.MyApplication;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.cache.UserPreference;
import com.ctrip.pioneer.common.model.MyDetailListResponse;

import java.util.ArrayList;
import java.util.List;

public class RecordDetailActivity extends CustomActionBarActivity {

    private static final String EXTRA_DATE = "date";

    public static void launch(Activity from, String date) {
        Intent intent = new Intent(from, RecordDetailActivity.class);
        intent.putExtra(EXTRA_DATE, date);
        from.startActivity(intent);
    }

    private ListView listView;
    private String date;
    /**
     * Shared by reference with the adapter, so rows appear by adding here and then calling
     * notifyDataSetChanged.
     */
    private List<MyDetailListResponse.Item> list = new ArrayList<>();
    private RecordDetailListAdapter adapter;

    /**
     * Non-null while a request is pending, and reset in both the success and failure callbacks.
     */
    private String lastTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);

        setRightButton(getString(R.string.logout));

        date = getIntent().getStringExtra(EXTRA_DATE);
        setTitle(date);

        listView = (ListView) findViewById(R.id.record_detail_list);
        adapter = new RecordDetailListAdapter(this, list);
        listView.setAdapter(adapter);

        loadData(true);
    }

    @Override
    protected void onRightButtonClick() {
        MyApplication.logout(this);
    }

    private void loadData(boolean showLoading) {
        // A second call made while a request is pending is logged and dropped rather than queued.
        if (lastTag != null) {
            LogUtils.e("正在加载数据...");
            return;
        }

        // A full load empties the list first so the answer replaces the old rows; otherwise items
        // are appended after them.
        if (showLoading) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        lastTag = ApiClient.generateTag();
        ApiClient.myDetailList(this, lastTag, true, UserPreference.getUid(this), date, new ApiSender.MyApiCallback<MyDetailListResponse>() {
            @Override
            public void success(String tag, MyDetailListResponse response) {
                lastTag = null;

                // An empty answer leaves the list and the display unchanged.
                if (response.DetailList.size() > 0) {
                    list.addAll(response.DetailList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean failure(String tag, ApiException e) {
                lastTag = null;
                return false;
            }
        });
    }
}
