/*
 * Checks the location upload service's alarm scheduling against the in-JVM backend, logged in with
 * the device at LATITUDE/LONGITUDE. In the first test, a check-in on a detail screen arms an
 * alarm; its saved intent starts the service, which posts one track point and arms the next run.
 * The second test shows that startTimer arms an alarm only when the stored check-in time is today.
 */
package com.ctrip.pioneer.aphone.location;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.ctrip.pioneer.aphone.ui.detail.DetailActivity;
import com.ctrip.pioneer.aphone.ui.detail.DetailActivityTest;
import com.ctrip.pioneer.common.cache.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import standin.backend.BackendServer;
import standin.backend.Store;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadLocationServiceTest {
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() {
        // Order matters: the backend is reset first, then permissions and location are set, both
        // of which the login call reads.
        server = backend();
        grantPermissions();
        setDeviceLocation(LATITUDE, LONGITUDE);
        loginAs("13800000005");
        context = RuntimeEnvironment.getApplication();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void afterACheckInTheServicePostsTheLocationAndArmsTheNextRun() {
        DetailActivity detail = DetailActivityTest.open("0", "1004", "人民广场精品酒店");
        DetailActivityTest.tapSign(detail);
        ShadowAlarmManager alarms = alarms();
        // The check-in reply comes back asynchronously, so the alarm is awaited rather than read
        // right away.
        waitFor("the check-in alarm", () -> alarms.peekNextScheduledAlarm() != null);

        // The service is started with exactly the intent the pending alarm would deliver.
        Intent intent = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        List<Store.Track> track = server.data().track;
        int before = track.size();
        Robolectric.buildService(UploadLocationService.class, intent).create().startCommand(0, 1);
        // The track list is the server's live list, so a size of before + 1 means exactly one
        // point was uploaded.
        waitFor("the upload", () -> track.size() == before + 1);

        Store.Track point = track.get(before);
        assertEquals(5, point.User);
        assertEquals(LATITUDE, point.LAT, 1e-6);
        assertEquals(LONGITUDE, point.LON, 1e-6);
        // A stored last-upload time above zero marks the end of the run, after which a next alarm
        // must be scheduled.
        waitFor("the next run", () -> UserPreference.getLastTimeUploadLocation(context) > 0);
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void noAlarmWithoutACheckInToday() {
        // A check-in 24 hours ago is not today, so startTimer must leave no alarm; setting the
        // check-in to now makes the same call arm one.
        UserPreference.setCheckinTime(context, System.currentTimeMillis() - 24L * 3600 * 1000);
        UploadLocationService.startTimer(context);
        assertNull(alarms().peekNextScheduledAlarm());
        UserPreference.setCheckinTime(context, System.currentTimeMillis());
        UploadLocationService.startTimer(context);
        assertTrue(alarms().peekNextScheduledAlarm() != null);
    }
}
