/*
 * Builds and sends the login module's account requests through the Sender base class, using one
 * shared instance for every caller. The requests cover guest registration, guest and member login,
 * SMS code and dynamic-password flows, password reset, token registration, and third-party
 * authentication and binding. Each send method runs a value check through
 * checkValueAndGetSenderResul. Only when the returned model allows sending does it put a request
 * bean into a BusinessRequestEntity and pass it to senderService with a SenderCallBack, and it
 * always returns that same model. In the two-entity flows, the first response's ticket is written
 * into the user summary request sent second, and each member login that yields a user model is
 * stored through handleLoginSuccessResponse. restoreLoginStatus and sendCheckLoginStatusByTicket
 * rebuild member state from the persisted model and then validate its ticket, with loginStatus
 * allowing one such check in flight.
 */
package ctrip.business.login.sender;

import android.os.Handler;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.base.enumclass.CacheKeyEnum;
import ctrip.business.base.enumclass.LoginEntranceEnum;
import ctrip.business.base.enumclass.LoginTypeEnum;
import ctrip.business.base.enumclass.LoginWayEnum;
import ctrip.business.base.logical.BusinessController;
import ctrip.business.base.logical.Sender;
import ctrip.business.base.logical.SenderCallBack;
import ctrip.business.base.logical.SenderResultModel;
import ctrip.business.base.logical.SenderTask;
import ctrip.business.base.utils.BusinessStringUtil;
import ctrip.business.base.utils.DeviceInfoUtil;
import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.KeyValueStringItemModel;
import ctrip.business.login.businessmodel.OtherUserInformationModel;
import ctrip.business.login.businessmodel.ThirdPary_SourceType;
import ctrip.business.login.businessmodel.UserInfoViewModel;
import ctrip.business.login.businessmodel.UserSummaryInfoModel;
import ctrip.business.login.cache.CTLoginSessionCache;
import ctrip.business.login.cache.CTLoginSharePrefs;
import ctrip.business.login.cachebean.AuthTokenCacheBean;
import ctrip.business.login.cachebean.DynamicPwdCacheBean;
import ctrip.business.login.cachebean.LoginCacheBean;
import ctrip.business.login.cachebean.OtherThirdAccountCacheBean;
import ctrip.business.login.cachebean.VerifyCodeCacheBean;
import ctrip.business.login.config.CTLoginConfig;
import ctrip.business.login.util.LogUtil;
import ctrip.business.login.util.LoginUtil;
import ctrip.foundation.util.EncryptUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

/**
 * Extends Sender for checkValueAndGetSenderResul and senderService. Beyond the base class, its own
 * state is just the static singleton reference and loginStatus, which guards the ticket check.
 */
public class LoginService extends Sender {
    /**
     * Created lazily by getInstance. The ticket-check callbacks read and write loginStatus through
     * this static reference, not through an enclosing this, so they always act on the shared
     * object.
     */
    private static LoginService instance;
    /**
     * The two values of loginStatus. Checked (1) means no ticket check is pending, so
     * sendCheckLoginStatusByTicket may start one. Checking (0) is set while a check waits for its
     * response and makes further calls skip sending.
     */
    private static final int eLoginStatusChecked = 1;
    private static final int eLoginStatusChecking = 0;
    /**
     * Starts as Checked so the first restore after start-up can send its ticket check. getInstance
     * writes the same value again when it creates the object.
     */
    private int loginStatus = eLoginStatusChecked;

    /**
     * Private, so getInstance is the only way to get an instance, and all callers share one
     * loginStatus and one set of Sender settings.
     */
    private LoginService() {
    }

    /**
     * 单例获取LoginService实例
     */
    public static LoginService getInstance() {
        // The object is created on the first call only. Every later call returns the same one, so
        // anything set on it, such as the cache flag below, is seen by all callers.
        if (instance == null) {
            instance = new LoginService();
            instance.loginStatus = eLoginStatusChecked;
        }

        return instance;
    }

    /**
     * 获取LoginSender服务
     *
     * @param _useCache 是否使用缓存
     */
    public static LoginService getInstance(boolean _useCache) {
        // Goes through the plain getInstance, so the object is created first if needed and then
        // reused.
        LoginService loginService = getInstance();
        // setUseCache is applied to the one shared instance, so the value chosen here is also what
        // any later caller of getInstance finds on it.
        loginService.setUseCache(_useCache);
        return loginService;
    }

    /**
     * 游客注册（提交手机号码）
     *
     * @param mobileNumber 号码
     */
    public SenderResultModel sendFastRegist(final String mobileNumber) {

        // 参数验证
        Sender.CheckValueInterface check = new Sender.CheckValueInterface() {
            // An empty or null number appends a message to errortips and returns false. The model
            // from checkValueAndGetSenderResul then reports isCanSender false, so no request is
            // built and the refused model is returned as is.
            public boolean checkValue(String token, StringBuilder errortips) {
                boolean rs = true;
                if (StringUtil.emptyOrNull(mobileNumber)) {
                    rs = false;
                    errortips.append("mobileNumber can't be emptyOrNull！");
                }
                return rs;
            }
        };
        // The model is returned on both paths. When sending is allowed, the same object is passed
        // to senderService, which ties the callback and the caller's result together.
        SenderResultModel result = checkValueAndGetSenderResul(check, "sendFastRegist");

        // 请求参数获取
        if (result.isCanSender()) {
            // 定义请求实体
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            // 请求对象
            OtherNonmemberRegisterRequest request = new OtherNonmemberRegisterRequest();
            requestEntity.setRequestBean(request);

            request.mobilephone = mobileNumber;

            // CallBack回调方法
            SenderCallBack callBack = new SenderCallBack() {
                // Both callbacks only report the outcome. Nothing from the response is copied into
                // any cache or forwarded to a UI callback.
                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int index) {
                    return false;
                }
            };
            // One entity is sent, so both callbacks deal with a single response. The model goes
            // back to the caller after this call.
            senderService(result, callBack, requestEntity);
        }

