package com.ctrip.alliance.view.visitCustomers;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ctrip.alliance.AllianceTestSupport;
import com.ctrip.pioneer.aphone.AppTestSupport;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.CustomerInfo;
import com.ctrip.alliance.model.FollowInfo;
import com.ctrip.alliance.view.customer.CustomerInformationActivity;
import com.ctrip.alliance.view.customer.CustomerSelectListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.backend.BackendServer;

import static com.ctrip.alliance.AllianceTestSupport.*;
import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AllianceTestSupport.StreetGeocoder.class)
public class VisitCustomersActivityTest {
    private BackendServer server;
    private VisitCustomersActivity visits;
    private ListView list;

    @Before
    public void setUp() {
        server = loggedInAllianceUser();
        visits = Robolectric.buildActivity(VisitCustomersActivity.class).setup().get();
        list = visits.findViewById(R.id.content_lv);
        settle("the visit log", () -> !rows(list).isEmpty());
    }

    private FollowInfo row(int i) {
        return AppTestSupport.<FollowInfo>rows(list).get(i);
    }

    @Test
    public void signingInAtAPickedCustomerAddsASignedInRow() {
        visits.findViewById(R.id.custom_action_bar_right).performClick();
        SignInActivity signIn = next(SignInActivity.class);
        View button = signIn.findViewById(R.id.visit_sigin_btn);
        settle("the address", () -> text(signIn, R.id.location_tv).equals(STREET));
        assertFalse(button.isEnabled());

        signIn.findViewById(R.id.customer_name_layout).performClick();
        CustomerSelectListActivity picker = next(CustomerSelectListActivity.class);
        ListView customers = picker.findViewById(R.id.content_lv);
        settle("my customers", () -> rows(customers).size() == 5);
        List<CustomerInfo> mine = rows(customers);
        int i = 0;
        while (!mine.get(i).getCustomerKey().equals("CK0003")) i++;
        tapRow(customers, i);
        returnResult(signIn, picker);
        assertEquals("黄浦商旅公司", text(signIn, R.id.customer_name_tv));
        assertTrue(button.isEnabled());

        button.performClick();
        returnResult(visits, signIn);
        settle("the new visit", () -> "CK0003".equals(row(0).getCustomerKey()));
        assertEquals(1, row(0).getSignStatus());
        assertEquals(STREET, row(0).getAddress());
    }

    @Test
    public void signingOutWithARemarkTurnsTheRowSignedOut() {
        // The log holds the open visit at Changning first, then the closed ones.
        assertEquals("LK0005", row(0).getLogKey());
        assertEquals(1, row(0).getSignStatus());
        assertEquals(2, row(1).getSignStatus());

        list.getAdapter().getView(0, null, list).findViewById(R.id.sign_out_btn).performClick();
        SignOutActivity signOut = next(SignOutActivity.class);
        ((EditText) signOut.findViewById(R.id.edit)).setText("签约意向确认");
        signOut.findViewById(R.id.custom_action_bar_right).performClick();
        returnResult(visits, signOut);

        settle("the closed visit", () -> row(0).getSignStatus() == 2);
        assertEquals("LK0005", row(0).getLogKey());
        assertEquals("签约意向确认", row(0).getSignOutRemark());
        assertFalse(row(0).getVisitTime().isEmpty());

        // A signed-out row opens its customer's information.
        list.getAdapter().getView(0, null, list).findViewById(R.id.customer_layout).performClick();
        assertEquals("CK0005", nextIntent(CustomerInformationActivity.class).getStringExtra("AllianceCustomerModelCustomerKey"));
    }
}
