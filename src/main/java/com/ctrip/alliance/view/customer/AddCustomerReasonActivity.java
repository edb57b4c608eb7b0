/*
 * The clear icon empties the field and is visible only while the field has text. The submit button
 * puts the normalised text into the result intent, sets the result and finishes. Listeners are
 * attached before the initial text is set, so a prefill runs the watcher and enables submit when
 * the prefill is long enough.
 */
package com.ctrip.alliance.view.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.common.utils.StringUtils;
import com.ctrip.alliance.CABaseActivity;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.view.CustomerDetailModel;
import com.ctrip.pioneer.common.app.widget.listener.TextWatcherAfterTextChanged;

/**
 * Edits a reason text, prefilled from EXTRA_TEXT, and returns it under
 * CustomerDetailModel.EXTRA_CUSTOMER_KEY_REASON.
 */
public class AddCustomerReasonActivity extends CABaseActivity {

    public static final String EXTRA_TEXT = "reason_text";

    private EditText mEditText;
    private ImageView mCleanImg;
    private Button mSubmitBtn;
    /**
     * Fewest characters the reason must have before it can be submitted.
     */
    private final int minLength = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer_reson);

        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mCleanImg = (ImageView) findViewById(R.id.clean_img);
        mEditText = (EditText) findViewById(R.id.reason_edit);

        mCleanImg.setOnClickListener( v -> mEditText.setText(""));
        mEditText.addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                mCleanImg.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                // Submit is enabled only while the text has at least minLength characters. For
                // example, 9 characters leave it disabled.
                mSubmitBtn.setEnabled(  StringUtils.changeNullOrWhiteSpace(s).length() >= minLength);
            }
        });

        mSubmitBtn.setOnClickListener( v -> {
            Intent intent = new Intent();
            intent.putExtra(CustomerDetailModel.EXTRA_CUSTOMER_KEY_REASON, StringUtils.changeNullOrWhiteSpace(mEditText.getText()).toString());
            checkAndSetResultOK(intent);
            finish();
        });

        // A blank prefill is skipped, so the field stays empty and the icon and button keep their
        // layout states. Otherwise the cursor is placed after the last character.
        String initText = getIntent().getStringExtra(EXTRA_TEXT);
        if(!StringUtils.isNullOrWhiteSpace(initText)) {
            mEditText.setText(initText);
            mEditText.setSelection(mEditText.getText().length());
        }
    }
}
