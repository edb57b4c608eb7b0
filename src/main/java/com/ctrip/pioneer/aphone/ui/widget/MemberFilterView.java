/*
 * Builds a horizontal bar of filter tabs for a member list and reports the user's choices to
 * listeners. The constructor turns a ParamsBuilder and two resource arrays into filterArr, and
 * initViews adds one tab per entry, tagged with its type. Plain tabs open a shared
 * FilterPopupWindow and report a changed choice through OnFilterListener. The geo-range and
 * channel tabs open sheet dialogs over FilterLevel3ListEntity models, which two chained service
 * calls fill in. A confirmed geo selection may trigger a new channel request. Tab visibility
 * depends on the user's role, ranking mode and whether the loaded lists are empty.
 */
package com.ctrip.pioneer.aphone.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.dialog.actionsheet.SheetViewDialog;
import com.android.common.lang.CollectionUtils;
import com.android.common.utils.AnimatorUtils;
import com.android.common.utils.ScreenUtils;
import com.android.common.utils.StringUtils;
import com.android.common.utils.UnitConverterUtils;
import com.android.common.utils.ViewUtils;
import com.annimon.stream.Stream;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.app.sender.ApiCallbackSimple;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSenderKtKt;
import com.ctrip.pioneer.common.model.entity.FilterLevel3ListEntity;
import com.ctrip.pioneer.common.model.entity.FilterLevelEntity;
import com.ctrip.pioneer.common.model.response.GetFilterChannelRangeResponse;
import com.ctrip.pioneer.common.model.response.GetFilterGeoRangeResponse;
import com.ctrip.pioneer.utils.PioneerUtilsKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class MemberFilterView extends LinearLayoutCompat {

    /**
     * Type codes stored in each FilterChild and set as the Integer tag of its tab view;
     * findViewForType and getValueFromFilterItem switch on them.
     */
    public static final int TYPE_WORK_TYPE = 0;
    public static final int TYPE_DATE = 1;
    public static final int TYPE_WAY = 2;
    public static final int TYPE_GEO_RANGE = 3;
    public static final int TYPE_CHANNEL = 4;
    public static final int TYPE_CHANNEL_V142 = 5;


    /**
     * Entries are added in a fixed order: work type, optional date, way, optional channel, geo
     * range, channel. initViews adds one tab per entry in that order, so an entry's index here
     * equals its tab's child index.
     */
    @NonNull
    private final List<FilterChild<Integer, FilterItem[]>> filterArr = new ArrayList<>(4);
    /**
     * Geo-range model that the geo dialog edits. The clone below is a snapshot taken when the
     * dialog opens, and it is restored on cancel.
     */
    @NonNull
    private FilterLevel3ListEntity geoRangeFilter = new FilterLevel3ListEntity();
    @Nullable
    private FilterLevel3ListEntity geoRangeFilterClone;
    /**
     * Channel-range model that the channel dialog edits. Its clone plays the same snapshot role as
     * the geo one.
     */
    @NonNull
    private FilterLevel3ListEntity channelRangeFilter = new FilterLevel3ListEntity();
    @Nullable
    private FilterLevel3ListEntity channelRangeFilterClone;
    /**
     * Sorted geo selection passed to the last channel request.
     * checkNeedReLoadGetFilterChannelRangeService compares new selections against it.
     */
    @Nullable
    private List<FilterLevelEntity> lastLoadFilterChannelRangeList;
    /**
     * Channel choice confirmed in the channel dialog. It is reset to null whenever a new channel
     * request starts or succeeds, so it never refers to a stale channel list.
     */
    @Nullable
    private List<FilterLevelEntity> selectedChannelList;

    /**
     * Positions set here may be out of range; the constructor clamps each one into its option
     * array. Any position left unset defaults to 0.
     */
    public static class ParamsBuilder {
        private int workTypeFilterPosition;//类型
        private int channelTypeFilterPosition;//渠道
        private List<String> channelTypeList;//渠道列表
        private int dateFilterPosition;//时间
        private Pair<String[], String[]> dateFilter;//时间列表
        private int wayTypeFilterPosition;//方式
        private FilterLevel3ListEntity geoRangeFilter;
        private boolean isRanking;

        public ParamsBuilder setRanking(boolean ranking) {
            isRanking = ranking;
            return this;
        }

        public ParamsBuilder setDateFilterPosition(int dateFilterPosition) {
            this.dateFilterPosition = dateFilterPosition;
            return this;
        }

        public ParamsBuilder setWayTypeFilterPosition(int wayTypeFilterPosition) {
            this.wayTypeFilterPosition = wayTypeFilterPosition;
            return this;
        }

        public ParamsBuilder setWorkTypeFilterPosition(int workTypeFilterPosition) {
            this.workTypeFilterPosition = workTypeFilterPosition;
            return this;
        }

        public ParamsBuilder setChannelTypeFilterPosition(int channelTypeFilterPosition) {
            this.channelTypeFilterPosition = channelTypeFilterPosition;
            return this;
        }

        public ParamsBuilder setChannelTypeList(List<String> channelTypeList) {
            this.channelTypeList = channelTypeList;
            return this;
        }

        /**
         * Lazily creates the list and inserts the literal entry at index 0 only when the list is
         * non-empty and lacks it. Repeated calls are therefore harmless, which matters because the
         * constructor calls this three times. It changes the same list object that was passed to
         * setChannelTypeList.
         */
        public List<String> channelTypeList() {
            if (channelTypeList == null)
                channelTypeList = new ArrayList<>();
            if (!channelTypeList.isEmpty() && !channelTypeList.contains("全部")) {
                channelTypeList.add(0, "全部");
            }
            return channelTypeList;
        }

        public ParamsBuilder dateFilter(Pair<String[], String[]> dateFilter) {
            this.dateFilter = dateFilter;
            return this;
        }

        public ParamsBuilder geoRangeFilter(FilterLevel3ListEntity geoRangeFilter) {
            this.geoRangeFilter = geoRangeFilter;
            return this;
        }
    }

    public interface OnFilterListener {
        void onFilter(int childIdx, int type, @NonNull FilterItem value);
    }

    public interface OnGeoRangeDoneClickListener {
        /**
         * channelRangeList is selectedChannelList at the moment of the call, which is null when a
         * channel reload was just started.
         */
        void done(List<FilterLevelEntity> geoRangeList, @Nullable List<FilterLevelEntity> channelRangeList);
    }

    /**
     * first is the mutable selected index into second, the fixed option array. type tells the tab
     * which kind of filter it is.
     */
    public static class FilterChild<F, S> {
        public final int type;

        public final S second;
        public F first;

        public FilterChild(int type, F first, S second) {
            this.type = type;
            this.first = first;
            this.second = second;
        }

        /**
         * Equality and hashCode look only at second, ignoring type and first. Because second is an
         * array here, whose equals is identity, two children are equal only when they share the
         * same array instance or both have none.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            } else if (getClass() != o.getClass()) {
                return super.equals(o);
            }

            if (second == null && ((FilterChild) o).second == null) {
                return true;
            } else if (second != null) {
                return second.equals(((FilterChild) o).second);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return second == null ? 0 : second.hashCode();
        }

        @Override
        public String toString() {
            return "PairFilter{" + first + " " + second + "}";
        }

        public static <A, B> FilterChild<A, B> create(int type, A first, B second) {
            return new FilterChild<>(type, first, second);
        }
    }

    public static class FilterItem {
        /**
         * valueIdx is the option's position in its array. valueStr depends on the type: the index
         * as a string for work type, the matching second-array entry for date, and the display
         * text itself for way and channel.
         */
        public final int valueIdx;//比较用值
        public final String valueStr;//网络请求用值
        public final String displayTitle;//显示用值

        public FilterItem(int valueIdx, String valueStr, String displayTitle) {
            this.valueIdx = valueIdx;
            this.valueStr = valueStr;
            this.displayTitle = displayTitle;
        }

        public static FilterItem create(int valueIdx, String value, String displayValue) {
            return new FilterItem(valueIdx, value, displayValue);
        }
    }

    private final WeakReference<Activity> contextWrf;
    private FilterPopupWindow popupWindow;
    private Animation rotateUpAnim;
    private Animation rotateDownAnim;
    private OnFilterListener onFilter;


    private OnGeoRangeDoneClickListener onGeoRangeDoneListener;

    private FilterLevel3ListFilterView.OnClickListener onChannelRangeDoneListener;
    private boolean isRanking;
    private Activity activity;

    /**
     * The Activity is kept both strongly in activity and weakly in contextWrf. Dialogs and network
     * callbacks check the weak reference before touching the UI.
     */
    public MemberFilterView(@NonNull Activity context,
                            @NonNull ParamsBuilder filterBuilder,
                            OnFilterListener onFilter,
                            OnGeoRangeDoneClickListener onGeoRangeDoneListener,
                            FilterLevel3ListFilterView.OnClickListener onChannelRangeDoneListener) {
        super(context.getApplicationContext());
        activity = context;
        this.onFilter = onFilter;
        contextWrf = new WeakReference<>(context);
        this.onGeoRangeDoneListener = onGeoRangeDoneListener;
        this.onChannelRangeDoneListener = onChannelRangeDoneListener;
        isRanking = filterBuilder.isRanking;
        // Work-type options come from the work_type resource array, with valueStr set to the index
        // as a string.
        FilterItem[] workTypeString = Stream.of(getResources().getStringArray(R.array.work_type)).
                mapIndexed((idx, s) -> FilterItem.create(idx, String.valueOf(idx), s)).toList().toArray(new FilterItem[0]);
        // Clamps the requested position into range. For example, with 3 options, -1 becomes 0 and
        // 5 becomes 2.
        filterArr.add(FilterChild.create(TYPE_WORK_TYPE,
                filterBuilder.workTypeFilterPosition < 0 ? 0 : filterBuilder.workTypeFilterPosition >= workTypeString.length
                        ? workTypeString.length - 1 : filterBuilder.workTypeFilterPosition,
                workTypeString));
        // The date tab exists only when both arrays are present and have equal length. The first
        // array supplies titles and the second supplies request values at the same index.
        if (filterBuilder.dateFilter != null && filterBuilder.dateFilter.first != null && filterBuilder.dateFilter.second != null && filterBuilder.dateFilter.first.length == filterBuilder.dateFilter.second.length) {
            FilterItem[] dateString = Stream.of(filterBuilder.dateFilter.first).mapIndexed((idx, s) -> FilterItem.create(idx, filterBuilder.dateFilter.second[idx], s)).toList().toArray(new FilterItem[0]);
            filterArr.add(FilterChild.create(TYPE_DATE, filterBuilder.dateFilterPosition < 0 ? 0 : filterBuilder.dateFilterPosition >= dateString.length
                    ? dateString.length - 1 : filterBuilder.dateFilterPosition, dateString));
        }
        FilterItem[] wayTypeString = Stream.of(getResources().getStringArray(R.array.way_type)).mapIndexed((idx, s) -> FilterItem.create(idx, s, s)).toList().toArray(new FilterItem[0]);
        filterArr.add(FilterChild.create(TYPE_WAY,
                filterBuilder.wayTypeFilterPosition < 0 ? 0 : filterBuilder.wayTypeFilterPosition >= wayTypeString.length
                        ? wayTypeString.length - 1 : filterBuilder.wayTypeFilterPosition, wayTypeString));
        // Only a non-empty channel list produces a TYPE_CHANNEL tab; after channelTypeList() it
        // starts with the literal entry.
        if (filterBuilder.channelTypeList() != null && !filterBuilder.channelTypeList().isEmpty()) {
            FilterItem[] channelTypeString = Stream.of(filterBuilder.channelTypeList()).
                    mapIndexed((idx, s) -> FilterItem.create(idx, s, s)).toList().toArray(new FilterItem[0]);
            filterArr.add(FilterChild.create(TYPE_CHANNEL,
                    filterBuilder.channelTypeFilterPosition < 0 ? 0 : filterBuilder.channelTypeFilterPosition >= channelTypeString.length
                            ? channelTypeString.length - 1 : filterBuilder.channelTypeFilterPosition, channelTypeString));
        }
        // Geo-range and channel tabs have a single placeholder option, since their real choices
        // live in the level-3 models rather than in a popup list.
        filterArr.add(FilterChild.create(TYPE_GEO_RANGE, 0, new FilterItem[]{new FilterItem(0, "0", "范围")}));
        filterArr.add(FilterChild.create(TYPE_CHANNEL_V142, 0, new FilterItem[]{new FilterItem(0, "0", "渠道")}));

        initViews();
        // Supervisor-level users outside ranking mode never see the range tabs, and no range data
        // is requested for them. Everyone else starts the geo load, which later decides these
        // tabs' visibility.
        if (PioneerUtilsKt.isSupervisorAndUnder() && !isRanking) {
            ViewUtils.setVisibility(findViewForType(TYPE_GEO_RANGE), false);
            ViewUtils.setVisibility(findViewForType(TYPE_CHANNEL_V142), false);
        } else {
            loadGetFilterGeoRangeService(activity.getApplication());
        }
        if ((PioneerUtilsKt.isSaleUser() || PioneerUtilsKt.isPartManager()) && !isRanking) {
            ViewUtils.setVisibility(findViewForType(TYPE_WORK_TYPE), false);
            ViewUtils.setVisibility(findViewForType(TYPE_WAY), false);
        }
        // In ranking mode the date tab is hidden; findViewForType returns null when no date tab
        // was created.
        if (isRanking) {
            ViewUtils.setVisibility(findViewForType(TYPE_DATE), false);
        }
    }

    /**
     * Must run after filterArr is complete, because it creates exactly one tab per entry in list
     * order.
     */
    private void initViews() {
        setOrientation(HORIZONTAL);
        setBackgroundResource(android.R.color.white);
        // Stretches the bar to full screen width. Layout params are usually absent on a freshly
        // built view, so the minimum width does the work.
        setMinimumWidth(ScreenUtils.getScreenWidth(getContext()));
        if (getLayoutParams() != null) {
            getLayoutParams().width = ScreenUtils.getScreenWidth(getContext());
        }

        rotateUpAnim = AnimatorUtils.createRotateUpAnim();
        rotateDownAnim = AnimatorUtils.createRotateDownAnim();

        Stream.of(filterArr).forEachIndexed((idx, pair) -> {
            // The tab shows the title of the currently selected option unless ranking mode
            // substitutes a fixed label.
            View child = createChildView(getTextViewText(pair.type, pair.second[pair.first].displayTitle));
            child.setTag(pair.type);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.width = LayoutParams.MATCH_PARENT;
            // Weight 1 lets the visible tabs share the row width.
            layoutParams.weight = 1;
            addView(child, layoutParams);
            switch (pair.type) {
                case TYPE_GEO_RANGE: {
                    // Range tabs start hidden; the geo and channel load callbacks show them once
                    // their lists turn out to be non-empty.
                    ViewUtils.setVisibility(child, false);
                    ViewUtils.setOnClickListener(child, v -> showGeoRangeDialog());
                    break;
                }
                case TYPE_CHANNEL_V142: {
                    ViewUtils.setVisibility(child, false);
                    ViewUtils.setOnClickListener(child, v -> showChannelRangeDialog());
                    break;
                }
                default: {
                    // idx is the filterArr index, which showPopupFilter uses to find the entry
                    // behind this tab.
                    ViewUtils.setOnClickListener(child, v -> showPopupFilter(child, idx));
                    break;
                }
            }
        });
    }

    /**
     * In ranking mode, the work-type, geo-range, way and channel-range tabs show fixed string
     * resources. Date and TYPE_CHANNEL tabs, and every tab outside ranking mode, show the given
     * title.
     */
    private String getTextViewText(int type, String orgText) {
        String text = orgText;
        switch (type) {
            case TYPE_WORK_TYPE: {
                if (isRanking) {
                    text = activity.getResources().getString(R.string.rank_list_WORK_TYPE);
                }
                break;
            }
            case TYPE_GEO_RANGE: {
                if (isRanking) {
                    text = activity.getResources().getString(R.string.rank_list_GEO_RANGE);
                }
                break;
            }
            case TYPE_WAY: {
                if (isRanking) {
                    text = activity.getResources().getString(R.string.rank_list_Way);
                }
                break;
            }
            case TYPE_CHANNEL_V142: {
                if (isRanking) {
                    text = activity.getResources().getString(R.string.rank_list_CHANNEL_V142);
                }
                break;
            }
        }
        return text;
    }

    /**
     * Scans the children for the first one whose Integer tag equals childType, resetting child
     * after each miss so the method returns null when nothing matches.
     */
    private View findViewForType(int childType) {
        int count = getChildCount();
        View child = null;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            Object tag = null;
            if(child!=null){
                tag = child.getTag();
            }
            if (tag != null && tag instanceof Integer && ((int) tag == childType)) {
                break;
            }
            child = null;
        }
        return child;
    }

    public int childShownCount() {
        // isShown is true only when the view and all its ancestors are visible and it is attached,
        // so hidden tabs are not counted.
        return (int) Stream.range(0, getChildCount()).map(this::getChildAt).filter(v -> v != null && v.isShown()).count();
    }

    /**
     * Builds one tab: a label followed by a triangle icon. The label's id lets other methods find
     * it, and its colour state list makes setSelected switch its colour.
     */
    private View createChildView(String currentText) {
        int margin = UnitConverterUtils.dip2px(getContext(), 10);

        LinearLayoutCompat parent = new LinearLayoutCompat(getContext());
        parent.setOrientation(HORIZONTAL);
        parent.setBackgroundResource(android.R.color.white);
        parent.setGravity(Gravity.CENTER);
        // Horizontal padding is half the vertical padding: 5dp left and right, 10dp top and
        // bottom.
        parent.setPadding(margin / 2, margin, margin / 2, margin);

        AppCompatTextView text = new AppCompatTextView(getContext());
        text.setMaxLines(1);
        text.setId(R.id.memberFilterView_text);
        text.setTextAppearance(getContext(), R.style.TextPrimary_Mini);
        text.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.comm_textprimary_theme_selector));
        text.setText(currentText);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = UnitConverterUtils.dip2px(getContext(), 3);
        parent.addView(text, params);

        AppCompatImageView img = new AppCompatImageView(getContext());
        img.setImageResource(R.mipmap.arrow_triangle);
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        parent.addView(img);
        return parent;
    }

    /**
     * Turns any exception from the base lookup into a null result; the loops in this class check
     * for null before using the child.
     */
    @Override
    public View getChildAt(int index) {
        View child = null;
        try {
            child = super.getChildAt(index);
        } catch (Exception e) {
        }
        return child;
    }

    /**
     * Shows the option titles of filterArr[filterIdx] below its tab and highlights the tab's label
     * while the popup is open.
     */
    private void showPopupFilter(View target, int filterIdx) {
        FilterChild<Integer, FilterItem[]> filter = filterArr.get(filterIdx);
        String[] filterString = Stream.of(filter.second).map(filterItem -> filterItem.displayTitle).toList().toArray(new String[0]);
        TextView text = null;
        if (target != null) {
            text = (TextView) target.findViewById(R.id.memberFilterView_text);
        }
        // One popup is created lazily and reused for every tab. Its dismiss listener clears the
        // selected state of every tab label, not just the one that opened it.
        if (popupWindow == null) {
            popupWindow = new FilterPopupWindow(
                    activity,
                    UnitConverterUtils.dip2px(getContext(), 100),
                    LayoutParams.WRAP_CONTENT);
            popupWindow.getContentView().setBackgroundResource(R.drawable.bg_white_shadow);
            popupWindow.setUseSelectedImage(false);
            popupWindow.addOnDismissListener(() -> Stream.range(0, getChildCount()).forEach(idx -> {
                if (getChildAt(idx) == null) {
                    return;
                }
                getChildAt(idx).findViewById(R.id.memberFilterView_text).setSelected(false);
            }));
        }
        TextView finalText = text;
        // The listener is replaced on every call so it captures this tab's filter and label.
        // Choosing the already-selected index does nothing, so listeners hear only real changes.
        popupWindow.setOnCheckedChangeListener(tag -> {
            if (filter.first.intValue() != tag) {
                if (finalText != null) {
                    finalText.setText(filterString[tag]);
                }
                filter.first = tag;
                onFilterInternal(filterIdx);
            }
        });
        if (text != null) {
            text.setSelected(true);
        }
        // Centres the popup under the tab. For example, a 360px tab and a 300px popup give an
        // offset of (360 - 300) / 2 = 30.
        int xOffset = ((target != null ? target.getWidth() : 0) - popupWindow.getWidth()) / 2;
        int yOffset = UnitConverterUtils.dip2px(getContext(), -2);

        popupWindow.showAsDropDown(
                target,
                filterString,
                filter.first == null ? 0 : filter.first,
                xOffset,
                yOffset,
                false);
    }

    @Nullable
    private SheetViewDialog geoRangeDialog;

    /**
     * Opens the geo-range sheet only while the Activity is still reachable, after snapshotting the
     * model so a cancel can roll it back.
     */
    private void showGeoRangeDialog() {
        Activity parent = contextWrf.get();
        if (parent != null) {
            geoRangeFilterClone = geoRangeFilter.clone();
            geoRangeDialog = SheetViewDialog.show(activity, new FilterLevel3ListFilterView(activity, geoRangeFilter, list -> {
                dismissGeoRangeDialog();
                // Confirming makes the current model the new rollback point.
                geoRangeFilterClone = geoRangeFilter.clone();
                // Asks whether the confirmed geo selection differs from the one last used for
                // channels. If it does, the stale channel choice is dropped and channels are
                // requested again for the sorted selection.
                Pair<Boolean, List<FilterLevelEntity>> needPair = checkNeedReLoadGetFilterChannelRangeService(list);
                if (needPair.first) {
                    selectedChannelList = null;
                    loadGetFilterChannelRangeService(contextWrf.get(), needPair.second);
                }
                if (onGeoRangeDoneListener != null) {
                    // Runs after any reload request has only been started, so after a reload the
                    // channel list passed here is null.
                    onGeoRangeDoneListener.done(list, selectedChannelList);
                }
            }));
            // Cancelling replaces the model with a copy of the snapshot, so the next open starts
            // from the state at the last confirm or load.
            geoRangeDialog.setOnCancelListener(dialog -> geoRangeFilter = geoRangeFilterClone.clone());
        }
    }

    private void dismissGeoRangeDialog() {
        if (geoRangeDialog != null) {
            geoRangeDialog.dismiss();
        }
    }

    @Nullable
    private SheetViewDialog channelRangeDialog;

    /**
     * Same snapshot, confirm and cancel pattern as the geo dialog, applied to the channel-range
     * model.
     */
    private void showChannelRangeDialog() {
        Activity parent = contextWrf.get();
        if (parent != null) {
            channelRangeFilterClone = channelRangeFilter.clone();
            channelRangeDialog = SheetViewDialog.show(activity, new FilterLevel3ListFilterView(activity, channelRangeFilter, list -> {
                dismissChannelRangeDialog();
                // Records the confirmed channels so later geo confirmations can pass them to
                // onGeoRangeDoneListener.
                selectedChannelList = list;
                channelRangeFilterClone = channelRangeFilter.clone();
                if (onChannelRangeDoneListener != null) {
                    onChannelRangeDoneListener.done(list);
                }
            }));
            channelRangeDialog.setOnCancelListener(dialog -> channelRangeFilter = channelRangeFilterClone.clone());
        }
    }

    private void dismissChannelRangeDialog() {
        if (channelRangeDialog != null) {
            channelRangeDialog.dismiss();
        }
    }

    private void onFilterInternal(int filterIdx) {
        FilterChild<Integer, FilterItem[]> filter = filterArr.get(filterIdx);
        Stream.range(0, getChildCount()).forEach(idx -> getChildAt(idx).setSelected(idx == (filter.first == null ? 0 : filter.first)));
        if (onFilter != null) {
            // Reports the tab's index, its type and the option now selected;
            // getValueFromFilterItem turns that option into a request value.
            onFilter.onFilter(filterIdx, filter.type, filter.second[filter.first]);
        }
    }

    /**
     * Fetches geo-range data into geoRangeFilter. On success it shows or hides both range tabs
     * according to whether the level-3 list is empty.
     */
    private void loadGetFilterGeoRangeService(Context context) {
        ApiSenderKtKt.sendGetFilterGeoRangeService(context, new ApiCallbackSimple<GetFilterGeoRangeResponse>() {
            @Override
            public void success(String tag, GetFilterGeoRangeResponse rsp) {
                // Ignores responses that arrive after the Activity is gone or finishing.
                if (contextWrf.get() == null || contextWrf.get().isFinishing()) {
                    return;
                }
                geoRangeFilter.createFromGeoRangeRsp(rsp);
                // Freshly loaded data becomes the cancel snapshot.
                geoRangeFilterClone = geoRangeFilter.clone();
                ViewUtils.setVisibility(findViewForType(TYPE_GEO_RANGE), !geoRangeFilter.getLevel3List().isEmpty());
                ViewUtils.setVisibility(findViewForType(TYPE_CHANNEL_V142), !geoRangeFilter.getLevel3List().isEmpty());
            }

            @Override
            public boolean failure(String tag, ApiException e) {
                return true;
            }

            @Override
            public void onCompleted(String tag) {
                super.onCompleted(tag);
                if (contextWrf.get() != null) {
                    // Chains the channel request from this callback with a null geo list, so the
                    // first channel load has no geo restriction.
                    loadGetFilterChannelRangeService(contextWrf.get().getApplicationContext(), null);
                }
            }
        });
    }

    /**
     * Returns whether channels must be requested again, together with the cleaned and id-sorted
     * selection to request with. If the channel model has no level-3 data yet, it always reloads.
     * Otherwise it skips when old and new selections are both empty, or when they match pair by
     * pair in id and name. For example, a last selection of [3 A, 7 B] and a new one of [7 B, 3 A]
     * sort to the same list, so no reload happens.
     */
    private Pair<Boolean, List<FilterLevelEntity>> checkNeedReLoadGetFilterChannelRangeService(List<FilterLevelEntity> list) {
        boolean needReLoad = true;
        //移除空数据
        list = CollectionUtils.cleanNull4List(list);
        //排序
        if (list != null && !list.isEmpty()) {
            list = Stream.of(list).sortBy(FilterLevelEntity::getId).toList();
        }
        if (!channelRangeFilter.getLevel3List().isEmpty()) {
            boolean isEmpty = list == null || list.isEmpty();
            boolean isLastEmpty = lastLoadFilterChannelRangeList == null || lastLoadFilterChannelRangeList.isEmpty();
            if (isEmpty && isLastEmpty) {
                needReLoad = false;
            } else if (lastLoadFilterChannelRangeList == list) {
                needReLoad = false;
            } else if (lastLoadFilterChannelRangeList != null && list != null) {
                // Lists of different sizes always reload; same size reloads only if some pair
                // differs in id or name.
                if (lastLoadFilterChannelRangeList.size() == list.size()) {
                    needReLoad = false;
                    for (int i = 0; i < list.size(); i++) {
                        FilterLevelEntity entity = list.get(i);
                        FilterLevelEntity lastEntity = lastLoadFilterChannelRangeList.get(i);
                        // Null entries at the same position are skipped rather than treated as a
                        // difference.
                        if (entity == null || lastEntity == null) {
                            continue;
                        }
                        if (entity.id != lastEntity.id || !StringUtils.isEquals(entity.name, lastEntity.name)) {
                            needReLoad = true;
                            break;
                        }
                    }
                }
            }
        }
        return new Pair<>(needReLoad, list);
    }

    /**
     * Records the selection before sending, so later comparisons use the request's input even if
     * it fails. Only non-null entries with positive ids are sent; a null or empty selection sends
     * a null id list.
     */
    private void loadGetFilterChannelRangeService(Context context, List<FilterLevelEntity> filterLevel1List) {
        if (contextWrf.get() != null) {
            selectedChannelList = null;
            lastLoadFilterChannelRangeList = filterLevel1List;
            List<Integer> geoLevel1IdList = null;
            if (filterLevel1List != null && !filterLevel1List.isEmpty()) {
                geoLevel1IdList = Stream.of(filterLevel1List).filter(v -> v != null && v.id > 0).map(v -> v.id).toList();
            }
            ApiSenderKtKt.sendGetFilterChannelRangeService(context, geoLevel1IdList, new ApiCallbackSimple<GetFilterChannelRangeResponse>() {
                @Override
                public void success(String tag, GetFilterChannelRangeResponse rsp) {
                    if (contextWrf.get() == null || contextWrf.get().isFinishing()) {
                        return;
                    }
                    selectedChannelList = null;
                    channelRangeFilter.createFromChannelRangeRsp(rsp);
                    channelRangeFilterClone = channelRangeFilter.clone();
                    // The channel tab follows the channel list's emptiness. This can override the
                    // visibility that the geo result set earlier.
                    ViewUtils.setVisibility(findViewForType(TYPE_CHANNEL_V142), !channelRangeFilter.getLevel3List().isEmpty());
                }

                @Override
                public boolean failure(String tag, ApiException e) {
                    return true;
                }
            });
        }
    }

    /**
     * Date and TYPE_CHANNEL items yield their string value, while way and work type yield their
     * index as an Integer. Any other type, including both range types, yields null.
     */
    @Nullable
    public static Object getValueFromFilterItem(int type, @NonNull FilterItem value) {
        Object obj = null;
        switch (type) {
            case TYPE_DATE: {
                obj = value.valueStr;
                break;
            }
            case TYPE_WAY: {
                obj = value.valueIdx;
                break;
            }
            case TYPE_WORK_TYPE: {
                obj = value.valueIdx;
                break;
            }
            case TYPE_CHANNEL: {
                obj = value.valueStr;
                break;
            }

        }
        return obj;
    }
}