        return result;
    }
 
    
    // -----------------------------------------------
    // 登录模块：登录以及登录状态监控模块（非会员登录、会员登录、绑定登录、注册即登录、动态密码登录、免密登录）
    // -----------------------------------------------
    /**
     * 非会员登录
     */
    public SenderResultModel sendNotMemberLogin() {
        //性能：监控
        final long st = System.currentTimeMillis();

        // 参数验证
        Sender.CheckValueInterface check = new Sender.CheckValueInterface() {
            // A guest login has no preconditions, so the check always passes and the request is
            // sent whenever the base class allows it.
            public boolean checkValue(String token, StringBuilder errortips) {
                return true;
            }
        };
        // st was read before validation, so elapsedTime in the traces covers the check, the send
        // and the wait for the callback. It is final so the anonymous callbacks can capture it.
        final SenderResultModel resultModel = checkValueAndGetSenderResul(check, "sendNotMemberLogin");

        // 请求参数获取
        if (resultModel.isCanSender()) {
            // 定义请求实体
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            // 请求对象
            OtherNonmemberLoginRequest request = new OtherNonmemberLoginRequest();
            // The request carries a fresh UUID from getRequestUUID and the client_id attribute
            // held in BusinessController as its device token.
            request.uUID = BusinessStringUtil.getRequestUUID();
            request.deviceToken = BusinessController.getAttribute(CacheKeyEnum.client_id);
            requestEntity.setRequestBean(request);
            // CallBack回调方法
            SenderCallBack callBack = new SenderCallBack() {
                // On success the session becomes a guest session. The response bean is cast, but
                // none of its fields are read here.
                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                	//性能监控
                	long et = System.currentTimeMillis();
                	HashMap<String, Object> perfMap = new HashMap<String, Object>();
                	//请求信息属性转换
                    final BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    final BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                    OtherNonmemberLoginResponse responseBean = (OtherNonmemberLoginResponse) responseEntity.getResponseBean();
                    // 先清空缓存，再设置非会员登录状态
                    CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).clear();
                    CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).put(CTLoginConfig.LOGIN_STATUS_FLAG, CTLoginConfig.LoginStatusEnum.NonMemberLogin);
                    //设置全局cache，非会员UID
                    BusinessController.setAttribute(CacheKeyEnum.user_id, "");
                    BusinessController.setAttribute(CacheKeyEnum.user_name, "");
                    //性能数据收集
                    perfMap.put("token", resultModel.getToken());
                    perfMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                    perfMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                    perfMap.put("result", "SuccessCallBack");
                    perfMap.put("resultMsg", "");
                    // Milliseconds become seconds as a float. For example, st at 10000 and et at
                    // 12450 gives (12450 − 10000) / 1000.0f = 2.45.
                    perfMap.put("elapsedTime", (float) (et - st) / 1000.0f);
                    // Network presence (1 or 0) and type are sampled when the callback runs, not
                    // when the request was sent.
                    perfMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                    perfMap.put("networkType", NetworkStateUtil.getNetType());
                    LogUtil.logTrace("o_sender_nomemberlogin_success", perfMap);
                    return true;
                }

                // A failed guest login touches no cache and changes no login state. It only traces
                // the entity's error code and error info.
                @Override
                public boolean senderFail(SenderTask task, int index) {
                    final BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    final BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                    //性能监控
        			long et = System.currentTimeMillis();
        			HashMap<String, Object> perfMap = new HashMap<String, Object>();
                    perfMap.put("token", resultModel.getToken());
                    perfMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                    perfMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                    // The entity's own error code goes into the result text, for example
                    // "FailedCallBack:errCode=" followed by the code.
                    perfMap.put("result", "FailedCallBack:errCode=" + responseEntity.getErrorCode());
                    perfMap.put("resultMsg", responseEntity.getErrorInfo());
                    perfMap.put("elapsedTime", (float) (et - st) / 1000.0f);
                    perfMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                    perfMap.put("networkType", NetworkStateUtil.getNetType());
                    // 日志
                    LogUtil.logTrace("o_sender_nomemberlogin_failed", perfMap);
                    return false;
                }
            };
            senderService(resultModel, callBack, requestEntity);
        }
        return resultModel;
    }

    /**
     * 会员登录
     *
     * @param userId   用户名
     * @param password 密码
     */
    public SenderResultModel sendLogin(final String userId, final String password) {
        //性能：监控
        final long st = System.currentTimeMillis();
        // 参数验证
        Sender.CheckValueInterface check = new Sender.CheckValueInterface() {
            public boolean checkValue(String token, StringBuilder errortips) {
                // Each row pairs a value with the name used in the error text.
                // StringUtil.checkEmptyOrNull produces the check result from these pairs and
                // writes any message into errortips.
                String[][] listValue = {
                        {userId, "userId"},
                        {password, "password"}
                };
                return StringUtil.checkEmptyOrNull(listValue, errortips);
            }
        };
        // When the check refuses, no request is built and neither the UI nor the caches change;
        // only the returned model reflects the refusal.
        final SenderResultModel resultModel = checkValueAndGetSenderResul(check, "sendLogin");

        // 请求参数获取
        if (resultModel.isCanSender()) {
            // 定义请求实体
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            // 请求对象
            OtherUserLoginRequest request = new OtherUserLoginRequest();
            // Both credentials are encrypted with EncryptUtil before they are set on the request.
            // If encryption throws, the exception is logged, the fields keep their default values
            // and the request is still sent.
            try {
            	request.userId = EncryptUtil.encrypt(userId);
            	request.password = EncryptUtil.encrypt(password);
            } catch (Exception e) {
            	LogUtil.d("登录加密UID和密码出错", e);
            }
            
            // As in the guest login, a fresh request UUID and the stored client_id go with the
            // credentials.
            request.uUID = BusinessStringUtil.getRequestUUID();
            request.deviceToken = BusinessController.getAttribute(CacheKeyEnum.client_id);
            requestEntity.setRequestBean(request);
            // CallBack回调方法
            SenderCallBack callBack = new SenderCallBack() {
                // The bean is cast without a type check because this request sends a single
                // entity. The login is stored only when the response holds a user model.
                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                	//性能监控
                	long et = System.currentTimeMillis();
                	HashMap<String, Object> perfMap = new HashMap<String, Object>();
                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                    OtherUserLoginResponse response = (OtherUserLoginResponse) responseEntity.getResponseBean();
                    LoginCacheBean loginCache = LoginCacheBean.getInstance();
                    
                    OtherUserInformationModel userModel = response.userModel;
                    // A response without userModel still counts as success and is traced, but no
                    // login state is written.
                    if (userModel != null) {
                        // 登录成功，缓存相关信息
                        handleLoginSuccessResponse(LoginUtil.transUserInfoModelToViewModel(userModel), true, true);
                    }
                    // 性能采集
                    perfMap.put("token", resultModel.getToken());
                    perfMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                    perfMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                    perfMap.put("result", "SuccessCallBack");
                    perfMap.put("resultMsg", "");
                    perfMap.put("elapsedTime", (float) (et - st) / 1000.0f);
                    perfMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                    perfMap.put("networkType", NetworkStateUtil.getNetType());
                    LogUtil.logTrace("o_sender_memberlogin_success", perfMap);
                    
                    return true;
                }

                // The failure path stores the server's result and message in the shared
                // LoginCacheBean, where other code can read why the login failed.
                @Override
                public boolean senderFail(SenderTask task, int index) {
                	// 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                    LoginCacheBean loginCache = LoginCacheBean.getInstance();
                    // clean resets the shared bean so values from an earlier attempt cannot mix
                    // with this failure. Only a typed OtherUserLoginResponse refills it. A failure
                    // with no such bean leaves the cleared values.
                    loginCache.clean();
                    // This flow writes the server's result into errorCode. The dynamic-password
                    // flow writes result instead, so readers must check the field their flow
                    // fills.
                    if (responseEntity.getResponseBean() instanceof OtherUserLoginResponse) {
                        OtherUserLoginResponse response = (OtherUserLoginResponse) responseEntity.getResponseBean();
                        loginCache.errorCode = response.result;
                        loginCache.regMsgString = response.resultMessage;
                    }
                    // The trace prefers the server's own message and falls back to the entity's
                    // error info when that message is empty or null.
                    String _resultMsg = loginCache.regMsgString;
                    if (StringUtil.emptyOrNull(_resultMsg)) {
                    	_resultMsg = responseEntity.getErrorInfo();
                    }
                    int _errCode = loginCache.errorCode;
                    // A server code of 0 means none was given, so the entity's code is used
                    // instead. For example, cache errorCode 0 and entity code 7 are traced as
                    // errCode=7, while cache errorCode 3 is traced as 3.
                    if (_errCode == 0) {
                    	_errCode = responseEntity.getErrorCode();
                    }
                    // 性能监控
                    long et = System.currentTimeMillis();
                    // 性能采集
                    HashMap<String, Object> perfMap = new HashMap<String, Object>();
                    perfMap.put("token", resultModel.getToken());
                    perfMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                    perfMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                    perfMap.put("result", "FailedCallback:errCode=" + _errCode);
                    perfMap.put("resultMsg", _resultMsg);
                    perfMap.put("elapsedTime", (float) (et - st) / 1000.0f);
                    perfMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                    perfMap.put("networkType", NetworkStateUtil.getNetType());
                    // 日志
                    LogUtil.logTrace("o_sender_memberlogin_failed", perfMap);
                    return false;
                }
            };
            // Same single-entity send as the guest login. Success and failure are told apart only
            // by which callback runs.
            senderService(resultModel, callBack, requestEntity);
        }

        return resultModel;
    }
    
    // 登录成功前清空会话缓存
    private void initDataWithLoginSuccess() {
        // handleLoginSuccessResponse calls this before writing anything, so the member flag and
        // model it stores afterwards are not wiped by the clear.
        CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).clear();
    }

    // 自动登录开关，当前始终关闭
    private boolean isAutoLoginEnable() {
        return false;
    }
     
    /**
     * 发送动态密码
     *
     * @param mobileNum 手机号码
     * @param cacheBean 缓存
     */
    public SenderResultModel sendGetDynamicPassword(String mobileNum, final DynamicPwdCacheBean cacheBean) {
        // Overload with no UI callback. The cache bean is still cleaned and filled the same way.
        return sendGetDynamicPassword(mobileNum, cacheBean, null);
    }

    /**
     * 发送动态密码
     *
     * @param mobileNum  手机号码
     * @param cacheBean  缓存
     * @param uiCallback 回调UI界面
     */
    public SenderResultModel sendGetDynamicPassword(final String mobileNum, final DynamicPwdCacheBean cacheBean, final SenderCallBack uiCallback) {
        // The bean is cleaned before validation, so even a refused call leaves it empty. cacheBean
        // must not be null, since clean is called on it at once.
        cacheBean.clean();

        // 参数验证
        Sender.CheckValueInterface check = new Sender.CheckValueInterface() {
            public boolean checkValue(String token, StringBuilder errortips) {
                return true;
            }
        };
        // The check accepts any number, including an empty one.
        final SenderResultModel resultModel = checkValueAndGetSenderResul(check, "sendGetDynamicPassword");

        // 请求参数获取
        if (resultModel.isCanSender()) {
            // 定义请求实体
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            // 请求对象
            SendDynamicPasswordRequest request = new SendDynamicPasswordRequest();
            // The number is sent exactly as passed in.
            request.mobilePhone = mobileNum;
            requestEntity.setRequestBean(request);

            // CallBack回调方法
            SenderCallBack callBack = new SenderCallBack() {
                // Success fills the caller's bean from the response, and only then calls the UI
                // callback.
                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    SendDynamicPasswordResponse response = (SendDynamicPasswordResponse) responseEntity.getResponseBean();
                    // Success copies the maximum and remaining send counts as well as the result
                    // and message. The failure path never sets the counts, so they stay at their
                    // cleaned values.
                    cacheBean.iMaxSendTimes = response.maxSendTimes;
                    cacheBean.iLeftSendTimes = response.leftSendTimes;
                    cacheBean.result = response.result;
                    cacheBean.resultMessage = response.resultMessage;

                    // The UI callback runs after the bean is filled, so it can read the counts and
                    // message directly from cacheBean. Its return value is ignored, and this
                    // callback returns true regardless.
                    if (uiCallback != null) {
                        uiCallback.senderSuccess(task, index);
                    }
                    return true;
                }

                // On failure only the result and message are copied, and only when a typed bean
                // came back.
                @Override
                public boolean senderFail(SenderTask task, int index) {
                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    SendDynamicPasswordResponse response = (SendDynamicPasswordResponse) responseEntity.getResponseBean();
                    // A failure can arrive without a response bean. The bean then keeps the values
                    // from the clean at the start of the call, and the UI callback still runs.
                    if (response != null) {
                        cacheBean.result = response.result;
                        cacheBean.resultMessage = response.resultMessage;
                    }
                    if (uiCallback != null) {
                        uiCallback.senderFail(task, index);
                    }
                    return false;
                }
            };
            senderService(resultModel, callBack, requestEntity);
        }
        return resultModel;
    }

    /**
     * 动态密码登录
     *
     * @param mobileNum         手机号码
     * @param verifyCode        验证码
     * @param loginEntranceEnum 登录入口：登录入口枚举
     */
    public SenderResultModel sendDynamicPwdLogin(String mobileNum, String verifyCode,
                                                      LoginEntranceEnum loginEntranceEnum) {
        // Overload with no UI callback. The login state and LoginCacheBean are still updated by
        // the full version.
        return sendDynamicPwdLogin(mobileNum, verifyCode, loginEntranceEnum, null);
    }

    /**
     * 动态密码登录
     *
     * @param mobileNum         手机号码
     * @param verifyCode        验证码
     * @param loginEntranceEnum 登录入口：登录入口枚举
     * @param uiCallback        回调UI界面
     */
    public SenderResultModel sendDynamicPwdLogin(final String mobileNum, final String verifyCode,
                                                      final LoginEntranceEnum loginEntranceEnum, final SenderCallBack uiCallback) {
        //性能：监控
        final long st = System.currentTimeMillis();
        // 参数验证
        Sender.CheckValueInterface check = new Sender.CheckValueInterface() {
            public boolean checkValue(String token, StringBuilder errortips) {
                return true;
            }
        };
        final SenderResultModel resultModel = checkValueAndGetSenderResul(check, "sendDynamicPwdLogin");

        // 请求参数获取
        if (resultModel.isCanSender()) {
            // 定义请求实体
            final BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            // First entity: the phone number and the SMS code, with automatic login on, the App
            // login way, the caller's entrance and the device context list from getContextInfo.
            LoginByDynamicPasswordRequest request = new LoginByDynamicPasswordRequest();
            request.mobilePhone = mobileNum;
            request.code = verifyCode; // 动态密码
            // autoLogin is fixed to true here, so the caller cannot turn it off.
            request.autoLogin = true;
            request.loginEntrance = loginEntranceEnum;
            request.loginWay = LoginWayEnum.App;
            // getContextInfo is read when the request is built, so the OpenID it adds is whatever
            // the third-party cache holds at that moment.
            request.contextList = getContextInfo();
            requestEntity.setRequestBean(request);

            // Second entity: a user summary request whose authToken stays empty until the login
            // response supplies its ticket. userRequest is final, so the callback writes into the
            // same object this entity carries.
            final BusinessRequestEntity userRequestEntity = BusinessRequestEntity.getInstance();
            final UserSummaryInfoRequest userRequest = new UserSummaryInfoRequest();
            userRequestEntity.setRequestBean(userRequest);
            // CallBack回调方法
            SenderCallBack callBack = new SenderCallBack() {
                // One callback serves both entities, so the type of the response bean tells which
                // step completed.
                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                	//性能监控
                	long etLocal = System.currentTimeMillis();
                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    // Login step: the result and message go into LoginCacheBean.result and
                    // regMsgString, and the ticket is handed to the summary request. The summary
                    // request carries a ticket only if this runs before that request is sent.
                    if (responseEntity.getResponseBean() instanceof LoginByDynamicPasswordResponse) {
                        LoginByDynamicPasswordResponse response = (LoginByDynamicPasswordResponse) responseEntity.getResponseBean();
                        LoginCacheBean.getInstance().result = response.result;
                        LoginCacheBean.getInstance().regMsgString = response.resultMessage;
                        // 成功
                        userRequest.authToken = response.ticket;
                    }
                    
                    // Only the summary step traces success and calls the UI, so the UI learns of
                    // success only after the user data has been stored.
                    if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                    	// 性能采集
                        HashMap<String, Object> perfMap = new HashMap<String, Object>();
                        perfMap.put("token", resultModel.getToken());
                        // requestEntity here is the captured login entity, so serviceCode and
                        // isShortConn describe the login request even though this record is
                        // written for the summary step.
                        perfMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                        perfMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                        perfMap.put("result", "SuccessCallBack");
                        perfMap.put("resultMsg", "");
                        perfMap.put("elapsedTime", (float) (etLocal - st) / 1000.0f);
                        perfMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                        perfMap.put("networkType", NetworkStateUtil.getNetType());
                        // 日志
                        LogUtil.logTrace("o_sender_DynamicPwdLogin_success", perfMap);

                        // The summary response holds the user model that becomes the session's
                        // member data.
                        UserSummaryInfoResponse response = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                        UserSummaryInfoModel userModel = response.userModel;
                        // With no user model the login state is not written, but the UI callback
                        // below still receives success.
                        if (userModel != null) {
                            // 登录成功，缓存相关信息
                            handleLoginSuccessResponse(LoginUtil.transUserInfoModelToViewModel(userModel), true, true);
                        }
                        // 回调UI界面
                        if (uiCallback != null) {
                            uiCallback.senderSuccess(task, index);
                        }
                    }
                    return true;
                }

                // Failure can come from either step. The UI callback is told on every failure,
                // after the cache and the trace are updated.
                @Override
                public boolean senderFail(SenderTask task, int index) {
                    // 性能监控
                    long etLocal = System.currentTimeMillis();

                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    // 请求信息属性转换
                    LoginCacheBean loginCache = LoginCacheBean.getInstance();
                    // After clean, whichever typed bean arrived fills result and regMsgString. A
                    // response of neither type leaves result at its cleared value, so the entity's
                    // code is used.
                    loginCache.clean();
                    if (responseEntity.getResponseBean() instanceof LoginByDynamicPasswordResponse) {
                        LoginByDynamicPasswordResponse response = (LoginByDynamicPasswordResponse) responseEntity.getResponseBean();
                        loginCache.result = response.result;
                        loginCache.regMsgString = response.resultMessage;
                    }
                    if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                        UserSummaryInfoResponse response = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                        loginCache.result = response.result;
                        loginCache.regMsgString = response.resultMessage;
                    }
                    // The same fallback as the member login: an empty server message gives way to
                    // the entity's error info.
                    String _resultMsg = loginCache.regMsgString;
                    if (StringUtil.emptyOrNull(_resultMsg)) {
                    	_resultMsg = responseEntity.getErrorInfo();
                    }
                    
                    // This flow reads LoginCacheBean.result. The password, token and third-party
                    // flows read errorCode. A result of 0 falls back to the entity's error code.
                    int _errCode = loginCache.result;
                    if (_errCode == 0) {
                    	_errCode = responseEntity.getErrorCode();
                    }
                    // 性能采集
                    HashMap<String, Object> perfMap = new HashMap<String, Object>();
                    perfMap.put("token", resultModel.getToken());
                    perfMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                    perfMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                    perfMap.put("result", "FailedCallback:errCode=" + _errCode);
                    perfMap.put("resultMsg", _resultMsg);
                    perfMap.put("elapsedTime", (float) (etLocal - st) / 1000.0f);
                    perfMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                    perfMap.put("networkType", NetworkStateUtil.getNetType());
                    // 日志
                    LogUtil.logTrace("o_sender_DynamicPwdLogin_failed", perfMap);

                    // The UI callback comes last, so it sees the final cache values and runs after
                    // the trace is logged.
                    if (uiCallback != null) {
                        uiCallback.senderFail(task, index);
                    }

                    return false;
                }
            };
            // Both entities go in one call. The summary entity is second because its authToken is
            // filled from the first response.
            senderService(resultModel, callBack, requestEntity, userRequestEntity);
        }
        return resultModel;
    }

    /**
     * 发送手机验证码
     *
     * @param mobileNum 手机号码
     * @param appID     应用id
     * @param cacheBean 缓存
     */
    public SenderResultModel sendGetVerifyCode(String mobileNum, int appID, final VerifyCodeCacheBean cacheBean) {
        // Overload with no UI callback; the cache bean is still cleaned and filled.
        return sendGetVerifyCode(mobileNum, appID, cacheBean, null);
    }

    /**
     * 发送手机验证码
     *
     * @param mobileNum  手机号码
     * @param appID      应用id
     * @param cacheBean  缓存
     * @param uiCallback 回调UI界面
     */
    public SenderResultModel sendGetVerifyCode(final String mobileNum, final int appID, final VerifyCodeCacheBean cacheBean, final SenderCallBack uiCallback) {
        // The bean is cleaned up front, as in the dynamic-password request, so a null cacheBean
        // fails here before any check.
        cacheBean.clean();
        // 参数验证
        Sender.CheckValueInterface check = new Sender.CheckValueInterface() {
            public boolean checkValue(String token, StringBuilder errortips) {
                return true;
            }
        };
        final SenderResultModel resultModel = checkValueAndGetSenderResul(check, "sendGetVerifyCode");

        // 请求参数获取
        if (resultModel.isCanSender()) {
            // 定义请求实体
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            // 请求对象
            SendVerifyCodeRequest request = new SendVerifyCodeRequest();
            // The number and app ID are sent as given; the check accepts any values.
            request.mobilePhoneNumber = mobileNum;
            request.appID = appID;
            requestEntity.setRequestBean(request);
            // CallBack回调方法
            SenderCallBack callBack = new SenderCallBack() {
                // Success copies the maximum and remaining send counts, the result and the
                // message, then calls the UI callback.
                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    SendVerifyCodeResponse response = (SendVerifyCodeResponse) responseEntity.getResponseBean();
                    // 回填缓存
                    cacheBean.iMaxSendTimes = response.maxSendTimes;
                    cacheBean.iLeftSendTimes = response.leftSendTimes;
                    cacheBean.result = response.result;
                    cacheBean.resultMessage = response.resultMessage;

                    // The UI callback runs after the bean is filled and can read it directly. Its
                    // return value does not change this callback's true.
                    if (uiCallback != null) {
                        uiCallback.senderSuccess(task, index);
                    }
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int index) {
                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    SendVerifyCodeResponse response = (SendVerifyCodeResponse) responseEntity.getResponseBean();
                    // 回填缓存: with no response bean (the request failed on the network) the
                    // transport's code and no message, so the UI shows its network text.
                    cacheBean.result = response != null ? response.result : responseEntity.getErrorCode();
                    cacheBean.resultMessage = response != null ? response.resultMessage : null;

                    // The UI callback is told after the bean holds either the server's values or
                    // the entity's code.
                    if (uiCallback != null) {
                        uiCallback.senderFail(task, index);
                    }

                    return false;
                }
            };
            senderService(resultModel, callBack, requestEntity);
        }
        return resultModel;
    }

    /**
     * 根据动态密码验证码验证手机号的真实性
     *
     * @param mobileNum  手机号码
     * @param verifyCode 手机验证码
     * @param appID      应用id
     * @param cacheBean  缓存
     */
    public SenderResultModel sendCheckVerifyCode(String mobileNum, String verifyCode, int appID, final VerifyCodeCacheBean cacheBean) {
        // Overload with no UI callback; the bean is filled the same way.
        return sendCheckVerifyCode(mobileNum, verifyCode, appID, cacheBean, null);
    }

    /**
     * 根据动态密码验证码验证手机号的真实性
     *
     * @param mobileNum  手机号码
     * @param verifyCode 手机验证码
     * @param appID      应用id
     * @param cacheBean  缓存
     * @param uiCallback 回调UI界面
     */
    public SenderResultModel sendCheckVerifyCode(final String mobileNum, final String verifyCode, final int appID, final VerifyCodeCacheBean cacheBean, final SenderCallBack uiCallback) {
        // The bean is cleaned before the check, so fields from an earlier verification (uID,
        // token, expiry) never survive a new call.
        cacheBean.clean();

        // 参数验证
        Sender.CheckValueInterface check = new Sender.CheckValueInterface() {
            public boolean checkValue(String token, StringBuilder errortips) {
                return true;
            }
        };
        final SenderResultModel resultModel = checkValueAndGetSenderResul(check, "sendCheckVerifyCode");

        // 请求参数获取
        if (resultModel.isCanSender()) {
            // 定义请求实体
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            // 请求对象
            ValidateMobilePhoneRequest request = new ValidateMobilePhoneRequest();
            // The code under test is sent with the number and app ID it was requested for.
            request.mobilePhoneNumber = mobileNum;
            request.appID = appID;
            request.verifyCode = verifyCode;
            requestEntity.setRequestBean(request);
            // CallBack回调方法
            SenderCallBack callBack = new SenderCallBack() {
                // Success stores the identifiers issued for the verified number, then calls the UI
                // callback.
                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    ValidateMobilePhoneResponse response = (ValidateMobilePhoneResponse) responseEntity.getResponseBean();
                    // With no bean, success leaves the cleaned values. With one, the bean also
                    // receives uID, expirationTime and token, which the failure path never sets.
                    if (response != null) {
                        // 成功
                        cacheBean.iMaxSendTimes = response.maxSendTimes;
                        cacheBean.iLeftSendTimes = response.leftSendTimes;
                        cacheBean.uID = response.uID;
                        cacheBean.expirationTime = response.expirationTime;
                        cacheBean.token = response.token;
                        cacheBean.result = response.result;
                        cacheBean.resultMessage = response.resultMessage;
                    }
                    if (uiCallback != null) {
                        uiCallback.senderSuccess(task, index);
                    }
                    return true;
                }

                // Failure copies only the result and message, and only from a typed bean. The uID
                // and token stay cleared.
                @Override
                public boolean senderFail(SenderTask task, int index) {
                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    ValidateMobilePhoneResponse response = (ValidateMobilePhoneResponse) responseEntity.getResponseBean();
                    // 失败
                    if (response != null) {
                        cacheBean.result = response.result;
                        cacheBean.resultMessage = response.resultMessage;
                    }

                    // The UI callback runs on failure even when no response bean arrived.
                    if (uiCallback != null) {
                        uiCallback.senderFail(task, index);
                    }

                    return false;
                }
            };
            senderService(resultModel, callBack, requestEntity);
        }
        return resultModel;
    }

    /**
     * 根据短信获得的token设置用户密码
     *
     * @param authToken 短信验证获得的token
     * @param passWord  用户输入密码
     * @param cacheBean 缓存
     */
    public SenderResultModel sendResetPwdByAuthToken(String authToken, String passWord, final AuthTokenCacheBean cacheBean) {
        // The bean is cleaned before the check. There is no UI callback, so the caller reads
        // result and resultMessage from cacheBean once the request has been handled.
        cacheBean.clean();
        
        // 参数验证
        Sender.CheckValueInterface check = new Sender.CheckValueInterface() {
            public boolean checkValue(String token, StringBuilder errortips) {
                return true;
            }
        };
        final SenderResultModel resultModel = checkValueAndGetSenderResul(check, "sendResetPwdByAuthToken");

        // 请求参数获取
        if (resultModel.isCanSender()) {
            // 定义请求实体
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            // 请求对象
            ResetPasswordByMobileAuthTokenRequest request = new ResetPasswordByMobileAuthTokenRequest();
            // The SMS token and the new password are sent as given.
            request.token = authToken;
            request.newPassword = passWord;

            requestEntity.setRequestBean(request);
            // CallBack回调方法
            SenderCallBack callBack = new SenderCallBack() {
                // Success expects a ResetPasswordByMobileAuthTokenResponse bean and copies its
                // result and message without a null check.
                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    ResetPasswordByMobileAuthTokenResponse response = (ResetPasswordByMobileAuthTokenResponse) responseEntity.getResponseBean();
                    // 回填
                    cacheBean.result = response.result;
                    cacheBean.resultMessage = response.resultMessage;
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask task, int index) {
                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    // On failure the bean keeps its cleaned values unless a typed response came
                    // back.
                    ResetPasswordByMobileAuthTokenResponse response = (ResetPasswordByMobileAuthTokenResponse) responseEntity.getResponseBean();
                    // 回填
                    if (response != null) {
                        cacheBean.result = response.result;
                        cacheBean.resultMessage = response.resultMessage;
                    }

                    return false;
                }
            };
            senderService(resultModel, callBack, requestEntity);
        }
        return resultModel;
    }

    /**
     * 使用短信token免密登录，登录成功写缓存
     *
     * @param token 短信验证获得的token
     */
    public SenderResultModel sendLoginByMobileAuthToken(String token, LoginTypeEnum loginTypeEnum, LoginEntranceEnum loginEntranceEnum, LoginWayEnum loginWayEnum) {

        // 参数验证
        Sender.CheckValueInterface check = new Sender.CheckValueInterface() {
            // The checkValue parameter named token hides the method's own token. The check reads
            // neither and always passes.
            public boolean checkValue(String token, StringBuilder errortips) {
                return true;
            }
        };
        final SenderResultModel resultModel = checkValueAndGetSenderResul(check, "sendLoginByMobileAuthToken");

        // 请求参数获取
        if (resultModel.isCanSender()) {
            // 定义请求实体
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            // 请求对象
            LoginByMoblieAuthTokenRequest request = new LoginByMoblieAuthTokenRequest();
            // The three enums are sent as the caller passes them. autoLogin and the device context
            // are set here.
            request.token = token;
            request.loginEntrance = loginEntranceEnum;
            request.loginType = loginTypeEnum;
            request.loginWay = loginWayEnum;
            // The device context is built again for this request; it is not shared with other
            // login requests.
            request.autoLogin = true;
            request.contextList = getContextInfo();
            requestEntity.setRequestBean(request);

            // Second entity: a user summary request filled with the ticket from the token login's
            // response before it is sent.
            final BusinessRequestEntity userRequestEntity = BusinessRequestEntity.getInstance();
            final UserSummaryInfoRequest userRequest = new UserSummaryInfoRequest();
            userRequestEntity.setRequestBean(userRequest);
            // CallBack回调方法
            SenderCallBack callBack = new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    // Login step: it stores the result and message in LoginCacheBean.result and
                    // regMsgString and gives the ticket to the summary request.
                    if (responseEntity.getResponseBean() instanceof LoginByMoblieAuthTokenResponse) {
                        LoginByMoblieAuthTokenResponse response = (LoginByMoblieAuthTokenResponse) responseEntity.getResponseBean();
                        // 回填
                        LoginCacheBean.getInstance().result = response.result;
                        LoginCacheBean.getInstance().regMsgString = response.resultMessage;
                        userRequest.authToken = response.ticket;
                    }
                    
                    // Summary step: it stores the member login. Unlike the dynamic-password flow,
                    // nothing is traced here and there is no UI callback to tell.
                    if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                        UserSummaryInfoResponse userResponse = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                        UserSummaryInfoModel userModel = userResponse.userModel;
                        // The model is persisted (needEnc true), so a later restoreLoginStatus can
                        // find it.
                        if (userModel != null) {
                        	handleLoginSuccessResponse(LoginUtil.transUserInfoModelToViewModel(userModel), true, true);
                        }
                        
                        
                    }
                    
                    return true;
                }

                // The failure callback only fills LoginCacheBean. The caller reads the outcome
                // from there.
                @Override
                public boolean senderFail(SenderTask task, int index) {
                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    LoginCacheBean loginCache = LoginCacheBean.getInstance();
                    // Cleaning first means a failure that carries neither bean type leaves
                    // errorCode 0 and an empty message.
                    loginCache.clean();
                    // This flow fills errorCode, not result, from either the login or the summary
                    // response.
                    if (responseEntity.getResponseBean() instanceof LoginByMoblieAuthTokenResponse) {
                        LoginByMoblieAuthTokenResponse response = (LoginByMoblieAuthTokenResponse) responseEntity.getResponseBean();
                        // 回填
                        loginCache.errorCode = response.result;
                        loginCache.regMsgString = response.resultMessage;
                    }
                    if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                    	UserSummaryInfoResponse userResponse = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                        // 回填
                        loginCache.errorCode = userResponse.result;
                        loginCache.regMsgString = userResponse.resultMessage;
                    }
                    String _resultMsg = loginCache.regMsgString;
                    if (StringUtil.emptyOrNull(_resultMsg)) {
                    	_resultMsg = responseEntity.getErrorInfo();
                    }
                    
                    int _errCode = loginCache.errorCode;
                    if (_errCode == 0) {
                    	_errCode = responseEntity.getErrorCode();
                    }
                    return false;
                }
            };
            // The summary entity goes second so it can carry the ticket from the token login.
            senderService(resultModel, callBack, requestEntity, userRequestEntity);
        }
        return resultModel;
    }

    /**
     * 使用短信token注册，同时传入密码
     *
     * @param token    token
     * @param password 密码
     */
    public SenderResultModel sendRegisterByMobileAuthToken(String token, String password) {
        // Overload with no UI callback; the chained login still runs.
        return sendRegisterByMobileAuthToken(token, password, null);
    }

    /**
     * 使用短信token注册，同时传入密码
     *
     * @param token      token
     * @param password   密码
     * @param uiCallback 回掉UI界面
     */
    public SenderResultModel sendRegisterByMobileAuthToken(String token, final String password, final SenderCallBack uiCallback) {

        // 参数验证
        Sender.CheckValueInterface check = new Sender.CheckValueInterface() {
            public boolean checkValue(String token, StringBuilder errortips) {
                return true;
            }
        };
        final SenderResultModel resultModel = checkValueAndGetSenderResul(check, "sendLoginByMobileAuthToken");

        // 请求参数获取
        if (resultModel.isCanSender()) {
            // 定义请求实体
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            // 请求对象
            RegisterByMobileAuthTokenRequest request = new RegisterByMobileAuthTokenRequest();
            // The token and password register the account. The IP, device, OS version and
            // coordinates are sent as empty strings.
            request.token = token;
            request.password = password;
            request.iP = "";
            request.deviceID = "";
            request.oSVersion = "";
            request.longitude = "";
            request.latitude = "";
            // The source ID is built by string concatenation of a fixed prefix and
            // CTLoginConfig.SOURCEID.
            request.sourceID = "5555" + CTLoginConfig.SOURCEID;
            requestEntity.setRequestBean(request);

            // Second entity: a password login whose credentials are filled from the register
            // response before it is sent.
            final BusinessRequestEntity loginRequestEntity = BusinessRequestEntity.getInstance();
            final OtherUserLoginRequest loginRequest = new OtherUserLoginRequest();
            loginRequestEntity.setRequestBean(loginRequest);
            // CallBack回调方法
            SenderCallBack callBack = new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int index) {

                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    // Register step: the new account's uID and the password captured by this
                    // method become the login credentials.
                    if (responseEntity.getResponseBean() instanceof RegisterByMobileAuthTokenResponse) {
                        RegisterByMobileAuthTokenResponse response = (RegisterByMobileAuthTokenResponse) responseEntity.getResponseBean();
                        // Both are encrypted into the shared login request. With an empty uID, or
                        // if encryption throws, the login request keeps its default credentials.
                        if (!StringUtil.emptyOrNull(response.uID)) {
                            try {
								loginRequest.userId = EncryptUtil.encrypt(response.uID);
								loginRequest.password = EncryptUtil.encrypt(password);
							} catch (Exception e) {
								LogUtil.d("登录加密UID和密码出错", e);
							}
                            
                        }

                        // 注册失败回调
                        if (uiCallback != null && response.returnCode != 0) {
                            // A register response with a non-zero returnCode is reported to the UI
                            // as a failure from inside the success callback, and this callback
                            // still returns true.
                            uiCallback.senderFail(task, index);
                        }
                    }
                    // Login step: it stores the returned member, when there is one, then tells the
                    // UI of success.
                    if (responseEntity.getResponseBean() instanceof OtherUserLoginResponse) {
                        OtherUserLoginResponse response = (OtherUserLoginResponse) responseEntity.getResponseBean();

                        OtherUserInformationModel userModel = response.userModel;
                        if (userModel != null) {
                            // 登录成功，缓存相关信息
                            handleLoginSuccessResponse(LoginUtil.transUserInfoModelToViewModel(userModel), true, true);
                        }
                        if (uiCallback != null) {
                            uiCallback.senderSuccess(task, index);
                        }
                    }

                    return true;
                }

                // Failure of either step fills LoginCacheBean.errorCode and regMsgString and is
                // then passed to the UI callback.
                @Override
                public boolean senderFail(SenderTask task, int index) {
                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    LoginCacheBean loginCache = LoginCacheBean.getInstance();
                    loginCache.clean();
                    // The register bean reports through returnCode and returnMessage. The login
                    // bean uses result and resultMessage, so each is mapped into the same cache
                    // fields.
                    if (responseEntity.getResponseBean() instanceof RegisterByMobileAuthTokenResponse) {
                        RegisterByMobileAuthTokenResponse response = (RegisterByMobileAuthTokenResponse) responseEntity.getResponseBean();
                        loginCache.errorCode = response.returnCode;
                        loginCache.regMsgString = response.returnMessage;
                    }
                    
                    // A login bean after a register bean overwrites its values, so the cache holds
                    // the later step's failure.
                    if (responseEntity.getResponseBean() instanceof OtherUserLoginResponse) {
                        OtherUserLoginResponse response = (OtherUserLoginResponse) responseEntity.getResponseBean();
                        // 回填
                        loginCache.errorCode = response.result;
                        loginCache.regMsgString = response.resultMessage;
                    }

                    String _resultMsg = loginCache.regMsgString;
                    if (StringUtil.emptyOrNull(_resultMsg)) {
                    	_resultMsg = responseEntity.getErrorInfo();
                    }
                    
                    int _errCode = loginCache.errorCode;
                    if (_errCode == 0) {
                    	_errCode = responseEntity.getErrorCode();
                    }

                    // The UI callback is told after the cache is filled, so it can show
                    // regMsgString.
                    if (uiCallback != null) {
                        uiCallback.senderFail(task, index);
                    }

                    return false;
                }
            };
            // The login entity goes second so it can carry the credentials derived from the
            // register response.
            senderService(resultModel, callBack, requestEntity, loginRequestEntity);
        }
        return resultModel;
    }

    /**
     * 第三方登录验证，获取一个三方登录的accesstoken
     *
     * @param sourceType 三方类型
     * @param authCode   授权码
     */
    public SenderResultModel sendCheckThirdAccountStatusV2(ThirdPary_SourceType sourceType, String authCode) {

        // 参数验证
        Sender.CheckValueInterface check = new Sender.CheckValueInterface() {
            public boolean checkValue(String token, StringBuilder errortips) {
                return true;
            }
        };
        final SenderResultModel resultModel = checkValueAndGetSenderResul(check, "sendCheckThirdAccountStatusV2");

        // 请求参数获取
        if (resultModel.isCanSender()) {
            // 定义请求实体
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            // 请求对象
            ThirdPartAuthenticateRequest request = new ThirdPartAuthenticateRequest();
            // The auth code goes out as requestToken. The third-party type is sent as the enum's
            // toString text.
            request.requestToken = authCode;
            request.thirdType = sourceType.toString();
            requestEntity.setRequestBean(request);
            // CallBack回调方法
            SenderCallBack callBack = new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int index) {
                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    // Success fills the shared third-party cache field by field without cleaning
                    // it first.
                    final ThirdPartAuthenticateResponse response = (ThirdPartAuthenticateResponse) responseEntity.getResponseBean();
                    // 回填
                    OtherThirdAccountCacheBean thirdCache = OtherThirdAccountCacheBean.getInstance();
                    // The uID is copied even when empty, which decides the result set below.
                    thirdCache.uid = response.uID;
                    // Success derives result from uID instead of copying the server's: an empty or
                    // null uID sets 1 and a present uID sets 0. The failure path copies
                    // response.result as is.
                    if (StringUtil.emptyOrNull(response.uID)) {
                    	thirdCache.result = 1;
                    } else {
                    	thirdCache.result = 0;
                    }
                    
                    // A non-empty accessToken stored here is sent instead of the auth code by
                    // sendAutoBindThirdPartyLogin and sendBindCtripAccountThirdPartyLogin.
                    thirdCache.accessToken = response.accessToken;
                    thirdCache.openID = response.openID;
                    thirdCache.bindMail = response.bindedEmail;
                    thirdCache.bindMobileNum = response.bindedMobilePhone;
                    thirdCache.resultMessage = response.resultMessage;
                    
                    return true;
                }

                // The failure path also writes the shared cache, but only when a typed response
                // bean came back.
                @Override
                public boolean senderFail(SenderTask task, int index) {
                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    final ThirdPartAuthenticateResponse response = (ThirdPartAuthenticateResponse) responseEntity.getResponseBean();

                    // 回填
                    OtherThirdAccountCacheBean thirdCache = OtherThirdAccountCacheBean.getInstance();
                    // With no response bean, every field, including an accessToken from an earlier
                    // success, keeps its previous value.
                    if (response != null) {
                        thirdCache.uid = response.uID;
                        thirdCache.result = response.result;
                        thirdCache.accessToken = response.accessToken;
                        thirdCache.openID = response.openID;
                        thirdCache.bindMail = response.bindedEmail;
                        thirdCache.bindMobileNum = response.bindedMobilePhone;
                        thirdCache.resultMessage = response.resultMessage;
                    }

                    return false;
                }
            };
            senderService(resultModel, callBack, requestEntity);
        }
        return resultModel;
    }

    /**
     * 自动注册并登录的第三方账号登录请求
     *
     * @param authCode            授权码
     * @param sourceType          授权的三方品牌
     * @param loginEntranceEnum   登录入口来源
     * @param loginWayEnum        登录方式
     */
    public SenderResultModel sendAutoBindThirdPartyLogin(String authCode, ThirdPary_SourceType sourceType, LoginEntranceEnum loginEntranceEnum, LoginWayEnum loginWayEnum) {
        //性能：监控
        final long st = System.currentTimeMillis();

        // 参数验证
        Sender.CheckValueInterface check = new Sender.CheckValueInterface() {
            public boolean checkValue(String token, StringBuilder errortips) {
                return true;
            }
        };
        final SenderResultModel resultModel = checkValueAndGetSenderResul(check, "sendAutoBindThirdPartyLogin");

        // 请求参数获取
        if (resultModel.isCanSender()) {
            // 定义请求实体
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            // 请求对象
            ThirdPartLoginRequest request = new ThirdPartLoginRequest();
            // A non-empty accessToken from an earlier sendCheckThirdAccountStatusV2 is sent in
            // place of authCode. authCode is used only when no token is cached.
            if (!StringUtil.emptyOrNull(OtherThirdAccountCacheBean.getInstance().accessToken)) {
                request.requestToken = OtherThirdAccountCacheBean.getInstance().accessToken;
            } else {
                request.requestToken = authCode;
            }
            // The same toString form of the type is used as in the authentication request.
            request.thirdType = sourceType.toString();
            request.autoRegister = true;
            request.autoLogin = true;
            request.loginEntrance = loginEntranceEnum;
            request.loginWay = loginWayEnum;
            request.contextList = getContextInfo();
            requestEntity.setRequestBean(request);

            // Second entity: a user summary request that receives the third-party login's ticket
            // before it is sent.
            final BusinessRequestEntity userRequestEntity = BusinessRequestEntity.getInstance();
            final UserSummaryInfoRequest userRequest = new UserSummaryInfoRequest();
            userRequestEntity.setRequestBean(userRequest);
            // CallBack回调方法
            SenderCallBack callBack = new SenderCallBack() {
                // As in the other two-step logins, the type of the response bean tells which step
                // finished.
                @Override
                public boolean senderSuccess(SenderTask task, int index) {

                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    // Unlike the dynamic-password flow, this takes the entity from the task at
                    // index, so the success trace names the summary request's serviceCode.
                    BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                    if (responseEntity.getResponseBean() instanceof ThirdPartLoginResponse) {
                        ThirdPartLoginResponse response = (ThirdPartLoginResponse) responseEntity.getResponseBean();
                        // 回填
                        LoginCacheBean.getInstance().result = response.result;
                        LoginCacheBean.getInstance().regMsgString = response.resultMessage;
                        userRequest.authToken = response.ticket;
                    }
                    
                    if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                    	// 性能采集
                        HashMap<String, Object> perfMap = new HashMap<String, Object>();
                        long et = System.currentTimeMillis();
                        perfMap.put("token", resultModel.getToken());
                        perfMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                        perfMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                        perfMap.put("result", "SuccessCallBack");
                        perfMap.put("resultMsg", "");
                        // Elapsed time is measured from before validation to the summary response,
                        // so it spans both requests.
                        perfMap.put("elapsedTime", (float) (et - st) / 1000.0f);
                        perfMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                        perfMap.put("networkType", NetworkStateUtil.getNetType());
                        LogUtil.logTrace("o_sender_TrdAutoBindlogin_success", perfMap);
                        
                        UserSummaryInfoResponse userResponse = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                        UserSummaryInfoModel userModel = userResponse.userModel;
                        if (userModel != null) {
                            // 登录成功，缓存相关信息
                        	handleLoginSuccessResponse(LoginUtil.transUserInfoModelToViewModel(userModel), true, true);
                        }
                    }
                    return true;
                }

                // Failure of either step fills errorCode and regMsgString and is traced; no UI
                // callback exists here.
                @Override
                public boolean senderFail(SenderTask task, int index) {
                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                    LoginCacheBean loginCache = LoginCacheBean.getInstance();
                    // After clean, a failure with neither bean type traces the entity's own code
                    // and error info.
                    loginCache.clean();
                    if (responseEntity.getResponseBean() instanceof ThirdPartLoginResponse) {
                        ThirdPartLoginResponse response = (ThirdPartLoginResponse) responseEntity.getResponseBean();
                        // 回填
                        loginCache.errorCode = response.result;
                        loginCache.regMsgString = response.resultMessage;
                    }
                    
                    if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                    	UserSummaryInfoResponse userResponse = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                        // 回填
                        loginCache.errorCode = userResponse.result;
                        loginCache.regMsgString = userResponse.resultMessage;
                    }
                    String _resultMsg = loginCache.regMsgString;
                    if (StringUtil.emptyOrNull(_resultMsg)) {
                    	_resultMsg = responseEntity.getErrorInfo();
                    }
                    
                    // errorCode 0 falls back to the entity's error code, just as in the member
                    // login.
                    int _errCode = loginCache.errorCode;
                    if (_errCode == 0) {
                    	_errCode = responseEntity.getErrorCode();
                    }

                    //性能监控
                    long et = System.currentTimeMillis();
                    HashMap<String, Object> perfMap = new HashMap<String, Object>();
                    perfMap.put("token", resultModel.getToken());
                    perfMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                    perfMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                    perfMap.put("result", "FailedCallBack:errCode=" + _errCode);
                    perfMap.put("resultMsg", _resultMsg);
                    perfMap.put("elapsedTime", (float) (et - st) / 1000.0f);
                    perfMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                    perfMap.put("networkType", NetworkStateUtil.getNetType());
                    LogUtil.logTrace("o_sender_TrdAutoBindlogin_failed", perfMap);

                    return false;
                }
            };
            // The summary entity goes second because its authToken comes from the first response.
            senderService(resultModel, callBack, requestEntity, userRequestEntity);
        }
        return resultModel;
    }

    /**
     * 绑定已有账号的第三方账号登录请求
     *
     * @param authCode            授权码
     * @param userName            登录名
     * @param passWord            密码
     * @param sourceType          授权的三方品牌
     * @param loginEntranceEnum   登录入口来源
     * @param loginWayEnum        登录方式
     */
    public SenderResultModel sendBindCtripAccountThirdPartyLogin(String authCode, String userName, String passWord, ThirdPary_SourceType sourceType, LoginEntranceEnum loginEntranceEnum, LoginWayEnum loginWayEnum) {
        //性能：监控
        final long st = System.currentTimeMillis();

        // 参数验证
        Sender.CheckValueInterface check = new Sender.CheckValueInterface() {
            public boolean checkValue(String token, StringBuilder errortips) {
                return true;
            }
        };
        final SenderResultModel resultModel = checkValueAndGetSenderResul(check, "sendBindCtripAccountThirdPartyLogin");

        // 请求参数获取
        if (resultModel.isCanSender()) {
            // 定义请求实体
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            // 请求对象
            ThirdPartBindAndLoginRequest request = new ThirdPartBindAndLoginRequest();
            // As in the auto-bind login, a cached accessToken takes priority over authCode.
            if (!StringUtil.emptyOrNull(OtherThirdAccountCacheBean.getInstance().accessToken)) {
                request.requestToken = OtherThirdAccountCacheBean.getInstance().accessToken;
            } else {
                request.requestToken = authCode;
            }
            request.thirdType = sourceType.toString();
            // The existing account's login name and password are sent as given, together with the
            // third-party token.
            request.loginName = userName;
            request.password = passWord;
            request.autoLogin = true;
            request.loginEntrance = loginEntranceEnum;
            request.loginWay = loginWayEnum;
            request.contextList = getContextInfo();
            requestEntity.setRequestBean(request);

            // Second entity: the user summary request that completes the login once the bind
            // response supplies a ticket.
            final BusinessRequestEntity userRequestEntity = BusinessRequestEntity.getInstance();
            final UserSummaryInfoRequest userRequest = new UserSummaryInfoRequest();
            userRequestEntity.setRequestBean(userRequest);
            
            // CallBack回调方法
            SenderCallBack callBack = new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask task, int index) {

                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    // The traced entity comes from the task at index, which names the request that
                    // finished.
                    BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                    if (responseEntity.getResponseBean() instanceof ThirdPartBindAndLoginResponse) {
                        ThirdPartBindAndLoginResponse response = (ThirdPartBindAndLoginResponse) responseEntity.getResponseBean();
                        // 回填
                        LoginCacheBean.getInstance().result = response.result;
                        LoginCacheBean.getInstance().regMsgString = response.resultMessage;
                        userRequest.authToken = response.ticket;
                    }
                    
                    if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                    	// 性能采集
                        HashMap<String, Object> perfMap = new HashMap<String, Object>();
                        long et = System.currentTimeMillis();
                        perfMap.put("token", resultModel.getToken());
                        perfMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                        perfMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                        perfMap.put("result", "SuccessCallBack");
                        perfMap.put("resultMsg", "");
                        perfMap.put("elapsedTime", (float) (et - st) / 1000.0f);
                        perfMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                        perfMap.put("networkType", NetworkStateUtil.getNetType());
                        // Success is traced only for the summary step, after the bind step's
                        // ticket has been used.
                        LogUtil.logTrace("o_sender_TrdBindCtriplogin_success", perfMap);
                        
                    	UserSummaryInfoResponse userResponse = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                        UserSummaryInfoModel userModel = userResponse.userModel;
                        if (userModel != null) {
                            // 登录成功，缓存相关信息
                        	handleLoginSuccessResponse(LoginUtil.transUserInfoModelToViewModel(userModel), true, true);
                        }
                    }
                    return true;
                }

                // et is read before the cache work, so elapsedTime excludes this callback's own
                // processing.
                @Override
                public boolean senderFail(SenderTask task, int index) {
                    //性能监控
                    long et = System.currentTimeMillis();
                    // 请求信息属性转换
                    BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                    LoginCacheBean loginCache = LoginCacheBean.getInstance();
                    // The shared cache is cleaned, then refilled from whichever typed bean failed.
                    loginCache.clean();
                    if (responseEntity.getResponseBean() instanceof ThirdPartBindAndLoginResponse) {
                        ThirdPartBindAndLoginResponse response = (ThirdPartBindAndLoginResponse) responseEntity.getResponseBean();
                        // 回填
                        loginCache.errorCode = response.result;
                        loginCache.regMsgString = response.resultMessage;
                    }
                    
                    if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                    	UserSummaryInfoResponse userResponse = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                        // 回填
                        loginCache.errorCode = userResponse.result;
                        loginCache.regMsgString = userResponse.resultMessage;
                    }
                    String _resultMsg = loginCache.regMsgString;
                    if (StringUtil.emptyOrNull(_resultMsg)) {
                    	_resultMsg = responseEntity.getErrorInfo();
                    }
                    
                    int _errCode = loginCache.errorCode;
                    if (_errCode == 0) {
                    	_errCode = responseEntity.getErrorCode();
                    }
                    // 性能采集
                    HashMap<String, Object> perfMap = new HashMap<String, Object>();
                    perfMap.put("token", resultModel.getToken());
                    perfMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                    perfMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                    perfMap.put("result", "FailedCallBack:errCode=" + _errCode);
                    perfMap.put("resultMsg", _resultMsg);
                    perfMap.put("elapsedTime", (float) (et - st) / 1000.0f);
                    perfMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                    perfMap.put("networkType", NetworkStateUtil.getNetType());
                    LogUtil.logTrace("o_sender_TrdBindCtriplogin_failed", perfMap);
                    return false;
                }
            };
            // The two entities are sent in order, with the bind login first and the summary
            // request second.
            senderService(resultModel, callBack, requestEntity, userRequestEntity);
        }
        return resultModel;
    }
    
    /**
     * Sets the member session for a model returned by a service or one decoded from storage. It
     * clears the session first, writes the member flag, then stores the model and ids. A null
     * model still gets the member flag. needEnc chooses whether the model is also encoded into
     * shared preferences. Restore paths pass false when the model already came from there.
     */
    public void handleLoginSuccessResponse(UserInfoViewModel userModel, boolean needEnc, boolean refreshTrdMem) {
        // 初始化缓存信息
    	initDataWithLoginSuccess();
    	
    	// 标记为会员登录态
    	CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).put(CTLoginConfig.LOGIN_STATUS_FLAG, CTLoginConfig.LoginStatusEnum.MemberLogin);
    	
    	// A null model leaves the member flag set but stores no model, user id or user name in the
    	// session or the global attributes.
    	if (userModel != null) {
	        // 缓存登录信息，外部需要获取时直接读取cache即可，不需要自己处理
	        CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).put(CTLoginConfig.OPTION_USERMODEL_CACHE, userModel);
	        // These are the same global keys that the guest login sets to blank strings.
	        BusinessController.setAttribute(CacheKeyEnum.user_id, userModel.userID);
	        BusinessController.setAttribute(CacheKeyEnum.user_name, userModel.userName);
	        CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).put(CTLoginConfig.OPTION_USER_ID, userModel.userID);
    	}
        

        // The encoded model is written through setUserModelCache, which restoreLoginStatus later
        // reads back and decodes.
        if (needEnc) {
        	// 缓存用户信息数据
        	String encUserInfo = LoginUtil.EncodeUserModel(userModel);
        	// Every member login with needEnc true replaces the stored model, so a restore finds
        	// the latest one.
        	CTLoginSharePrefs.getInstance(CTLoginConfig.getApplication()).setUserModelCache(encUserInfo);
        }
    }

    /**
     * 登录请求附带的上下文参数（设备信息及三方OpenID）
     */
    private ArrayList<KeyValueStringItemModel> getContextInfo() {
        // Each device-info key becomes one key/value item, followed by a final OpenID item.
        ArrayList<KeyValueStringItemModel> contextList = new ArrayList<KeyValueStringItemModel>();

        // getDeviceInfo is called once for the key iterator and again for each value lookup.
        Iterator keys = DeviceInfoUtil.getDeviceInfo().keys();

        while (keys.hasNext()){

            // A new item is made per key, so entries in the list never share an object.
            KeyValueStringItemModel contextItem = new KeyValueStringItemModel();
            try {
                contextItem.key = keys.next().toString();
                // The value is read with getString. If that throws JSONException, the key is
                // logged and left out, so the list can be shorter than the key set.
                contextItem.value = DeviceInfoUtil.getDeviceInfo().getString(contextItem.key);
                contextList.add(contextItem);
            } catch (JSONException e) {
                LogUtil.e("JSONException", e);
            }
        }

        // The OpenID item is appended after the device items on every call. Its value is whatever
        // openID the third-party cache holds, which may be null.
        KeyValueStringItemModel contextItem = new KeyValueStringItemModel();
        contextItem.key = "OpenID";
        contextItem.value = OtherThirdAccountCacheBean.getInstance().openID;
        contextList.add(contextItem);


        // A new list is returned on each call, so every request gets its own.
        return contextList;
    }
    
    /**
     * 检查最新的登录状态（restore）
     */
    public SenderResultModel sendCheckLoginStatusByTicket(final UserInfoViewModel userModel, final Handler handler) {
    	//性能：监控
        final long st = System.currentTimeMillis();
        // 参数验证
        Sender.CheckValueInterface check = new Sender.CheckValueInterface() {
            // The check itself always passes. The loginStatus test below decides whether anything
            // is sent.
            public boolean checkValue(String token, StringBuilder errortips) {
                return true;
            }
        };
        // The model is returned even when a pending check prevents this call from sending.
        final SenderResultModel resultModel = checkValueAndGetSenderResul(check, "sendCheckLoginStatusByTicket");

        // 请求参数获取
        if (resultModel.isCanSender()) {
        	// Only one check runs at a time. While loginStatus is Checking, a second call builds
        	// nothing and returns its model unsent.
        	if (instance == null || instance.loginStatus == eLoginStatusChecked) {
        		// This is set before sending. Both callbacks set it back to Checked, which lets
        		// the next check start.
        		instance.loginStatus = eLoginStatusChecking;
        		final BusinessRequestEntity userRequestEntity = BusinessRequestEntity.getInstance();
                final UserSummaryInfoRequest userRequest = new UserSummaryInfoRequest();
                // The ticket to validate is the authentication field of the given model, so
                // userModel must not be null here.
                userRequest.authToken = userModel.authentication;
                userRequestEntity.setRequestBean(userRequest);
                // Marked as a short connection, which the trace records as isShortConn 1.
                userRequestEntity.setShortConn(true);
                // CallBack回调方法
                SenderCallBack callBack = new SenderCallBack() {
                    @Override
                    public boolean senderSuccess(SenderTask task, int index) {
                    	// 性能监控
                        long et = System.currentTimeMillis();
                        // This is reset first in the callback, so a later restore can start a new
                        // check even if the rest of this callback throws.
                        instance.loginStatus = eLoginStatusChecked;
                        // 请求信息属性转换
                        BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                        // A summary response is expected here, but the listener below is told of
                        // success even if the bean is of another type.
                        if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                        	UserSummaryInfoResponse userResponse = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                            UserSummaryInfoModel userSummaryModel = userResponse.userModel;
                            // A fresh summary replaces the local model and is persisted (needEnc
                            // true), which updates the stored copy restoreLoginStatus reads.
                            if (userSummaryModel != null) {
                                // 登录成功，缓存相关信息
                            	handleLoginSuccessResponse(LoginUtil.transUserInfoModelToViewModel(userSummaryModel), true, false);
                            }
                        }
                        // The listener hears ECTRestoreLoginSuccess whether or not the response
                        // carried a user model.
                        CTLoginManager.CTLoginResultListener loginListener = CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).getLoginResultListener();
                        if (loginListener != null) {
                        	loginListener.onLoginResultBlock(CTLoginManager.CTLoginResult.ECTRestoreLoginSuccess, "", "");
                        }
                        
                        BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                        HashMap<String, Object> perfMap = new HashMap<String, Object>();
                        perfMap.put("token", resultModel.getToken());
                        perfMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                        perfMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                        perfMap.put("result", "SuccessCallBack");
                        perfMap.put("resultMsg", "");
                        perfMap.put("elapsedTime", (float) (et - st) / 1000.0f);
                        perfMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                        perfMap.put("networkType", NetworkStateUtil.getNetType());
                        LogUtil.logTrace("o_sender_CheckLoginStatus_success", perfMap);
                        return true;
                    }
        
                    @Override
                    public boolean senderFail(SenderTask task, final int index) {
                    	// 性能监控
                        long et = System.currentTimeMillis();
                        // As on success, the guard is released first, so a failed check never
                        // blocks the next one.
                        instance.loginStatus = eLoginStatusChecked;
                        // 请求信息属性转换
                        BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
                    	LoginCacheBean loginCache = LoginCacheBean.getInstance();
                        // Cleaning makes sure only this response's summary bean can supply the
                        // code tested below.
                        loginCache.clean();
                        
                    	// Only a typed summary bean fills errorCode. A transport failure without a
                    	// bean leaves it at 0.
                    	if (responseEntity.getResponseBean() instanceof UserSummaryInfoResponse) {
                        	UserSummaryInfoResponse userResponse = (UserSummaryInfoResponse) responseEntity.getResponseBean();
                            // 回填
                            loginCache.errorCode = userResponse.result;
                            loginCache.regMsgString = userResponse.resultMessage;
                        }
                        String _resultMsg = loginCache.regMsgString;
                        if (StringUtil.emptyOrNull(_resultMsg)) {
                        	_resultMsg = responseEntity.getErrorInfo();
                        }
                        
                        // _errCode and _resultMsg only feed the trace. The decision below tests
                        // loginCache.errorCode, so a failure with no bean, where errorCode is 0,
                        // takes the restore branch.
                        int _errCode = loginCache.errorCode;
                        if (_errCode == 0) {
                        	_errCode = responseEntity.getErrorCode();
                        }
                        
                        // 指定错误码视为登录态失效，其余情况沿用本地登录信息
                        if (loginCache.errorCode == 1001 || loginCache.errorCode == 2001 || loginCache.errorCode == 3001
                        		|| loginCache.errorCode == 2002) { 
                        	//通知调用方恢复登录失败
                        	CTLoginManager.CTLoginResultListener loginListener = CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).getLoginResultListener();
                        	// In this branch nothing in the session is cleared; the listener is
                        	// only told the restore failed.
                        	if (loginListener != null) {
                            	loginListener.onLoginResultBlock(CTLoginManager.CTLoginResult.ECTRestoreLoginFail, "", "");
                            }
                        	
                        	//性能监控
                            BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                            HashMap<String, Object> perfMap = new HashMap<String, Object>();
                            perfMap.put("token", resultModel.getToken());
                            perfMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                            perfMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                            perfMap.put("result", "FailedCallback:errCode=" + _errCode);
                            perfMap.put("resultMsg", _resultMsg);
                            perfMap.put("elapsedTime", (float) (et - st) / 1000.0f);
                            perfMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                            perfMap.put("networkType", NetworkStateUtil.getNetType());
                            LogUtil.logTrace("o_sender_CheckLoginStatus_failed", perfMap);
                        } else {

                            // 沿用本地缓存的用户信息恢复登录态
                            if (userModel != null) {
                            	// needEnc is false because this model already came from storage.
                            	// Applying it again keeps the member state with the stored ticket.
                            	handleLoginSuccessResponse(userModel, false, false);
                            }
                            	
                            // A check that failed without one of the listed codes is still
                            // reported to the listener as a successful restore.
                            CTLoginManager.CTLoginResultListener loginListener = CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).getLoginResultListener();
                            if (loginListener != null) {
                            	loginListener.onLoginResultBlock(CTLoginManager.CTLoginResult.ECTRestoreLoginSuccess, "", "");
                            }
                            //性能监控
                            BusinessRequestEntity requestEntity = task.getRequestEntityArr()[index];
                            HashMap<String, Object> perfMap = new HashMap<String, Object>();
                            perfMap.put("token", resultModel.getToken());
                            perfMap.put("serviceCode", requestEntity.getRequestBean().getRealServiceCode());
                            perfMap.put("isShortConn", requestEntity.isShortConn() ? 1 : 0);
                            perfMap.put("result", "SuccessCallBack:Restore LoginTicket.");
                            perfMap.put("resultMsg", _resultMsg);
                            perfMap.put("elapsedTime", (float) (et - st) / 1000.0f);
                            perfMap.put("hasNetwork", NetworkStateUtil.checkNetworkState() ? 1 : 0);
                            perfMap.put("networkType", NetworkStateUtil.getNetType());
                            LogUtil.logTrace("o_sender_CheckLoginStatus_success", perfMap);
                        }
                        // Returns false on both branches, including the one that reports a
                        // successful restore to the listener.
                        return false;
                    }
                };
                // Only the summary entity is sent; its response alone decides between the outcomes
                // above.
                senderService(resultModel, callBack, userRequestEntity);
        	}
        }

        return resultModel;
    }
    
    /**
     * 尝试恢复登录状态
     */
    public boolean restoreLoginStatus() {
    	// Returns true only when a stored model can be decoded and has a non-empty authentication.
    	// Member state is then set locally at once, and the ticket check's verdict arrives later
    	// through the login listener.
    	boolean ret = false;

        //从缓存获取用户信息,如果用户信息有效则执行ticket校验
    	final String decodeStr = CTLoginSharePrefs.getInstance(CTLoginConfig.getApplication()).getUserModelCache();
    	// An empty or null stored string skips everything, and the method returns false.
    	if (!StringUtil.emptyOrNull(decodeStr)) {
    		final UserInfoViewModel userModel = LoginUtil.DecodeUserModel(decodeStr);
    		// A model that fails to decode, or has no authentication, sets no login state.
    		if (userModel != null && !StringUtil.emptyOrNull(userModel.authentication)) {

    			// Member state is set before any network call, with needEnc true writing the
    			// decoded model back to shared preferences.
    			handleLoginSuccessResponse(userModel, true, true);
    			
    			//有网络时校验ticket是否失效
    			if (NetworkStateUtil.checkNetworkState()) {
    				// 检查最新的ticket状态,用于判断是否重新登录
            		sendCheckLoginStatusByTicket(userModel, null);
            	}
    			// true means local state was restored, not that the ticket is valid. Without a
    			// network, no check is sent and the stored state stands.
    			ret = true;
    		} else {
    			ret = false;
    		}
    	} 
    	
		// A false result leaves the session and global attributes as they were before the call.
		return ret;
    }
}
