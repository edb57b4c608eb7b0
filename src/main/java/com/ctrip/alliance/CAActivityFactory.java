/*
 * Static launchers that each build an explicit Intent for one screen, attach that screen's extras
 * and start it from the given activity. Most launchers also write
 * CAConstantValues.EXTRA_IS_RESULT, which CABaseActivity reads in needSetResultCodeToOk and
 * checkAndSetResultOK to decide whether to report RESULT_OK. Launchers that take a requestCode
 * follow a shared rule: a value of zero or less starts the screen normally with the flag false. A
 * positive value starts it for a result with the flag true. A few launchers always start for a
 * result, whatever the code.
 */
package com.ctrip.alliance;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.android.common.utils.ActivityStackManagerUtils;
import com.android.common.utils.JSONUtils;
import com.ctrip.alliance.model.CustomerInfo;
import com.ctrip.alliance.model.view.CustomerDetailModel;
import com.ctrip.alliance.model.view.CustomerSearchModel;
import com.ctrip.alliance.view.CAFilterListActivity;
import com.ctrip.alliance.view.customer.AddCustomerActivity;
import com.ctrip.alliance.view.customer.AddCustomerReasonActivity;
import com.ctrip.alliance.view.customer.CustomerActivity;
import com.ctrip.alliance.view.customer.CustomerDetailActivity;
import com.ctrip.alliance.view.customer.CustomerInformationActivity;
import com.ctrip.alliance.view.customer.CustomerSearchActivity;
import com.ctrip.alliance.view.customer.CustomerSelectListActivity;
import com.ctrip.alliance.view.publicManager.PublicCustomerDetailActivity;
import com.ctrip.alliance.view.publicManager.PublicCustomerManagementActivity;
import com.ctrip.alliance.view.visitCustomers.SignInActivity;
import com.ctrip.alliance.view.visitCustomers.SignOutActivity;
import com.ctrip.alliance.view.visitCustomers.VisitCustomersActivity;
import com.ctrip.alliance.view.workReport.WorkReportActivity;

/**
 * Holds no state; every member is a static method, so the caller's Activity is the only context
 * used to start each screen.
 */
public class CAActivityFactory {

