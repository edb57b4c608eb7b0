/*
 * Builds a three-column cascading filter panel over one shared FilterLevel3ListEntity: the top
 * list picks a level-3 entity (single choice), the middle list picks one of that entity's level-2
 * entries (single choice), and the bottom list toggles filter items of that level-2 entry
 * (multiple choice). Every adapter reads and writes the same filterData, and the lower two reach
 * it through getSelectedFilterLevel3Entity. A click therefore first updates a selection index and
 * then asks each lower adapter to re-fetch its list through notifyDataSetChangedEx. The Clear
 * button wipes the selections and refreshes all three columns, and the Done button hands
 * filterData.getSelectedList() to the caller's listener.
 */
package com.ctrip.pioneer.aphone.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.ScreenUtils;
import com.android.common.utils.StringUtils;
import com.android.common.utils.UnitConverterUtils;
import com.android.common.utils.ViewUtils;
import com.ctrip.alliance.widget.CADividerItemDecoration;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.app.AppRecyclerAdapter;
import com.ctrip.pioneer.common.app.BaseRecyclerViewHolder;
import com.ctrip.pioneer.common.app.HAtomicData;
import com.ctrip.pioneer.common.model.entity.FilterLevel2Entity;
import com.ctrip.pioneer.common.model.entity.FilterLevel3Entity;
import com.ctrip.pioneer.common.model.entity.FilterLevel3ListEntity;
import com.ctrip.pioneer.common.model.entity.FilterLevelEntity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The only constructor takes an Activity, data and a listener instead of the standard View
 * constructor signatures, so this view can be created only in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class FilterLevel3ListFilterView extends LinearLayoutCompat {
    private final WeakReference<Context> contextWf;

    private final RecyclerView mFilterLevelTRecyclerView;
    private final RecyclerView mFilterLevelSRecyclerView;
    private final RecyclerView mFilterLevelFRecyclerView;

    private final FilterLevelTRecyclerAdapter mFilterLevelTRecyclerAdapter;
    private final FilterLevelSRecyclerAdapter mFilterLevelSRecyclerAdapter;
    private final FilterLevelFRecyclerAdapter mFilterLevelFRecyclerAdapter;

    /**
     * Selection state shared by all three adapters and the two buttons; it is never null after
     * construction.
     */
    private FilterLevel3ListEntity filterData;

    public FilterLevel3ListFilterView(@NonNull final Activity context, FilterLevel3ListEntity data, final OnClickListener listener) {
        super(context.getApplicationContext());
        contextWf = new WeakReference<>(context);
        // A null argument becomes an empty entity, so the getLevel and
        // getSelectedFilterLevel3Entity calls below and in the adapters always have an object to
        // work on.
        filterData = data == null ? new FilterLevel3ListEntity() : data;

        LayoutInflater.from(context).inflate(R.layout.filter_view_geo, this);

        View geoRootView = findViewById(R.id.geoRootView);
        final int[] wh = ScreenUtils.getScreenWH(getContext());
        // If the layout has no geoRootView or it has no layout params, the inflated size is left
        // as it is.
        if (geoRootView != null && geoRootView.getLayoutParams() != null) {
            geoRootView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // wh[1] is the screen height. For example, if 400dp converts to 1200 px on a screen
            // 1280 px tall, the cap is (int)(1280 * 2/3) = 853, so the height becomes 853.
            geoRootView.getLayoutParams().height = UnitConverterUtils.dip2px(getContext(), 400f);
            // at most two thirds of the screen height
            if (geoRootView.getLayoutParams().height > (int) (wh[1] * 2.0 / 3.0)) {
                geoRootView.getLayoutParams().height = (int) (wh[1] * 2.0 / 3.0);
            }
        }

        mFilterLevelTRecyclerView = (RecyclerView) findViewById(R.id.filterLevelT_rv);
        mFilterLevelSRecyclerView = (RecyclerView) findViewById(R.id.filterLevelS_rv);
        mFilterLevelFRecyclerView = (RecyclerView) findViewById(R.id.filterLevelF_rv);

        mFilterLevelTRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mFilterLevelTRecyclerView.addItemDecoration(new CADividerItemDecoration(context, true));

        mFilterLevelSRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mFilterLevelSRecyclerView.addItemDecoration(new CADividerItemDecoration(context, true));

        mFilterLevelFRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mFilterLevelFRecyclerView.addItemDecoration(new CADividerItemDecoration(context, true));

        // The adapters must be created after filterData is set, because their constructors and
        // field initializers read it straight away; the bottom adapter resolves its level-2 entity
        // at this point.
        mFilterLevelTRecyclerAdapter = new FilterLevelTRecyclerAdapter(context);
        mFilterLevelSRecyclerAdapter = new FilterLevelSRecyclerAdapter(context);
        mFilterLevelFRecyclerAdapter = new FilterLevelFRecyclerAdapter(context);

        // Columns follow the data's level: at level 3 or above all three show, at level 2 the top
        // list is hidden, and below that only the bottom list shows.
        ViewUtils.setVisibility(mFilterLevelTRecyclerView, filterData.getLevel() >= 3);
        ViewUtils.setVisibility(mFilterLevelSRecyclerView, filterData.getLevel() >= 2);
        ViewUtils.setVisibility(mFilterLevelFRecyclerView, true);

        mFilterLevelTRecyclerView.setAdapter(mFilterLevelTRecyclerAdapter);
        mFilterLevelSRecyclerView.setAdapter(mFilterLevelSRecyclerAdapter);
        mFilterLevelFRecyclerView.setAdapter(mFilterLevelFRecyclerAdapter);


        // The top list's backing list never changes, so a plain refresh is enough for it; the
        // lower two use the Ex variants so they re-read their lists from filterData after the
        // selections are cleared.
        findViewById(R.id.clear_btn).setOnClickListener(v -> {
            filterData.clearSelected();
            mFilterLevelTRecyclerAdapter.notifyDataSetChanged();
            mFilterLevelSRecyclerAdapter.notifyDataSetChangedEx();
            mFilterLevelFRecyclerAdapter.notifyDataSetChangedEx();
        });
        // With a null listener Done does nothing, and the view never dismisses itself here.
        findViewById(R.id.done_btn).setOnClickListener(v -> {
            if (listener != null) {
                listener.done(filterData.getSelectedList());
            }
        });

    }

    /**
     * Receives the selected filter items when Done is tapped.
     */
    public interface OnClickListener {
        void done(List<FilterLevelEntity> list);
    }

    /**
     * One holder type shared by all three adapters, each of which inflates the same checkbox row
     * layout into it.
     */
    public class FilterLevel3ListViewHolder extends BaseRecyclerViewHolder {

        public TextView nameTv;
        public ImageView selectedImg;

        public FilterLevel3ListViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.desc_tv);
            selectedImg = (ImageView) itemView.findViewById(R.id.selectedBox_img);
        }
    }

    /**
     * 最底层：当前选中Level2的过滤项列表，可多选
     */
    @HAtomicData
    public class FilterLevelFRecyclerAdapter extends AppRecyclerAdapter<FilterLevelEntity, FilterLevel3ListViewHolder> {
        private Handler handler = new Handler();

        /**
         * A snapshot of the currently selected level-2 entity. It is refreshed only by
         * notifyDataSetChangedEx, and onBindViewHolder reads its selectedIdList, so after the
         * upper selection changes Ex must run before rebinding, or the checkmarks would show the
         * old entity.
         */
        private FilterLevel2Entity filterLevel2Entity = filterData.getSelectedFilterLevel3Entity().getSelectedLevel2Entity();

        public FilterLevelFRecyclerAdapter(Context context) {
            super(context);
            setData(filterLevel2Entity.getFilterList());
        }

        /**
         * Re-resolves the selected level-2 entity first, then swaps in its filter list and rebinds
         * every row.
         */
        public final void notifyDataSetChangedEx() {
            filterLevel2Entity = filterData.getSelectedFilterLevel3Entity().getSelectedLevel2Entity();
            setData(filterLevel2Entity.getFilterList());
            notifyDataSetChanged();
        }

        @Override
        public FilterLevel3ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            return new FilterLevel3ListViewHolder(LayoutInflater.from(
                    context).inflate(R.layout.filter_view_item_checkbox, parent, false));
        }

        private void notifyAllItemRangeChanged() {
            Runnable runnable = () -> notifyItemRangeChanged(0, getItemCount());
            handler.post(runnable);
        }

        @Override
        public void onBindViewHolder(final FilterLevel3ListViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            final FilterLevelEntity item = getItem(position);
            // A row counts as selected only when both the item and the entity exist and the item's
            // id is in selectedIdList.
            boolean isSelected = item != null && filterLevel2Entity != null && filterLevel2Entity.selectedIdList.contains(item.id);

            if (holder != null && item != null) {
                ViewUtils.setText(holder.nameTv, item.name);
                ViewUtils.setSelected(holder.selectedImg, isSelected);
                ViewUtils.setVisibility(holder.selectedImg, true);
                ViewUtils.setTextColor(holder.nameTv, ContextCompat.getColor(getContext(), isSelected ? R.color.colorPrimary : R.color.font_dark_gray));
                // isSelected is captured when the row is bound, so each click inverts the state
                // seen at the last bind. The full rebind after storing the new state makes every
                // row re-read selectedIdList and keeps that captured value current for the next
                // click.
                ViewUtils.setOnClickListener(holder.itemView, v -> {
                    ViewUtils.setSelected(holder.selectedImg, !isSelected);
                    filterData.setSelectId(item.id, item.isAllName(), !isSelected);
                    notifyDataSetChanged();
                });
            }

        }
    }

    /**
     * 中间层：当前选中Level3的Level2列表，单选
     */
    @HAtomicData
    public class FilterLevelSRecyclerAdapter extends AppRecyclerAdapter<FilterLevel2Entity, FilterLevel3ListViewHolder> {

        public FilterLevelSRecyclerAdapter(Context context) {
            // Starts with the level-2 list of whichever level-3 entity is selected when the view
            // is built.
            super(context, filterData.getSelectedFilterLevel3Entity().getLevel2List());
        }

        /**
         * Must run whenever the selected level-3 entity may have changed, because setData replaces
         * the backing list with the new entity's level-2 list.
         */
        public final void notifyDataSetChangedEx() {
            setData(filterData.getSelectedFilterLevel3Entity().getLevel2List());
            notifyDataSetChanged();
        }

        @Override
        public FilterLevel3ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            return new FilterLevel3ListViewHolder(LayoutInflater.from(
                    context).inflate(R.layout.filter_view_item_checkbox, parent, false));
        }

        @Override
        public void onBindViewHolder(final FilterLevel3ListViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            final AtomicInteger pos = new AtomicInteger(position);
            final FilterLevel2Entity item = getItem(pos.get());

            // Single choice is shown by colour only: the row at the level-3 entity's selectedPos
            // is drawn in colorPrimary and the checkbox image is hidden.
            int selectedPos = filterData.getSelectedFilterLevel3Entity().selectedPos;

            if (holder != null && item != null) {
                ViewUtils.setText(holder.nameTv, item.name);
                ViewUtils.setVisibility(holder.selectedImg, false);
                ViewUtils.setTextColor(holder.nameTv, ContextCompat.getColor(getContext(), selectedPos == position ? R.color.colorPrimary : R.color.font_dark_gray));
                // selectedPos is written before either refresh, so both this adapter's recolouring
                // and the bottom adapter's re-resolution of its level-2 entity see the new choice.
                ViewUtils.setOnClickListener(holder.itemView, v -> {
                    filterData.getSelectedFilterLevel3Entity().selectedPos = pos.get();
                    mFilterLevelSRecyclerAdapter.notifyDataSetChangedEx();
                    mFilterLevelFRecyclerAdapter.notifyDataSetChangedEx();

                });
            }

        }
    }

    /**
     * 顶层：Level3列表，单选；选中项只有一个无名称的Level2时隐藏中间层
     */
    @HAtomicData
    public class FilterLevelTRecyclerAdapter extends AppRecyclerAdapter<FilterLevel3Entity, FilterLevel3ListViewHolder> {

        public FilterLevelTRecyclerAdapter(Context context) {
            // Backed directly by filterData.level3List and never re-set, which is why this adapter
            // refreshes with plain notifyDataSetChanged.
            super(context, filterData.level3List);
        }


        @Override
        public FilterLevel3ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            return new FilterLevel3ListViewHolder(LayoutInflater.from(
                    context).inflate(R.layout.filter_view_item_checkbox, parent, false));
        }

        @Override
        public void onBindViewHolder(final FilterLevel3ListViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final AtomicInteger pos = new AtomicInteger(position);
            final FilterLevel3Entity item = getItem(position);

            int selectedPos = filterData.selectedPos;

            if (holder != null && item != null) {
                ViewUtils.setText(holder.nameTv, item.name);
                ViewUtils.setVisibility(holder.selectedImg, false);
                ViewUtils.setTextColor(holder.nameTv, ContextCompat.getColor(getContext(), selectedPos == position ? R.color.colorPrimary : R.color.font_dark_gray));
                // The refreshes run top-down because the middle list is read from the new level-3
                // entity and the bottom list from that entity's level-2 entry. For visibility:
                // exactly one level-2 entry with a blank or null name hides the middle column (an
                // entry named "" hides it, one named "A" shows it). Zero or two or more entries
                // show all three columns, even ones hidden by getLevel at construction.
                ViewUtils.setOnClickListener(holder.itemView, v -> {
                    filterData.selectedPos = pos.get();
                    mFilterLevelTRecyclerAdapter.notifyDataSetChanged();
                    mFilterLevelSRecyclerAdapter.notifyDataSetChangedEx();
                    mFilterLevelFRecyclerAdapter.notifyDataSetChangedEx();
                    if (filterData.getSelectedFilterLevel3Entity().getLevel2List().size() == 1) {

                        FilterLevel2Entity level2Entity = filterData.getSelectedFilterLevel3Entity().getLevel2List().get(0);
                        ViewUtils.setVisibility(mFilterLevelSRecyclerView, level2Entity != null && !StringUtils.isNullOrWhiteSpace(level2Entity.name));
                    } else {
                        ViewUtils.setVisibility(mFilterLevelTRecyclerView, true);
                        ViewUtils.setVisibility(mFilterLevelSRecyclerView, true);
                        ViewUtils.setVisibility(mFilterLevelFRecyclerView, true);
                    }


                });
            }

        }
    }
}
