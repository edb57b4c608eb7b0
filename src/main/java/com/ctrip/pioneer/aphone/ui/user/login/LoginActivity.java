/*
 * Signs a user in with a mobile number and an SMS code, and every server step waits for a fresh
 * location fix. Both buttons go through checkMobile, whose nextStepFlag picks the step that
 * follows a successful server check. Flag 0 requests the SMS code and starts a 60-second resend
 * countdown, flag 1 runs the code login, and flag 2, reached from loginSuccess, saves the login
 * info and opens the main screen. When no location is passed, checkMobile first calls location,
 * which calls checkMobile back with the same flag. onDestroy stops the countdown, the dialog and
 * the keep-alive connections.
 */
package com.ctrip.pioneer.aphone.ui.user.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.android.common.permission.PermissionsDispatcher;
import com.android.common.utils.JSONUtils;
import com.android.common.utils.LogUtils;
import com.android.common.utils.MD5;
import com.android.common.utils.NetworkUtils;
import com.ctrip.pioneer.aphone.MyApplication;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.location.UploadLocationService;
import com.ctrip.pioneer.aphone.ui.main.MainActivity;
import com.ctrip.pioneer.aphone.ui.user.register.RegisterActivity;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.MyProgressDialog;
import com.ctrip.pioneer.common.app.MyToast;
import com.ctrip.pioneer.common.app.location.LocationUtils;
import com.ctrip.pioneer.common.app.location.MyLocationListener;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.app.sender.ApiSenderKtKt;
import com.ctrip.pioneer.common.cache.UserPreference;
import com.ctrip.pioneer.common.model.CheckMobileResponse;
import com.orhanobut.logger.Logger;
import com.pgyersdk.update.PgyUpdateManager;

import ctrip.business.base.enumclass.LoginEntranceEnum;
import ctrip.business.base.logical.SenderCallBack;
import ctrip.business.base.logical.SenderTask;
import ctrip.business.comm.KeepAliveManager;
import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;
import ctrip.business.login.cachebean.DynamicPwdCacheBean;
import ctrip.business.login.cachebean.LoginCacheBean;
import ctrip.business.login.sender.LoginService;
import ctrip.business.login.util.LoginUtil;
import ctrip.foundation.util.StringUtil;

public class LoginActivity extends CustomActionBarActivity implements View.OnClickListener {

    private EditText mMobileEditText;
    private EditText mVerifyCodeEditText;
    private Button mVerifyCodeButton;
    private TimeCount mResendSMSTimeCount;

    private String mMobileNum;
    private Dialog mProgressDialog;
    private AMapLocation mLocation;
    /**
     * A Handler built with no looper argument is bound to the thread that creates the activity.
     * The sender callbacks post their toasts and loginSuccess through it.
     */
    private Handler mHandler = new Handler();
    /**
     * The builder is registered only from onResume, one second after each resume.
     */
    private PgyUpdateManager.Builder pgyUpdateBuilder = new PgyUpdateManager.Builder().setForced(true)//设置更新时是否强制安装
            .setUserCanRetry(false);//设置安装失败后是否可以重新安装


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The login SDK is initialised here, before any login service call in this screen can run.
        MyApplication.initCtripLoginSDK(getApplicationContext());

        setLeftButton(null);
        setTitle(getString(R.string.login_title));
        setRightButton(getString(R.string.register));

        // When the screen is opened after a logout, the periodic location upload is stopped.
        if (getIntent().getBooleanExtra("logout_action", false)) {
            UploadLocationService.stopTimer(this);
        }

        mMobileEditText = (EditText) findViewById(R.id.login_mobile);
        mVerifyCodeEditText = (EditText) findViewById(R.id.login_verify_code);

        findViewById(R.id.login_button).setOnClickListener(this);

        mVerifyCodeButton = (Button) findViewById(R.id.login_captcha_button);
        mVerifyCodeButton.setOnClickListener(this);

