/*
 * Robolectric tests of the screen where a manager reviews pending member registrations, run
 * against the backend from backend(), which is reset to its seed, while logged in as the phone
 * 13800000004. Each test opens ReviewMemberActivity through open(), which runs the main looper
 * until the list shows rows. rows() lays the list out before counting, so row(position, id) can
 * then reach the row views by child index. The tests cover the home-grid badge, refusing a
 * registration, the agree popup's required choices, and what an approval writes to the server's
 * data.
 */
package com.ctrip.pioneer.aphone.ui.user.review;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.common.widget.bingoogolapple.badgeview.BGABadgeImageView;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.main.MainActivity;
import com.ctrip.pioneer.aphone.ui.member.MemberManageTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.backend.BackendServer;
import standin.backend.Store;

import static com.ctrip.pioneer.aphone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewMemberTest {
    private BackendServer server;
    private ListView list;

    @Before
    public void setUp() {
        server = backend();
        loginAs("13800000004");
    }

    private ReviewMemberActivity open() {
        ReviewMemberActivity activity = Robolectric.buildActivity(ReviewMemberActivity.class).setup().get();
        list = activity.findViewById(R.id.review_member_list_view);
        // The list is filled from a network answer that arrives on another thread, so waitFor
        // keeps running the main looper until the adapter exists and has rows.
        waitFor("the pending users", () -> list.getAdapter() != null && rows() > 0);
        return activity;
    }

    /**
     * position is an index among the list's laid-out child views, not an adapter position, so the
     * row views must exist first through rows() or open().
     */
    private View row(int position, int id) {
        return list.getChildAt(position).findViewById(id);
    }

    private int rows() {
        // Laying out on each count also refreshes the child views that row() reads after an
        // adapter change.
        layOut(list);
        return list.getAdapter().getCount();
    }

    @Test
    public void managerSeesThePendingUsersAndTheirCountOnTheHomeGrid() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View cell = MemberManageTest.homeCell(home, "成员管理");
        BGABadgeImageView icon = cell.findViewById(R.id.itemIcon);
        // The badge text is read from the helper's private badgeText field; "2" is the same count
        // as the two rows asserted below.
        waitFor("the badge", () -> "2".equals(ReflectionHelpers.getField(icon.getBadgeViewHelper(), "badgeText")));

        cell.performClick();
        Intent next = nextStartedActivity();
        assertEquals(ReviewMemberActivity.class.getName(), next.getComponent().getClassName());
        open();
        // The supervisor's Shanghai registrations, newest first; the Hangzhou one is out of scope.
        assertEquals(2, rows());
        assertEquals("朱报名", ((TextView) row(0, R.id.review_member_item_index_name)).getText().toString());
        assertEquals("杨新人", ((TextView) row(1, R.id.review_member_item_index_name)).getText().toString());
        assertEquals(View.GONE, row(0, R.id.review_member_item_detail_box).getVisibility());
        // The detail box stays GONE until the index box is tapped, which expands that row.
        row(0, R.id.review_member_item_index_box).performClick();
        assertEquals(View.VISIBLE, row(0, R.id.review_member_item_detail_box).getVisibility());
        assertEquals("6225 8812 3456 7890 123", ((TextView) row(0, R.id.review_member_item_account_card_no)).getText().toString());
    }

    @Test
    public void refusingRemovesTheRowAtOnceAndAStaleRowShowsTheServersMessage() {
        open();
        row(0, R.id.review_member_item_refuse).performClick();
        waitFor("the refusal", () -> rows() == 1);
        // The first row, 朱报名, is registration 9002; refusing it sets its Status to 2, the same
        // value written directly to 9001 on the next line.
        assertEquals(2, server.data().registrations.stream().filter(r -> r.SaleUserInfoID == 9002).findFirst().get().Status);

        // Another manager has meanwhile handled the remaining one.
        server.data().registrations.stream().filter(r -> r.SaleUserInfoID == 9001).findFirst().get().Status = 2;
        // 9001 is already handled, so the server answers with an error that is shown as a toast,
        // and the row stays in the list.
        row(0, R.id.review_member_item_refuse).performClick();
        waitFor("the refusal message", () -> "该注册信息不存在或已处理".equals(latestToast()));
        assertEquals(1, rows());
    }

    private PopupWindow agree() {
        row(0, R.id.review_member_item_agree).performClick();
        waitFor("the confirm pop window", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void pick(PopupWindow popup, int gridId, int position) {
        GridView grid = popup.getContentView().findViewById(gridId);
        // The grid position is also passed as the item id; no row view is needed.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void agreeingAsPartTimeNeedsTheRecruitChannelAndCompanyType() {
        open();
        PopupWindow popup = agree();
        pick(popup, R.id.gridview_work_type, 1);
        pick(popup, R.id.gridview_recruitment_channel, 1);
        // Part-time (position 1) with a channel but no company type shows the company-name hint,
        // keeps the popup open and sends no audit call.
        popup.getContentView().findViewById(R.id.review_confirm_pass_btn).performClick();

        waitFor("the hint", () -> list.getContext().getString(R.string.company_name_hint).equals(latestToast()));
        assertTrue(popup.isShowing());
        assertNull(server.lastCall("LXAuditRegisteringAppSaleUser.json"));
    }

    @Test
    public void agreeingWithAllThreeChoicesCreatesTheUser() {
        open();
        PopupWindow popup = agree();
        pick(popup, R.id.gridview_work_type, 1);
        pick(popup, R.id.gridview_recruitment_channel, 1);
        // The picked grid positions are stored one higher: work type 1 becomes 2, channel 1
        // becomes 2, company type 2 becomes 3.
        pick(popup, R.id.gridview_company_type, 2);
        popup.getContentView().findViewById(R.id.review_confirm_pass_btn).performClick();

        waitFor("the approval", () -> rows() == 1);
        Store.User user = server.data().userByPhone("13900000002");
        assertEquals(2, user.WorkType);
        assertEquals(2, user.RecruitFrom);
        assertEquals(3, user.CompanyType);
        // The row left is 杨新人, so the approved registration was 朱报名's, with the phone 13900000002.
        assertEquals("杨新人", ((TextView) row(0, R.id.review_member_item_index_name)).getText().toString());

        // The default work type, 全职, approves without the other two and makes a full-timer.
        agree().getContentView().findViewById(R.id.review_confirm_pass_btn).performClick();
        waitFor("the approval", () -> rows() == 0);
        assertEquals(1, server.data().userByPhone("13900000001").WorkType);
    }
}
