package com.ctrip.alliance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ctrip.pioneer.common.app.BaseFragment;

/**
 * Base fragment of the alliance screens: the content view comes from onCreateContentView.
 */
public abstract class CABaseFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateContentView(inflater, container);
        return view != null ? view : super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Returns the fragment's view, inflated without attaching it to container.
     */
    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container);
}
