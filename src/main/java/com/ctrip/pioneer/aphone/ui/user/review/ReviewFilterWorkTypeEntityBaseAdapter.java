/*
 * Filter grid adapter whose items are work types, shown by their work-type name.
 */
package com.ctrip.pioneer.aphone.ui.user.review;

import android.content.Context;

import com.ctrip.pioneer.common.model.entity.WorkTypeEntity;

public class ReviewFilterWorkTypeEntityBaseAdapter extends ReviewFilterBaseAdapter<WorkTypeEntity> {
    public ReviewFilterWorkTypeEntityBaseAdapter(Context context) {
        super(context);
    }
}
