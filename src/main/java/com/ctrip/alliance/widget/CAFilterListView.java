/*
 * A single-choice list of strings inside a FrameLayout, where the selected row shows a check image
 * and the primary text color. init(...) stores the selected index and builds the adapter.
 * setCenterModel takes effect only if it is called before init, because the adapter chooses its
 * row layout in its constructor, and the padding is read each time a row is drawn. A click on a
 * different row redraws the list and reports the position to the listener after a short delay,
 * while a click on the already selected row reports it at once.
 */
package com.ctrip.alliance.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ctrip.alliance.R;

/**
 * 普通列表控件
 */
public class CAFilterListView extends FrameLayout implements AdapterView.OnItemClickListener {
    private ListView listView;
    private int selectedPosition;
    private int itemViewPadding;

    private MyListAdapter adapter;
    private boolean isCenterModel;

    public CAFilterListView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ca_filter_list, this);
        listView = findViewById(R.id.filter_list_view);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = findViewById(R.id.filter_list_view);
        listView.setOnItemClickListener(this);
        if (adapter != null && listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * selectedPosition is not range-checked; a value that matches no row, such as -1, highlights
     * nothing.
     */
    public void init(String[] entities, int selectedPosition) {
        this.selectedPosition = selectedPosition;
        adapter = new MyListAdapter(getContext(), entities);
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public ListView getListView() {
        return listView;
    }

    public void setListItemViewPadding(int padding) {
        itemViewPadding = padding;
    }

    public void setCenterModel(boolean centerModel) {
        isCenterModel = centerModel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        boolean selectedChanged = false;
        // When the adapter is null because init was never called, this line throws on a click on a
        // new row.
        if (selectedPosition != position) {
            selectedChanged = true;
            selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
        if (mOnCheckedChangeListener != null) {
            if (selectedChanged) {
                // 延迟回调，元素点击后0.1秒回调控制接口
                postDelayed(() -> mOnCheckedChangeListener.onCheckedChanged(position), 100);
            } else {
                mOnCheckedChangeListener.onCheckedChanged(position);
            }
        }
    }

    /**
     * 设置控制接口
     */
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * 控制接口
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position);
    }

    /**
     * 数据适配器
     */
    class MyListAdapter extends ArrayAdapter<String> {

        public MyListAdapter(Context context, String[] objects) {
            super(context, isCenterModel ? R.layout.filter_item_2 : R.layout.filter_item, R.id.filter_item_text, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            if (view != null) {
                // Only horizontal padding is applied; top and bottom are forced to zero, replacing
                // any padding from the layout.
                view.setPadding(itemViewPadding, 0, itemViewPadding, 0);
                TextView textView = (TextView) view.findViewById(R.id.filter_item_text);
                ImageView imageView = (ImageView) view.findViewById(R.id.selected_image);
                if (CAFilterListView.this.selectedPosition == position) {
                    imageView.setVisibility(View.VISIBLE);
                    textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                    textView.setTextColor(getResources().getColor(R.color.font_dark_gray));
                }
            }
            return view;
        }
    }
}
