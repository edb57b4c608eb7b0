package com.ctrip.alliance;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The alliance user around the alliance screens in tests. */
public final class AllianceTestSupport {
    public static final long ALLIANCE_USER = 10;
    public static final String STREET = "上海市黄浦区人民大道200号";

    private AllianceTestSupport() {
    }

    /** Fresh seed, the device in Shanghai, logged in as the seed's alliance user. */
    public static BackendServer loggedInAllianceUser() {
        BackendServer server = backend();
        grantPermissions();
        setDeviceLocation(LATITUDE, LONGITUDE);
        loginAs("13800000010");
        return server;
    }

    /** waitFor that also lets the main looper's clock run (animations, delayed posts). */
    public static void settle(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The intent of the activity the app started next, after checking its class. */
    public static Intent nextIntent(Class<? extends Activity> type) {
        Intent intent = nextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity the app started next. */
    public static <A extends Activity> A next(Class<A> type) {
        return Robolectric.buildActivity(type, nextIntent(type)).setup().get();
    }

    /** Hands a finished activity's result back to the activity that started it for a result. */
    public static void returnResult(Activity caller, Activity finished) {
        settle(finished.getLocalClassName() + " to finish", finished::isFinishing);
        ShadowActivity done = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), done.getResultCode(), done.getResultIntent());
    }

    /** Taps row i (headers not counted). */
    public static void tapRow(ListView list, int i) {
        int position = list.getHeaderViewsCount() + i;
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    /** Pulls the list down from its top and lets go: a pull to refresh. */
    public static void pullToRefresh(ListView list) {
        layOut(list);
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 1000, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    /** The device's geocoder: every place is found at STREET. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, STREET);
            return Collections.singletonList(address);
        }
    }
}
