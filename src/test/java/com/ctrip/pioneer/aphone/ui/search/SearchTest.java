/*
 * Robolectric tests of the keyword search screen. Setting text and firing the IME search action
 * sends LXSearchResource, then hands the keyword on to SearchResultActivity, whose adapter rows
 * are read directly. A blank keyword sends nothing, and a keyword without matches shows a toast
 * while the screen stays open. setUp grants permissions and sets a fixed device location before
 * logging in.
 */
package com.ctrip.pioneer.aphone.ui.search;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ctrip.pioneer.aphone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private BackendServer server;
    private SearchActivity activity;

    @Before
    public void setUp() {
        server = backend();
        grantPermissions();
        setDeviceLocation(LATITUDE, LONGITUDE);
        loginAs("13800000005");
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private void search(String keyword) {
        EditText edit = (EditText) activity.findViewById(R.id.search_edit);
        edit.setText(keyword);
        // Calls onEditorAction directly, as pressing the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordSearchShowsTheMatchingResourcesNearestFirst() {
        search("黄浦");
        // The search screen finishes once it has started the result screen.
        waitFor("the results", activity::isFinishing);
        Intent next = nextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("黄浦", next.getStringExtra(SearchResultActivity.EXTRA_KEY));

        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        ListView list = (ListView) result.findViewById(R.id.search_result_list);
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.hotel_list_item_name)).getText().toString());
        }
        // The names in the order the result adapter lists them.
        assertEquals("[上海博物馆, 人民广场精品酒店, 豫园, 外滩临江酒店]", names.toString());
    }

    @Test
    public void blankKeywordSendsNothing() {
        search("   ");
        // The condition holds at once, so this only runs one pass of the wait before the checks.
        waitFor("the looper", () -> true);
        assertNull(server.lastCall("LXSearchResource.json"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void keywordWithoutMatchesSaysSoAndStays() {
        search("不存在的地方");
        // A keyword matching nothing shows 没有查询到任务, and the screen does not finish.
        waitFor("the answer", () -> "没有查询到任务".equals(latestToast()));
        assertFalse(activity.isFinishing());
    }
}
