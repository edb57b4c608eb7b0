/*
 * Tests of DetailActivity, the resource detail screen, run against BackendServer. setUp grants
 * permissions and logs in; open builds the screen from a Resource extra and waits until
 * detail_root is visible. Helpers read the sign button's background resource, the latest custom
 * sign toast, and the AlertDialogs raised for pending claims; those dialogs appear only after the
 * 3 s count poll is run on the main looper. Tests cover the QR pages and today's counts,
 * confirming a claim from its dialog or from NotificationActivity, signing in and out, a repeated
 * sign-in, and signing with no location.
 */
package com.ctrip.pioneer.aphone.ui.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.notification.NotificationActivity;
import com.ctrip.pioneer.common.model.ResourceListResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.Store;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // Permissions and the login are set before any screen is built, because open() loads the
        // detail during setup.
        server = backend();
        grantPermissions();
        loginAs("13800000005");
    }

    /** The detail screen as a list row opens it, once its detail has loaded. */
    public static DetailActivity open(String type, String id, String name) {
        ResourceListResponse.Resource resource = new ResourceListResponse.Resource();
        resource.ResourceType = type;
        // The field names ResouceId and ResouceName are used exactly as the model spells them.
        resource.ResouceId = id;
        resource.ResouceName = name;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra(DetailActivity.EXTRA_RESOURCE, resource);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // detail_root stays hidden until the detail answer has been applied, so its visibility
        // marks the load as done.
        waitFor("the detail", () -> activity.findViewById(R.id.detail_root).getVisibility() == View.VISIBLE);
        return activity;
    }

    public static void tapSign(DetailActivity activity) {
        // The button ignores a second tap within 500 ms.
        try {
            // Both the real clock (sleep) and the looper clock (idleFor) move 510 ms, so the 500
            // ms guard has passed on whichever clock the button reads.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
        activity.findViewById(R.id.sign_status).performClick();
    }

    /** Title and message of the latest sign-in toast, or null. */
    static String signToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null for a toast without a custom view or without my_toast_msg, so only the
        // app's sign toast counts; the result looks like "title: message".
        if (toast == null || toast.getView() == null || toast.getView().findViewById(R.id.my_toast_msg) == null) return null;
        return ((TextView) toast.getView().findViewById(R.id.my_toast_title)).getText() + ": "
                + ((TextView) toast.getView().findViewById(R.id.my_toast_msg)).getText();
    }

    private static int signButtonImage(DetailActivity activity) {
        // getCreatedFromResId gives the resource id the background drawable was loaded from, which
        // the tests compare with R.mipmap ids.
        return shadowOf(activity.findViewById(R.id.sign_status).getBackground()).getCreatedFromResId();
    }

    private static List<AlertDialog> claimDialogs() {
        List<AlertDialog> list = new ArrayList<>();
        // getShownDialogs also keeps dialogs that were later dismissed, so only those still
        // showing are returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) list.add((AlertDialog) d);
        }
        return list;
    }

    private static AlertDialog claimDialog(String customer) {
        for (AlertDialog d : claimDialogs()) {
            // A claim's dialog is found by the customer text its message starts with, such as
            // "M29531967"; null means no such dialog is showing.
            if (shadowOf(d).getMessage().toString().startsWith(customer)) return d;
        }
        return null;
    }

    private Store.Claim claim(String id) {
        // Fails the test at once, naming the id, when the seed has no claim with that id.
        for (Store.Claim c : server.data().claims) if (c.EncryptClaimID.equals(id)) return c;
        throw new AssertionError(id);
    }

    /** Runs the 3 s count poll and waits for the dialogs of the pending claims. */
    private static void pollClaims(int expected) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The dialogs appear only after the poll's backend answer arrives, so the test waits until
        // exactly the expected number are showing.
        waitFor("the claim dialogs", () -> claimDialogs().size() == expected);
    }

    @Test
    public void detailShowsTheQrPagesAndTodaysCounts() {
        DetailActivity activity = open("0", "1001", "静安和园酒店");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.detail_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_indicator).getVisibility());
        List<String> messages = new ArrayList<>();
        // Each page child must carry a message and a QR drawable; the message list doubles as the
        // failure text at the assertion below.
        for (int i = 0; i < pager.getChildCount(); i++) {
            messages.add(((TextView) pager.getChildAt(i).findViewById(R.id.detail_message)).getText().toString());
            assertTrue(((android.widget.ImageView) pager.getChildAt(i).findViewById(R.id.detail_qrcode)).getDrawable() != null);
        }
        assertTrue(messages.toString(), messages.contains("扫码下单即送新客立减50元券"));
        // Seed: two coupons and one order today, two claims waiting.
        assertEquals("2", text(activity, R.id.detail_get_count));
        assertEquals("1", text(activity, R.id.detail_order_count));
        assertEquals("2", text(activity, R.id.detail_notification_count));
    }

    @Test
    public void pendingClaimRaisesItsDialogAndConfirmingItClearsItAtTheBackend() {
        setDeviceLocation(LATITUDE, LONGITUDE);
        DetailActivity activity = open("0", "1001", "静安和园酒店");
        // The seed holds two pending claims, EC000068 and EC000069, so two dialogs are expected.
        pollClaims(2);

        // The positive button confirms claim EC000068 only; the other claim stays unconfirmed, the
        // count reloads from 2 to 1, and that dialog closes.
        claimDialog("M29531967").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the confirmation", () -> claim("EC000068").Confirmed);
        assertFalse(claim("EC000069").Confirmed);
        waitFor("the reloaded count", () -> "1".equals(text(activity, R.id.detail_notification_count)));
        assertNull(claimDialog("M29531967"));
    }

    @Test
    public void signInThenSignOutChangeTheSignButton() {
        setDeviceLocation(LATITUDE, LONGITUDE);
        DetailActivity activity = open("0", "1004", "人民广场精品酒店");
        // checkin_on is shown before signing in and checkin_off after, so the image tells the sign
        // state.
        assertEquals(R.mipmap.checkin_on, signButtonImage(activity));

        tapSign(activity);
        waitFor("the sign-in", () -> signToast() != null && signToast().startsWith("签到成功"));
        assertEquals(R.mipmap.checkin_off, signButtonImage(activity));

        tapSign(activity);
        waitFor("the sign-out", () -> signToast().startsWith("签退成功"));
        // The second tap signs out, and its request carries SignType "1".
        assertEquals("1", server.lastCall("LXSignin.json").body.get("SignType").getAsString());
    }

    @Test
    public void secondSignInIsRefusedWithTheBackendsMessage() {
        setDeviceLocation(LATITUDE, LONGITUDE);
        DetailActivity first = open("0", "1004", "人民广场精品酒店");
        // Two screens for the same resource: the first signs in, while the second still shows
        // checkin_on and so tries a sign-in the backend refuses. The toast carries the backend's
        // message and the button does not change.
        DetailActivity second = open("0", "1004", "人民广场精品酒店");
        tapSign(first);
        waitFor("the sign-in", () -> signToast() != null && signToast().startsWith("签到成功"));

        tapSign(second);
        waitFor("the refusal", () -> signToast().startsWith("签到失败"));
        assertEquals("签到失败: 今天已在人民广场精品酒店签到，请勿重复签到", signToast());
        assertEquals(R.mipmap.checkin_on, signButtonImage(second));
    }

    @Test
    public void withoutLocationSignInSaysLocationFailedAndSendsNothing() {
        // No device location is set in this test, so the tap ends in the location_error toast and
        // no LXSignin request is recorded.
        DetailActivity activity = open("0", "1004", "人民广场精品酒店");
        tapSign(activity);
        waitFor("the location answer", () -> latestToast() != null);
        assertEquals(activity.getString(R.string.location_error), latestToast());
        assertNull(server.lastCall("LXSignin.json"));
    }

    @Test
    public void notificationAreaOpensTheClaimListAndAClaimConfirmedThereClosesItsDialog() {
        setDeviceLocation(LATITUDE, LONGITUDE);
        DetailActivity detail = open("0", "1001", "静安和园酒店");
        pollClaims(2);

        detail.findViewById(R.id.detail_notification).performClick();
        // The claim list is started for a result; the test builds NotificationActivity itself from
        // that intent.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(NotificationActivity.class.getName(), started.intent.getComponent().getClassName());
        NotificationActivity claims = Robolectric.buildActivity(NotificationActivity.class, started.intent).setup().get();
        ListView list = (ListView) claims.findViewById(R.id.notification_list);
        waitFor("the claim list", () -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("M29531967", ((TextView) row.findViewById(R.id.list_row_col1)).getText().toString());

        // Confirming in the list reloads it from 2 rows to 1. The result is then handed back by
        // hand with receiveResult, so the detail screen closes only that claim's dialog.
        row.findViewById(R.id.list_row_btn).performClick();
        waitFor("the confirmation", () -> claim("EC000068").Confirmed);
        waitFor("the reloaded list", () -> list.getAdapter().getCount() == 1);
        claims.finish();
        shadowOf(detail).receiveResult(started.intent, shadowOf(claims).getResultCode(), shadowOf(claims).getResultIntent());

        assertNull(claimDialog("M29531967"));
        assertTrue(claimDialog("M53015238").isShowing());
    }
}
