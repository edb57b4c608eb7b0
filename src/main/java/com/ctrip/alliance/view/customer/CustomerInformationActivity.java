/*
 * Shows one customer's details, loaded by a customer key, and lets the user switch to an edit mode
 * and submit changes. onCreate reads the key from the intent, sizes the follow-user grid,
 * registers field watchers, starts in read-only mode and then sends the load request. On success,
 * the response's detail is stored on the model and on the change request, showInformation fills
 * the editors, and their watchers copy each value into a read-only label and into the request's
 * CustomerDetail. The area is picked in a dialog that reports back through valueChanged, and
 * status and reason are picked in other activities whose results arrive in onActivityResult. The
 * right button first turns on edit mode, then validates and submits the change request, and a
 * successful change ends the activity with an OK result.
 */
package com.ctrip.alliance.view.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.android.common.utils.ImeUtils;
import com.android.common.utils.NumberParseUtils;
import com.android.common.utils.ScreenUtils;
import com.android.common.utils.StringUtils;
import com.android.common.utils.UnitConverterUtils;
import com.android.common.utils.toast.ToastUtils;
import com.ctrip.alliance.CAActivityFactory;
import com.ctrip.alliance.CABaseActivity;
import com.ctrip.alliance.CAFoundation;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.CustomerDetail;
import com.ctrip.alliance.model.response.CAApiResponseRet;
import com.ctrip.alliance.model.response.CustomerDetailResponse;
import com.ctrip.alliance.model.view.CustomerDetailModel;
import com.ctrip.alliance.model.view.CustomerInformationModel;
import com.ctrip.alliance.sender.CASender;
import com.ctrip.alliance.view.CAFilterListActivity;
import com.ctrip.alliance.widget.CAAreaViewDialog;
import com.ctrip.alliance.widget.CAIgnoreTouchConflictGridView;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.app.widget.listener.TextWatcherAfterTextChanged;

public class CustomerInformationActivity extends CABaseActivity<CustomerInformationModel> implements CAAreaViewDialog.ValueChangedListener {

    /**
     * Options for the status picker, in the order Online then CannotCooperation; the picked
     * description is mapped back to a status value in onActivityResult.
     */
    private final String[] statusArr = new String[]{
            CAFoundation.getString(R.string.customerStatus_Online),
            CAFoundation.getString(R.string.customerStatus_CannotCooperation)
    };
    /**
     * Request codes that let onActivityResult tell the status picker's result from the reason
     * editor's result.
     */
    public static final int REQUEST_CODE_STATUS = 273;
    public static final int REQUEST_CODE_REASON = 274;
    /**
     * False while only viewing; onRightButtonClick reads it to choose between entering edit mode
     * and submitting.
     */
    private boolean isEditModel;
    private View mRootView;
    private CAIgnoreTouchConflictGridView mFollowUserListView;

