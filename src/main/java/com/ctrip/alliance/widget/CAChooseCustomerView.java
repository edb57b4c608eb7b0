/*
 * A filter panel that lists customer statuses as checkable rows in a RecyclerView, with a "no
 * limit" row above them and reset and done buttons. Each row's checked state lives in the
 * isChecked flag of its ChooseItem, and the nested adapter both renders those flags and answers
 * queries about them. The "no limit" mark is shown when the reset paths run or when the last
 * checked row is unchecked, and it is hidden when a checked row is bound. The done button only
 * forwards to ChooseAction.done, so the caller reads the selection through getAdapter().
 */
package com.ctrip.alliance.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.HashCodeHelper;
import com.android.common.utils.StringUtils;
import com.android.common.utils.UnitConverterUtils;
import com.ctrip.alliance.R;
import com.ctrip.pioneer.common.app.AppRecyclerAdapter;
import com.ctrip.pioneer.common.app.BaseRecyclerViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户状态筛选视图 <br/>
 */
@SuppressLint("ViewConstructor")
public class CAChooseCustomerView extends LinearLayout {
    // view
    private TextView noLimitTv;
    private View noLimitImg;

    // view
    private RecyclerView mRecyclerView;
    private final ChooseRecyclerAdapter adapter;

    // data
    private final List<ChooseItem> data;
    private ChooseAction chooseAction;

    public CAChooseCustomerView(Context context, List<ChooseItem> data, ChooseAction chooseAction) {
        super(context);
        this.data = data;
        this.chooseAction = chooseAction;
        LayoutInflater.from(context).inflate(R.layout.ca_choose_customer_status_layout, this);

        noLimitImg = findViewById(R.id.customer_status_noLimit_img);
        noLimitTv = findViewById(R.id.customer_status_noLimit_tv);
        mRecyclerView = findViewById(R.id.content_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new CADividerItemDecoration(context, true));

        // The adapter is built even when there is no data, so getAdapter() never returns null; it
        // is only attached to the list when there are rows to show.
        adapter = new ChooseRecyclerAdapter(context, data);
        if (this.data == null || this.data.isEmpty()) {
            mRecyclerView.setVisibility(GONE);
        } else {
            // This fixes the list height to 44dp plus 1dp per row, so every row fits without inner
            // scrolling. For example, 3 items at density 2 give 88*3 + 2*3 = 270 px. Each dip2px
            // result is rounded on its own before it is multiplied.
            int contentHeight = UnitConverterUtils.dip2px(context, 44) * data.size() + UnitConverterUtils.dip2px(context, 1) * data.size();
            mRecyclerView.getLayoutParams().height = contentHeight;
            mRecyclerView.setAdapter(adapter);
        }

        // Tapping "no limit" clears every check, but unlike the reset button it does not call
        // chooseAction.
        findViewById(R.id.customer_status_noLimit_layout).setOnClickListener(view -> resetCheckedStatus());
        findViewById(R.id.reset_btn).setOnClickListener(view -> {
            resetCheckedStatus();
            if (chooseAction != null) {
                chooseAction.resetStatus(view);
            }
        });
        findViewById(R.id.done_btn).setOnClickListener(view -> {
            if (chooseAction != null) {
                chooseAction.done(view);
            }
        });

    }

