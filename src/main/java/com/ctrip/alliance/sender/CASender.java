/*
 * Sends the alliance app's API calls. Each public method picks a relative endpoint name and turns
 * it into a full URL with redirectUrl. It then builds or takes a request object and posts it as
 * JSON through the shared singleton's httpPostJSON. The reply is parsed into the given response
 * class and handed to the optional UI callback. Request bodies and responses go through the two
 * Gson instances that CAFoundation supplies, via toJson4Request and fromJson4Response, and the
 * follow-list helpers only fill a SearchFollowListRequest and delegate to searchFollowList.
 */
package com.ctrip.alliance.sender;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.common.utils.LogUtils;
import com.android.common.utils.StringUtils;
import com.ctrip.alliance.CAConstantValues;
import com.ctrip.alliance.CAFoundation;
import com.ctrip.alliance.model.request.AcceptCustomerRequest;
import com.ctrip.alliance.model.request.ChangeCustomerInfoRequest;
import com.ctrip.alliance.model.request.CustomerDetailRequest;
import com.ctrip.alliance.model.request.SearchCustomerListRequest;
import com.ctrip.alliance.model.request.SearchFollowListRequest;
import com.ctrip.alliance.model.request.SearchWorkReportRequest;
import com.ctrip.alliance.model.request.SignInRequest;
import com.ctrip.alliance.model.request.SignOutRequest;
import com.ctrip.alliance.model.response.CAApiResponseRet;
import com.ctrip.alliance.model.response.CustomerDetailResponse;
import com.ctrip.alliance.model.response.MyListOfWorkReportResponse;
import com.ctrip.alliance.model.response.SearchCustomerListResponse;
import com.ctrip.alliance.model.response.SearchFollowListResponse;
import com.ctrip.pioneer.common.app.MyProgressDialog;
import com.ctrip.pioneer.common.app.model.IApiRequest;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class CASender extends ApiSender {
  /**
   * Relative endpoint names; none is used directly as a URL, and each is joined to the fixed
   * service base by redirectUrl.
   */
  public static final String URL_SIGN_IN = "allianceSignIn.bjjson";
  public static final String URL_SIGN_OUT = "allianceSignOut.bjjson";
  public static final String URL_SEARCH_CUSTOMER_LIST = "allianceSearchCustomerList.bjjson";
  public static final String URL_CUSTOMER_DETAIL = "allianceCustomerDetail.bjjson";
  public static final String URL_SEARCH_FOLLOW_LIST = "allianceSearchFollowList.bjjson";
  public static final String URL_ACCEPT_CUSTOMER = "allianceAcceptCustomer.bjjson";
  public static final String URL_CHANGE_CUSTOMER_INFO = "allianceChangeCustomerInfo.bjjson";
  public static final String URL_SEARCH_WORK_REPORT = "allianceSearchWorkReport.bjjson";

  /**
   * Holder idiom: the nested class, and with it the single instance, is initialized on the first
   * call, and class initialization yields one instance across threads.
   */
  public static synchronized CASender getInstance() {
    return CASenderHolder.INSTANCE;
  }

  private static class CASenderHolder {
    private static final CASender INSTANCE = new CASender();
  }


  /**
   * Adds nothing to the base behaviour for logout failures; it only forwards to super.
   */
  @Override protected void failureCallback4BeLogout(Context context) {
    super.failureCallback4BeLogout(context);
  }

  /**
   * Prefixes the fixed service base path, so URL_SIGN_IN becomes that base followed by
   * allianceSignIn.bjjson.
   */
  private static String redirectUrl(String url) {
    return "https://service.example/restful/soa2/12407/" + url;
  }

  /**
   * Serialization failures are logged, and the method falls back to the empty string it starts
   * with, so the sender gets a body instead of an exception.
   */
  @NonNull @Override public String toJson4Request(IApiRequest request) {
    String json = "";
    try {
      json = createRequestGson().toJson(request);
      json = StringUtils.changeNull(json);
    } catch (Exception e) {
      LogUtils.e(e);
    }
    return json;
  }

  /**
   * CAFoundation builds the request and response Gson instances separately, so their settings can
   * differ per direction; each call goes back to CAFoundation rather than caching one here.
   */
  public Gson createRequestGson() {
    return CAFoundation.createRequestGson();
  }

  public Gson createResponseGson() {
    return CAFoundation.createResponseGson();
  }

  /**
   * Unlike serialization, parse errors are not caught here and propagate to the base sender as
   * JsonSyntaxException.
   */
  @Override
  public <T> T fromJson4Response(@NonNull String responseData, @NonNull Class<T> responseClass)
      throws JsonSyntaxException {
    return createResponseGson().fromJson(responseData, responseClass);
  }

  /**
   * The only call that passes a caller-owned progress dialog; the others use the httpPostJSON
   * overload that takes just the showProgress flag.
   */
  public void searchCustomerList(@NonNull Context context, @Nullable String httpTag,
      @NonNull MyProgressDialog progressDialog, boolean showProgress,
      @NonNull SearchCustomerListRequest request,
      @Nullable MyApiCallback<SearchCustomerListResponse> uiCallback) {

    String url = redirectUrl(URL_SEARCH_CUSTOMER_LIST);
    CASender.getInstance()
        .httpPostJSON(context, httpTag, url, request, SearchCustomerListResponse.class,
            progressDialog, showProgress, uiCallback);
  }

  public void getCustomerDetail(@NonNull Context context, @Nullable String httpTag,
      @NonNull String customerKey, boolean showProgress,
      @Nullable MyApiCallback<CustomerDetailResponse> uiCallback) {
    String url = redirectUrl(URL_CUSTOMER_DETAIL);
    // The detail request carries only the customer key.
    IApiRequest request = new CustomerDetailRequest(customerKey);
    CASender.getInstance()
        .httpPostJSON(context, httpTag, url, request, CustomerDetailResponse.class, showProgress,
            uiCallback);
  }


  public void searchFollowList(@NonNull Context context, @Nullable String httpTag,
      boolean showProgress, @NonNull SearchFollowListRequest request,
      @Nullable MyApiCallback<SearchFollowListResponse> uiCallback) {

    String url = redirectUrl(URL_SEARCH_FOLLOW_LIST);
    CASender.getInstance()
        .httpPostJSON(context, httpTag, url, request, SearchFollowListResponse.class, showProgress,
            uiCallback);
  }

  public void searchWorkReport(@NonNull Context context, @Nullable String httpTag,
      boolean showProgress, @NonNull SearchWorkReportRequest request,
      @Nullable MyApiCallback<MyListOfWorkReportResponse> uiCallback) {

    String url = redirectUrl(URL_SEARCH_WORK_REPORT);
    CASender.getInstance()
        .httpPostJSON(context, httpTag, url, request, MyListOfWorkReportResponse.class, showProgress,
            uiCallback);
  }

  /**
   * Builds the same customer-history request as CustomerDetailModel.getCustomerFollowRequest, for
   * callers that hold only a key.
   */
  public void getCustomerFollowList(@NonNull Context context, @Nullable String httpTag,
      @NonNull String customerKey, boolean showProgress,
      @Nullable MyApiCallback<SearchFollowListResponse> uiCallback) {
    SearchFollowListRequest request = new SearchFollowListRequest();
    request.customerKey = StringUtils.changeNull(customerKey);
    request.searchType = CAConstantValues.SEARCHTYPE_SEARCHFOLLOWLIST_CUSTOMERHISTORY;/*搜索指定酒店的跟进记录*/
    searchFollowList(context, httpTag, showProgress, request, uiCallback);
  }

  public void getMyFollowList(@NonNull Context context, @Nullable String httpTag,
      boolean showProgress, @Nullable MyApiCallback<SearchFollowListResponse> uiCallback) {
    SearchFollowListRequest request = new SearchFollowListRequest();
    // The key is left empty because the my-follow search type is not tied to one customer.
    request.customerKey = "";
    request.searchType = CAConstantValues.SEARCHTYPE_SEARCHFOLLOWLIST_MYFOLLOW;/*搜索我的跟进记录*/
    searchFollowList(context, httpTag, showProgress, request, uiCallback);
  }

  public void acceptCustomer(@NonNull Context context, @Nullable String httpTag,
      @NonNull String customerKey, boolean showProgress,
      @Nullable MyApiCallback<CAApiResponseRet> uiCallback) {
    String url = redirectUrl(URL_ACCEPT_CUSTOMER);
    // Like the detail call, the accept request is built from the key alone and answered with the
    // plain result type CAApiResponseRet.
    IApiRequest request = new AcceptCustomerRequest(customerKey);
    CASender.getInstance()
        .httpPostJSON(context, httpTag, url, request, CAApiResponseRet.class, showProgress,
            uiCallback);
  }

  public void changeCustomerInfo(
      @NonNull Context context, @Nullable String httpTag, boolean showProgress,
      @NonNull ChangeCustomerInfoRequest request,
      @Nullable MyApiCallback<CAApiResponseRet> uiCallback) {
    // Posts the request as given, with no checks here;
    // CustomerDetailModel.checkChangeOrAddCustomerDetail is the shown check for its customer
    // detail.
    String url = redirectUrl(URL_CHANGE_CUSTOMER_INFO);
    CASender.getInstance()
        .httpPostJSON(
            context, httpTag, url, request,
            CAApiResponseRet.class, showProgress, uiCallback);
  }

  public void signIn(
      @NonNull Context context, @Nullable String httpTag, boolean showProgress,
      @NonNull SignInRequest request,
      @Nullable MyApiCallback<CAApiResponseRet> uiCallback) {
    String url = redirectUrl(URL_SIGN_IN);
    CASender.getInstance()
        .httpPostJSON(
            context, httpTag, url, request,
            CAApiResponseRet.class, showProgress, uiCallback);
  }

  /**
   * Takes the request before showProgress, unlike signIn and changeCustomerInfo, so positional
   * arguments must follow this order.
   */
  public void signOut(
      @NonNull Context context, @Nullable String httpTag,
      @NonNull SignOutRequest request,
      boolean showProgress, @Nullable MyApiCallback<CAApiResponseRet> uiCallback) {
    String url = redirectUrl(URL_SIGN_OUT);
    CASender.getInstance()
        .httpPostJSON(
            context, httpTag, url, request,
            CAApiResponseRet.class, showProgress, uiCallback);
  }
}
