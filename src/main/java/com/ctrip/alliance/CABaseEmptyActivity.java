/*
 * Base screen that installs the shared empty layout right after the parent's onCreate, so
 * subclasses need no layout of their own.
 */
package com.ctrip.alliance;

import android.os.Bundle;

import com.ctrip.pioneer.common.app.model.view.ViewModel;

public class CABaseEmptyActivity<ViewModelData extends ViewModel> extends CABaseActivity<ViewModelData> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_empty_activity_layout);
    }

}
