package com.ctrip.pioneer.aphone;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.utils.OkHttpUtil;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.cache.UserPreference;
import com.ctrip.pioneer.common.model.CheckMobileResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the host and the user do around the app in tests: server, device location, waiting, login. */
public final class AppTestSupport {
    /** Near the seed's hotels in Shanghai. */
    public static final double LATITUDE = 31.2304, LONGITUDE = 121.4737;

    private AppTestSupport() {
    }

    /** The backend stand-in in this JVM, with its seed data restored. */
    public static BackendServer backend() {
        BackendServer server = BackendServer.start();
        server.reset();
        return server;
    }

    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Sets the device's current location, which the location stand-in reports. */
    public static void setDeviceLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Takes the device's location away, so the location stand-in answers with its error. */
    public static void clearDeviceLocation() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setLastKnownLocation(provider, null);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the condition without running the main looper, so the answers that come stay queued there. */
    public static void waitQueued(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** True once no request is on its way: each answer that came has been posted to the main looper. */
    public static boolean noRequestRunning() {
        return ((OkHttpClient) ReflectionHelpers.getStaticField(OkHttpUtil.class, "CLIENT")).getDispatcher().getRunningCallCount() == 0;
    }

    /** The next activity started since the last call, skipping intents with no component (permission requests). */
    public static Intent nextStartedActivity() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Text of the latest toast (the app's toasts carry their text in a custom view). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView text = toast.getView().findViewById(R.id.my_toast);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Stores what LoginActivity stores after a login: the backend's LXCheckMobile answer for the
     * phone, saved with the device location.
     */
    public static CheckMobileResponse loginAs(String phone) {
        AtomicReference<CheckMobileResponse> answer = new AtomicReference<>();
        ApiClient.checkMobile(Robolectric.buildActivity(Activity.class).setup().get(), ApiClient.generateTag(), phone, LATITUDE, LONGITUDE,
                new ApiSender.MyApiCallback<CheckMobileResponse>() {
                    @Override
                    public void success(String tag, CheckMobileResponse rsp) {
                        answer.set(rsp);
                    }

                    @Override
                    public boolean failure(String tag, ApiException e) {
                        throw new AssertionError("LXCheckMobile failed for " + phone);
                    }
                });
        waitFor("LXCheckMobile", () -> answer.get() != null);
        UserPreference.saveLoginInfo(answer.get(), phone, LATITUDE, LONGITUDE, true);
        return answer.get();
    }

    /** Taps the grid cell with this title (home grid, records hub) once it shows; the intent it started. */
    public static Intent tapCell(Activity activity, String title) {
        AtomicReference<View> cell = new AtomicReference<>();
        waitFor("the cell " + title, () -> {
            cell.set(findTitle(activity.getWindow().getDecorView(), title));
            return cell.get() != null;
        });
        View view = cell.get();
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return nextStartedActivity();
    }

    /** The grid cell (home grid, records hub) showing this title, or null while it doesn't show. */
    public static View gridCell(View root, String title) {
        View text = findTitle(root, title);
        return text == null ? null : (View) text.getParent();
    }

    /** The titles of the grid's cells below this view, row by row (blank for padding cells). */
    public static List<String> gridTitles(View view) {
        List<String> titles = new ArrayList<>();
        if (view.getId() == R.id.itemTitle) {
            titles.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles.addAll(gridTitles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return titles;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The list's rows (headers and footers left out): its adapter's items. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<T> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add((T) adapter.getItem(i));
        }
        return rows;
    }

    /** The shown rows of a list that hold a view with this id: each row's shown TextViews' texts joined by a space. */
    public static List<String> rows(ViewGroup list, int id) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getVisibility() != View.VISIBLE || row.findViewById(id) == null) continue;
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
                View cell = ((ViewGroup) row).getChildAt(j);
                if (cell instanceof TextView && cell.getVisibility() == View.VISIBLE) {
                    text.append(text.length() == 0 ? "" : " ").append(((TextView) cell).getText());
                }
            }
            rows.add(text.toString());
        }
        return rows;
    }

    /** Lays a list out on a phone-sized screen so its rows exist as views. */
    public static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The views with this id in the list, laid out on a phone-sized screen, in screen order. */
    public static List<View> views(View list, int id) {
        layOut(list);
        List<View> found = new ArrayList<>();
        find(list, id, found);
        return found;
    }

    private static void find(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static View findTitle(View view, String title) {
        if (view.getId() == R.id.itemTitle && title.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTitle(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
