/*
 * Shows one name per row for a list that can mix BankInfo, ChannelMerchantEntity and
 * ChannelGroupEntity items, and colours each match of the search key. update swaps in a new list
 * and key and notifies the list view. getView reads the name through nameOf, then adds one colour
 * span per non-overlapping occurrence.
 */
package com.ctrip.pioneer.aphone.ui.user.register;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.model.BankInfo;
import com.ctrip.pioneer.common.model.entity.ChannelGroupEntity;
import com.ctrip.pioneer.common.model.entity.ChannelMerchantEntity;

import java.util.List;

/**
 * Rows of the selector: the name of each bank, merchant or team, with the search key (if any)
 * highlighted where it occurs in the name.
 */
public class SelectorListAdapter extends BaseAdapter {

    private final SelectorActivity activity;
    private final LayoutInflater inflater;
    /**
     * A raw List, because rows can hold any of the three entity types. It is not final, since
     * update replaces it.
     */
    private List list;
    /**
     * Null until update is called. A null or empty key means no highlighting.
     */
    private String key;

    public SelectorListAdapter(SelectorActivity activity, List list) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.list = list;
    }

    /**
     * Shows another list (a search result) and highlights key in it.
     */
    public void update(List list, String key) {
        this.list = list;
        this.key = key;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row, parent, false);
        }
        String name = nameOf(getItem(position));
        // A new SpannableString on each bind, so spans from a reused row's earlier text never
        // carry over.
        SpannableString text = new SpannableString(name);
        if (!TextUtils.isEmpty(key)) {
            int color = ContextCompat.getColor(activity, R.color.colorPrimary);
            // Each search starts after the end of the last match, so matches never overlap, and
            // the match is case-sensitive. Example: name "aaaa" with key "aa" gives spans 0–2 and
            // 2–4, while "aaa" gives only 0–2.
            for (int i = name.indexOf(key); i >= 0; i = name.indexOf(key, i + key.length())) {
                text.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        ((TextView) convertView.findViewById(R.id.list_row_col1)).setText(text);
        return convertView;
    }

    /**
     * Items of any other type, and names that are null, become an empty string, so indexOf and
     * SpannableString never get null.
     */
    private static String nameOf(Object item) {
        String name = null;
        if (item instanceof BankInfo) {
            name = ((BankInfo) item).name;
        } else if (item instanceof ChannelMerchantEntity) {
            name = ((ChannelMerchantEntity) item).ChannelMerchantName;
        } else if (item instanceof ChannelGroupEntity) {
            name = ((ChannelGroupEntity) item).ChannelGroupName;
        }
        return name == null ? "" : name;
    }
}
