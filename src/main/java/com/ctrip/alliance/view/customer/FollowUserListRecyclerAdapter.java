/*
 * Binds follow-user records into RecyclerView rows, each showing the follow name.
 * onCreateViewHolder stores the parent's context and inflates the row. onBindViewHolder reads
 * items through getItem, which replaces a null entry with an empty UserInfo.
 */
package com.ctrip.alliance.view.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctrip.alliance.R;
import com.ctrip.alliance.model.UserInfo;
import com.ctrip.pioneer.common.app.AppRecyclerAdapter;
import com.ctrip.pioneer.common.app.BaseRecyclerViewHolder;

import java.util.List;

/**
 * 跟进人列表
 *
 */

public class FollowUserListRecyclerAdapter extends AppRecyclerAdapter<UserInfo, FollowUserListRecyclerAdapter.ViewHolder> {

    public FollowUserListRecyclerAdapter(Context context) {
        // Passes a null list to the base constructor.
        this(context, null);
    }

    public FollowUserListRecyclerAdapter(Context context, List<UserInfo> userInfos) {
        super(context, userInfos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stores the parent's context on the adapter before inflating the row with it.
        context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.user_list_item, viewGroup, false));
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
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Base binding runs first, then the name is set from the null-safe item.
        super.onBindViewHolder(holder, position);
        UserInfo item = getItem(position);
        holder.nameTv.setText(item.getFollowName());
    }

    public static class ViewHolder extends BaseRecyclerViewHolder {
        public TextView nameTv;

        public ViewHolder(View v) {
            super(v);
            nameTv = (TextView) v.findViewById(R.id.name_tv);
        }
    }
}
