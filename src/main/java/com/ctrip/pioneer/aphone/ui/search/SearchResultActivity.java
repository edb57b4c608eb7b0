/*
 * Lists search results that arrive as a serialized list in the intent, with the stored city name
 * as the title. The right action-bar button opens a new search, and the two bottom buttons lead to
 * the follow list or the record screen. Tapping a row opens DetailActivity with request code
 * 10000. The follow state it sends back is copied into the matching row, so the list shows it
 * without a reload.
 */
package com.ctrip.pioneer.aphone.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.common.utils.ActivityStackManagerUtils;
import com.android.common.utils.UnitConverter;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.detail.DetailActivity;
import com.ctrip.pioneer.aphone.ui.main.HotelListAdapter;
import com.ctrip.pioneer.aphone.ui.main.MyFollowActivity;
import com.ctrip.pioneer.aphone.ui.user.record.RecordActivity;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.cache.UserPreference;
import com.ctrip.pioneer.common.model.ResourceListResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends CustomActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Intent keys written by SearchActivity: the keyword and the result list.
     */
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_LIST = "list";

    /**
     * Shared with the adapter; its contents are replaced in place, never the reference, so the
     * adapter always sees the current rows.
     */
    private List<ResourceListResponse.Resource> mList = new ArrayList<>();
    private HotelListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        setTitle(UserPreference.getCityName(this));
        Drawable drawable = getResources().getDrawable(R.mipmap.top_search);
        // Gives the icon fixed 18 by 18 dp bounds, converted to pixels.
        drawable.setBounds(0, 0, UnitConverter.dip2px(this, 18),
                UnitConverter.dip2px(this, 18));
        setRightButton(null, drawable);
        findViewById(R.id.search_result_my).setOnClickListener(this);
        findViewById(R.id.search_result_record).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.search_result_list);
        mAdapter = new HotelListAdapter(this, null, mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        initWithIntent(getIntent());
    }

    /**
     * Reads getIntent() rather than the parameter, so callers must call setIntent first, as
     * onNewIntent does. EXTRA_LIST has to be present.
     */
    @SuppressWarnings("unchecked")
    private void initWithIntent(Intent intent) {
        List<ResourceListResponse.Resource> list = (List<ResourceListResponse.Resource>) getIntent().getSerializableExtra(EXTRA_LIST);
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Must come before initWithIntent, which reads the list from getIntent().
        setIntent(intent);
        initWithIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 10000 is the request code used when a row opens DetailActivity.
            if (requestCode == 10000) {
                ResourceListResponse.Resource returned = (ResourceListResponse.Resource) data.getSerializableExtra(DetailActivity.EXTRA_RESOURCE);
                for (ResourceListResponse.Resource resource : mList) {
                    // Only the first row equal to the returned resource is updated, and the loop
                    // stops there. The list is redrawn even when nothing matched.
                    if (resource.equals(returned)) {
                        resource.IsFollowed = returned.IsFollowed;
                        resource.MyFollowupID = returned.MyFollowupID;
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onRightButtonClick() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_result_my) {
            // If MyFollowActivity is already on the stack, every other activity is popped to
            // return to it; otherwise it is started and this screen closes.
            if (ActivityStackManagerUtils.getInstance().existActivity(MyFollowActivity.class)) {
                ActivityStackManagerUtils.getInstance().popAllActivityExceptOne(MyFollowActivity.class);
            } else {
                startActivity(new Intent(this, MyFollowActivity.class));
                finish();
            }
        } else if (v.getId() == R.id.search_result_record) {
            startActivity(new Intent(this, RecordActivity.class));
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DetailActivity.class);
        ResourceListResponse.Resource resource = (ResourceListResponse.Resource) parent.getItemAtPosition(position);
        intent.putExtra(DetailActivity.EXTRA_RESOURCE, resource);
        startActivityForResult(intent, 10000);
    }

}
