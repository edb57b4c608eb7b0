/*
 * Robolectric tests of one customer's detail screen and of editing its status. setUp logs in,
 * opens customer CK0001 and waits for its name. editWithStatus walks from the detail header into
 * the information screen, switches it to editing and takes a status choice through the picker,
 * handing the result back, so each test only has to fill the remaining fields and save. Each save
 * is checked in the backend's stored customer and then in the reloaded detail.
 */
package com.ctrip.alliance.view.customer;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ctrip.alliance.R;
import com.ctrip.alliance.model.FollowInfo;
import com.ctrip.alliance.view.CAFilterListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.backend.BackendServer;
import standin.backend.Store.Customer;

import static com.ctrip.alliance.AllianceTestSupport.*;
import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CustomerDetailActivityTest {
    private BackendServer server;
    private CustomerDetailActivity detail;

    @Before
    public void setUp() {
        server = loggedInAllianceUser();
        Intent intent = new Intent().putExtra("AllianceCustomerModelCustomerKey", "CK0001");
        detail = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
        // Waits for a non-empty name, so every test starts with the customer loaded.
        settle("the customer", () -> !text(detail, R.id.customer_name_tv).isEmpty());
    }

    @Test
    public void theDetailShowsTheCustomerAndItsVisits() {
        assertEquals("静安寺旅行社", text(detail, R.id.customer_name_tv));
        assertEquals("联系人：马经理", text(detail, R.id.contact_name_tv));
        assertEquals("已获取", text(detail, R.id.status_tv));
        // The follow label shows the owning sale's name from the backend data.
        assertEquals(server.data().user(ALLIANCE_USER).SaleName, text(detail, R.id.follow_tv));
        ListView visits = detail.findViewById(R.id.content_lv);
        // CK0001 has exactly two visits, newest first; the older one has sign status 2.
        settle("the visits", () -> rows(visits).size() == 2);
        List<FollowInfo> rows = rows(visits);
        // Newest first, the city manager's visit too.
        assertEquals("经理陪访", rows.get(0).getSignOutRemark());
        assertEquals("介绍新版联盟政策，客户有意向", rows.get(1).getSignOutRemark());
        assertEquals(2, rows.get(1).getSignStatus());
    }

    /** Opens the information from the header, switches to editing and picks status choice i. */
    private CustomerInformationActivity editWithStatus(int i) {
        detail.findViewById(R.id.customer_detail_title_layout).performClick();
        CustomerInformationActivity info = next(CustomerInformationActivity.class);
        settle("the information", () -> text(info, R.id.customerName_tv).equals("静安寺旅行社"));
        info.findViewById(R.id.custom_action_bar_right).performClick();
        info.findViewById(R.id.status_layout).performClick();
        // A condition that is always true just idles the main looper once for 100 ms, so the
        // picker's start is recorded before next reads it.
        settle("the status picker", () -> true);
        CAFilterListActivity picker = next(CAFilterListActivity.class);
        ListView choices = picker.findViewById(R.id.filter_list_view);
        // Picks choice i by position and id alone; no row view is passed.
        choices.performItemClick(null, i, i);
        returnResult(info, picker);
        return info;
    }

    @Test
    public void onlineNeedsTheIdsThenIsSavedAndShown() {
        // Choice 0 is online, shown as 已上线.
        CustomerInformationActivity info = editWithStatus(0);
        assertEquals("已上线", text(info, R.id.statusHint_tv));

        // Saving online without the alliance and site ids is refused, and nothing is sent.
        info.findViewById(R.id.custom_action_bar_right).performClick();
        settle("the refusal", () -> info.getString(R.string.add_customer_failed_allianceIdEmpty).equals(latestToast()));
        assertNull(server.lastCall("allianceChangeCustomerInfo.bjjson"));

        ((EditText) info.findViewById(R.id.allianceId_et)).setText("301299");
        ((EditText) info.findViewById(R.id.siteId_et)).setText("552399");
        info.findViewById(R.id.custom_action_bar_right).performClick();
        // Handing the result back makes the detail reload; the store then holds status 2 and both
        // ids as numbers.
        returnResult(detail, info);
        Customer saved = server.data().customer("CK0001");
        assertEquals(2, saved.customerStatus);
        assertEquals(301299, saved.allianceID);
        assertEquals(552399, saved.sID);
        // Waits for the new label and for loading to end, so no reload is still running when the
        // test finishes.
        settle("the reloaded detail", () -> text(detail, R.id.status_tv).equals("已上线") && !detail.isLoading());
    }

    @Test
    public void cannotCooperateNeedsAReasonOfTenCharacters() {
        // Choice 1 is cannot-cooperate, and saving it without a reason is refused.
        CustomerInformationActivity info = editWithStatus(1);
        info.findViewById(R.id.custom_action_bar_right).performClick();
        settle("the refusal", () -> info.getString(R.string.add_customer_failed_reasonEmpty).equals(latestToast()));

        info.findViewById(R.id.reason_layout).performClick();
        settle("the reason screen", () -> true);
        AddCustomerReasonActivity reason = next(AddCustomerReasonActivity.class);
        EditText text = reason.findViewById(R.id.reason_edit);
        // 8 characters leave submit disabled; the 11-character text that follows, comma counted,
        // is accepted.
        text.setText("预算不足暂不合作");
        assertFalse(reason.findViewById(R.id.submit_btn).isEnabled());
        text.setText("预算不足，今年暂不合作");
        reason.findViewById(R.id.submit_btn).performClick();
        returnResult(info, reason);

        info.findViewById(R.id.custom_action_bar_right).performClick();
        returnResult(detail, info);
        // The save stores status 3 together with the reason text, and the reloaded detail shows
        // 无法合作.
        assertEquals(3, server.data().customer("CK0001").customerStatus);
        assertEquals("预算不足，今年暂不合作", server.data().customer("CK0001").failReason);
        settle("the reloaded detail", () -> text(detail, R.id.status_tv).equals("无法合作") && !detail.isLoading());
    }
}
