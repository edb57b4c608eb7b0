/*
 * Loads the logged-in user's monthly bonus list from the backend, then adds a bonus for the
 * current month on the server and pulls the list down to refresh it. The test checks the order of
 * the rows and that the refresh makes exactly one backend call.
 */
package com.ctrip.pioneer.aphone.ui.bonus;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ctrip.pioneer.aphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.YearMonth;

import standin.backend.BackendServer;
import standin.backend.Store;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BonusPanelTest {

    /**
     * A synthetic drag: down at y=10, eight moves from y=50 to y=400 in steps of 50 (each timed t
     * + y), then up at y=400 at t + 500.
     */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 400; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void listsTheUsersMonthlyBonusesAndRefreshesOnPull() {
        BackendServer server = backend();
        loginAs("13800000005");
        BonusPanelActivity activity = Robolectric.buildActivity(BonusPanelActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.list_rv);
        // The seed gives this user 5 rows, newest first: last month at 900.00 and five months back
        // at 350.00.
        waitFor("the bonuses", () -> rows(list, R.id.item_date).size() == 5);
        YearMonth now = YearMonth.now();
        assertEquals(now.minusMonths(1) + " 900.00", rows(list, R.id.item_date).get(0));
        assertEquals(now.minusMonths(5) + " 350.00", rows(list, R.id.item_date).get(4));

        Store.Bonus bonus = new Store.Bonus();
        bonus.User = 5;
        // Month 0 is shown as the current month, so after the refresh it becomes the new top row
        // and the count rises from 5 to 6.
        bonus.Month = 0;
        bonus.Bonus = "120.00";
        server.data().bonuses.add(bonus);
        int calls = server.calls().size();
        pullDown(list);
        waitFor("the refreshed bonuses", () -> rows(list, R.id.item_date).size() == 6);
        // The call count is taken before the pull, so the refresh must cost exactly one request.
        assertEquals(calls + 1, server.calls().size());
        assertEquals(now + " 120.00", rows(list, R.id.item_date).get(0));
    }
}
