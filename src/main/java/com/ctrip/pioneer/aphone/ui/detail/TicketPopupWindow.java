/*
 * Bottom-anchored popup that shows a title and a list of ticket items. It mirrors the room popup
 * except for the popup_detail_ticket layout and TicketListAdapter, and it looks up the same view
 * ids and uses the same animation style.
 */
package com.ctrip.pioneer.aphone.ui.detail;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.app.BasePopupWindow;
import com.ctrip.pioneer.common.model.ResourceDetailResponse;

import java.util.List;

public class TicketPopupWindow extends BasePopupWindow {

    private TextView mTitleTextView;
    private ListView mListView;

    public TicketPopupWindow(Activity activity) {
        super(activity, R.layout.popup_detail_ticket, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        initPopWindow();
    }

    /**
     * The ticket layout must define detail_pop_title and detail_room_list, because these lookups
     * run right after the base constructor inflates it.
     */
    private void initPopWindow() {
        mTitleTextView = (TextView) findViewById(R.id.detail_pop_title);
        mListView = (ListView) findViewById(R.id.detail_room_list);
        setAnimationStyle(R.style.HotelRoomPopAnimation);
    }

    /**
     * The popup is shown before its adapter is attached, and each call builds a fresh
     * TicketListAdapter from the given items.
     */
    public void showPop(View parent, List<ResourceDetailResponse.Item> items, String txt) {
        mTitleTextView.setText(txt);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        setAlpha(0.5f);
        mListView.setAdapter(new TicketListAdapter(mActivity, items));
    }
}