    /**
     * 打开公共客户列表
     */
    public static void openPublicCustomerManagementActivity(@NonNull Activity activity) {
        Intent intent = new Intent(activity, PublicCustomerManagementActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开客户操作页面
     */
    public static void openCustomerActivity(@NonNull Activity activity) {
        Intent intent = new Intent(activity, CustomerActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 拜访客户
     */
    public static void openVisitCustomersActivity(@NonNull Activity activity) {
        Intent intent = new Intent(activity, VisitCustomersActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 工作报告
     */
    public static void openWorkReportActivity(@NonNull Activity activity) {
        Intent intent = new Intent(activity, WorkReportActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开客户搜索列表
     */
    public static void openCustomerSearchActivity(@NonNull Activity activity, boolean isMyCustomer) {
        Intent intent = new Intent(activity, CustomerSearchActivity.class);
        // The target screen reads this boolean to choose between searching the user's own
        // customers and searching the wider list.
        intent.putExtra(CustomerSearchModel.EXTRA_MY_CUSTOMER, isMyCustomer);
        activity.startActivity(intent);
    }

    /**
     * 打开公共客户详情
     */
    public static void openPublicCustomerDetailActivity(@NonNull Activity activity, @NonNull String customerKey, int requestCode) {
        Intent intent = new Intent(activity, PublicCustomerDetailActivity.class);
        intent.putExtra(CustomerDetailModel.EXTRA_CUSTOMER_KEY, customerKey);
        // False is written first and then replaced only on the for-result branch, so the target
        // always finds the flag set either way.
        intent.putExtra(CAConstantValues.EXTRA_IS_RESULT, false);
        // With requestCode 0 this calls startActivity and no result comes back; with 7 it calls
        // startActivityForResult(intent, 7) and sets the flag true.
        if (requestCode <= 0) {
            activity.startActivity(intent);
        } else {
            intent.putExtra(CAConstantValues.EXTRA_IS_RESULT, true);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 打开客户详情
     */
    public static void openCustomerDetailActivity(@NonNull Activity activity, @NonNull String customerKey) {
        Intent intent = new Intent(activity, CustomerDetailActivity.class);
        intent.putExtra(CustomerDetailModel.EXTRA_CUSTOMER_KEY, customerKey);
        activity.startActivity(intent);
    }

    /**
     * 打开编辑客户信息页
     */
    public static void openCustomerInformationActivity(Activity activity, @NonNull String customerKey, int requestCode) {
        // A null activity falls back to the activity on top of ActivityStackManagerUtils' stack,
        // so callers outside an activity can still open this screen.
        if (activity == null) {
            activity = ActivityStackManagerUtils.getInstance().getCurrentActivity();
        }
        Intent intent = new Intent(activity, CustomerInformationActivity.class);
        intent.putExtra(CustomerDetailModel.EXTRA_CUSTOMER_KEY, customerKey);
        intent.putExtra(CAConstantValues.EXTRA_IS_RESULT, false);
        if (requestCode <= 0) {
            activity.startActivity(intent);
        } else {
            intent.putExtra(CAConstantValues.EXTRA_IS_RESULT, true);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 打开新建客户信息页
     */
    public static void openAddCustomerActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddCustomerActivity.class);
        intent.putExtra(CAConstantValues.EXTRA_IS_RESULT, false);
        if (requestCode <= 0) {
            activity.startActivity(intent);
        } else {
            intent.putExtra(CAConstantValues.EXTRA_IS_RESULT, true);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 打开新建客户理由页
     */
    public static void openAddCustomerReasonActivity(@NonNull Activity activity, int requestCode, String initText) {
        // This screen is always started for a result, even when requestCode is zero or less;
        // initText pre-fills the editable reason.
        Intent intent = new Intent(activity, AddCustomerReasonActivity.class);
        intent.putExtra(AddCustomerReasonActivity.EXTRA_TEXT, initText);
        intent.putExtra(CAConstantValues.EXTRA_IS_RESULT, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The caller passes a title, the candidate values and the value to preselect; the chosen value
     * comes back through the result.
     */
    public static void openFilterListActivity(@NonNull Activity activity, String title, int requestCode, String[] filterValueArr, String filterInitValue) {
        Intent intent = new Intent(activity, CAFilterListActivity.class);
        intent.putExtra(CAFilterListActivity.EXTRA_FILTER_TITLE, title);
        intent.putExtra(CAFilterListActivity.EXTRA_FILTER_VALUE_ARR, filterValueArr);
        intent.putExtra(CAFilterListActivity.EXTRA_FILTER_VALUE_INIT, filterInitValue);
        intent.putExtra(CAConstantValues.EXTRA_IS_RESULT, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 签出界面
     */
    public static void openSignOutActivity(@NonNull Activity activity, String visitTime, String logKey, int requestCode) {
        Intent intent = new Intent(activity, SignOutActivity.class);
        // The sign-out screen receives the visit log key and the visit time as plain strings.
        intent.putExtra(SignOutActivity.EXTRA_LOG_KEY, logKey);
        intent.putExtra(SignOutActivity.EXTRA_VISIT_TIME, visitTime);
        intent.putExtra(CAConstantValues.EXTRA_IS_RESULT, false);
        if (requestCode <= 0) {
            activity.startActivity(intent);
        } else {
            intent.putExtra(CAConstantValues.EXTRA_IS_RESULT, true);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 签到界面
     */
    public static void openSignInActivity(@NonNull Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.putExtra(CAConstantValues.EXTRA_IS_RESULT, false);
        if (requestCode <= 0) {
            activity.startActivity(intent);
        } else {
            intent.putExtra(CAConstantValues.EXTRA_IS_RESULT, true);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The picker is always started for a result; the currently selected customer is handed over so
     * the list can mark it.
     */
    public static void openCustomerSelectListActivity(@NonNull Activity activity,
                                                      boolean isSearchMyCustomer,
                                                      CustomerInfo selectedCustomer,
                                                      int requestCode) {
        // CustomerInfo travels as a JSON string rather than an object extra, so the target has to
        // parse EXTRA_CUSTOMER back into a CustomerInfo.
        String selectedCustomerStr = JSONUtils.toJSON(selectedCustomer);
        Intent intent = new Intent(activity, CustomerSelectListActivity.class);
        intent.putExtra(CustomerSelectListActivity.EXTRA_CUSTOMER, selectedCustomerStr);
        intent.putExtra(CustomerSelectListActivity.EXTRA_CUSTOMER_MINE, isSearchMyCustomer);
        intent.putExtra(CAConstantValues.EXTRA_IS_RESULT, true);
        activity.startActivityForResult(intent, requestCode);
    }

}
