/*
 * Bottom-anchored popup that shows a title and a list of room items from the resource detail
 * model. The constructor inflates popup_detail_room through the base class and then looks up the
 * views, so showPop can fill them on every call.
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

public class RoomPopupWindow extends BasePopupWindow {

    private TextView mTitleTextView;
    private ListView mListView;

    public RoomPopupWindow(Activity activity) {
        super(activity, R.layout.popup_detail_room, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        initPopWindow();
    }

    /**
     * Runs after the base constructor has inflated the layout, which the view lookups need.
     */
    private void initPopWindow() {
        mTitleTextView = (TextView) findViewById(R.id.detail_pop_title);
        mListView = (ListView) findViewById(R.id.detail_room_list);
        setAnimationStyle(R.style.HotelRoomPopAnimation);
    }

    /**
     * A new RoomListAdapter is created on each call, so the list always reflects the items passed
     * in; setAlpha(0.5f) comes from the base class.
     */
    public void showPop(View parent, List<ResourceDetailResponse.Item> items, String txt) {
        mTitleTextView.setText(txt);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        setAlpha(0.5f);
        mListView.setAdapter(new RoomListAdapter(mActivity, items));
    }
}
