/*
 * Hosts AllianceMainFragment inside the base activity's a_content container, sized to wrap its
 * content, and turns the right-hand title-bar button into a logout action that passes this
 * activity to AppApplication.logout.
 */
package com.ctrip.alliance.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ctrip.alliance.CABaseEmptyActivity;
import com.ctrip.alliance.R;
import com.ctrip.pioneer.common.app.AppApplication;

public class AllianceMainActivity extends CABaseEmptyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButton(getString(R.string.logout));

        ((FrameLayout)findViewById(R.id.a_content)).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // replace rather than add clears any fragment a_content already holds, so the container
        // shows only this one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.a_content, new AllianceMainFragment())
                .commit();
    }

    @Override
    protected void onRightButtonClick() {
        AppApplication.logout(this);
    }
}
