/*
 * Collects a new customer's details into the request held by a CustomerDetailModel and submits it.
 * Each text field writes through a watcher into the CustomerDetail of changeCustomerInfoRequest.
 * The area dialog and the reason screen fill province, city, district and fail reason through
 * their callbacks, and the status is set to the 'got' value on start. Pressing the done button
 * runs the model's check and sends changeCustomerInfo only when the check passes. A successful
 * reply shows its message, sets the result and closes the screen, while a failure shows an error
 * toast.
 */
package com.ctrip.alliance.view.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.android.common.utils.ImeUtils;
import com.android.common.utils.NumberParseUtils;
import com.android.common.utils.StringUtils;
import com.android.common.utils.toast.ToastUtils;
import com.ctrip.alliance.CAActivityFactory;
import com.ctrip.alliance.CABaseActivity;
import com.ctrip.alliance.CAFoundation;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.CustomerDetail;
import com.ctrip.alliance.model.response.CAApiResponseRet;
import com.ctrip.alliance.model.view.CustomerDetailModel;
import com.ctrip.alliance.sender.CASender;
import com.ctrip.alliance.widget.CAAreaViewDialog;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.app.widget.CPClearAppCompatEditText;
import com.ctrip.pioneer.common.app.widget.listener.TextWatcherAfterTextChanged;

