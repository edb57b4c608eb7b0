package com.ctrip.pioneer.common.app.widget;

/**
 * Callback for detecting changes in the size of a view
 */
public interface CPIOnResizeListener {
    /**
     * Receives the new width and height first, then the previous width and height.
     */
    public void OnResize(int w, int h, int oldw, int oldh);
}
