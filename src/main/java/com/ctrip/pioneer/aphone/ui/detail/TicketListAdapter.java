package com.ctrip.pioneer.aphone.ui.detail;

import android.app.Activity;

import com.ctrip.pioneer.common.model.ResourceDetailResponse;

import java.util.List;

/**
 * Rows of the ticket popup: ticket package name and its price, as RoomListAdapter shows rooms.
 */
public class TicketListAdapter extends RoomListAdapter {

    public TicketListAdapter(Activity activity, List<ResourceDetailResponse.Item> list) {
        super(activity, list);
    }
}