@CustomActionBarActivity.HAddTitleBar(false)
public class AddCustomerActivity extends CABaseActivity<CustomerDetailModel> implements CAAreaViewDialog.ValueChangedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer_layout);
        setRightButton(getString(R.string.done));

        initComponents();
    }

    /**
     * Creates and stores an empty model the first time it is asked for, so other methods can
     * dereference getData() without a null check; later calls return that stored instance.
     */
    @Override
    public CustomerDetailModel getData() {
        CustomerDetailModel data = super.getData();
        if(data == null) {
            data = new CustomerDetailModel();
            setData(data);
        }
        return data;
    }

    /**
     * All form state lives in this one CustomerDetail, which is looked up again on each call
     * rather than cached in a field.
     */
    private CustomerDetail getCustomerDetail4Request() {
        return getData().changeCustomerInfoRequest.getCustomerDetail();
    }

    private void initComponents() {
        ((TextView)findViewById(R.id.status_tv)).setText(R.string.customerStatus_Got);
        // The label and the stored status are set together, so the request starts in the 'got'
        // status that the screen displays.
        getCustomerDetail4Request().setCustomerStatus(CAFoundation.getInteger(R.integer.customerStatus_Got));

        findViewById(R.id.area_layout).setOnClickListener( v -> {
            // The keyboard is hidden before the area dialog opens, and the dialog is seeded with
            // the area already stored, so reopening it starts from the earlier pick.
            ImeUtils.hideImeThen(getActivity());
            CustomerDetail customerDetail = getCustomerDetail4Request();
            CAAreaViewDialog.show(this, customerDetail.getProvince(), customerDetail.getCity(), customerDetail.getDistrict(), this);
        });

        findViewById(R.id.reason_layout).setOnClickListener( v -> {
            // The reason screen opens 100 ms later when the keyboard was showing, and at once
            // otherwise. The current reason is read inside the delayed task, so it is the value at
            // launch time.
            long delay = ImeUtils.isImeShow(getActivity()) ? 100 : 0;
            ImeUtils.hideImeThen(getActivity());
            new Handler().postDelayed(() -> {
                String reason = getCustomerDetail4Request().getFailReason();
                CAActivityFactory.openAddCustomerReasonActivity(this, REQUEST_CODE_REASON, reason);
            }, delay);
        });

        ((CPClearAppCompatEditText)findViewById(R.id.customerName_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            // Each watcher below copies its field's text into the matching request property after
            // every edit, normalised by changeNullOrWhiteSpace, so the request tracks what is on
            // screen.
            @Override
            public void afterTextChanged(Editable s) {
                getCustomerDetail4Request().setCustomerName(StringUtils.changeNullOrWhiteSpace(s).toString());
            }
        });

        ((CPClearAppCompatEditText)findViewById(R.id.address_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                getCustomerDetail4Request().setAddress(StringUtils.changeNullOrWhiteSpace(s).toString());
            }
        });

        ((CPClearAppCompatEditText)findViewById(R.id.contactName_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                getCustomerDetail4Request().setContactPerson(StringUtils.changeNullOrWhiteSpace(s).toString());
            }
        });

        ((CPClearAppCompatEditText)findViewById(R.id.mobile_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                getCustomerDetail4Request().setMobile(StringUtils.changeNullOrWhiteSpace(s).toString());
            }
        });

        ((CPClearAppCompatEditText)findViewById(R.id.phone_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                getCustomerDetail4Request().setPhone(StringUtils.changeNullOrWhiteSpace(s).toString());
            }
        });

        ((CPClearAppCompatEditText)findViewById(R.id.companyPosition_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                getCustomerDetail4Request().setCompanyPosition(StringUtils.changeNullOrWhiteSpace(s).toString());
            }
        });

        ((CPClearAppCompatEditText)findViewById(R.id.email_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                getCustomerDetail4Request().setMailAddress(StringUtils.changeNullOrWhiteSpace(s).toString());
            }
        });

        ((CPClearAppCompatEditText)findViewById(R.id.remark_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                getCustomerDetail4Request().setRemark(StringUtils.changeNullOrWhiteSpace(s).toString());
            }
        });

        ((CPClearAppCompatEditText)findViewById(R.id.allianceId_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = StringUtils.changeNullOrWhiteSpace(s).toString();
                // Text that does not parse stores defId instead of keeping the previous number.
                getCustomerDetail4Request().setAllianceID(NumberParseUtils.parseInt(text, CustomerDetailModel.defId));
            }
        });

        ((CPClearAppCompatEditText)findViewById(R.id.siteId_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                String text = StringUtils.changeNullOrWhiteSpace(s).toString();
                // Same rule as the alliance ID above: text that does not parse stores defId.
                getCustomerDetail4Request().setsID(NumberParseUtils.parseInt(text, CustomerDetailModel.defId));
            }
        });
    }

    private void setVisibilityIdViews() {
        int statusValue = getCustomerDetail4Request().getCustomerStatus();
        boolean isSiteIDShow = statusValue == CAFoundation.getInteger(R.integer.customerStatus_Online);

        findViewById(R.id.siteId_layout).setVisibility( isSiteIDShow ? View.VISIBLE : View.GONE);
        findViewById(R.id.allianceId_layout).setVisibility( isSiteIDShow ?  View.GONE : View.VISIBLE);
    }

    /**
     * Request code that onActivityResult matches to take the reason text back from the reason
     * screen.
     */
    public static final int REQUEST_CODE_REASON = 274;

    /**
     * Stores the picked area in the request, then builds the label. A single space follows
     * province and city only when that part is not blank, so no space trails the district; for
     * example, "A", "B" and "C" give "A B C".
     */
    @Override
    public void valueChanged( String province, String city, String location) {
        getCustomerDetail4Request().setCity(city);
        getCustomerDetail4Request().setDistrict(location);
        getCustomerDetail4Request().setProvince(province);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringUtils.changeNullOrWhiteSpace(province));
        if(!StringUtils.isNullOrWhiteSpace(province)) {
            stringBuilder.append(" ");
        }
        stringBuilder.append(StringUtils.changeNullOrWhiteSpace(city));
        if(!StringUtils.isNullOrWhiteSpace(city)) {
            stringBuilder.append(" ");
        }
        stringBuilder.append(StringUtils.changeNullOrWhiteSpace(location));

        ((TextView)findViewById(R.id.area_tv)).setText(stringBuilder.toString());
    }

    /**
     * The base handler runs first. The request is sent only when checkChangeOrAddCustomerDetail
     * accepts the model; it is given this activity and the status view id.
     */
    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        if (getData().checkChangeOrAddCustomerDetail(this, R.id.status_tv)) {
            sendAddCustomerService();
        }
    }

    //确认
    private void sendAddCustomerService() {
        // A fresh tag is generated for each send. On success, the reply's message is toasted and
        // the result is set with a null intent, so the caller receives no data back.
        CASender.getInstance().changeCustomerInfo(this, CASender.generateTag(), true, getData().changeCustomerInfoRequest, new ApiSender.MyApiCallback<CAApiResponseRet>() {
            @Override
            public void success(String tag, CAApiResponseRet object) {
                ToastUtils.show(getActivity(), object.getRetMessage());
                checkAndSetResultOK(null);
                finish();
            }

            @Override
            public boolean failure(String tag, ApiException e) {
                // Error display is left to the sender, with add_customer_failed as the message
                // resource, and its return value becomes what failure reports.
                return CASender.getInstance().showToastErrorMessage(e, R.string.add_customer_failed);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, so leaving the reason screen
        // without submitting keeps the earlier reason and its label.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_REASON:
                String reason = data.getStringExtra(CustomerDetailModel.EXTRA_CUSTOMER_KEY_REASON);
                // The reason is written to the request and shown in reason_tv together, keeping
                // the two in step.
                getCustomerDetail4Request().setFailReason(reason);
                ((TextView)findViewById(R.id.reason_tv)).setText(StringUtils.changeNullOrWhiteSpace(reason));
                break;
            default:
                break;
        }
    }
}
