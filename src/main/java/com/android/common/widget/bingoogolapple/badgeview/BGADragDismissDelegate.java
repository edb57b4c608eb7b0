package com.android.common.widget.bingoogolapple.badgeview;

/**
 * Told when the user drags a badge away; setting one makes the badge draggable.
 */
public interface BGADragDismissDelegate {
    void onDismiss(BGABadgeable badgeable);
}
