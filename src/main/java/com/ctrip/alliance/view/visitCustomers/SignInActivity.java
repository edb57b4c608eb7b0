/*
 * Runs the visit sign-in screen, which builds one shared SignInRequest from two sources: location
 * fixes give it coordinates and an address, and the customer picker gives it a customer key. After
 * either source changes, checkVisitSignInButton re-decides whether the sign-in button is enabled.
 * Tapping the customer row opens the picker with CODE_SELECT_CUSTOMER, and the picker's answer
 * comes back through onActivityResult. The button sends whatever the request holds at that moment;
 * on success the screen shows the server message, sets an OK result and closes.
 */
package com.ctrip.alliance.view.visitCustomers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.android.common.utils.StringUtils;
import com.android.common.utils.TimeUtils;
import com.android.common.utils.toast.ToastUtils;
import com.ctrip.alliance.CAActivityFactory;
import com.ctrip.alliance.CABaseActivity;
import com.ctrip.alliance.CAFoundation;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.CustomerInfo;
import com.ctrip.alliance.model.request.SignInRequest;
import com.ctrip.alliance.model.response.CAApiResponseRet;
import com.ctrip.alliance.sender.CASender;
import com.ctrip.alliance.view.customer.CustomerSelectListActivity;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;

public class SignInActivity extends CABaseActivity {

    /**
     * Request code passed to the customer picker and matched again in onActivityResult.
     */
    public static final int CODE_SELECT_CUSTOMER = 132;

    private TextView mTimeTv;
    private TextView mLocationTv;
    private TextView mCustomerNameTv;
    private Button mVisitSignInBtn;
    private CustomerInfo mCustomer;

    /**
     * Single request instance filled step by step, so it keeps the latest coordinates, address and
     * customer key until the button sends it.
     */
    private final SignInRequest request = new SignInRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_layout);

        mTimeTv = (TextView) findViewById(R.id.time_tv);
        mLocationTv = (TextView) findViewById(R.id.location_tv);
        mVisitSignInBtn = (Button) findViewById(R.id.visit_sigin_btn);
        mCustomerNameTv = (TextView) findViewById(R.id.customer_name_tv);

        // Shows the current time at once; each later location fix refreshes it.
        mTimeTv.setText(TimeUtils.formatMilliseconds(System.currentTimeMillis(), "MM-dd HH:mm"));
        //载入定位
        uploadLocation(ApiSender.generateTag(), true, true);

        // Passes the current customer, which is null before the first pick, so the picker can
        // receive the existing selection.
        findViewById(R.id.customer_name_layout).setOnClickListener(v ->
                CAActivityFactory.openCustomerSelectListActivity(this, true, mCustomer, CODE_SELECT_CUSTOMER));

        mVisitSignInBtn.setOnClickListener(v ->
                CASender.getInstance().signIn(this, CASender.generateTag(), true, request, signInCallback));
    }

    /**
     * Enables the button only when a customer with a non-blank key is chosen and the request has a
     * non-blank address. For example, a customer picked before any location fix leaves the address
     * unset, so the button stays disabled.
     */
    private void checkVisitSignInButton() {
        if (mCustomer == null || StringUtils.isNullOrWhiteSpace(mCustomer.getCustomerKey())
                || StringUtils.isNullOrWhiteSpace(request.address)) {
            mVisitSignInBtn.setEnabled(false);
            return;
        }

        mVisitSignInBtn.setEnabled(true);
    }

    /**
     * Shared by every tap of the sign-in button; only success closes the screen.
     */
    ApiSender.MyApiCallback<CAApiResponseRet> signInCallback = new ApiSender.MyApiCallback<CAApiResponseRet>() {
        @Override
        public void success(String tag, CAApiResponseRet object) {
            ToastUtils.show(getActivity(), object.getRetMessage());
            checkAndSetResultOK(null);
            finish();
        }

        @Override
        public boolean failure(String tag, ApiException e) {
            // The error toast falls back to the sign-in-failed string, and its boolean result goes
            // straight back to ApiSender.
            return CASender.getInstance().showToastErrorMessage(e, R.string.visit_signIn_failed);
        }
    };

    @Override
    protected void onLocationChangedSuccessful(AMapLocation aMapLocation, String tag) {
        super.onLocationChangedSuccessful(aMapLocation, tag);

        // A null location changes nothing, so the request keeps any earlier coordinates and
        // address.
        if (aMapLocation != null) {
            request.gDLAT = aMapLocation.getLatitude();
            request.gDLON = aMapLocation.getLongitude();
            // This stored address is the value the button check reads, not the text shown on
            // screen.
            request.address = StringUtils.changeNull(aMapLocation.getAddress());

            mLocationTv.setText(StringUtils.changeNull(aMapLocation.getAddress()));
            mTimeTv.setText(TimeUtils.formatMilliseconds(System.currentTimeMillis(), "MM-dd HH:mm"));
            checkVisitSignInButton();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results, or results without data, keep the previous customer.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case CODE_SELECT_CUSTOMER:
                    String selectedCustomerStr = data.getStringExtra(CustomerSelectListActivity.EXTRA_CUSTOMER_RESULT);
                    if (!StringUtils.isNullOrWhiteSpace(selectedCustomerStr)) {
                        // If parsing returns null, mCustomer is cleared while request.customerKey
                        // keeps its old value; the button check still disables the button because
                        // it reads mCustomer.
                        mCustomer = CAFoundation.fromJSON(selectedCustomerStr, CustomerInfo.class);
                        if (mCustomer != null) {
                            request.customerKey = mCustomer.getCustomerKey();
                            mCustomerNameTv.setText(mCustomer.getCustomerName());
                        }
                    }
                    // Runs even when the returned string is blank, so the button state always
                    // matches the current fields.
                    checkVisitSignInButton();
                    break;
            }
        }
    }
}
