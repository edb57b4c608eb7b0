/*
 * Shows the coupon list for the current user and one sub id, which arrives in the launching intent
 * under EXTRA_SID. onCreate binds the list field to an adapter and then calls loadData(true).
 * loadData requests ApiClient.saleUserCouponList with UserPreference.getUid and sid, and appends
 * the returned CouponList to that same list. lastTag holds the pending request's tag and is
 * cleared in both callbacks, so only one load can be in flight at a time.
 */
package com.ctrip.pioneer.aphone.ui.user.record.today;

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
import com.ctrip.pioneer.common.model.SaleUserCouponListResponse;

import java.util.ArrayList;
import java.util.List;

public class RecordTodyDetailActivity extends CustomActionBarActivity {
    /**
     * The same key is written by launch and read in onCreate.
     */
    private static final String EXTRA_SID = "SId";

    private RecordTodyDetailListAdapter adapter;
    private ListView listView;
    /**
     * The adapter is given this exact list instance. Changes must therefore be made in place with
     * clear and addAll, or the adapter would not see them.
     */
    private List<SaleUserCouponListResponse.Item> list = new ArrayList<>();
    private String sid, lastTag;

    public static void launch(Activity activity, String sid) {
        Intent intent = new Intent(activity, RecordTodyDetailActivity.class);
        intent.putExtra(EXTRA_SID, sid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_today_detail);
        setTitle("当日领券明细");
        // If the activity is started without the extra, sid is null and is sent as null.
        sid = getIntent().getStringExtra(EXTRA_SID);

        listView = (ListView) findViewById(R.id.record_detail_list);
        adapter = new RecordTodyDetailListAdapter(this, list);
        listView.setAdapter(adapter);

        loadData(true);
    }

    @Override
    protected void onRightButtonClick() {
        MyApplication.logout(this);
    }

    private void loadData(boolean  refresh) {
        // While a request is pending, any further call only logs and returns, so a refresh cannot
        // clear rows mid-load.
        if (lastTag != null) {
            LogUtils.e("正在加载数据...");
            return;
        }

        if (refresh) {
            // The old rows are cleared and the view refreshed before the request goes out, so
            // stale rows disappear at once.
            list.clear();
            adapter.notifyDataSetChanged();
        }

        lastTag = ApiClient.generateTag();
        ApiClient.saleUserCouponList(this, lastTag, true, UserPreference.getUid(this), sid, new ApiSender.MyApiCallback<SaleUserCouponListResponse>() {
            @Override
            public void success(String tag, SaleUserCouponListResponse response) {
                // The guard is cleared first, so a later loadData call is allowed whatever the
                // response holds.
                lastTag = null;
                // An empty CouponList leaves the list unchanged and skips the redraw.
                if (response.CouponList.size() > 0) {
                    list.addAll(response.CouponList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean failure(String tag, ApiException exception) {
                lastTag = null;
                return false;
            }
        });
    }


}
