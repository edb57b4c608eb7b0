/*
 * Tests of MyFollowActivity, which lists the logged-in user's followed resources from
 * LXResourceList.json. rowNames walks the adapter, skips items that are not a Resource such as the
 * footer, and builds each row view to read its name. Tests check the nearest-first order and
 * unfollowing from a row, the reload when the screen returns to the front, removal through the
 * detail screen's result, and the empty-list note.
 */
package com.ctrip.pioneer.aphone.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.detail.DetailActivity;
import com.ctrip.pioneer.common.model.ResourceListResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.Store;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFollowTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        grantPermissions();
        setDeviceLocation(LATITUDE, LONGITUDE);
    }

    private static ListView list(MyFollowActivity activity) {
        return (ListView) activity.findViewById(R.id.content_lv);
    }

    /** Names the rows show, in order (the footer is no row). */
    private static List<String> rowNames(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ResourceListResponse.Resource) {
                // getView with a null convertView builds a fresh row, so the text read is what the
                // adapter would bind now.
                View row = adapter.getView(i, null, list);
                names.add(((TextView) row.findViewById(R.id.hotel_list_item_name)).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void followListShowsFollowedResourcesNearestFirstAndUnfollowingRemovesOne() {
        loginAs("13800000005");
        ActivityController<MyFollowActivity> controller = Robolectric.buildActivity(MyFollowActivity.class).setup();
        MyFollowActivity activity = controller.get();
        ListView list = list(activity);
        waitFor("the follow list", () -> !rowNames(list).isEmpty());
        // The order follows distance from the device location set in setUp, nearest first.
        assertEquals("[静安和园酒店, 东方明珠广播电视塔, 徐家汇商务酒店]", rowNames(list).toString());
        // The follow record is kept so the test can put it back in the backend data later.
        Store.Follow jingan = server.data().follows.stream().filter(f -> f.User == 5 && f.ResouceId.equals("1001")).findFirst().get();

        View first = list.getAdapter().getView(0, null, list);
        // A followed row's button reads "unfollow"; tapping it removes the follow at the backend
        // and the row from the list.
        assertEquals(activity.getString(R.string.unfollow), ((TextView) first.findViewById(R.id.hotel_list_item_follow)).getText().toString());
        first.findViewById(R.id.hotel_list_item_follow).performClick();
        waitFor("the unfollow", () -> rowNames(list).size() == 2);
        assertEquals("[东方明珠广播电视塔, 徐家汇商务酒店]", rowNames(list).toString());
        for (Store.Follow f : server.data().follows) {
            assertFalse(f.User == 5 && f.ResouceId.equals("1001"));
        }

        // Followed again from the search, the list shows it when it comes back to the front.
        server.data().follows.add(jingan);
        // Going through pause, stop, restart and resume brings the screen back to the front, which
        // reloads the list and shows the restored follow, giving 3 rows.
        controller.pause().stop().restart().resume();
        waitFor("the reloaded list", () -> rowNames(list).size() == 3);
    }

    @Test
    public void resourceUnfollowedInItsDetailLeavesTheList() {
        loginAs("13800000005");
        MyFollowActivity activity = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        ListView list = list(activity);
        waitFor("the follow list", () -> rowNames(list).size() == 3);
        // Tapping row 0 starts DetailActivity with the row's Resource as an extra.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = nextStartedActivity();
        ResourceListResponse.Resource back = (ResourceListResponse.Resource) detail.getSerializableExtra(DetailActivity.EXTRA_RESOURCE);
        back.IsFollowed = false;
        // The detail result carries the Resource with IsFollowed false. The assertion right after
        // has no waitFor, so the row must leave the list on the result itself.
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra(DetailActivity.EXTRA_RESOURCE, back));
        assertEquals("[东方明珠广播电视塔, 徐家汇商务酒店]", rowNames(list).toString());
    }

    @Test
    public void userWithoutFollowsSeesTheEmptyListNote() {
        loginAs("13800000007");
        MyFollowActivity activity = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        // Waiting for the request first ensures that the note checked next comes from the answer.
        waitFor("the answer", () -> server.lastCall("LXResourceList.json") != null);
        TextView note = (TextView) activity.findViewById(R.id.list_footer_text);
        waitFor("the empty note", () -> activity.getString(R.string.no_data).equals(note.getText().toString()));
        assertEquals(0, rowNames(list(activity)).size());
    }
}
