/*
 * A popup window that shows a single-choice string list, either centred on a parent view or
 * dropped down from an anchor. Each show method first calls showPrepare, which stores the
 * selection, gives the list a new adapter and click handler, and calls setAlpha(.5f). A tap on the
 * selected row just dismisses the popup. A tap on another row reports the position to the listener
 * and dismisses only when a listener is set; without one, the popup stays open.
 */
package com.ctrip.alliance.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ctrip.alliance.R;
import com.ctrip.pioneer.common.app.BasePopupWindow;

/**
 * 下拉列表(对话框)
 *
 */
public class CAFilterPopupWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {
    private ListView listView;
    private int selectedPosition;

    public CAFilterPopupWindow(Activity activity) {
        super(activity, R.layout.ca_popup_filter, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        listView = (ListView) findViewById(R.id.filter_list_view);
    }

    /**
     * 显示对话框, 和父窗体居中显示
     *
     * @param parent           显示位置的参照物(父窗体)
     * @param entities         对话框要显示的数据
     * @param selectedPosition 选中项的位置
     */
    public void showPop(View parent, String[] entities, int selectedPosition) {
        showPrepare(entities, selectedPosition);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * 下拉列表
     */
    public void showAsDropDown(View anchor, String[] data, int selectedPosition) {
        // A null anchor shows nothing and leaves the previous list unchanged.
        if (anchor != null) {
            showPrepare(data, selectedPosition);
            // Shifts the popup left by half the anchor width minus both horizontal paddings. For
            // example, width 200 with padding 10 and 10 gives -(100 - 20) = -80, so the popup
            // moves 80 px left.
            int xoff = -(anchor.getWidth() / 2 - anchor.getPaddingLeft() - anchor.getPaddingRight());
            showAsDropDown(anchor, xoff, 0);
        }
    }

    /**
     * 下拉列表
     *
     * @param data 要显示的数据
     */
    public void showAsDropDown(View anchor, String[] data, int selectedPosition, int xoff, int yoff) {
        if (anchor != null) {
            showPrepare(data, selectedPosition);
            showAsDropDown(anchor, xoff, yoff);
        }
    }

    public void showPrepare(String[] entities, int selectedPosition) {
        // A negative index is clamped to 0, so the first row is highlighted when there is no
        // selection.
        this.selectedPosition = selectedPosition < 0 ? 0 : selectedPosition;
        listView.setAdapter(new MyListAdapter(entities));
        listView.setOnItemClickListener(this);
        // 设置透明度
        setAlpha(.5f);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Choosing the current selection again never calls the listener.
        if (position == this.selectedPosition) {
            dismiss();
        } else {
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(position);
                dismiss();
            }
        }
    }

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * 对话框的监听接口
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position);
    }

    /**
     * 数据适配器
     */
    class MyListAdapter extends ArrayAdapter<String> {

        public MyListAdapter(String[] objects) {
            super(CAFilterPopupWindow.this.mActivity, R.layout.ca_popup_filter_item, R.id.filter_item_text, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            if (view != null) {
                // Each row's image visibility and color are set on every call, so recycled row
                // views do not keep a stale highlight.
                if (CAFilterPopupWindow.this.selectedPosition == position) {
                    view.findViewById(R.id.selected_image).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.filter_item_text)).setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
                } else {
                    view.findViewById(R.id.selected_image).setVisibility(View.INVISIBLE);
                    ((TextView) view.findViewById(R.id.filter_item_text)).setTextColor(mActivity.getResources().getColor(R.color.font_dark_gray));
                }
            }
            return view;
        }
    }

}
