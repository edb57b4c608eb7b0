/*
 * Drives the public customer pool screen against the in-JVM backend as a logged-in alliance user.
 * It checks three things: accepting a customer, from the list or from the pool's search, moves
 * that customer into the user's own customer list; a pull-to-refresh with no device location stops
 * spinning; and a customer whose owner changes on the server before the accept click is refused.
 * Each test starts from the pool that setUp has already loaded, so every list assertion reads rows
 * the server returned.
 */
package com.ctrip.alliance.view.publicManager;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.ctrip.alliance.R;
import com.ctrip.alliance.model.CustomerInfo;
import com.ctrip.alliance.view.customer.CustomerActivity;
import com.ctrip.alliance.view.customer.CustomerSearchActivity;
import com.ctrip.pioneer.common.app.widget.CPSPListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

import static com.ctrip.alliance.AllianceTestSupport.*;
import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PublicCustomerManagementActivityTest {
    private BackendServer server;
    private PublicCustomerManagementActivity pool;
    private ListView list;

    /**
     * Every test needs a non-empty pool, so setUp waits for the first load of the content list
     * before any test runs.
     */
    @Before
    public void setUp() {
        server = loggedInAllianceUser();
        pool = Robolectric.buildActivity(PublicCustomerManagementActivity.class).setup().get();
        list = pool.findViewById(R.id.content_lv);
        settle("the pool", () -> !rows(list).isEmpty());
    }

    /**
     * Customer keys of the list's adapter items, in adapter order.
     */
    private static List<String> keys(ListView list) {
        List<String> keys = new ArrayList<>();
        // Each row is cast to CustomerInfo, so a list holding other item types fails here with a
        // ClassCastException.
        for (Object row : rows(list)) keys.add(((CustomerInfo) row).getCustomerKey());
        return keys;
    }

    @Test
    public void acceptingMovesTheCustomerFromThePoolToTheUser() {
        // A page of the 11 public customers, nearest first: People's Square.
        assertEquals(10, rows(list).size());
        // The first row is CK0006 and CK0001 is not on the page, which pins the sort order and the
        // page size.
        assertEquals("CK0006", keys(list).get(0));
        assertFalse(keys(list).contains("CK0001"));

        tapRow(list, 0);
        PublicCustomerDetailActivity detail = next(PublicCustomerDetailActivity.class);
        // The accept button is only clicked once it is enabled, which happens after the detail
        // screen has loaded its data.
        settle("the accept button", () -> detail.findViewById(R.id.acceptCustomer_btn).isEnabled());
        assertEquals("人民广场旅游咨询", text(detail, R.id.customerName_tv));
        detail.findViewById(R.id.acceptCustomer_btn).performClick();
        // The detail screen's result is handed back to the pool so that the pool reloads.
        returnResult(pool, detail);
        assertEquals("领取成功", latestToast());

        // The pool reloads on the returned result: CK0006 drops out and, with 11 − 1 = 10 public
        // customers left, the page is still full at 10 rows.
        settle("the reloaded pool", () -> !keys(list).contains("CK0006"));
        assertEquals(10, rows(list).size());
        // A fresh CustomerActivity is built to read the user's own customers from the server,
        // where CK0006 must now appear.
        CustomerActivity mine = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        ListView myList = mine.findViewById(R.id.content_lv);
        settle("my customers", () -> keys(myList).contains("CK0006"));

        // Accepted from the pool's search, the search closes too.
        pool.findViewById(R.id.search_layout).performClick();
        CustomerSearchActivity search = next(CustomerSearchActivity.class);
        type(search, R.id.search_edit, "外滩");
        search.<EditText>findViewById(R.id.search_edit).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.content_lv);
        settle("the search answer", () -> !rows(found).isEmpty());
        tapRow(found, 0);
        PublicCustomerDetailActivity fromSearch = next(PublicCustomerDetailActivity.class);
        settle("the accept button", () -> fromSearch.findViewById(R.id.acceptCustomer_btn).isEnabled());
        fromSearch.findViewById(R.id.acceptCustomer_btn).performClick();
        // The accept result goes to the search screen this time, and the search must finish on it
        // rather than stay open.
        returnResult(search, fromSearch);
        assertTrue(search.isFinishing());
    }

    @Test
    public void aPullToRefreshWithoutALocationStopsSpinning() {
        // With no last known location on any provider, the refresh fails on location before any
        // request is made.
        clearDeviceLocation();
        pullToRefresh(list);
        settle("the location failure", () -> pool.getString(R.string.location_error).equals(latestToast()));
        // The condition always holds, so this settle call only gives the list's deferred
        // completion its chance to run before the spinner state is read.
        settle("the list's deferred completion", () -> true);
        assertFalse(((CPSPListView) list).isPullRefreshing());
    }

    @Test
    public void aCustomerTakenMeanwhileIsRefusedWithTheServersMessage() {
        tapRow(list, 0);
        PublicCustomerDetailActivity detail = next(PublicCustomerDetailActivity.class);
        settle("the accept button", () -> detail.findViewById(R.id.acceptCustomer_btn).isEnabled());
        // The owner is changed on the server after the detail has loaded but before the click, so
        // the accept request meets a customer that another user has already taken.
        server.data().customer("CK0006").Owner = 5L;
        detail.findViewById(R.id.acceptCustomer_btn).performClick();
        settle("the refusal", () -> "该客户已被他人领取".equals(latestToast()));
        // On refusal the detail stays open and the server keeps owner 5.
        assertFalse(detail.isFinishing());
        assertTrue(server.data().customer("CK0006").Owner == 5L);
    }
}
