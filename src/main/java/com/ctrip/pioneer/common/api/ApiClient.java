/*
 * Sends JSON POST requests to a set of server endpoints through one shared client that extends
 * ApiSender. Each endpoint method turns its relative path into a full URL with redirectUrl and
 * builds or accepts a request model. It fills the common identity and header fields with
 * getBaseParam, sets its own fields, and hands everything to the inherited httpPostJSON with the
 * response type and callback. Apart from the singleton, no state is kept between calls: user ids,
 * device id and app version are read again on every request. getBaseParam only writes the user
 * ids, DeviceId and lxhead, so it can run before or after the endpoint-specific fields are set.
 */
package com.ctrip.pioneer.common.api;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.common.utils.PackageManagerUtils;
import com.android.common.utils.StringUtils;
import com.android.common.utils.TelephonyUtils;
import com.android.common.utils.UrlUtils;
import com.ctrip.alliance.CAConstantValues;
import com.ctrip.pioneer.aphone.BuildConfig;
import com.ctrip.pioneer.aphone.MyApplication;
import com.ctrip.pioneer.common.app.AppConstantValues;
import com.ctrip.pioneer.common.app.model.IApiResponse;
import com.ctrip.pioneer.common.app.sender.ApiCallback;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.cache.UserPreference;
import com.ctrip.pioneer.common.model.ApiRequest;
import com.ctrip.pioneer.common.model.CheckMobileRequest;
import com.ctrip.pioneer.common.model.CheckMobileResponse;
import com.ctrip.pioneer.common.model.ConfirmClaimListResponse;
import com.ctrip.pioneer.common.model.ConfirmClaimRequest;
import com.ctrip.pioneer.common.model.FollowupRequest;
import com.ctrip.pioneer.common.model.FollowupResponse;
import com.ctrip.pioneer.common.model.MyDetailListRequest;
import com.ctrip.pioneer.common.model.MyDetailListResponse;
import com.ctrip.pioneer.common.model.ResourceDetailCountResponse;
import com.ctrip.pioneer.common.model.ResourceDetailRequest;
import com.ctrip.pioneer.common.model.ResourceDetailResponse;
import com.ctrip.pioneer.common.model.ResourceListRequest;
import com.ctrip.pioneer.common.model.ResourceListResponse;
import com.ctrip.pioneer.common.model.SaleUserCouponListRequest;
import com.ctrip.pioneer.common.model.SaleUserCouponListResponse;
import com.ctrip.pioneer.common.model.SearchResourceRequest;
import com.ctrip.pioneer.common.model.SigninRequest;
import com.ctrip.pioneer.common.model.SigninResponse;
import com.ctrip.pioneer.common.model.UploadLonAndLatRequest;
import com.ctrip.pioneer.common.model.entity.RegisterAppSaleUserInfo;
import com.ctrip.pioneer.common.model.request.AuditRegisteringAppSaleUserRequest;
import com.ctrip.pioneer.common.model.request.GetAllAppCompanyTypeRequest;
import com.ctrip.pioneer.common.model.request.GetChannelGroupOnSpecialCityRequest;
import com.ctrip.pioneer.common.model.request.GetChannelMerchantOnSpecialCityRequest;
import com.ctrip.pioneer.common.model.request.GetRegisterStatusOfAppSaleUserRequest;
import com.ctrip.pioneer.common.model.request.GetRegisteringAppSaleUserRequest;
import com.ctrip.pioneer.common.model.request.MyListByMemberRequest;
import com.ctrip.pioneer.common.model.request.MyListDetailOfDateOrMonthRequest;
import com.ctrip.pioneer.common.model.request.MyListOfTradeAmountByMemberRequest;
import com.ctrip.pioneer.common.model.request.MyListOfTradeAmountRequest;
import com.ctrip.pioneer.common.model.request.MyListRequest;
import com.ctrip.pioneer.common.model.request.RankListRequest;
import com.ctrip.pioneer.common.model.request.RegisterAppSaleUserRequest;
import com.ctrip.pioneer.common.model.response.AuditRegisteringAppSaleUserResponse;
import com.ctrip.pioneer.common.model.response.GetAllAppCompanyTypeResponse;
import com.ctrip.pioneer.common.model.response.GetAppChannelGroupTypeListResponse;
import com.ctrip.pioneer.common.model.response.GetChannelGroupOnSpecialCityResponse;
import com.ctrip.pioneer.common.model.response.GetChannelMerchantOnSpecialCityResponse;
import com.ctrip.pioneer.common.model.response.GetRegisterStatusOfAppSaleUserResponse;
import com.ctrip.pioneer.common.model.response.GetRegisteringAppSaleUserResponse;
import com.ctrip.pioneer.common.model.response.MyListByMemberResponse;
import com.ctrip.pioneer.common.model.response.MyListDetailOfDateOrMonthResponse;
import com.ctrip.pioneer.common.model.response.MyListOfTradeAmountByMemberResponse;
import com.ctrip.pioneer.common.model.response.MyListOfTradeAmountResponse;
import com.ctrip.pioneer.common.model.response.MyListResponse;
import com.ctrip.pioneer.common.model.response.RankListResponse;
import com.ctrip.pioneer.common.model.response.RegisterAppSaleUserResponse;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.net.URLEncoder;

