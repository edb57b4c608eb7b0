/*
 * Ends a customer visit. The visit's log key and visit time come from the launching intent, and
 * the user can type an optional remark. A text watcher copies every edit into the shared
 * SignOutRequest, so pressing the title-bar done button sends the current text. A successful reply
 * shows the server message, sets an OK result and closes the screen with a pull-up animation.
 */
package com.ctrip.alliance.view.visitCustomers;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.StringUtils;
import com.android.common.utils.toast.ToastUtils;
import com.ctrip.alliance.CABaseActivity;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.request.SignOutRequest;
import com.ctrip.alliance.model.response.CAApiResponseRet;
import com.ctrip.alliance.sender.CASender;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.app.widget.listener.TextWatcherAfterTextChanged;

public class SignOutActivity extends CABaseActivity {

    /**
     * Intent extra keys read in onCreate; the caller supplies the visit's log key and its display
     * time.
     */
    public static final String EXTRA_LOG_KEY = "Log_Key";
    public static final String EXTRA_VISIT_TIME = "Visit_Time";

    private EditText mEditText;
    private ImageView mCleanImg;
    private TextView mTopTipsTv;

    private final SignOutRequest request = new SignOutRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_out_layout);

        String logKey = getIntent().getStringExtra(EXTRA_LOG_KEY);
        String visitTime = getIntent().getStringExtra(EXTRA_VISIT_TIME);

        // The log key is set once here and never checked for blankness before the request is sent.
        request.logKey = StringUtils.changeNull(logKey);

        mEditText = findViewById(R.id.edit);
        mCleanImg = findViewById(R.id.clean_img);
        mTopTipsTv = findViewById(R.id.top_tips_tv);

        setRightButton(getString(R.string.done));
        setLeftButton(getString(R.string.cancel));

        // The tip line appears only when a non-blank visit time was passed in.
        if (StringUtils.isNullOrWhiteSpace(visitTime)) {
            mTopTipsTv.setVisibility(View.GONE);
        } else {
            mTopTipsTv.setVisibility(View.VISIBLE);
            mTopTipsTv.setText(getString(R.string.sign_out_visit_time_arg, visitTime));
        }

        // Clearing the field fires the text watcher, which also resets the stored remark.
        mCleanImg.setOnClickListener(v -> mEditText.setText(""));

        mEditText.addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each change overwrites the remark, so the request always matches what the field
                // shows.
                request.signOutRemark = StringUtils.changeNull(s).toString();
            }
        });
    }

    @Override
    protected void onRightButtonClick() {

        // The remark is not validated, so an empty remark is sent as is.
        CASender.getInstance().signOut(this, ApiSender.generateTag(), request, true, new ApiSender.MyApiCallback<CAApiResponseRet>() {
            @Override
            public void success(String tag, CAApiResponseRet object) {
                ToastUtils.show(getActivity(), object.getRetMessage());
                checkAndSetResultOK(null);
                finish();
            }

            @Override
            public boolean failure(String tag, ApiException e) {
                return CASender.getInstance().showToastErrorMessage(e, R.string.sign_out_failed);
            }
        });
    }

    /**
     * Every way of closing the screen, including success, uses the pull-up animation, and
     * overridePendingTransition has to follow super.finish().
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_pullup_enter_in, R.anim.activity_pullup_back_out);
    }
}
