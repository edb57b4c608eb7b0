/*
 * Filter grid adapter whose items are recruit-from options, shown by their name.
 */
package com.ctrip.pioneer.aphone.ui.user.review;

import android.content.Context;

import com.ctrip.pioneer.common.model.entity.RecruitFromEntity;

public class ReviewFilterRecruitFromEntityBaseAdapter extends ReviewFilterBaseAdapter<RecruitFromEntity>{
    public ReviewFilterRecruitFromEntityBaseAdapter(Context context){
        super(context);
    }

}