/**
 * Static helpers and endpoint methods all post through the single instance, so the inherited
 * httpPostJSON and any state ApiSender keeps are shared by every request the app makes here.
 */
public class ApiClient extends ApiSender {
    /**
     * Holder-class idiom: the JVM creates INSTANCE when ApiClientHolder is first initialised,
     * which happens on the first getInstance call, and class initialisation makes that creation
     * thread-safe without explicit locking.
     */
    private static class ApiClientHolder {
        private final static ApiClient INSTANCE = new ApiClient();
    }

    /**
     * 本类使用单例模式
     */
    public static ApiClient getInstance() {
        // Every call returns the same object, so callers must not expect per-call client state.
        return ApiClientHolder.INSTANCE;
    }

    /**
     * 填充基类属性
     * @param context
     * @param req
     * @param <Req>
     * @return
     */
    public static <Req extends ApiRequest> Req getBaseParam(Context context, Req req) {
        // A null context falls back to the application context, but only inside this method; the
        // caller's own context variable, possibly still null, is what later reaches httpPostJSON.
        if (context == null) {
            context = MyApplication.mContext;
        }
        // A null request skips all filling and is returned as null.
        if (req != null) {
            // The ids come from UserPreference on each call, so a login change is reflected in the
            // next request without rebuilding anything.
            req.EncryptedSaleUID=UserPreference.getUid(context);
            req.Md5SaleUID=UserPreference.getCtripUserID(context);
            // The device id is looked up fresh for every request rather than cached here.
            req.DeviceId = TelephonyUtils.getDeviceId(context, true);
            // A new header object is built every time and replaces any lxhead already on the
            // request, so values a caller put there are overwritten.
            ApiRequest.LXHead head=new ApiRequest.LXHead();
            head.DeviceType=AppConstantValues.DEVICE_TYPE_ANDROID;
            head.VersionNo=PackageManagerUtils.getLocalVersionName(context);
            req.lxhead=head;

        }
        // The same object that was passed in is returned after being changed in place, which is
        // why most endpoint methods below ignore the return value.
        return req;
    }

    /**
     * Convenience overload: it creates a tag with the inherited generateTag and always asks for
     * the progress dialog.
     */
    public static <Req extends ApiRequest, Rsp extends IApiResponse> void sender(Context context, String suffixURL, Req req, Type typeOfT, ApiCallback<Rsp> uiCallback) {
        sender(context, generateTag(), suffixURL, true, req, typeOfT, uiCallback);
    }

    /**
     * Same as the shortest overload, but the caller supplies the tag, and the progress dialog is
     * still forced on.
     */
    public static <Req extends ApiRequest, Rsp extends IApiResponse> void sender(Context context, String tag, String suffixURL, Req req, Type typeOfT, ApiCallback<Rsp> uiCallback) {
        sender(context, tag, suffixURL, true, req, typeOfT, uiCallback);
    }

