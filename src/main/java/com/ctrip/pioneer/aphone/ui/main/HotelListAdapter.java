/*
 * Binds hotel and scenic-spot resources to hotel_list_item rows and toggles each one's follow
 * state through ApiClient.followup. getView fills a cached ViewHolder and tags the follow button
 * with the row's resource. A tap reads that tag and sends the opposite of IsFollowed. On success
 * it writes the new state into the resource, tells the fragment, then redraws. Resources are
 * shared by reference with the caller, so edits made here change the caller's objects too.
 */
package com.ctrip.pioneer.aphone.ui.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.cache.UserPreference;
import com.ctrip.pioneer.common.model.FollowupRequest;
import com.ctrip.pioneer.common.model.FollowupResponse;
import com.ctrip.pioneer.common.model.ResourceListResponse;

import java.util.List;

/**
 * Rows of hotels and scenic spots: name, address, gift packages, distance (km) and a follow /
 * unfollow button that calls LXFollowup and keeps the row's follow state. Shows the caller's list
 * as it is; a hosting HotelListFragment (may be null) hears of each follow change.
 */
public class HotelListAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * May be null; follow changes then only redraw the rows.
     */
    private final HotelListFragment fragment;
    private final List<ResourceListResponse.Resource> list;
    private final LayoutInflater inflater;

    public HotelListAdapter(Activity activity, HotelListFragment fragment, List<ResourceListResponse.Resource> list) {
        this.activity = activity;
        this.fragment = fragment;
        this.list = list;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ResourceListResponse.Resource getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hotel_list_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.hotel_list_item_name);
            holder.address = (TextView) convertView.findViewById(R.id.hotel_list_item_address);
            holder.gifts = (TextView) convertView.findViewById(R.id.hotel_list_item_gifts);
            holder.distance = (TextView) convertView.findViewById(R.id.hotel_list_item_distance);
            holder.follow = (Button) convertView.findViewById(R.id.hotel_list_item_follow);
            // The listener is created once per inflated row and reads the resource from the
            // button's tag, so a recycled row acts on the resource it currently shows.
            holder.follow.setOnClickListener(v -> follow((ResourceListResponse.Resource) v.getTag()));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Entries must be non-null, because their fields are read without a check.
        ResourceListResponse.Resource item = getItem(position);
        holder.name.setText(item.ResouceName);
        holder.address.setText(item.Address);
        StringBuilder gifts = new StringBuilder();
        if (item.TicketGifts != null) {
            for (ResourceListResponse.TicketGift gift : item.TicketGifts) {
                if (gift != null && gift.TicketGiftsName != null && !gift.TicketGiftsName.isEmpty()) {
                    // Joins the names with 、 and skips null and empty ones: gifts A, null, B give
                    // A、B.
                    gifts.append(gifts.length() > 0 ? "、" : "").append(gift.TicketGiftsName);
                }
            }
        }
        holder.gifts.setText(gifts);
        // The gifts line is hidden when no named gift remains.
        holder.gifts.setVisibility(gifts.length() > 0 ? View.VISIBLE : View.GONE);
        holder.distance.setText(activity.getString(R.string.distance_km_arg, item.Distances));
        holder.follow.setText(item.IsFollowed ? R.string.unfollow : R.string.follow);
        // The tag is rebound on every call, so a tap matches this position's resource.
        holder.follow.setTag(item);
        return convertView;
    }

    /**
     * Follows an unfollowed resource or unfollows a followed one; the row changes when the
     * server accepts.
     */
    private void follow(final ResourceListResponse.Resource item) {
        if (item == null) return;
        // The request asks for the opposite state: a followed item sends FOLLOW_TYPE_N along with
        // its current MyFollowupID.
        final boolean follow = !item.IsFollowed;
        ApiClient.followup(activity, ApiClient.generateTag(), true, UserPreference.getUid(activity),
                item.ResourceType, item.ResouceId,
                follow ? FollowupRequest.FOLLOW_TYPE_Y : FollowupRequest.FOLLOW_TYPE_N,
                item.MyFollowupID, new ApiSender.MyApiCallback<FollowupResponse>() {
                    @Override
                    public void success(String tag, FollowupResponse rsp) {
                        // Nothing changes locally until the server succeeds. The flag and the id
                        // are set together, so the next tap sends a matching type and id.
                        item.IsFollowed = follow;
                        item.MyFollowupID = follow ? rsp.MyFollowupID : null;
                        if (fragment != null) {
                            // The fragment is told before the redraw, so a row it removes is
                            // already gone when the list redraws.
                            fragment.onFollowChanged(item);
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public boolean failure(String tag, ApiException e) {
                        return false;
                    }
                });
    }

    /**
     * Kept in the row's tag so that a recycled view skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView name;
        TextView address;
        TextView gifts;
        TextView distance;
        Button follow;
    }
}
