/*
 * Robolectric tests of the alliance customer list and the screens it opens: status filter, keyword
 * search, add customer, and the logged-out notice. Each test starts from loggedInAllianceUser,
 * usually opens the list through openMyCustomers, drives views, and then checks both the shown
 * rows and the BackendServer's recorded calls or stored customers. The add-customer tests share
 * openAddCustomer and pickFirstArea, which reach the add screen through the list's action bar and
 * confirm the first area in the picker.
 */
package com.ctrip.alliance.view.customer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.ctrip.alliance.R;
import com.ctrip.alliance.model.CountryInfo;
import com.ctrip.alliance.model.CustomerInfo;
import com.ctrip.alliance.model.ProvinceInfo;
import com.ctrip.alliance.widget.CAAreaView;
import com.ctrip.alliance.widget.CAAreaViewDialog;
import com.ctrip.alliance.widget.CANumberPickerView;
import com.ctrip.pioneer.common.app.widget.CPSPListView;
import com.ctrip.pioneer.aphone.ui.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.Store.Customer;

import static com.ctrip.alliance.AllianceTestSupport.*;
import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerActivityTest {
    private BackendServer server;
    private CustomerActivity activity;
    /**
     * Only openMyCustomers sets this; a test that builds the activity itself leaves it null.
     */
    private ListView list;

    @Before
    public void setUp() {
        server = loggedInAllianceUser();
    }

    /**
     * Builds the list screen and waits until at least one row is in, so every caller starts from a
     * loaded first page.
     */
    private void openMyCustomers() {
        activity = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        list = activity.findViewById(R.id.content_lv);
        settle("my customers", () -> !rows(list).isEmpty());
    }

    /**
     * Rows are cast to CustomerInfo, so this only suits lists whose adapter holds customers.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (Object row : rows(list)) names.add(((CustomerInfo) row).getCustomerName());
        return names;
    }

    @Test
    public void myCustomersNearestFirstAndTheNextPageLoadsOnScroll() {
        // Gives every unowned customer to the alliance user before the list opens; a customer
        // already owned by another sale keeps its owner and must stay out of the list.
        for (Customer c : server.data().customers) if (c.Owner == null) c.Owner = ALLIANCE_USER;
        openMyCustomers();
        List<CustomerInfo> page = rows(list);
        // The first page holds 10 rows, with distances never decreasing down the page: nearest
        // first.
        assertEquals(10, page.size());
        for (int i = 1; i < page.size(); i++) assertTrue(page.get(i - 1).distance <= page.get(i).distance);

        // setSelection is repeated on each poll until the last position is actually visible; the
        // idle scroll event fired by hand next is what must bring in the next page.
        settle("the list to scroll to its end", () -> {
            list.setSelection(list.getCount() - 2);
            return list.getLastVisiblePosition() == list.getCount() - 1;
        });
        activity.onScrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle("the next page", () -> rows(list).size() > 10);
        // 5 own + 11 taken from the pool; the other sale's customer is not listed.
        assertEquals(16, rows(list).size());
        assertFalse(names(list).contains("南京西路商旅"));
        assertEquals(1, server.lastCall("allianceSearchCustomerList.bjjson").body.get("pageIndex").getAsInt());
    }

    @Test
    public void aStatusFilterNarrowsTheList() {
        openMyCustomers();
        activity.findViewById(R.id.choose_layout).performClick();
        RecyclerView statuses = activity.findViewById(R.id.content_rv);
        // Waits for the three status rows, picks the one at index 1 and confirms; only one
        // customer matches, and the request must carry customerStatus 2.
        settle("the status rows", () -> statuses.getChildCount() == 3);
        statuses.getChildAt(1).performClick();
        activity.findViewById(R.id.done_btn).performClick();
        settle("the online customers", () -> rows(list).size() == 1);
        assertEquals("[徐汇票务中心]", names(list).toString());
        assertEquals("2", server.lastCall("allianceSearchCustomerList.bjjson").body.get("customerStatus").getAsString());
    }

    @Test
    public void aKeywordSearchFindsTheCustomerAndOpensItsDetail() {
        openMyCustomers();
        activity.findViewById(R.id.search_layout).performClick();
        // Builds the search screen from the intent the list started, then fires the keyboard's
        // search action on the typed keyword.
        CustomerSearchActivity search = next(CustomerSearchActivity.class);
        EditText keyword = search.findViewById(R.id.search_edit);
        keyword.setText("黄浦");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.content_lv);
        settle("the search answer", () -> !rows(found).isEmpty());
        assertEquals("[黄浦商旅公司]", names(found).toString());

        // Tapping the first found row must start the detail with that customer's key as the extra.
        tapRow(found, 0);
        assertEquals("CK0003", nextIntent(CustomerDetailActivity.class).getStringExtra("AllianceCustomerModelCustomerKey"));
    }

    @Test
    public void aPullToRefreshWithoutALocationStopsSpinning() {
        openMyCustomers();
        // The location is cleared only after the first load, so just the pull to refresh meets the
        // failure.
        clearDeviceLocation();
        pullToRefresh(list);
        settle("the location failure", () -> activity.getString(R.string.location_error).equals(latestToast()));
        // A condition that is always true still idles the main looper once for 100 ms, letting the
        // list's delayed completion run before the spinner is checked.
        settle("the list's deferred completion", () -> true);
        assertFalse(((CPSPListView) list).isPullRefreshing());
    }

    private AddCustomerActivity openAddCustomer() {
        openMyCustomers();
        activity.findViewById(R.id.custom_action_bar_right).performClick();
        return next(AddCustomerActivity.class);
    }

    /**
     * Opens the area dialog, waits until the province picker shows a value, then confirms whatever
     * the pickers show first.
     */
    private static void pickFirstArea(AddCustomerActivity add) {
        add.findViewById(R.id.area_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CAAreaViewDialog);
        CANumberPickerView province = dialog.findViewById(R.id.province_np);
        settle("the city file", () -> province.getDisplayedValue() != null);
        dialog.findViewById(R.id.ok_btn).performClick();
    }

    @Test
    public void anAddedCustomerShowsInTheList() {
        AddCustomerActivity add = openAddCustomer();
        type(add, R.id.customerName_et, "新天地旅游服务");
        pickFirstArea(add);
        // The first entry of each column gives this province, city and district line.
        assertEquals("北京市 北京市 东城区", text(add, R.id.area_tv));
        type(add, R.id.address_et, "东城区东长安街1号");
        type(add, R.id.email_et, "xtd@example.com");
        add.findViewById(R.id.custom_action_bar_right).performClick();
        // Saving finishes the add screen; handing its result back makes the list reload.
        returnResult(activity, add);

        settle("the reloaded list", () -> names(list).contains("新天地旅游服务"));
        // The newly added customer is the last one in the stored list; it must be owned by the
        // alliance user, with status 1 and the typed email.
        Customer added = server.data().customers.get(server.data().customers.size() - 1);
        assertEquals(Long.valueOf(ALLIANCE_USER), added.Owner);
        assertEquals(1, added.customerStatus);
        assertEquals("xtd@example.com", added.mailAddress);
    }

    @Test
    public void aProvinceWithoutCitiesCanBePicked() {
        // Writes a city file whose only province has no cities before the add screen opens, so the
        // picker reads that file.
        CountryInfo country = new CountryInfo();
        ProvinceInfo province = new ProvinceInfo();
        province.Name = "台湾省";
        country.getProvinceInfos().add(province);
        CAAreaView.saveCityDataToFile(RuntimeEnvironment.getApplication(), country);
        AddCustomerActivity add = openAddCustomer();
        pickFirstArea(add);
        // With no city the label is the province name followed by one space.
        assertEquals("台湾省 ", text(add, R.id.area_tv));
    }

    @Test
    public void aMissingNameOrABadEmailIsRefusedBeforeSending() {
        AddCustomerActivity add = openAddCustomer();
        pickFirstArea(add);
        type(add, R.id.address_et, "东城区东长安街1号");
        // No name yet: the save is refused with the name toast.
        add.findViewById(R.id.custom_action_bar_right).performClick();
        settle("the name refusal", () -> add.getString(R.string.add_customer_failed_NameEmpty).equals(latestToast()));

        type(add, R.id.customerName_et, "新天地旅游服务");
        // xtd@example, with nothing after a dot, is refused as a bad email.
        type(add, R.id.email_et, "xtd@example");
        add.findViewById(R.id.custom_action_bar_right).performClick();
        settle("the email refusal", () -> add.getString(R.string.add_customer_failed_email).equals(latestToast()));
        // Neither refused save leaves the add screen or reaches the backend.
        assertFalse(add.isFinishing());
        assertNull(server.lastCall("allianceChangeCustomerInfo.bjjson"));
    }

    @Test
    public void aLoggedOutAnswerAsksToLogInAgain() {
        // UserStatus 0 is set before the first load; that load must bring the offline notice and
        // leave the list empty.
        server.data().user(ALLIANCE_USER).UserStatus = 0;
        activity = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        settle("the offline notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.offLine_title), shadowOf(notice).getTitle().toString());
        assertTrue(rows(activity.findViewById(R.id.content_lv)).isEmpty());
        // Confirming the notice finishes the list and starts the login screen.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle("the logout", activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
