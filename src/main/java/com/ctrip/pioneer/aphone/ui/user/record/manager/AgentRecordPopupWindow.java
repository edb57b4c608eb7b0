/*
 * Shows a bottom-anchored, full-width popup that lists per-child record entries under a
 * caller-given title. The constructor inflates popup_agent_record and wires the list's click
 * listener and the title. Each showPop call displays the window, passes 0.5f to setAlpha and
 * attaches a fresh AgentRecordAdapter filled from the caller's list. A tap opens
 * RecordTodyDetailActivity for the tapped entry's getSubId(), but only when its needShowCoupon()
 * holds.
 */
package com.ctrip.pioneer.aphone.ui.user.record.manager;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.user.record.today.RecordTodyDetailActivity;
import com.ctrip.pioneer.common.app.BasePopupWindow;
import com.ctrip.pioneer.common.model.entity.MyListByMemberChildEntity;

import java.util.List;

public class AgentRecordPopupWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private AgentRecordAdapter mAdapter;
	private List<MyListByMemberChildEntity> mList;
	private String mTitle;

	public AgentRecordPopupWindow(Activity activity, String title, List<MyListByMemberChildEntity> list) {
		super(activity, R.layout.popup_agent_record, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mList = list;
		mTitle = title;
		// mActivity belongs to BasePopupWindow. It is set here because onItemClick and
		// updateListAdapter both pass it on.
		mActivity = activity;
		// This must run after mTitle is assigned, since initPopWindow copies mTitle into the title
		// view.
		initPopWindow();
	}

	public void showPop(View parent) {
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		this.setAlpha(0.5f);
		// A new adapter is built on every show, so the rows reflect the contents of mList at that
		// moment.
		updateListAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyListByMemberChildEntity childItem = (MyListByMemberChildEntity) parent.getItemAtPosition(position);
		// Entries without the coupon flag, which show no arrow, ignore taps.
		if (childItem != null && childItem.needShowCoupon()) {
			RecordTodyDetailActivity.launch(mActivity, childItem.getSubId());
		}
	}


	private void initPopWindow() {
		mListView = (ListView)findViewById(R.id.record_list);
		mListView.setOnItemClickListener(this);
		TextView titleTxt = (TextView)findViewById(R.id.title_txt);
		titleTxt.setText(mTitle);
		this.setAnimationStyle(R.style.HotelRoomPopAnimation);
	}

	private void updateListAdapter() {
		mAdapter = new AgentRecordAdapter(mActivity);
		mAdapter.setData(mList);
		mListView.setAdapter(mAdapter);
	}
}