    /**
     * Unchecks every non-null item, shows the "no limit" mark and rebinds all rows.
     */
    public void resetCheckedStatus() {
        adapter.updateChecked(false);
        setVisibilityNoLimitImg(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * The listed positions get `checked` and every other item gets the opposite value. For
     * example, positions [0,2] with true on four items leaves 0 and 2 checked and 1 and 3
     * unchecked. The "no limit" mark shows only when nothing ends up checked.
     */
    public void resetCheckedStatus(List<Integer> positions, boolean checked) {
        adapter.updateChecked(positions, checked);
        setVisibilityNoLimitImg(!adapter.hasChecked());
        adapter.notifyDataSetChanged();
    }

    public ChooseRecyclerAdapter getAdapter() {
        return adapter;
    }

    private void setVisibilityNoLimitImg(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift.
        noLimitImg.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        if (isVisible) {
            noLimitTv.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            noLimitTv.setTextColor(getResources().getColor(R.color.font_dark_gray));
        }
    }

    /**
     * One selectable status. Equality and hashCode depend only on statusText, with changeNull
     * applied before comparing in equals. Two items with the same text but different statusValue
     * or isChecked are equal.
     */
    public static class ChooseItem implements Serializable {
        private static final long serialVersionUID = -4818392281793395387L;
        public boolean isChecked;
        public int statusValue;
        public String statusText;

        @Override
        public boolean equals(Object o) {
            boolean result;
            try {
                if (o == null) {
                    result = false;
                } else {
                    if (getClass() != o.getClass()) {
                        // For objects of a different class, including subclasses, this falls back
                        // to identity comparison.
                        result = super.equals(o);
                    } else {
                        result = StringUtils.changeNull(this.statusText).equals(StringUtils.changeNull(((ChooseItem) o).statusText));
                    }
                }
            } catch (Exception e) {
                // If comparing the text throws, the result falls back to identity comparison.
                result = super.equals(o);
            }
            return result;
        }

        @Override
        public int hashCode() {
            return HashCodeHelper.getInstance().appendObj(this.statusText).getHashCode();
        }
    }

    /**
     * 控制接口
     */
    public interface ChooseAction {
        void resetStatus(View v);
        void done(View v);
    }

    public class ChooseRecyclerAdapter extends AppRecyclerAdapter<ChooseItem, ChooseRecyclerAdapter.ViewHolder> {

        public ChooseRecyclerAdapter(Context context, List<ChooseItem> dataSet) {
            super(context, dataSet);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Takes the context from the parent view, replacing the one passed to the constructor.
            context = viewGroup.getContext();
            View rootView = LayoutInflater.from(context).inflate(R.layout.filter_choose_customer_status_item, viewGroup, false);
            return new ViewHolder(rootView);
        }

        @Override
        public ChooseItem getItem(int position) {
            // When the base lookup yields null, a new detached ChooseItem is returned instead, so
            // callers such as updateChecked(List, boolean) and onBindViewHolder can read or set
            // its flag without a null check. A flag set on that item is not stored in the list.
            ChooseItem item = super.getItem(position);
            if (item == null) {
                item = new ChooseItem();
            }
            return item;
        }

        /**
         * Returns the checked items in list order and skips null entries. It returns an empty list
         * when the adapter is empty.
         */
        public List<ChooseItem> getChecked() {
            List<ChooseItem> result = new ArrayList<>();
            if (!isEmpty()) {
                for (ChooseItem chooseItem : data) {
                    if (chooseItem != null && chooseItem.isChecked) {
                        result.add(chooseItem);
                    }
                }
            }
            return result;
        }

        public List<Integer> getCheckedPositions() {
            List<Integer> result = new ArrayList<>();
            if (!isEmpty()) {
                // The counter also advances for null entries, so each index matches its adapter
                // position.
                int i = 0;
                for (ChooseItem chooseItem : data) {
                    if (chooseItem != null && chooseItem.isChecked) {
                        result.add(i);
                    }
                    i++;
                }
            }
            return result;
        }

        public List<Integer> getCheckedValues() {
            List<Integer> result = new ArrayList<>();
            if (!isEmpty()) {
                for (ChooseItem chooseItem : data) {
                    if (chooseItem != null && chooseItem.isChecked) {
                        result.add(chooseItem.statusValue);
                    }
                }
            }
            return result;
        }

        /**
         * Joins the checked statusValues with commas, for example [3,7,9] becomes "3,7,9" and a
         * single value 5 becomes "5". It returns "" when nothing is checked.
         */
        public String getCheckedValuesStr() {
            String result = "";
            List<Integer> checkedValues = getCheckedValues();
            if (!checkedValues.isEmpty()) {
                int size = checkedValues.size();
                if (size == 1) {
                    result = String.valueOf(checkedValues.get(0));
                } else {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < size; i++) {
                        sb.append(checkedValues.get(i));
                        // 不是最后一个则加
                        if (i != size - 1) {
                            sb.append(",");
                        }
                    }
                    result = sb.toString();
                }
            }
            return result;
        }

        public List<ChooseItem> getNotChecked() {
            List<ChooseItem> result = new ArrayList<>();
            if (!isEmpty()) {
                for (ChooseItem chooseItem : data) {
                    if (chooseItem != null && !chooseItem.isChecked) {
                        result.add(chooseItem);
                    }
                }
            }
            return result;
        }

        public List<Integer> getNotCheckedPositions() {
            List<Integer> result = new ArrayList<>();
            if (!isEmpty()) {
                int i = 0;
                for (ChooseItem chooseItem : data) {
                    if (chooseItem != null && !chooseItem.isChecked) {
                        result.add(i);
                    }
                    i++;
                }
            }
            return result;
        }

        /**
         * Sets every non-null item to the same state and does not notify the RecyclerView.
         */
        public void updateChecked(boolean checked) {
            if (!isEmpty()) {
                for (ChooseItem chooseItem : data) {
                    if (chooseItem != null) {
                        chooseItem.isChecked = checked;
                    }
                }
            }
        }

        public void updateChecked(List<Integer> positions, boolean checked) {
            if (data != null && !data.isEmpty()) {
                // 先把所有状态更新为"相反的值"，以便快速更新对应项
                updateChecked(!checked);

                if (positions != null && !positions.isEmpty()) {
                    for (int i : positions) {
                        getItem(i).isChecked = checked;
                    }
                }
            }
        }

        /**
         * Private, but the enclosing view calls it to decide whether the "no limit" mark shows. It
         * stops at the first checked item.
         */
        private boolean hasChecked() {
            boolean result = false;
            if (!isEmpty()) {
                for (ChooseItem chooseItem : data) {
                    if (chooseItem != null && chooseItem.isChecked) {
                        result = true;
                        break;
                    }
                }
            }
            return result;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            // 缓存item
            final ChooseItem item = getItem(position);
            // The previous binding's listener is dropped first, so setChecked below cannot flip the
            // row's old item.
            holder.statusCBox.setOnCheckedChangeListener(null);
            holder.statusCBox.setChecked(item.isChecked);
            holder.statusTv.setText(StringUtils.changeNull(item.statusText));
            if (item.isChecked) {
                // Binding a checked row hides the "no limit" mark. Binding an unchecked row never
                // shows it again; only the reset paths and the listener below do.
                setVisibilityNoLimitImg(false);
                holder.statusTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                holder.statusTv.setTextColor(getResources().getColor(R.color.font_dark_gray));
            }
            holder.statusCBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // This guard makes repeat events with an unchanged state do nothing.
                if (item.isChecked != isChecked) {
                    item.isChecked = isChecked;
                    if (item.isChecked) {
                        holder.statusTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        holder.statusTv.setTextColor(getResources().getColor(R.color.font_dark_gray));
                    }
                    // The mark comes back only when this change unchecks an item and no other item
                    // remains checked.
                    setVisibilityNoLimitImg(!isChecked && !hasChecked());
                }
            });
            // A tap on the row toggles the checkbox, which runs the listener above, so the flag,
            // text color and mark are updated in one place.
            holder.itemView.setOnClickListener(view -> holder.statusCBox.setChecked(!item.isChecked));
        }

        public class ViewHolder extends BaseRecyclerViewHolder {
            public TextView statusTv;
            public CheckBox statusCBox;

            public ViewHolder(View view) {
                super(view);
                statusTv = view.findViewById(R.id.status_tv);
                statusCBox = view.findViewById(R.id.status_cb);
            }
        }
    }


}
