/*
 * Shows one public customer's details and lets the user accept that customer. onCreate stores the
 * customer key from the launching Intent in the lazily created model, then requests the detail. On
 * success the response fills the model, and showDetails copies it into the views and fades the
 * detail area in. The accept button sends the accept request for the same key. On success it shows
 * the server's message, calls checkAndSetResultOK(null) and finishes.
 */
package com.ctrip.alliance.view.publicManager;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.common.utils.toast.ToastUtils;
import com.ctrip.alliance.CABaseActivity;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.response.CAApiResponseRet;
import com.ctrip.alliance.model.response.CustomerDetailResponse;
import com.ctrip.alliance.model.view.CustomerDetailModel;
import com.ctrip.alliance.sender.CASender;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;

public class PublicCustomerDetailActivity extends CABaseActivity<CustomerDetailModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_publiccustomer_detail_layout);

        // The key must be stored before getCustomerDetail runs, because both the detail and the
        // accept requests read it from getData().customerKey.
        getData().customerKey = getIntent().getStringExtra(CustomerDetailModel.EXTRA_CUSTOMER_KEY);

        getCustomerDetail();
        findViewById(R.id.acceptCustomer_btn).setOnClickListener((view) -> {
            acceptCustomer();
        });
    }

    @Override
    public CustomerDetailModel getData() {
        // Creates the model on first access and stores it with setData, so every later call
        // returns that same instance and callers never get null.
        CustomerDetailModel model = super.getData();
        if (model == null) {
            model = new CustomerDetailModel();
            setData(model);
        }
        return model;
    }

    private void showDetails() {
        // The accept button is enabled here, once the detail has loaded.
        findViewById(R.id.acceptCustomer_btn).setEnabled(true);
        ((TextView) findViewById(R.id.phone_tv)).setText(getData().getCustomerDetail().getPhone());
        ((TextView) findViewById(R.id.mobile_tv)).setText(getData().getCustomerDetail().getMobile());
        ((TextView) findViewById(R.id.address_tv)).setText(getData().getCustomerDetail().getAddress());
        ((TextView) findViewById(R.id.channel_tv)).setText(getData().getCustomerDetail().getSourceFrom());
        ((TextView) findViewById(R.id.contact_tv)).setText(getData().getCustomerDetail().getContactPerson());
        ((TextView) findViewById(R.id.customerName_tv)).setText(getData().getCustomerDetail().getCustomerName());
        // The detail area is shown only after its fields are filled, with a short fade-in.
        findViewById(R.id.detailRoot_view).setVisibility(View.VISIBLE);
        findViewById(R.id.detailRoot_view).setAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_fade_in_short));
    }

    private void getCustomerDetail() {
        CASender.getInstance().getCustomerDetail(this, CASender.generateTag(),
                getData().customerKey, true,
                new ApiSender.MyApiCallback<CustomerDetailResponse>() {
                    @Override
                    public boolean failure(String tag, ApiException exception) {
                        // Shows no message of its own and returns false, unlike acceptCustomer,
                        // which returns the result of showToastErrorMessage.
                        return false;
                    }

                    @Override
                    public void success(String tag, CustomerDetailResponse object) {
                        getData().customerDetail = object.getCustomerDetail();
                        // Follow entries are appended to the model's existing list rather than
                        // replacing it; getCustomerDetail is called only from onCreate here.
                        getData().followUserInfoList.addAll(object.getFollowList());
                        showDetails();
                    }
                });
    }

    private void acceptCustomer() {
        CASender.getInstance().acceptCustomer(this, CASender.generateTag(),
                getData().customerKey, true, new ApiSender.MyApiCallback<CAApiResponseRet>() {
                    @Override
                    public boolean failure(String tag, ApiException exception) {
                        // Shows the error for the exception, passing the accept-failed string
                        // resource.
                        return CASender.getInstance().showToastErrorMessage(exception, R.string.public_accept_customer_failed);
                    }

                    @Override
                    public void success(String tag, CAApiResponseRet object) {

                        ToastUtils.show(getActivity(), object.getRetMessage());
                        // Called before finish. The management screen reloads its list when it
                        // gets RESULT_OK for REQUEST_PUBLIC_DETAIL.
                        checkAndSetResultOK(null);
                        finish();
                    }
                });
    }
}