    private FollowUserListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_information_layout);

        mRootView = findViewById(R.id.customerInformationRoot_view);
        // The key must be stored before sendLoadService, which sends it with the detail request.
        getData().customerKey = getIntent().getStringExtra(CustomerDetailModel.EXTRA_CUSTOMER_KEY);

        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Fits as many 80dp columns as the screen allows, rounded down; for example 1080 px at
        // density 3 gives 80dp = 240 px and 1080 / 240 = 4 columns.
        int count = screenWidth / UnitConverterUtils.dip2px(this, 80.0F);
        mFollowUserListView = findViewById(R.id.follContacts_gv);
        mFollowUserListView.setNumColumns(count);

        // Watchers are registered before the load result arrives, so the text that showInformation
        // later puts in the editors also reaches the labels and the request detail.
        registerListener();
        setVisibilityIdViews();
        updateEditEnabled(false);

        mAdapter = new FollowUserListAdapter(this);
        mFollowUserListView.setAdapter(mAdapter);

        sendLoadService();
    }

    /**
     * Every edit is written to this CustomerDetail, which is the one sent by
     * sendChangeCustomerService.
     */
    private CustomerDetail getCustomerDetail4Request() {
        return getData().changeCustomerInfoRequest.getCustomerDetail();
    }

    private void registerListener() {
        // name
        ((EditText) findViewById(R.id.customerName_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findViewById(R.id.customerName_tv)).setText(s);
                getCustomerDetail4Request().setCustomerName(StringUtils.changeNull(s).toString());
            }
        });

        // area
        ((TextView) findViewById(R.id.areaHint_tv)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findViewById(R.id.area_tv)).setText(s);
            }
        });
        findViewById(R.id.area_layout).setOnClickListener(v -> {
            ImeUtils.hideImeThen(getActivity());
            CustomerDetail customerDetail = getCustomerDetail4Request();
            // The dialog starts at the request's current province, city and district, and this
            // activity is its listener, so the choice arrives in valueChanged.
            CAAreaViewDialog.show(this, customerDetail.getProvince(), customerDetail.getCity(), customerDetail.getDistrict(), this);
        });

        // address
        ((EditText) findViewById(R.id.address_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findViewById(R.id.address_tv)).setText(s);
                getCustomerDetail4Request().setAddress(StringUtils.changeNull(s).toString());
            }
        });

        // status
        findViewById(R.id.status_layout).setOnClickListener(v -> {
            // Waits 100 ms when the soft keyboard is showing and 0 ms otherwise, so the picker
            // opens after hideIme has been called.
            long imeHidePeriod = ImeUtils.isImeShow(getActivity()) ? 100 : 0;
            ImeUtils.hideIme(getActivity());
            new Handler().postDelayed(() -> {
                String title = getString(R.string.customerInformation_statusTitle);
                // The current status is turned into its description so the picker can mark the
                // current choice.
                String statusDesc = CAFoundation.getCommonCustomerStatusDesc(getCustomerDetail4Request().getCustomerStatus());
                CAActivityFactory.openFilterListActivity(getActivity(), title, REQUEST_CODE_STATUS, statusArr, statusDesc);
            }, imeHidePeriod);
        });
        ((TextView) findViewById(R.id.statusHint_tv)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findViewById(R.id.status_tv)).setText(s);
            }
        });

        // reason
        findViewById(R.id.reason_layout).setOnClickListener(v -> {
            // Same delay as for status: 100 ms if the keyboard is showing, otherwise none.
            long imeHidePeriod = ImeUtils.isImeShow(getActivity()) ? 100 : 0;
            ImeUtils.hideImeThen(getActivity());
            new Handler().postDelayed(() -> {
                String reason = getCustomerDetail4Request().getFailReason();
                // The current reason is passed so the reason editor starts with it.
                CAActivityFactory.openAddCustomerReasonActivity(this, REQUEST_CODE_REASON, reason);
            }, imeHidePeriod);
        });
        ((TextView) findViewById(R.id.reasonHint_tv)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findViewById(R.id.reason_tv)).setText(s);
            }
        });

        // contactPerson
        ((EditText) findViewById(R.id.contactName_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findViewById(R.id.contactName_tv)).setText(s);
                getCustomerDetail4Request().setContactPerson(StringUtils.changeNull(s).toString());
            }
        });

        // mobile
        ((EditText) findViewById(R.id.mobile_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findViewById(R.id.mobile_tv)).setText(s);
                getCustomerDetail4Request().setMobile(StringUtils.changeNull(s).toString());
            }
        });

        // phone
        ((EditText) findViewById(R.id.phone_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findViewById(R.id.phone_tv)).setText(s);
                getCustomerDetail4Request().setPhone(StringUtils.changeNull(s).toString());
            }
        });

        // companyPosition
        ((EditText) findViewById(R.id.companyPosition_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findViewById(R.id.companyPosition_tv)).setText(s);
                getCustomerDetail4Request().setCompanyPosition(StringUtils.changeNull(s).toString());
            }
        });

        // mailAddress
        ((EditText) findViewById(R.id.email_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findViewById(R.id.email_tv)).setText(s);
                getCustomerDetail4Request().setMailAddress(StringUtils.changeNull(s).toString());
            }
        });

        // remark
        ((EditText) findViewById(R.id.remark_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findViewById(R.id.remark_tv)).setText(s);
                getCustomerDetail4Request().setRemark(StringUtils.changeNull(s).toString());
            }
        });

        ((EditText) findViewById(R.id.allianceId_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findViewById(R.id.allianceId_tv)).setText(s);
                // Falls back to 0 when the text does not parse, for example for an empty field;
                // "1234" becomes 1234.
                int id = NumberParseUtils.parseInt(StringUtils.changeNull(s).toString(), 0);
                getCustomerDetail4Request().setAllianceID(id);
            }
        });
        ((EditText) findViewById(R.id.siteId_et)).addTextChangedListener(new TextWatcherAfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) findViewById(R.id.siteId_tv)).setText(s);
                // Same parsing as for the alliance ID, with 0 as the fallback, stored through
                // setsID.
                int id = NumberParseUtils.parseInt(StringUtils.changeNull(s).toString(), 0);
                getCustomerDetail4Request().setsID(id);
            }
        });
    }

    /**
     * Swaps every label/editor pair and enables the three picker rows only in edit mode; INVISIBLE
     * keeps each hidden view's space in the layout, so the rows do not shift when the mode
     * changes.
     */
    private void updateEditEnabled(boolean enabled) {
        isEditModel = enabled;
        findViewById(R.id.customerName_tv).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.customerName_et).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.area_layout).setEnabled(enabled);
        findViewById(R.id.area_tv).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.areaHint_tv).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.areaArrow_img).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.address_tv).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.address_et).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.status_layout).setEnabled(enabled);
        findViewById(R.id.status_tv).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.statusHint_tv).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.statusArrow_img).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.reason_layout).setEnabled(enabled);
        findViewById(R.id.reason_tv).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.reasonHint_tv).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.reasonArrow_img).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.contactName_tv).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.contactName_et).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.mobile_tv).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.mobile_et).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.phone_tv).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.phone_et).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.companyPosition_tv).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.companyPosition_et).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.email_tv).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.email_et).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.remark_tv).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.remark_et).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.allianceId_tv).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.allianceId_et).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.siteId_tv).setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.siteId_et).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /** AllianceId 和 SiteId 仅在客户状态为已上线时显示 */
    private void setVisibilityIdViews() {
        // The status is read from the request detail, so a status just picked in onActivityResult
        // shows or hides the ID rows at once; GONE also removes their space.
        int status = getCustomerDetail4Request().getCustomerStatus();
        boolean isAllianceView = status == CAFoundation.getInteger(R.integer.customerStatus_Online);
        findViewById(R.id.siteId_layout).setVisibility(isAllianceView ? View.VISIBLE : View.GONE);
        findViewById(R.id.allianceId_layout).setVisibility(isAllianceView ? View.VISIBLE : View.GONE);
    }

    @Override
    public void valueChanged(String province, String city, String location) {
        // Stores the area on the request detail; only the text below is shown on screen.
        getCustomerDetail4Request().setCity(city);
        getCustomerDetail4Request().setDistrict(location);
        getCustomerDetail4Request().setProvince(province);

        // Joins the parts, adding a space only after a non-blank part; for example "A", blank, "C"
        // gives "A C", and "A", "B", blank gives "A B " with a trailing space.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringUtils.changeNullOrWhiteSpace(province));
        if (!StringUtils.isNullOrWhiteSpace(province)) {
            stringBuilder.append(" ");
        }
        stringBuilder.append(StringUtils.changeNullOrWhiteSpace(city));
        if (!StringUtils.isNullOrWhiteSpace(city)) {
            stringBuilder.append(" ");
        }
        stringBuilder.append(StringUtils.changeNullOrWhiteSpace(location));
        ((TextView) findViewById(R.id.areaHint_tv)).setText(stringBuilder.toString());
    }

    private void showInformation() {
        // Fills the editors from the loaded detail; their watchers then update the labels and the
        // request detail.
        EditText customerNameEt = findViewById(R.id.customerName_et);
        TextView areaTv = findViewById(R.id.areaHint_tv);
        EditText addressEt = findViewById(R.id.address_et);
        TextView statusTv = findViewById(R.id.statusHint_tv);
        TextView reasonTv = findViewById(R.id.reasonHint_tv);
        EditText contactNameEt = findViewById(R.id.contactName_et);
        EditText mobileEt = findViewById(R.id.mobile_et);
        EditText phoneEt = findViewById(R.id.phone_et);
        EditText companyPositionEt = findViewById(R.id.companyPosition_et);
        EditText emailEt = findViewById(R.id.email_et);
        EditText remarkEt = findViewById(R.id.remark_et);

        int status = getData().getCustomerDetail().getCustomerStatus();
        String statusDesc = CAFoundation.getCommonCustomerStatusDesc(status);

        // Each setSelection puts the cursor after the text just set.
        customerNameEt.setText(getData().getCustomerDetail().getCustomerName());
        customerNameEt.setSelection(customerNameEt.getText().length());
        // Only the area text is shown here; the province, city and district already stay on the
        // request detail, which is set from the same response.
        areaTv.setText(getData().getCustomerDetail().getArea());
        addressEt.setText(getData().getCustomerDetail().getAddress());
        addressEt.setSelection(addressEt.getText().length());
        statusTv.setText(statusDesc);
        reasonTv.setText(getData().getCustomerDetail().getFailReason());
        contactNameEt.setText(getData().getCustomerDetail().getContactPerson());
        contactNameEt.setSelection(contactNameEt.getText().length());
        mobileEt.setText(getData().getCustomerDetail().getMobile());
        mobileEt.setSelection(mobileEt.getText().length());
        phoneEt.setText(getData().getCustomerDetail().getPhone());
        phoneEt.setSelection(phoneEt.getText().length());
        companyPositionEt.setText(getData().getCustomerDetail().getCompanyPosition());
        companyPositionEt.setSelection(companyPositionEt.getText().length());
        emailEt.setText(getData().getCustomerDetail().getMailAddress());
        emailEt.setSelection(emailEt.getText().length());
        remarkEt.setText(getData().getCustomerDetail().getRemark());
        remarkEt.setSelection(remarkEt.getText().length());

        EditText allianceIdEt = findViewById(R.id.allianceId_et);
        EditText siteIdEt = findViewById(R.id.siteId_et);
        // The IDs are filled only when positive, so a 0 leaves the editor empty, and the
        // validation counts it as missing when the status is Online.
        if (getData().getCustomerDetail().getAllianceID() > 0) {
            allianceIdEt.setText(getData().getCustomerDetail().getAllianceIDStr());
            allianceIdEt.setSelection(allianceIdEt.getText().length());
        }
        if (getData().getCustomerDetail().getsID() > 0) {
            siteIdEt.setText(getData().getCustomerDetail().getsIDStr());
            siteIdEt.setSelection(siteIdEt.getText().length());
        }

        // Customers already Online get an empty right button; any other status gets the edit
        // button.
        if (getCustomerDetail4Request().getCustomerStatus() == CAFoundation.getInteger(R.integer.customerStatus_Online)) {
            setRightButton("");
        } else {
            setRightButton(getString(R.string.customerInformation_editButton));
        }

        // The root fades in only when it is not yet visible, so a later call does not run the
        // animation again.
        if (mRootView.getVisibility() != View.VISIBLE) {
            mRootView.setVisibility(View.VISIBLE);
            mRootView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_fade_in_short));
        }
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // The first click only enters edit mode and relabels the button as done; later clicks
        // submit only when validation passes, and edit mode stays on otherwise.
        if (!isEditModel) {
            updateEditEnabled(true);
            setRightButton(getString(R.string.customerInformation_doneButton));
        } else if (checkChangeOrAddCustomerDetail()) {
            sendChangeCustomerService();
        }
    }

    private boolean checkChangeOrAddCustomerDetail() {
        CharSequence siteId = ((TextView) findViewById(R.id.siteId_et)).getText();
        CharSequence allianceId = ((TextView) findViewById(R.id.allianceId_et)).getText();
        // When the status is Online, both the alliance ID and the site ID text must be non-blank;
        // alliance is checked first, so only one toast shows. Any other case goes to the model's
        // own check, which is given status_tv.
        if (CAFoundation.getInteger(R.integer.customerStatus_Online) == getCustomerDetail4Request().customerStatus && StringUtils.isNullOrWhiteSpace(allianceId)) {
            ToastUtils.show(getActivity(), R.string.add_customer_failed_allianceIdEmpty);
            return false;
        } else if (CAFoundation.getInteger(R.integer.customerStatus_Online) == getCustomerDetail4Request().customerStatus && StringUtils.isNullOrWhiteSpace(siteId)) {
            ToastUtils.show(getActivity(), R.string.add_customer_failed_siteIdEmpty);
            return false;
        } else {
            return getData().checkChangeOrAddCustomerDetail(this, R.id.status_tv);
        }
    }

    private void showFollContacts() {
        // Hands the model's follow-user list to the grid adapter and redraws it.
        mAdapter.setData(getData().followUserInfoList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public CustomerInformationModel getData() {
        // Creates and stores a model on first use, so this getter returns a model even before any
        // data is set.
        CustomerInformationModel model = super.getData();
        if (model == null) {
            model = new CustomerInformationModel();
            setData(model);
        }
        return model;
    }

    //发协议：（Action）获取客户详情
    private void sendLoadService() {
        // Skips the request while a load is already in progress; the progress dialog is shown
        // before sending.
        if (!isLoading()) {
            showProgressDialog();
            CASender.getInstance().getCustomerDetail(this, CASender.generateTag(), getData().customerKey, false, customerDetailCallback);
        }
    }

    private ApiSender.MyApiCallback<CustomerDetailResponse> customerDetailCallback = new ApiSender.MyApiCallback<CustomerDetailResponse>() {
        @Override
        public void success(String tag, CustomerDetailResponse object) {
            // Clearing before addAll replaces the old follow list instead of appending to it.
            getData().followUserInfoList.clear();
            // The detail is stored on the model and on the change request before showInformation
            // reads them.
            getData().customerDetail = object.getCustomerDetail();
            getData().followUserInfoList.addAll(object.getFollowList());
            getData().changeCustomerInfoRequest.customerDetail = object.getCustomerDetail();
            showInformation();
            showFollContacts();
            // Run after the request detail is set, so the ID rows match the loaded status.
            setVisibilityIdViews();
            dismissProgressDialog();
        }

        @Override
        public boolean failure(String tag, ApiException e) {
            // Only dismisses the dialog; the false return is handed back to ApiSender.
            dismissProgressDialog();
            return false;
        }
    };

    //发协议：（Action）修改客户
    private void sendChangeCustomerService() {
        CASender.getInstance().changeCustomerInfo(this, CASender.generateTag(), true, getData().changeCustomerInfoRequest, new ApiSender.MyApiCallback<CAApiResponseRet>() {
            @Override
            public void success(String tag, CAApiResponseRet object) {
                // On success shows the server's message, sets an OK result and closes the screen.
                ToastUtils.show(getActivity(), object.getRetMessage());
                checkAndSetResultOK(null);
                finish();
            }

            @Override
            public boolean failure(String tag, ApiException e) {
                // The failure toast uses the fixed string as its fallback, and its return value is
                // passed back to ApiSender.
                return CASender.getInstance().showToastErrorMessage(e, R.string.customerInformation_changeCustomer_failed);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK leave the request detail and the screen unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_STATUS) {
            String statusDesc = data.getStringExtra(CAFilterListActivity.EXTRA_FILTER_RESULT_KEY);
            // Maps the picked description back to a status value, passing the current status as
            // the second argument, then refreshes the ID rows so they match the new status.
            int statusValue = CAFoundation.getCommonCustomerStatus(statusDesc, getCustomerDetail4Request().customerStatus);
            getCustomerDetail4Request().setCustomerStatus(statusValue);
            ((TextView) findViewById(R.id.statusHint_tv)).setText(StringUtils.changeNullOrWhiteSpace(statusDesc));
            setVisibilityIdViews();
        } else if (requestCode == REQUEST_CODE_REASON) {
            // The edited reason is stored on the request detail and shown in the reason hint.
            String reason = data.getStringExtra(CustomerDetailModel.EXTRA_CUSTOMER_KEY_REASON);
            getCustomerDetail4Request().setFailReason(reason);
            ((TextView) findViewById(R.id.reasonHint_tv)).setText(StringUtils.changeNullOrWhiteSpace(reason));
        }
    }
}
