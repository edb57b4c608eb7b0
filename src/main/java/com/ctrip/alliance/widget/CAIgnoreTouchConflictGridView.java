/*
 * A GridView meant to sit inside a ScrollView. Once the ScrollView is passed to
 * setParentScrollView, each touch on the grid asks it to stop intercepting events, and ACTION_UP
 * allows interception again. onTouch returns false, so the grid still handles every event as
 * usual.
 */
package com.ctrip.alliance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;

/**
 * 忽略触摸冲突的Gridview<br/>
 */
public class CAIgnoreTouchConflictGridView extends GridView implements View.OnTouchListener {

    public CAIgnoreTouchConflictGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CAIgnoreTouchConflictGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CAIgnoreTouchConflictGridView(Context context) {
        super(context);
    }

    private ScrollView mParentScrollView;

    /**
     * The touch listener is installed only here, so nothing changes until a parent is set; passing
     * null later leaves a listener that does nothing.
     */
    public void setParentScrollView(ScrollView parentScrollView) {
        this.mParentScrollView = parentScrollView;
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (mParentScrollView != null) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                mParentScrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                // Every action other than ACTION_UP, including ACTION_CANCEL, keeps interception
                // disabled. The raw getAction value is compared, so pointer-up events in
                // multi-touch also land here.
                mParentScrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }

}