    /**
     * General path used by both overloads: resolve the URL, fill the base fields, then post. The
     * response is parsed as typeOfT, so it must describe a type compatible with Rsp or the
     * callback receives a mismatched object.
     */
    public static <Req extends ApiRequest, Rsp extends IApiResponse> void sender(Context context, String tag, String suffixURL, boolean isShowProgressDialog, Req req, Type typeOfT, ApiCallback<Rsp> uiCallback) {
        ApiClient.getInstance().httpPostJSON(context, tag, redirectUrl(suffixURL), getBaseParam(context, req), typeOfT, isShowProgressDialog, uiCallback);
    }

    /**
     * 检查手机号，是否是销售账号
     * LXCheckMobile.json
     * @param tag
     * @param mobile   手机号
     * @param lat
     * @param lon
     * @param uiCallback
     */
    public static void checkMobile(Activity activity, String tag, String mobile, double lat, double lon, final MyApiCallback<CheckMobileResponse> uiCallback) {
        // A bare file name such as "LXCheckMobile.json" is not a full URL, so redirectUrl turns it
        // into BuildConfig.API_HOST + "LXCheckMobile.json".
        String url = redirectUrl("LXCheckMobile.json");

        CheckMobileRequest requestModel = new CheckMobileRequest();
        getBaseParam(activity, requestModel);

        requestModel.MobilePhone = mobile;
        // Coordinates are sent as strings through Double.toString, so 31.25 becomes "31.25", but
        // very small magnitudes use exponent form, e.g. 0.00001 becomes "1.0E-5".
        requestModel.LAT = "" + lat;
        requestModel.LON = "" + lon;

        // Unlike most endpoint methods, this one has no flag parameter and always shows the
        // progress dialog.
        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, CheckMobileResponse.class, true, uiCallback);
    }

    /**
     * 销售列表
     * LXResourceList.json
     * @param tag
     * @param searchType 入口类型
     * @param pageIndex
     * @param pageSize
     * @param lat
     * @param lon
     * @param uiCallback
     */
    public static void resourceList(Activity activity, String tag, boolean isShowProgressDialog, String saleUid, String searchType, int pageIndex, int pageSize, double lat, double lon, final MyApiCallback<ResourceListResponse> uiCallback) {
        String url = redirectUrl("LXResourceList.json");

        ResourceListRequest requestModel = new ResourceListRequest();
        getBaseParam(activity, requestModel);

        requestModel.GDLAT = "" + lat;
        requestModel.GDLON = "" + lon;
        requestModel.SearchType = searchType;
        // Paging values go as strings, e.g. pageIndex 1 and pageSize 20 become "1" and "20".
        requestModel.PageIndex = "" + pageIndex;
        requestModel.PageSize = "" + pageSize;

        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, ResourceListResponse.class, isShowProgressDialog, uiCallback);
    }

    /**
     * 销售搜索单号
     * LXSearchResource.json
     *
     * @param tag
     * @param keyword
     * @param lat
     * @param lon
     * @param uiCallback
     */
    public static void searchResource(Activity activity, String tag, boolean isShowProgressDialog, String saleUid, String keyword, double lat, double lon, final MyApiCallback<ResourceListResponse> uiCallback) {
        String url = redirectUrl("LXSearchResource.json");

        SearchResourceRequest requestModel = new SearchResourceRequest();
        getBaseParam(activity, requestModel);

        requestModel.GDLAT = "" + lat;
        requestModel.GDLON = "" + lon;

        try {
            // The keyword is percent-encoded before it goes into the JSON body, e.g. "ab c"
            // becomes "ab+c" and non-ASCII characters become %XX UTF-8 bytes. A null keyword makes
            // encode throw, which the catch below absorbs.
            requestModel.KeyWord = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            // On any failure the error is logged and KeyWord keeps whatever value the request
            // class gives it, and the request is still posted.
            Logger.e(e, "");
        }


        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, ResourceListResponse.class, isShowProgressDialog, uiCallback);
    }

    /**
     * 销售跟进
     * LXFollowup.json
     *
     * @param tag
     * @param resourceType 资源类型
     * @param resourceId   资源ID
     * @param followType   跟进类型
     * @param followupId   跟进编号
     * @param uiCallback
     */
    public static void followup(Activity activity, String tag, boolean isShowProgressDialog, String saleUid, String resourceType, String resourceId, String followType, String followupId, final MyApiCallback<FollowupResponse> uiCallback) {
        String url = redirectUrl("LXFollowup.json");

        FollowupRequest requestModel = new FollowupRequest();
        getBaseParam(activity, requestModel);

        requestModel.ResourceType = resourceType;
        requestModel.ResourceId = resourceId;
        requestModel.FollowType = followType;
        // The follow-up number is sent under the field MyFollowupID.
        requestModel.MyFollowupID = followupId;

        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, FollowupResponse.class, isShowProgressDialog, uiCallback);
    }

    /**
     * 资源详情
     * LXResourceDetail.json
     *
     * @param tag
     * @param resourceType
     * @param resourceId
     * @param isManual
     * @param uiCallback
     */
    public static void resourceDetail(Activity activity, String tag, boolean isShowProgressDialog, String saleUid, String resourceType, String resourceId, boolean isManual, final MyApiCallback<ResourceDetailResponse> uiCallback) {
        String url = redirectUrl("LXResourceDetail.json");

        ResourceDetailRequest requestModel = new ResourceDetailRequest();
        getBaseParam(activity, requestModel);

        requestModel.ResourceType = resourceType;
        requestModel.ResourceId = resourceId;
        // The boolean is sent as the string "true" or "false".
        requestModel.IsManual = "" + isManual;

        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, ResourceDetailResponse.class, isShowProgressDialog, uiCallback);
    }
    /**
     * Uses the same request class as resourceDetail but leaves IsManual unset, and posts to the
     * count endpoint with its own response type.
     */
    public static void resourceDetailCount(Activity activity, String tag, boolean isShowProgressDialog, String saleUid, String resourceType, String resourceId, final MyApiCallback<ResourceDetailCountResponse> uiCallback) {
        String url = redirectUrl("LXResourceDetailCount.json");

        ResourceDetailRequest requestModel = new ResourceDetailRequest();
        getBaseParam(activity, requestModel);

        requestModel.ResourceType = resourceType;
        requestModel.ResourceId = resourceId;

        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, ResourceDetailCountResponse.class, isShowProgressDialog, uiCallback);
    }

    /**
     * 确认认领
     * @param activity
     * @param tag
     * @param isShowProgressDialog
     * @param saleUid
     * @param resourceType
     * @param resourceId
     * @param uiCallback
     */
    public static void confirmClaimList(Activity activity, String tag, boolean isShowProgressDialog, String saleUid, String resourceType, String resourceId, final MyApiCallback<ConfirmClaimListResponse> uiCallback) {
        String url = redirectUrl("LXConfirmClaimList.json");

        // Claim-list lookup reuses ResourceDetailRequest with only type and id set, so it carries
        // the same base fields as a detail request.
        ResourceDetailRequest requestModel = new ResourceDetailRequest();
        getBaseParam(activity, requestModel);

        requestModel.ResourceType = resourceType;
        requestModel.ResourceId = resourceId;

        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, ConfirmClaimListResponse.class, isShowProgressDialog, uiCallback);
    }

    /**
     * The claim confirmation result is parsed as FollowupResponse, the same response type used by
     * followup and uploadLonAndLat.
     */
    public static void confirmClaim(Activity activity, String tag, boolean isShowProgressDialog, String saleUid, String claimID, double lat, double lon, final MyApiCallback<FollowupResponse> uiCallback) {
        String url = redirectUrl("LXConfirmClaim.json");

        ConfirmClaimRequest requestModel = new ConfirmClaimRequest();
        getBaseParam(activity, requestModel);

        // The claim id is copied as given, with no encoding applied here.
        requestModel.EncryptClaimID = claimID;
        requestModel.GDLAT = "" + lat;
        requestModel.GDLON = "" + lon;

        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, FollowupResponse.class, isShowProgressDialog, uiCallback);
    }

    /**
     * 我的看板
     * LXMyList.json
     * @param workType
     */
    public static void myList(Activity activity, String tag, boolean isShowProgressDialog, String saleUid, @CAConstantValues.WorkType int workType, final MyApiCallback<MyListResponse> uiCallback) {
        String url = redirectUrl("LXMyList.json");

        // workType is only passed into the request constructor; no other field is set besides the
        // base ones.
        MyListRequest requestModel = new MyListRequest(workType);
        getBaseParam(activity, requestModel);

        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, MyListResponse.class, isShowProgressDialog, uiCallback);
    }
    public static void myDetailList(Activity activity, String tag, boolean isShowProgressDialog, String saleUid, String datetime, final MyApiCallback<MyDetailListResponse> uiCallback) {
        String url = redirectUrl("LXMyDetailList.json");

        MyDetailListRequest requestModel = new MyDetailListRequest();
        getBaseParam(activity, requestModel);

        // The date string is forwarded unchanged; its format is up to the caller.
        requestModel.DateTime = datetime;

        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, MyDetailListResponse.class, isShowProgressDialog, uiCallback);
    }
    /**
     * The caller builds the request; getBaseParam then changes that same object, so reusing it
     * later carries the filled-in ids and header.
     */
    public static void getMyListDetailOfDateOrMonth(Activity activity, String tag, boolean isShowProgressDialog, @NonNull MyListDetailOfDateOrMonthRequest req, @NonNull final ApiCallback<MyListDetailOfDateOrMonthResponse> uiCallback) {
        String url = redirectUrl("LXMyListDetailOfDateOrMonth.json");

        getBaseParam(activity, req);
        ApiClient.getInstance().httpPostJSON(activity, tag, url, req, MyListDetailOfDateOrMonthResponse.class, isShowProgressDialog, uiCallback);
    }
    /**
     * 团队管理
     * @param tag
     * @param myOverviewRequest
     * @param uiCallback
     */
    public static void myMemberList(Activity activity, @NonNull MyListByMemberRequest myOverviewRequest, String tag, boolean isShowProgressDialog, String saleUid, final MyApiCallback<MyListByMemberResponse> uiCallback) {
        String url = redirectUrl("LXMyListByMember.json");
        // A null or empty filter type defaults to CAConstantValues.FILT_TYPE_DAY before sending,
        // and the caller's request object keeps this change.
        if (TextUtils.isEmpty(myOverviewRequest.FiltType)) {
            myOverviewRequest.FiltType = CAConstantValues.FILT_TYPE_DAY;
        }
        // An empty SubId is turned into null, so "" and null reach the sender in the same form.
        if (TextUtils.isEmpty(myOverviewRequest.SubId)) {
            myOverviewRequest.SubId = null;
        }

        ApiClient.getBaseParam(activity, myOverviewRequest);
        // The anonymous TypeToken subclass captures the response type at runtime. For a
        // non-generic class like this, the resulting Type is the same as
        // MyListByMemberResponse.class.
        ApiClient.getInstance().httpPostJSON(activity, tag, url, myOverviewRequest, new TypeToken<MyListByMemberResponse>() {}.getType(), isShowProgressDialog, uiCallback);
    }

    /**
     * 优惠券列表
     * 地址：LXSaleUserCouponList.json
     * @param tag
     * @param uiCallback
     */
    public static void saleUserCouponList(Activity activity, String tag, boolean isShowProgressDialog, String saleUid, String sid, final MyApiCallback<SaleUserCouponListResponse> uiCallback) {
        String url = redirectUrl("LXSaleUserCouponList.json");

        SaleUserCouponListRequest requestModel = new SaleUserCouponListRequest();
        getBaseParam(activity, requestModel);

        // The sid argument is what fills SaleUID; it is separate from the EncryptedSaleUID set by
        // getBaseParam.
        requestModel.SaleUID = sid;

        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, SaleUserCouponListResponse.class, isShowProgressDialog, uiCallback);
    }
    /**
     * 大厅接单效率排行榜
     * 地址：LXRankList.json
     * @param tag
     * @param uiCallback
     */
    public static void rankList(Activity activity, String tag, boolean isShowProgressDialog, RankListRequest req, final MyApiCallback<RankListResponse> uiCallback) {
        String url = redirectUrl("LXRankList.json");

        // The caller's RankListRequest is filled in place before posting.
        ApiClient.getBaseParam(activity, req);

        ApiClient.getInstance().httpPostJSON(activity, tag, url, req, RankListResponse.class, isShowProgressDialog, uiCallback);
    }

    /**
     * 签到
     * 地址：LXSignin.json
     * @param tag
     * @param resourceType
     * @param signType
     * @param latitude
     * @param longitude
     * @param uiCallback
     */
    public static void signin(Activity activity, String tag, boolean isShowProgressDialog, String saleUid, String resourceType, String resourceId, int signType, double latitude, double longitude, final MyApiCallback<SigninResponse> uiCallback) {
        String url = redirectUrl("LXSignin.json");

        SigninRequest requestModel = new SigninRequest();
        getBaseParam(activity, requestModel);

        requestModel.ResourceType = resourceType;
        requestModel.ResourceId = resourceId;
        // signType goes as text, e.g. 2 becomes "2", alongside text coordinates.
        requestModel.SignType = "" + signType;
        requestModel.LAT = "" + latitude;
        requestModel.LON = "" + longitude;

        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, SigninResponse.class, isShowProgressDialog, uiCallback);
    }

    /**
     * 上传经纬度
     * @param context
     * @param tag
     * @param isShowProgressDialog 是否显示进度条
     * @param lat
     * @param lon
     */
    public static void uploadLonAndLat(Context context, String tag, boolean isShowProgressDialog, double lat, double lon, final MyApiCallback<FollowupResponse> uiCallback) {
        // Takes a plain Context rather than an Activity, and the same context is handed to
        // httpPostJSON.
        String url = redirectUrl("LXUploadLonAndLat.json");

        UploadLonAndLatRequest requestModel = new UploadLonAndLatRequest();

        // Base fields are filled before the coordinates here; the order has no effect because
        // getBaseParam writes different fields.
        ApiClient.getBaseParam(context, requestModel);
        requestModel.LAT = "" + lat;
        requestModel.LON = "" + lon;

        ApiClient.getInstance().httpPostJSON(context, tag, url, requestModel, FollowupResponse.class, isShowProgressDialog, uiCallback);
    }

    /**
     * Get trade amount info in my-list.
     *
     * @param workType
     * @param tag
     * @param showProgressDialog
     * @param uiCallback
     */
    public static void myListOfTradeAmount(Activity activity, @CAConstantValues.WorkType int workType, String tag, boolean showProgressDialog, final ApiCallback<MyListOfTradeAmountResponse> uiCallback) {
        String url = redirectUrl("LXMyListOfTradeAmount.json");

        // The work type goes into the request constructor, as in myList, and the response is
        // parsed as the trade-amount type.
        MyListOfTradeAmountRequest req = new MyListOfTradeAmountRequest(workType);
        ApiClient.getBaseParam(activity, req);

        ApiClient.getInstance().httpPostJSON(activity, tag, url, req, MyListOfTradeAmountResponse.class, showProgressDialog, uiCallback);
    }

    public static void myListOfTradeAmountByMember(Activity activity, @NonNull MyListOfTradeAmountByMemberRequest req, String tag, boolean showProgressDialog, final ApiCallback<MyListOfTradeAmountByMemberResponse> uiCallback) {
        String url = redirectUrl("LXMyListOfTradeAmountByMember.json");

        // The caller's request object is changed in place by getBaseParam.
        ApiClient.getBaseParam(activity, req);

        // The response type is passed through a TypeToken, which for this non-generic class
        // matches the class literal.
        ApiClient.getInstance().httpPostJSON(activity, tag, url, req, new TypeToken<MyListOfTradeAmountByMemberResponse>() {}.getType(), showProgressDialog, uiCallback);
    }

    public static void getAppChannelGroupTypeList(@NonNull Activity activity, String tag, boolean showProgressDialog, @NonNull final ApiCallback<GetAppChannelGroupTypeListResponse> uiCallback) {
        String url = redirectUrl("LXGetAppChannelGrouptypeList.json");
        // There is no endpoint-specific request class: a bare ApiRequest holding only the base
        // fields is sent, built and filled inline.
        ApiClient.getInstance().httpPostJSON(activity, tag, url, getBaseParam(activity, new ApiRequest()), GetAppChannelGroupTypeListResponse.class, showProgressDialog, uiCallback);
    }

    /**
     * 注册业务员账号
     * @param activity
     * @param tag
     * @param isShowProgressDialog
     * @param info
     * @param uiCallback
     */
    public static void registerAppSaleUser(Activity activity, String tag, boolean isShowProgressDialog, RegisterAppSaleUserInfo info, final MyApiCallback<RegisterAppSaleUserResponse> uiCallback) {
        String url = redirectUrl("LXRegisterAppSaleUser.json");

        RegisterAppSaleUserRequest requestModel = new RegisterAppSaleUserRequest();
        ApiClient.getBaseParam(activity, requestModel);

        // The registration info object is attached by reference, so later changes to it by the
        // caller before serialisation would be sent too.
        requestModel.AppSaleUserInfo = info;

        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, RegisterAppSaleUserResponse.class, isShowProgressDialog, uiCallback);
    }

    public static void getRegisterStatusOfAppSaleUser(Activity activity, String tag, boolean isShowProgressDialog, String mobilePhone, short accountType, final MyApiCallback<GetRegisterStatusOfAppSaleUserResponse> uiCallback) {
        String url = redirectUrl("LXGetRegisterStatusOfAppSaleUser.json");

        GetRegisterStatusOfAppSaleUserRequest requestModel = new GetRegisterStatusOfAppSaleUserRequest();
        ApiClient.getBaseParam(activity, requestModel);

        requestModel.MobilePhone = mobilePhone;
        // accountType is a short, sent with the mobile number to look up registration status.
        requestModel.AccountType = accountType;

        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, GetRegisterStatusOfAppSaleUserResponse.class, isShowProgressDialog, uiCallback);
    }

    /** 获取指定城市的所属渠道门店
     * @param activity
     * @param tag
     * @param isShowProgressDialog
     * @param cityId
     * @param uiCallback
     */
    public static void getChannelMerchantOnSpecialCity(Activity activity, String tag, boolean isShowProgressDialog, int cityId, final MyApiCallback<GetChannelMerchantOnSpecialCityResponse> uiCallback) {
        String url = redirectUrl("LXGetChannelMerchantOnSpecialCity.json");

        GetChannelMerchantOnSpecialCityRequest requestModel = new GetChannelMerchantOnSpecialCityRequest();
        ApiClient.getBaseParam(activity, requestModel);

        // Only the city id is added to the base fields; the group variant below has the same shape
        // with a different endpoint and response.
        requestModel.CityID = cityId;

        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, GetChannelMerchantOnSpecialCityResponse.class, isShowProgressDialog, uiCallback);
    }

    /** 获取指定城市的所属渠道组
     * @param activity
     * @param tag
     * @param isShowProgressDialog
     * @param cityId
     * @param uiCallback
     */
    public static void getChannelGroupOnSpecialCity(Activity activity, String tag, boolean isShowProgressDialog, int cityId, final MyApiCallback<GetChannelGroupOnSpecialCityResponse> uiCallback) {
        String url = redirectUrl("LXGetChannelGroupOnSpecialCity.json");

        GetChannelGroupOnSpecialCityRequest requestModel = new GetChannelGroupOnSpecialCityRequest();
        ApiClient.getBaseParam(activity, requestModel);

        requestModel.CityID = cityId;

        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, GetChannelGroupOnSpecialCityResponse.class, isShowProgressDialog, uiCallback);
    }

    /**
     * 获取正在注册的业务员账号
     * @param activity
     * @param tag
     * @param isShowProgressDialog
     * @param uiCallback
     */
    public static void getRegisteringAppSaleUser(Activity activity, String tag, boolean isShowProgressDialog, final MyApiCallback<GetRegisteringAppSaleUserResponse> uiCallback) {
        String url = redirectUrl("LXGetRegisteringAppSaleUser.json");

        GetRegisteringAppSaleUserRequest requestModel = new GetRegisteringAppSaleUserRequest();
        ApiClient.getBaseParam(activity, requestModel);

        // The request has no fields of its own; only the base identity and header fields are sent.
        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, GetRegisteringAppSaleUserResponse.class, isShowProgressDialog, uiCallback);
    }

    /**
     * 获取企业类型
     * @param activity
     * @param tag
     * @param isShowProgressDialog
     * @param uiCallback
     */
    public static void getAllAppCompanyTypeRequest(Activity activity, String tag, boolean isShowProgressDialog, final MyApiCallback<GetAllAppCompanyTypeResponse> uiCallback) {
        String url = redirectUrl("LXGetAllAppCompanyType.json");

        GetAllAppCompanyTypeRequest requestModel = new GetAllAppCompanyTypeRequest();
        ApiClient.getBaseParam(activity, requestModel);

        // Like getRegisteringAppSaleUser, this sends a request with only the base fields, parsed
        // as the company type list response.
        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, GetAllAppCompanyTypeResponse.class, isShowProgressDialog, uiCallback);
    }

    /**
     * 审核（通过或者拒绝）正在注册的业务员账号
     * @param activity
     * @param tag
     * @param isShowProgressDialog
     * @param saleUserInfoID
     * @param auditAction
     * @param workType
     * @param recruitFrom
     * @param companyType
     * @param uiCallback
     */
    public static void auditRegisteringAppSaleUser(Activity activity, String tag, boolean isShowProgressDialog, long saleUserInfoID, int auditAction, int workType, int recruitFrom, int companyType, final MyApiCallback<AuditRegisteringAppSaleUserResponse> uiCallback) {
        String url = redirectUrl("LXAuditRegisteringAppSaleUser.json");

        AuditRegisteringAppSaleUserRequest requestModel = new AuditRegisteringAppSaleUserRequest();
        ApiClient.getBaseParam(activity, requestModel);

        // Every audit parameter is copied as a number with no range check here; the meaning of
        // each code is left to the server.
        requestModel.SaleUserInfoID = saleUserInfoID;
        requestModel.AuditAction = auditAction;
        requestModel.WorkType = workType;
        requestModel.RecruitFrom = recruitFrom;
        requestModel.CompanyType = companyType;

        ApiClient.getInstance().httpPostJSON(activity, tag, url, requestModel, AuditRegisteringAppSaleUserResponse.class, isShowProgressDialog, uiCallback);
    }

    @Override
    protected void failureCallback4BeLogout(Context context) {
        // Only delegates to ApiSender, so logout handling is exactly the base class behaviour.
        super.failureCallback4BeLogout(context);
    }

    /**
     * url 如果是 http/https 之类的全路径就直接用传的，否则用默认的
     * @param url
     * @return
     */
    public static String redirectUrl(String url) {
        // Null, empty or whitespace-only input gives null, so no host is prefixed and the sender
        // gets a null URL.
        if (StringUtils.isNullOrWhiteSpace(url)) {
            //给一个空 主要是检测 提交是否是空的
            url = null;
        } else if (!UrlUtils.valid(url)) {
            // No separator is added, so the join relies on how API_HOST ends, e.g. a host ending
            // in "/" plus "LXRankList.json". A value UrlUtils accepts as a full URL is returned
            // unchanged.
            url = BuildConfig.API_HOST + url;

        }
        return url;
    }

}
