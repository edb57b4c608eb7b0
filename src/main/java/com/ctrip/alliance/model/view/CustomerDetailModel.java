/*
 * Holds the state behind a customer detail screen: the customer being shown, its follow users and
 * follow records, and two outgoing requests. One request changes or adds the customer, and the
 * other pages through that customer's follow history. getCustomerFollowRequest refreshes the
 * follow request from customerKey, so customerKey must be set before it is called.
 * checkChangeOrAddCustomerDetail checks the change request's detail, not customerDetail, and
 * reports the first problem it finds as a toast.
 */
package com.ctrip.alliance.model.view;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.android.common.utils.MatcherUtils;
import com.android.common.utils.StringUtils;
import com.android.common.utils.toast.ToastUtils;
import com.ctrip.alliance.CAConstantValues;
import com.ctrip.alliance.CAFoundation;
import com.ctrip.alliance.R;
import com.ctrip.alliance.model.CustomerDetail;
import com.ctrip.alliance.model.FollowInfo;
import com.ctrip.alliance.model.UserInfo;
import com.ctrip.alliance.model.request.ChangeCustomerInfoRequest;
import com.ctrip.alliance.model.request.SearchFollowListRequest;
import com.ctrip.pioneer.common.app.model.view.ViewModel;

import java.util.ArrayList;
import java.util.List;

/*客户详情*/
public class CustomerDetailModel extends ViewModel {
    /**
     * Sentinel for the alliance and site IDs; the online-status check treats an ID equal to it as
     * unset.
     */
    public final static int defId = -9999;//没有选择
    public final static String EXTRA_CUSTOMER_KEY_STATUS = "AllianceCustomerModelCustomerStatus";/*客户状态*/
    public final static String EXTRA_CUSTOMER_KEY = "AllianceCustomerModelCustomerKey";/*客户key*/
    public final static String EXTRA_CUSTOMER_KEY_REASON = "AllianceCustomerModelFailReason";/*客户失败原因*/
    public final static String EXTRA_CUSTOMER_KEY_AREA = "AllianceCustomerModelArea";/*客户区域*/

    /*客户用户key*/
    public String customerKey;

    /*客户信息*/
    public CustomerDetail customerDetail = new CustomerDetail();

    /*跟进用户列表*/
    public final List<UserInfo> followUserInfoList = new ArrayList<>();

    public boolean isLastPageFollowInfoList = true;

    /*跟进信息列表*/
    public final List<FollowInfo> followInfoList = new ArrayList<>();

    public final ChangeCustomerInfoRequest changeCustomerInfoRequest = new ChangeCustomerInfoRequest();

    public final SearchFollowListRequest customerFollowRequest = new SearchFollowListRequest();

    public CustomerDetailModel() {
        changeCustomerInfoRequest.getCustomerDetail();
        // customerKey has no initializer, so it is still null at this point;
        // getCustomerFollowRequest repeats these assignments once the key is known.
        customerFollowRequest.customerKey = StringUtils.changeNull(customerKey);
        customerFollowRequest.searchType = CAConstantValues.SEARCHTYPE_SEARCHFOLLOWLIST_CUSTOMERHISTORY;/*搜索指定酒店的跟进记录*/
    }
    public CustomerDetail getCustomerDetail(){
        // customerDetail is public and can be set to null from outside, so it is recreated on
        // demand and this getter does not return null.
        if(customerDetail == null){
            customerDetail = new CustomerDetail();
        }
        return customerDetail;
    }
    public CustomerDetail getRequestCustomerDetail() {
        return changeCustomerInfoRequest.getCustomerDetail();
    }
    public SearchFollowListRequest getCustomerFollowRequest() {
        // Re-copies the key on every call, so the request follows later changes to customerKey
        // rather than the value it had at construction.
        customerFollowRequest.customerKey = StringUtils.changeNull(customerKey);
        customerFollowRequest.searchType = CAConstantValues.SEARCHTYPE_SEARCHFOLLOWLIST_CUSTOMERHISTORY;/*搜索指定酒店的跟进记录*/
        return customerFollowRequest;
    }


    /**
     * Checks run in a fixed order and stop at the first failure, which shows one toast and returns
     * false. For example, a detail with name and province filled but a blank address shows the
     * address message. The status check reads the on-screen TextView only when statusViewId is
     * positive, so pass 0 or less to skip it; a positive ID must resolve to a TextView in the
     * activity.
     */
    public boolean checkChangeOrAddCustomerDetail(@NonNull Activity activity, @IdRes int statusViewId){
        boolean isPass = true;
        if (StringUtils.isNullOrWhiteSpace(getRequestCustomerDetail().getCustomerName())) {
            isPass = false;
            ToastUtils.show(activity, R.string.add_customer_failed_NameEmpty);
        }else if (StringUtils.isNullOrWhiteSpace(getRequestCustomerDetail().getProvince())) {
            isPass = false;
            ToastUtils.show(activity, R.string.add_customer_failed_Area);
        } else if (StringUtils.isNullOrWhiteSpace(getRequestCustomerDetail().getAddress())) {
            isPass = false;
            ToastUtils.show(activity, R.string.add_customer_failed_AddressEmpty);
        } else if (statusViewId > 0
                && StringUtils.isNullOrWhiteSpace(((TextView) activity.findViewById(statusViewId)).getText())) {
            isPass = false;
            ToastUtils.show(activity, R.string.add_customer_failed_statusEmpty);
        } else {
            // Only an online customer must have both an alliance ID and a site ID chosen, and the
            // alliance ID is checked first.
            if (getRequestCustomerDetail().getCustomerStatus() == CAFoundation.getInteger(R.integer.customerStatus_Online)) {//上线成功
                if (getRequestCustomerDetail().getAllianceID() == defId) {
                    isPass = false;
                    ToastUtils.show(activity, R.string.add_customer_failed_allianceIdEmpty);
                }else if (getRequestCustomerDetail().getsID() == defId) {
                    isPass = false;
                    ToastUtils.show(activity, R.string.add_customer_failed_siteIdEmpty);
                }
            }
            // The reason and e-mail checks run only when the online checks passed, which keeps
            // each call to one toast.
            if (isPass) {
                if (getRequestCustomerDetail().getCustomerStatus() == CAFoundation.getInteger(R.integer.customerStatus_CannotCooperation)
                        && StringUtils.isNullOrWhiteSpace(getRequestCustomerDetail().getFailReason())) {//无法合作
                    isPass = false;
                    ToastUtils.show(activity, R.string.add_customer_failed_reasonEmpty);
                } else if (!StringUtils.isNullOrWhiteSpace(getRequestCustomerDetail().getMailAddress())
                        && !MatcherUtils.isEmail2(getRequestCustomerDetail().getMailAddress())) {
                    isPass = false;
                    ToastUtils.show(activity, R.string.add_customer_failed_email);
                }
            }
        }
        return isPass;
    }

}
