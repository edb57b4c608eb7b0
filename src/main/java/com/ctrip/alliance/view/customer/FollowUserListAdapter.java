/*
 * Binds follow-user records into adapter rows, one row per user showing the follow name. getItem
 * replaces a null entry with an empty UserInfo, and onBindViewHolder reads through getItem, so a
 * null entry never reaches the holder.
 */
package com.ctrip.alliance.view.customer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctrip.alliance.R;
import com.ctrip.alliance.model.UserInfo;
import com.ctrip.pioneer.common.app.AppBaseAdapter;
import com.ctrip.pioneer.common.app.BaseViewHolder;

/**
 * 跟进人列表
 *
 */

public class FollowUserListAdapter extends AppBaseAdapter<UserInfo, FollowUserListAdapter.ViewHolder> {


    public FollowUserListAdapter(Context context) {
        super(context);
    }

    @Override
    public UserInfo getItem(int position) {
        UserInfo item = super.getItem(position);
        if (item == null) {
            item = new UserInfo();
        }
        return item;
    }

    @Override
    @NonNull
    public Pair<View, ViewHolder> onCreateViewHolder(int viewType, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.user_list_item, viewGroup, false);
        return new Pair<>(view, new ViewHolder(view));
    }

    @Override
    protected void onBindViewHolder(int position, View view, ViewGroup viewGroup, UserInfo userInfo, ViewHolder holder) {
        // Refetches through getItem instead of using the userInfo parameter, so the null fallback
        // applies here as well.
        UserInfo item = getItem(position);
        holder.nameTv.setText(item.getFollowName());
    }

    public static class ViewHolder extends BaseViewHolder {
        public TextView nameTv;
        public ViewHolder(View v) {
            super(v);
            nameTv = (TextView) v.findViewById(R.id.name_tv);
        }
    }
}
