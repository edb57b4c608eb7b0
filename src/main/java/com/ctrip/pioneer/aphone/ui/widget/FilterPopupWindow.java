/*
 * Shows a list of strings in a popup window with the current choice highlighted, either centred on
 * screen or dropped down below an anchor view. Each show method first runs showPrepare, which
 * stores the selected index, installs a fresh adapter over the array and wires item clicks back to
 * this class. Tapping the highlighted row only dismisses the popup. Tapping another row reports
 * its index to OnCheckedChangeListener and then dismisses, but only when a listener is set.
 */
package com.ctrip.pioneer.aphone.ui.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.utils.UnitConverterUtils;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.app.BasePopupWindow;

public class FilterPopupWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {

    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * When false the check image is GONE on every row; when true only the selected row shows it,
     * and the others keep it INVISIBLE so their text stays aligned.
     */
    private boolean useSelectedImage = true;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position);
    }

    private final ListView listView;

    /**
     * Index of the highlighted row, set by showPrepare with negative values raised to 0.
     */
    private int selectedPosition;

    public FilterPopupWindow(Activity activity, int width, int height) {
        super(activity, R.layout.popup_filter, width, height);
        listView = (ListView) findViewById(R.id.filter_list_view);
    }


    public FilterPopupWindow(Activity activity) {
        this(activity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setUseSelectedImage(boolean useSelectedImage) {
        this.useSelectedImage = useSelectedImage;
    }

    public void showPop(View view, String[] arr, int pos) {
        showPrepare(arr, pos);
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public void showAsDropDown(View v, String[] arr, int pos) {
        if (v != null) {
            showPrepare(arr, pos);
            // Shifts the popup left by half the anchor width less both paddings; for a 200 px wide
            // anchor with 10 px padding on each side, the x offset is -(100 - 10 - 10) = -80.
            showAsDropDown(v, -(v.getWidth() / 2 - v.getPaddingLeft() - v.getPaddingRight()), 0);
        }
    }

    public void showAsDropDown(View v, String[] arr, int pos, int xoffset, int yoffset) {
        showAsDropDown(v, arr, pos, xoffset, yoffset, true);
    }

    public void showAsDropDown(View v, String[] arr, int pos, int xoffset, int yoffset, boolean hasAlpha) {
        if (v != null) {

            // more than four items: limit the height to four rows plus dividers and padding
            if (arr != null && arr.length > 4) {
                // With 40dp converting to 80 px and 1dp to 2 px, this gives 4*80 + 3*2 + 40 = 366
                // px. Otherwise the height inherited from BasePopupWindow is applied, replacing
                // any cap set by an earlier call.
                int h = 4 * UnitConverterUtils.dip2px(getContentView().getContext(), 40);
                h = h + 3 * UnitConverterUtils.dip2px(getContentView().getContext(), 1);
                h = h + UnitConverterUtils.dip2px(getContentView().getContext(), 20);
                setHeight(h);
            } else {
                setHeight(height);
            }
            showPrepare(arr, pos, hasAlpha);
            showAsDropDown(v, xoffset, yoffset);


        }
    }

    public void showPrepare(String[] arr, int pos) {
        showPrepare(arr, pos, true);
    }

    public void showPrepare(String[] arr, int pos, boolean hasAlpha) {
        selectedPosition = pos < 0 ? 0 : pos;
        // A new adapter on every call, so the rows reflect the new array and selectedPosition; the
        // scroll is posted so it runs after the ListView has taken the adapter.
        listView.setAdapter(new MyListAdapter(arr));
        listView.setOnItemClickListener(this);
        listView.post(() -> listView.smoothScrollToPosition(pos));

        // The two-argument overload and the five-argument showAsDropDown both pass true here.
        if (hasAlpha) {
            setAlpha(0.5f);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Re-picking the current choice closes the popup without notifying the listener.
        if (position == selectedPosition) {
            dismiss();
            return;
        }

        // With no listener set, picking a different row leaves the popup open.
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(position);
            dismiss();
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    class MyListAdapter extends ArrayAdapter<String> {

        public MyListAdapter(String[] arr) {
            super(mActivity, R.layout.popup_filter_item, R.id.filter_item_text, arr);
        }


        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            if (view != null) {
                // The selected row gets colorPrimary text and the visible check image, and the
                // other rows get dark gray text; both branches set every property because
                // ArrayAdapter reuses row views.
                if (selectedPosition == position) {
                    view.findViewById(R.id.selected_image).setVisibility(useSelectedImage ? View.VISIBLE : View.GONE);
                    ((TextView) view.findViewById(R.id.filter_item_text)).setTextColor(ContextCompat.getColor(mActivity.getApplicationContext(), R.color.colorPrimary));
                } else {
                    view.findViewById(R.id.selected_image).setVisibility(useSelectedImage ? View.INVISIBLE : View.GONE);
                    ((TextView) view.findViewById(R.id.filter_item_text)).setTextColor(ContextCompat.getColor(mActivity.getApplicationContext(), R.color.font_dark_gray));
                }
            }
            return view;
        }
    }
}