        // Runs for 60 seconds and ticks once per second. Each tick updates the resend button.
        mResendSMSTimeCount = new TimeCount(60 * 1000L, 1000);
    }
    /** 申请定位权限 **/
    private static final int REQUEST_CODE_PERMISSION = 1001;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Below M, or when the permission request call returns false, any open permission settings
        // dialog is dismissed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || !requestPermissions(REQUEST_CODE_PERMISSION, false, MyApplication.getLocationPermissionList())) {
            PermissionsDispatcher.dismissPermissionSettingDialog();
        }
        //8.0需要申明  允许安装外部未知来源
        requestPermission();

    }

    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先获取是否有安装未知来源应用的权限
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {//没有权限
                // Request code 100 has no case in onPermissionsGranted, so it reaches only the
                // default branch and the parent handler.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 100);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the city and province list on every resume, with no callback.
        ApiSenderKtKt.sendGetCityProvinceListService(null);
        // The update check is registered one second after the resume, through the main handler.
        mHandler.postDelayed(() -> {
            pgyUpdateBuilder.register();
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onPermissionsGranted(int requestCode, int[] grantResults, String... permissions) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                // The settings dialog is dismissed only when every requested location permission
                // is granted. The parent handler runs in every case.
                boolean isPermissionGranted = isAllPermissionGranted(requestCode);
                if (isPermissionGranted) {
                    PermissionsDispatcher.dismissPermissionSettingDialog();
                }
                break;
            default:
                break;
        }
        super.onPermissionsGranted(requestCode, grantResults, permissions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SMS success callback checks for this null before starting the countdown.
        if (mResendSMSTimeCount != null) {
            mResendSMSTimeCount.cancel();
            mResendSMSTimeCount = null;
        }

        hideProgressDialog();
        // Pooled keep-alive connections are closed only if a pool exists.
        if (KeepAliveManager.getInstance().getConnectionPool() != null) {
            KeepAliveManager.getInstance().closeAll();
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Re-enables the button and switches its text to the resend label once the 60 seconds
            // run out.
            mVerifyCodeButton.setEnabled(true);
            mVerifyCodeButton.setText(R.string.login_captcha_resend);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Shows the whole seconds left, e.g. 59400 ms gives 59. The button stays disabled
            // until onFinish.
            mVerifyCodeButton.setText(getString(R.string.login_captcha_countdown, "" + (millisUntilFinished / 1000)));
            mVerifyCodeButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_button) {
            login();
        } else if (v.getId() == R.id.login_captcha_button) {
            // The code request starts with no location, so checkMobile fetches a fix first.
            checkMobile(0, null);
        }
    }

    @Override
    protected void onRightButtonClick() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    private LocationUtils mLocationUtils;

    private void location(final int nextStepFlag) {
        // Created on the first request and reused for later fixes.
        if (mLocationUtils == null) {
            mLocationUtils = new LocationUtils(this);
        }
        mLocationUtils.activate(new MyLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Only a successful fix is stored in mLocation, and only that fix continues the
                // flow with the same step flag.
                if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    mLocation = aMapLocation;
                    checkMobile(nextStepFlag, aMapLocation);
                } else {
                    if (aMapLocation != null) {
                        Logger.d("ErrorCode:%d, ErrorMessage: %s", aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
                    }
                    // The default is a location error. It becomes a network error when the device
                    // is offline.
                    String msgString = getString(R.string.location_error);
                    if (!NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                        msgString = getString(R.string.network_error);
                    } else if (aMapLocation != null) {
                        // On M and above, a permission error asks for the location permissions
                        // again. The toast still shows the location error text.
                        if (aMapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //没有权限
                            if (requestPermissions(REQUEST_CODE_PERMISSION, false, MyApplication.getLocationPermissionList())) {
                            }
                        }
                    }

                    MyToast.show(getApplicationContext(), msgString, Toast.LENGTH_SHORT);
                }
                // Deactivated after the first result, success or failure, so each call gets a
                // single fix.
                mLocationUtils.deactivate();
            }
        }, true);
    }

    private void showProgressDialog() {
        // Only one dialog exists at a time. hideProgressDialog nulls the field, so the next show
        // builds a new dialog.
        if (mProgressDialog == null) {
            mProgressDialog = MyProgressDialog.show(this, false);
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 登陆和获取验证码时，都要现获取地理位置，然后再请求接口
     *
     * @param nextStepFlag 0：获取验证码；1：登陆；2：登陆成功
     */
    private void checkMobile(final int nextStepFlag, final AMapLocation aMapLocation) {
        // Runs on every step, so each server call first re-reads mMobileNum from the input.
        if (!checkMobileValid()) {
            return;
        }

        if (aMapLocation == null) {
            location(nextStepFlag);
            return;
        }

        String tag = ApiClient.generateTag();
        ApiClient.checkMobile(this, tag, mMobileNum, aMapLocation.getLatitude(), aMapLocation.getLongitude(), new ApiSender.MyApiCallback<CheckMobileResponse>() {
            @Override
            public void success(String tag, CheckMobileResponse rsp) {
                // The flag is acted on only when the server says the number exists. Any flag value
                // other than 0, 1 or 2 does nothing.
                if (rsp != null && rsp.IsExist) {
                    if (nextStepFlag == 0) {
                        getDynamicPassword();
                    } else if (nextStepFlag == 1) {
                        dynamicPwdLogin();
                    } else if (nextStepFlag == 2){
                        // The coordinates saved are those of the fix passed into this call.
                        UserPreference.saveLoginInfo(rsp, mMobileNum, aMapLocation.getLatitude(), aMapLocation.getLongitude(), true);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    }
                } else {
                    // The server's message is shown when present. Otherwise a generic "number not
                    // registered" text is shown.
                    if (rsp != null && !TextUtils.isEmpty(rsp.RetMessage)) {
                        MyToast.show(getApplicationContext(), rsp.RetMessage, Toast.LENGTH_SHORT);
                    } else {
                        MyToast.show(getApplicationContext(), getString(R.string.login_mobile_notexist), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public boolean failure(String tag, ApiException e) {
                return false;
            }
        });
    }

    private boolean checkMobileValid() {
        boolean result = false;
        String mobile = mMobileEditText.getText().toString().trim();
        if (StringUtil.emptyOrNull(mobile)) {
            MyToast.show(this, R.string.login_mobile_empty, Toast.LENGTH_SHORT);
        } else {
            // A result of 0 marks an invalid number. mMobileNum is set only when the number
            // passes.
            if (LoginUtil.isMobileNumber_login(mobile) == 0) {
                MyToast.show(this, R.string.login_mobile_invalid, Toast.LENGTH_SHORT);
            } else {
                mMobileNum = mobile;
                result = true;
            }
        }
        return result;
    }

    private void getDynamicPassword() {
        showProgressDialog();
        final DynamicPwdCacheBean cacheBean = DynamicPwdCacheBean.getInstance();
        LoginService.getInstance().sendGetDynamicPassword(mMobileNum, cacheBean, new SenderCallBack() {
            @Override
            public boolean senderSuccess(SenderTask task, int index) {
                hideProgressDialog();
                // A result of 0 counts as success. Any other result only dismisses the dialog and
                // shows no toast.
                if (cacheBean.result == 0) {
                    // The screen may be gone by now: onDestroy drops the timer.
                    if (mResendSMSTimeCount != null) mResendSMSTimeCount.start();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyToast.show(LoginActivity.this, getString(R.string.login_sms_success, mMobileNum), Toast.LENGTH_LONG);
                        }
                    });
                }
                return false;
            }

            @Override
            public boolean senderFail(SenderTask task, int index) {
                hideProgressDialog();
                LogUtils.e("result：" + cacheBean.result + "," + cacheBean.resultMessage);
                // The server's message is preferred. Without one, a generic SMS error is shown, or
                // a network error when offline.
                String message = cacheBean.resultMessage;
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.login_sms_error);
                    if (!NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                        message = getString(R.string.network_error);
                    }
                }
                final String finalMessage = message;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.show(LoginActivity.this, finalMessage, Toast.LENGTH_SHORT);
                    }
                });
                return false;
            }
        });
    }

    private void login() {
        // Both fields are checked before any location or server work. checkMobileValid runs again
        // inside checkMobile.
        if (checkMobileValid() && checkVerifyCodeValid()) {
            checkMobile(1, null);
        }
    }

    private void dynamicPwdLogin() {
        showProgressDialog();
        // clear the stored user ID
        UserPreference.setCtripUserID(this, null);

        String verifyCode = mVerifyCodeEditText.getText().toString().trim();
        // The outcome is read from shared SDK state. Success needs a user info model, and failure
        // messages come from the login cache bean.
        LoginService.getInstance().sendDynamicPwdLogin(mMobileNum, verifyCode, LoginEntranceEnum.Login, new SenderCallBack() {
            @Override
            public boolean senderSuccess(SenderTask task, int index) {
                hideProgressDialog();
                if (CTLoginManager.getInstance().getUserInfoModel() != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loginSuccess();
                        }
                    });
                } else {
                    // A reply without user info is treated as a failure, so it goes through the
                    // same message path.
                    senderFail(task, index);
                }

                return false;
            }

            @Override
            public boolean senderFail(SenderTask task, int index) {
                hideProgressDialog();
                Logger.json(JSONUtils.toJSON(LoginCacheBean.getInstance()));
                LogUtils.e("result：" + LoginCacheBean.getInstance().result + "," + LoginCacheBean.getInstance().regMsgString);
                // A missing server message falls back to a wrong-code text, or to a network error
                // when offline.
                String message = LoginCacheBean.getInstance().regMsgString;
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.login_captcha_wrong);
                    if (!NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                        message = getString(R.string.network_error);
                    }
                }
                final String finalMessage = message;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.show(LoginActivity.this, finalMessage, Toast.LENGTH_SHORT);
                    }
                });
                return false;
            }
        });
    }

    private void loginSuccess() {
        UserInfoViewModel userInfoModel = CTLoginManager.getInstance().getUserInfoModel();
        if (null != userInfoModel) {
            // Only a 32-character MD5 hash of the user id is stored. It replaces the null stored
            // before the login request.
            UserPreference.setCtripUserID(this, MD5.MD5_32(userInfoModel.userID));
        }

        // Reuses the fix from the earlier step. If mLocation were null, checkMobile would locate
        // again with step 2.
        checkMobile(2, mLocation);
    }

    private boolean checkVerifyCodeValid() {
        boolean result = false;
        String verifyCode = mVerifyCodeEditText.getText().toString().trim();
        // Only emptiness is checked here. The code itself is checked by the server during login.
        if (StringUtil.emptyOrNull(verifyCode)) {
            MyToast.show(this, R.string.login_captcha_empty, Toast.LENGTH_SHORT);
        } else {
            result = true;
        }
        return result;
    }

}
