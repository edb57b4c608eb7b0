package common.android.ui.myxlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.common.app.widget.CPListViewFooter;
import com.handmark.pulltorefresh.library.R;

import common.android.ui.myxlistview.libraries.IPListViewListener;

/**
 * ListView with pull-down-to-refresh. Dragging down at the top of the list opens a header; when
 * it is released fully open, the list enters the refreshing state, keeps the header open and calls
 * IPListViewListener.onRefresh after the refresh action delay. completeRefresh() ends the state
 * and closes the header. A load-more footer can be attached with setFooterView.
 */
public class SPListView extends ListView {
    private static final float OFFSET_RATIO = 1.8f;
    private static final long RESET_DURATION = 200L;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    /**
     * The header row's inner container; its height is the visible part of the header.
     */
    private LinearLayout mHeaderContainer;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderTitleTv;
    private TextView mHeaderSubTv;
    private int mHeaderContentHeight;
    private int mHeaderState = -1;

    private IPListViewListener mListener;
    private CPListViewFooter mFooterView;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private long mRefreshActionDelayMillis;
    private float mLastY = -1;
    private ValueAnimator mHeightAnimator;

    private final Runnable mRefreshAction = () -> {
        if (mPullRefreshing && mListener != null) {
            mListener.onRefresh();
        }
    };

    public SPListView(Context context) {
        super(context);
        init(context);
    }

    public SPListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SPListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mHeaderContentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        content.addView(mHeaderProgress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(mHeaderContentHeight / 6, 0, 0, 0);
        mHeaderTitleTv = new TextView(context);
        mHeaderSubTv = new TextView(context);
        mHeaderSubTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderSubTv.setVisibility(GONE);
        texts.addView(mHeaderTitleTv);
        texts.addView(mHeaderSubTv);
        content.addView(texts);

        // The container sits in a wrap-content row: the list measures the row freely, so only an
        // inner view with an exact height can hide the header.
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setGravity(Gravity.BOTTOM);
        mHeaderContainer.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderContentHeight));
        LinearLayout headerRow = new LinearLayout(context);
        headerRow.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerRow, null, false);
        setHeaderState(STATE_NORMAL);
    }

    public void setPListViewListener(IPListViewListener listener) {
        this.mListener = listener;
    }

    /**
     * Turning it off closes a header that is being pulled; a refresh already running goes on.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable && !mPullRefreshing) {
            setVisibleHeight(0);
        }
    }

    /**
     * Time between the release that starts a refresh and the onRefresh call, so the header can
     * settle first.
     */
    public void setRefreshActionDelayMillis(long delayMillis) {
        mRefreshActionDelayMillis = Math.max(0, delayMillis);
    }

    /**
     * Second header line, e.g. the last update time; blank text hides it.
     */
    public void setSubHeaderText(String text) {
        mHeaderSubTv.setText(StringUtils.changeNull(text));
        mHeaderSubTv.setVisibility(StringUtils.isNullOrWhiteSpace(text) ? GONE : VISIBLE);
    }

    /**
     * Replaces the previous footer. The footer is not a list item: it handles its own clicks.
     */
    public void setFooterView(CPListViewFooter footerView) {
        if (mFooterView != null) {
            removeFooterView(mFooterView);
        }
        mFooterView = footerView;
        if (footerView != null) {
            addFooterView(footerView, null, false);
        }
    }

    public boolean isPullRefreshing() {
        return mPullRefreshing;
    }

    /**
     * Ends the refreshing state and closes the header. Does nothing when no refresh is running.
     */
    public void completeRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            removeCallbacks(mRefreshAction);
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && !mPullRefreshing && isAtTop() && (getVisibleHeight() > 0 || deltaY > 0)) {
                    cancelAnimation();
                    setVisibleHeight(getVisibleHeight() + (int) (deltaY / OFFSET_RATIO));
                    setHeaderState(getVisibleHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
                    // Consumed, so the list does not scroll while the header is pulled.
                    return true;
                }
                break;
            default:
                mLastY = -1;
                if (getVisibleHeight() > 0) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mEnablePullRefresh && !mPullRefreshing
                            && getVisibleHeight() > mHeaderContentHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mRefreshAction);
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    private void startRefresh() {
        mPullRefreshing = true;
        setHeaderState(STATE_REFRESHING);
        removeCallbacks(mRefreshAction);
        postDelayed(mRefreshAction, mRefreshActionDelayMillis);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private void setHeaderState(int state) {
        if (state == mHeaderState) {
            return;
        }
        mHeaderState = state;
        mHeaderProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        if (state == STATE_REFRESHING) {
            mHeaderTitleTv.setText(R.string.pull_to_refresh_refreshing_label);
        } else if (state == STATE_READY) {
            mHeaderTitleTv.setText(R.string.pull_to_refresh_release_label);
        } else {
            mHeaderTitleTv.setText(R.string.pull_to_refresh_pull_label);
        }
    }

    private int getVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    /**
     * Animates the header to fully open while refreshing, closed otherwise.
     */
    private void resetHeaderHeight() {
        cancelAnimation();
        int from = getVisibleHeight();
        int to = mPullRefreshing ? mHeaderContentHeight : 0;
        if (from == to) {
            return;
        }
        mHeightAnimator = ValueAnimator.ofInt(from, to);
        mHeightAnimator.setDuration(RESET_DURATION);
        mHeightAnimator.addUpdateListener(animation -> setVisibleHeight((Integer) animation.getAnimatedValue()));
        mHeightAnimator.start();
    }

    private void cancelAnimation() {
        if (mHeightAnimator != null) {
            mHeightAnimator.cancel();
            mHeightAnimator = null;
        }
    }
}
