/*
 * First registration step: checks a mobile number, requests an SMS verification code through
 * LoginService, and then checks the code the user enters. Both requests fill the
 * VerifyCodeCacheBean singleton, and the callbacks treat a result of 0 as success. After a
 * successful check, the number is passed to ChoiceMemberActivity under KEY_MOBILE. TimeCount keeps
 * the code button disabled while the resend delay runs.
 */
package com.ctrip.pioneer.aphone.ui.user.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.ctrip.pioneer.aphone.MyApplication;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.MyProgressDialog;
import com.ctrip.pioneer.common.app.MyToast;

import ctrip.business.base.logical.SenderCallBack;
import ctrip.business.base.logical.SenderTask;
import ctrip.business.login.cachebean.VerifyCodeCacheBean;
import ctrip.business.login.sender.LoginService;
import ctrip.business.login.util.LoginUtil;
import ctrip.foundation.util.StringUtil;

import static com.ctrip.pioneer.common.ConstantValuesKt.VERIFY_CODE_APP_ID;

/**
 * 注册第一页
 */
public class RegisterActivity extends CustomActionBarActivity
		implements View.OnClickListener {

	/**
	 * CollectMemberInfoActivity reads the mobile number from its Intent under this same key.
	 */
	public static final String KEY_MOBILE = "key_mobile";

	/**
	 * The delay is in milliseconds, i.e. 60 seconds; with a 1000 ms tick the button shows the
	 * remaining whole seconds.
	 */
	private static final int RESEND_VERIFY_CODE_DELAY = 60000; // 重发验证码的时间间隔
	
	private Handler mHandler = new Handler();
	private TimeCount mResendSMSTimeCount;

	private Dialog mProgressDialog;
	
	private EditText mMobileEditText;
	private EditText mVerifyCodeEditText;
	private Button mVerifyCodeButton;
	
	private String mMobileNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setTitle(getString(R.string.register_title));
		mMobileEditText = (EditText) findViewById(R.id.register_mobile);
		mVerifyCodeEditText = (EditText) findViewById(R.id.register_verify_code);
		mVerifyCodeButton = (Button) findViewById(R.id.register_captcha_button);

		mVerifyCodeButton.setOnClickListener(this);
		findViewById(R.id.register_button).setOnClickListener(this);
		
		// One timer is created here and restarted with start() after each successful code request.
		mResendSMSTimeCount = new TimeCount(RESEND_VERIFY_CODE_DELAY, 1000);
		
        // The login SDK is initialised before any LoginService call on this screen.
        MyApplication.initCtripLoginSDK(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mResendSMSTimeCount != null) {
			// Cancelling stops ticks from touching the button after destroy. Setting the field to
			// null makes a late success callback skip restarting the timer.
			mResendSMSTimeCount.cancel();
			mResendSMSTimeCount = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_captcha_button:
			// 验证手机号
			if (checkMobileValid()) {
				getVerifyCode();
			}
			break;
		case R.id.register_button:
			// 验证手机号和验证码
			if (checkMobileValid() && checkVerifyCodeValid()) {
				register();
			}
			break;
		}
	}

	private void register() {
		showProgressDialog();
		final VerifyCodeCacheBean cacheBean = VerifyCodeCacheBean.getInstance();
		String verifyCode = mVerifyCodeEditText.getText().toString().trim();
		LoginService.getInstance().sendCheckVerifyCode(mMobileNum, verifyCode, VERIFY_CODE_APP_ID, cacheBean,
				new SenderCallBack() {
					@Override
					public boolean senderSuccess(SenderTask task, int index) {
						hideProgressDialog();
						// A nonzero result in the success callback only hides the dialog, with no
						// message.
						if (cacheBean.result == 0) {
							Intent it = new Intent(RegisterActivity.this,
									ChoiceMemberActivity.class);
							it.putExtra(KEY_MOBILE, mMobileNum);
							startActivity(it);
						}
						return false;
					}

					@Override
					public boolean senderFail(SenderTask task, int index) {
						hideProgressDialog();
						LogUtils.e("result：" + cacheBean.result + "," + cacheBean.resultMessage);
						// The message is chosen in order: the server's resultMessage, then a
						// network error if offline, then a generic registration error.
						String msg = cacheBean.resultMessage;
						if (TextUtils.isEmpty(msg)) {
							if (!NetworkUtils.isNetworkAvailable(RegisterActivity.this)) {
								msg = getString(R.string.network_error);
							} else {
								msg = getString(R.string.register_error);
							}
						}
						final String finalMsg = msg;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								MyToast.show(RegisterActivity.this, finalMsg, Toast.LENGTH_SHORT);
							}
						});
						return false;
					}
				});
	}

	private void getVerifyCode() {
		showProgressDialog();
		final VerifyCodeCacheBean cacheBean = VerifyCodeCacheBean.getInstance();
		LoginService.getInstance().sendGetVerifyCode(mMobileNum, VERIFY_CODE_APP_ID, cacheBean,
				new SenderCallBack() {
					@Override
					public boolean senderSuccess(SenderTask task, int index) {
						hideProgressDialog();
						// The resend countdown starts only when the server reports result 0.
						if (cacheBean.result == 0) {
							// The screen may be gone by now: onDestroy drops the timer.
							if (mResendSMSTimeCount != null) mResendSMSTimeCount.start();
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									MyToast.show(
											RegisterActivity.this,
											getString(R.string.login_sms_success,
													mMobileNum), Toast.LENGTH_LONG);
								}
							});
						}
						return false;
					}

					@Override
					public boolean senderFail(SenderTask task, int index) {
						hideProgressDialog();
						LogUtils.e("result：" + cacheBean.result + "," + cacheBean.resultMessage);
						String msg = cacheBean.resultMessage;
						if (TextUtils.isEmpty(msg)) {
							if (!NetworkUtils.isNetworkAvailable(RegisterActivity.this)) {
								msg = getString(R.string.network_error);
							} else {
								msg = getString(R.string.login_sms_error);
							}
						}
						final String finalMsg = msg;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								MyToast.show(RegisterActivity.this, finalMsg, Toast.LENGTH_SHORT);
							}
						});
						return false;
					}
				});
	}

	private boolean checkMobileValid() {
		boolean isValid = false;
		
		String mobile = mMobileEditText.getText().toString().trim();
		if (StringUtil.emptyOrNull(mobile)) {
			MyToast.show(this, R.string.login_mobile_empty, Toast.LENGTH_SHORT);
		} else if (0 == LoginUtil.isMobileNumber_login(mobile)) {
			MyToast.show(this, R.string.login_mobile_invalid, Toast.LENGTH_SHORT);
		} else {
			isValid = true;
			// mMobileNum changes only on valid input, so a rejected entry leaves the previous
			// number in place.
			mMobileNum = mobile;
		}
		
		return isValid;
	}

	private boolean checkVerifyCodeValid() {
		boolean isValid = false;
		String verifyCode = mVerifyCodeEditText.getText().toString().trim();
		if (StringUtil.emptyOrNull(verifyCode)) {
			MyToast.show(this, R.string.login_captcha_empty, Toast.LENGTH_SHORT);
		} else {
			isValid = true;
		}
		return isValid;
	}

	private void showProgressDialog() {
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
	 * An inner class, so it can reach mVerifyCodeButton: each tick disables the button and shows
	 * the countdown, and the finish re-enables it with the resend label.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mVerifyCodeButton.setEnabled(true);
			mVerifyCodeButton.setText(R.string.login_captcha_resend);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mVerifyCodeButton.setText(getString(R.string.login_captcha_countdown,
							millisUntilFinished / 1000 + ""));
			mVerifyCodeButton.setEnabled(false);
		}
	}
}
