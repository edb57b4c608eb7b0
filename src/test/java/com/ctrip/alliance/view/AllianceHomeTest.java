/*
 * Robolectric tests of the alliance home screen. setUp logs the alliance user in against a fresh
 * BackendServer, builds MainActivity, requires it to finish and start AllianceMainActivity, and
 * builds the home from that very intent, as the app would. One test clicks each home entry and
 * checks the started screen makes its opening backend call; the other opens the work report and
 * drives its two tabs and the member list's period drop-down.
 */
package com.ctrip.alliance.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ctrip.alliance.R;
import com.ctrip.alliance.view.customer.CustomerActivity;
import com.ctrip.alliance.view.publicManager.PublicCustomerManagementActivity;
import com.ctrip.alliance.view.visitCustomers.VisitCustomersActivity;
import com.ctrip.alliance.view.workReport.WorkReportActivity;
import com.ctrip.alliance.view.workReport.WorkReportListDateFragment;
import com.ctrip.alliance.view.workReport.WorkReportListMemberFragment;
import com.ctrip.pioneer.aphone.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.BackendServer;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllianceHomeTest {
    private BackendServer server;
    private AllianceMainActivity home;

    @Before
    public void setUp() {
        server = backend();
        grantPermissions();
        setDeviceLocation(LATITUDE, LONGITUDE);
        loginAs("13800000010");
        // With the alliance user logged in, MainActivity must finish at once and hand over to the
        // alliance home.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent intent = nextStartedActivity();
        assertEquals(AllianceMainActivity.class.getName(), intent.getComponent().getClassName());
        home = Robolectric.buildActivity(AllianceMainActivity.class, intent).setup().get();
    }

    @Test
    public void allianceLoginLandsOnTheAllianceHomeWhoseEntriesOpenTheirScreens() {
        // Each row: the view id clicked, the screen class it must start, and the backend call name
        // that screen must make when it opens; two screens share the customer list call.
        Object[][] entries = {
                {R.id.alliance_customer, CustomerActivity.class, "allianceSearchCustomerList.bjjson"},
                {R.id.alliance_visit, VisitCustomersActivity.class, "allianceSearchFollowList.bjjson"},
                {R.id.alliance_public, PublicCustomerManagementActivity.class, "allianceSearchCustomerList.bjjson"},
        };
        for (Object[] e : entries) {
            home.findViewById((Integer) e[0]).performClick();
            Intent intent = nextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), intent.getComponent().getClassName());
            // Counting calls first makes the wait look only at calls made after this screen
            // opened, so an earlier screen's identical call cannot satisfy it.
            int before = server.calls().size();
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) e[1], intent).setup().get();
            waitFor((String) e[2], () -> {
                List<BackendServer.Call> calls = server.calls();
                return calls.subList(before, calls.size()).stream().anyMatch(c -> c.name.equals(e[2]));
            });
            // The screen is still open after its data came in.
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void workReportOpensWithItsDateAndMemberTabs() {
        home.findViewById(R.id.alliance_work_report).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(WorkReportActivity.class.getName(), intent.getComponent().getClassName());
        WorkReportActivity report = Robolectric.buildActivity(WorkReportActivity.class, intent).setup().get();

        TabLayout tabs = report.findViewById(R.id.tab_layout);
        // Exactly two tabs, date first and member second, labelled from string resources.
        assertEquals(2, tabs.getTabCount());
        assertEquals(report.getString(R.string.trade_tab_date), tabs.getTabAt(0).getText().toString());
        assertEquals(report.getString(R.string.trade_tab_member), tabs.getTabAt(1).getText().toString());
        // Fragments are read by index, so this relies on the manager listing the date fragment
        // before the member one.
        List<Fragment> fragments = report.getSupportFragmentManager().getFragments();
        Fragment date = fragments.get(0), member = fragments.get(1);
        assertTrue(date instanceof WorkReportListDateFragment && member instanceof WorkReportListMemberFragment);
        // Only the date tab shows at first, and its list carries one header view.
        assertFalse(date.isHidden());
        assertTrue(member.isHidden());
        assertEquals(1, ((ListView) date.getView().findViewById(R.id.content_lv)).getHeaderViewsCount());

        tabs.getTabAt(1).select();
        // Idling the main looper runs what the tab switch posted; the hidden states are checked
        // only after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(date.isHidden());
        assertFalse(member.isHidden());

        // The member list's header picks the period from a drop-down.
        TextView period = member.getView().findViewById(R.id.filterType_tv);
        // The period starts at 今日; tapping the header opens the choices in a popup, found as the
        // application's latest one.
        assertEquals("今日", period.getText().toString());
        member.getView().findViewById(R.id.header_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView choices = popup.getContentView().findViewById(R.id.filter_list_view);
        // Clicks the second choice, index 1, with a real row view from the adapter; the label must
        // become 本周 and the popup close.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        assertEquals("本周", period.getText().toString());
        assertFalse(popup.isShowing());
    }
}
