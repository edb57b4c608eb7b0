/*
 * Tests of MainActivity's module grid for each account role. setUp grants permissions and sets the
 * device location; each test logs in, builds MainActivity and waits until contentLoading is GONE.
 * gridTitles lists cell titles in grid order, and trailing empty titles count as cells too. cell
 * finds a cell by its title, and calledSince looks only at backend calls recorded after a given
 * index. Tests cover each role's modules and the manager's pending-review badge, every cell
 * starting its screen which then calls its endpoint, the web pages, and the cached modules used
 * when the backend returns none.
 */
package com.ctrip.pioneer.aphone.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.common.widget.bingoogolapple.badgeview.BGABadgeImageView;
import com.ctrip.alliance.view.customer.CustomerActivity;
import com.ctrip.alliance.view.publicManager.PublicCustomerManagementActivity;
import com.ctrip.alliance.view.visitCustomers.VisitCustomersActivity;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.member.MemberManageActivity;
import com.ctrip.pioneer.aphone.ui.personal.info.PersonalInfoActivity;
import com.ctrip.pioneer.aphone.ui.rank.RankListActivity;
import com.ctrip.pioneer.aphone.ui.user.record.MyRecordActivity;
import com.ctrip.pioneer.aphone.ui.user.review.ReviewMemberActivity;
import com.ctrip.pioneer.common.app.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.BackendServer;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Two logins with different module sets: the manager also has customer modules and the
     * pending-review count.
     */
    private static final String MANAGER = "13800000004", SALE = "13800000005";
    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        grantPermissions();
        setDeviceLocation(LATITUDE, LONGITUDE);
    }

    private MainActivity openHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View loading = home.findViewById(com.ctrip.pioneer.common.R.id.contentLoading);
        // contentLoading turning GONE marks the module answer as applied to the grid.
        waitFor("the module list", () -> loading.getVisibility() == View.GONE);
        return home;
    }

    @Test
    public void eachRoleGetsItsModulesAndManagersThePendingCount() {
        loginAs(MANAGER);
        MainActivity home = openHome();
        assertEquals("[排行榜, 我的业绩, 我的关注, 个人信息, 学习中心, 佣金政策, 成员管理, 我的客户, 客户拜访, 公海客户, , ]", gridTitles(home.findViewById(R.id.tabLayout)).toString());
        // The task's root: no back arrow in the title bar.
        TextView back = home.findViewById(R.id.custom_action_bar_left);
        assertNull(back.getCompoundDrawables()[0]);
        assertFalse(back.hasOnClickListeners());
        BGABadgeImageView badge = cell(home, "成员管理").findViewById(R.id.itemIcon);
        waitFor("the pending count", badge::isShowBadge);
        // The badge text is read by reflection from the badge helper's badgeText field; it holds
        // the manager's 2 pending registrations.
        assertEquals("2", ReflectionHelpers.getField(badge.getBadgeViewHelper(), "badgeText"));
        cell(home, "成员管理").performClick();
        assertEquals(ReviewMemberActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // Calls made for the manager are skipped by taking the call count before switching login.
        int before = server.calls().size();
        loginAs(SALE);
        home = openHome();
        assertEquals("[排行榜, 我的业绩, 我的关注, 个人信息, 学习中心, 佣金政策, 成员管理, , ]", gridTitles(home.findViewById(R.id.tabLayout)).toString());
        assertFalse(((BGABadgeImageView) cell(home, "成员管理").findViewById(R.id.itemIcon)).isShowBadge());
        // The sale account's home must never ask for the pending count, and its member cell opens
        // MemberManageActivity instead of the review screen.
        assertFalse(calledSince(before, "LXGetNumOfRegisteringAppSaleUser.json"));
        cell(home, "成员管理").performClick();
        assertEquals(MemberManageActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // A full account's login asks for no bank details.
        assertNull(nextStartedActivity());
    }

    @Test
    public void eachCellOpensItsScreenWhichLoadsFromTheBackend() {
        loginAs(MANAGER);
        MainActivity home = openHome();
        // Each row holds a cell title, the screen it must start, and the backend call that screen
        // must make; null skips the call check.
        Object[][] cells = {
                {"排行榜", RankListActivity.class, "LXRankList.json"},
                {"我的业绩", MyRecordActivity.class, null},
                {"我的关注", MyFollowActivity.class, "LXResourceList.json"},
                {"个人信息", PersonalInfoActivity.class, "LXGetMyInfo.json"},
                {"成员管理", ReviewMemberActivity.class, "LXGetRegisteringAppSaleUser.json"},
                {"我的客户", CustomerActivity.class, "allianceSearchCustomerList.bjjson"},
                {"客户拜访", VisitCustomersActivity.class, "allianceSearchFollowList.bjjson"},
                {"公海客户", PublicCustomerManagementActivity.class, "allianceSearchCustomerList.bjjson"},
        };
        for (Object[] c : cells) {
            cell(home, (String) c[0]).performClick();
            Intent intent = nextStartedActivity();
            // The cell title is the failure message, so a mismatch names the cell.
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), intent.getComponent().getClassName());
            // The count is taken after the click but before the build, so only the new screen's
            // own calls are looked at.
            int before = server.calls().size();
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) c[1], intent).setup().get();
            if (c[2] != null) {
                waitFor(c[2] + " from " + c[0], () -> calledSince(before, (String) c[2]));
            }
            // A screen that rejected its intent would be finishing at this point.
            assertFalse((String) c[0], screen.isFinishing());
        }

        // The pages: the learn centre, and the commission policy of the user's account type (0, hotels).
        assertPage(home, "学习中心", "http://learn.example/index.html", R.string.learn_title);
        assertPage(home, "佣金政策", "http://mp.weixin.qq.com/s/PV64yBAaYK4Hu5r2w4hSVA", R.string.commissionPolicy_title);
    }

    /**
     * The cell must start WebActivity, which loads exactly the given url, never allows mixed
     * content, and shows the given title string.
     */
    private void assertPage(MainActivity home, String cellName, String url, int title) {
        cell(home, cellName).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = page.findViewById(com.ctrip.pioneer.common.R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A secure page loads no plain-HTTP scripts or images.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertEquals(home.getString(title), ((TextView) page.findViewById(com.ctrip.pioneer.common.R.id.custom_action_bar_title)).getText().toString());
    }

    @Test
    public void emptyModuleAnswerFallsBackToTheCachedModulesAndAnEmptyGridRetriesOnTap() {
        loginAs(SALE);
        // With no modules from the backend and nothing cached yet, the grid comes up empty.
        server.data().userByPhone(SALE).Modules = new ArrayList<>();
        MainActivity home = openHome();
        assertEquals("[]", gridTitles(home.findViewById(R.id.tabLayout)).toString());

        server.data().userByPhone(SALE).Modules = Arrays.asList("004", "005");
        // Tapping the empty content area loads the modules again; "004" and "005" give two titles
        // plus one empty cell.
        home.findViewById(R.id.contentLayout).performClick();
        View loading = home.findViewById(com.ctrip.pioneer.common.R.id.contentLoading);
        waitFor("the retry", () -> loading.getVisibility() == View.GONE && !gridTitles(home.findViewById(R.id.tabLayout)).isEmpty());
        assertEquals("[个人信息, 学习中心, ]", gridTitles(home.findViewById(R.id.tabLayout)).toString());

        // The backend answers with no modules again, but a fresh home shows the modules cached by
        // the earlier load.
        server.data().userByPhone(SALE).Modules = new ArrayList<>();
        assertEquals("[个人信息, 学习中心, ]", gridTitles(openHome().findViewById(R.id.tabLayout)).toString());
    }

    private boolean calledSince(int before, String name) {
        List<BackendServer.Call> calls = server.calls();
        // before must not exceed the current call count; the list only grows during a test, so an
        // index taken earlier stays valid.
        return calls.subList(before, calls.size()).stream().anyMatch(call -> call.name.equals(name));
    }

    /**
     * The grid is a group of row groups, each holding cells with an itemTitle; a missing title
     * fails the test.
     */
    private static View cell(Activity home, String title) {
        ViewGroup rows = home.findViewById(R.id.tabLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                TextView text = row.getChildAt(j).findViewById(R.id.itemTitle);
                if (title.contentEquals(text.getText())) return row.getChildAt(j);
            }
        }
        throw new AssertionError("no cell " + title);
    }
}
