/*
 * Filter grid adapter whose items are company types, shown by their company name.
 */
package com.ctrip.pioneer.aphone.ui.user.review;

import android.content.Context;

import com.ctrip.pioneer.common.model.entity.CompanyTypeEntity;

public class ReviewFilterCompanyTypeEntityBaseAdapter extends ReviewFilterBaseAdapter<CompanyTypeEntity> {
    public ReviewFilterCompanyTypeEntityBaseAdapter(Context context) {
        super(context);
    }
}
