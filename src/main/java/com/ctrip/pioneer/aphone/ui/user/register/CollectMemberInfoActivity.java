/*
 * Collects a new sales user's personal, city, bank and channel details into one
 * RegisterAppSaleUserInfo record and submits it. onCreate seeds the record with the mobile number
 * and account type from the launching Intent. Click handlers open either the shared area dialog or
 * SelectorActivity, and their results arrive through valueChanged and onActivityResult, which
 * write names and IDs back into the record. Submitting runs checkValid, which copies the typed
 * fields into the record, and then registerCtrip. registerCtrip obtains a user ID through
 * LoginService when the shared VerifyCodeCacheBean has none, and only after that calls
 * registerApp. Attractions and team choices depend on the chosen city, so changing the city clears
 * them.
 */
package com.ctrip.pioneer.aphone.ui.user.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.common.utils.MatcherUtils;
import com.android.common.utils.StringUtils;
import com.ctrip.alliance.model.CityInfo;
import com.ctrip.alliance.widget.CAAreaViewDialog;
import com.ctrip.pioneer.aphone.R;
import com.ctrip.pioneer.aphone.ui.user.login.LoginActivity;
import com.ctrip.pioneer.common.api.ApiClient;
import com.ctrip.pioneer.common.app.AppConstantValues;
import com.ctrip.pioneer.common.app.CustomActionBarActivity;
import com.ctrip.pioneer.common.app.MyProgressDialog;
import com.ctrip.pioneer.common.app.MyToast;
import com.ctrip.pioneer.common.app.dialog.MyAlertDialog;
import com.ctrip.pioneer.common.app.sender.ApiException;
import com.ctrip.pioneer.common.app.sender.ApiSender;
import com.ctrip.pioneer.common.model.entity.ChannelGroupEntity;
import com.ctrip.pioneer.common.model.entity.ChannelMerchantEntity;
import com.ctrip.pioneer.common.model.entity.RegisterAppSaleUserInfo;
import com.ctrip.pioneer.common.model.response.RegisterAppSaleUserResponse;

import ctrip.business.BusinessResponseEntity;
import ctrip.business.base.logical.SenderCallBack;
import ctrip.business.base.logical.SenderTask;
import ctrip.business.login.cachebean.VerifyCodeCacheBean;
import ctrip.business.login.sender.LoginService;
import ctrip.business.login.sender.OtherUserLoginResponse;
import ctrip.business.login.sender.RegisterByMobileAuthTokenResponse;
import ctrip.foundation.util.StringUtil;

import java.util.UUID;

/**
 * 提交更详细的会员信息页
 */
public class CollectMemberInfoActivity extends CustomActionBarActivity 
		implements View.OnClickListener, CAAreaViewDialog.ValueChangedListener {

	/**
	 * Sender callbacks post their UI work here, so it runs on the thread that created the
	 * activity.
	 */
	private Handler mHandler = new Handler();

	private Dialog mProgressDialog;
	
	// 请求城市三级联动View
	private EditText mCurrentAreaRequestView;
	/**
	 * One dialog serves both the city field and the bank-location field; mCurrentAreaRequestView
	 * records which field opened it, so valueChanged knows which record fields to fill.
	 */
	private CAAreaViewDialog mAreaDialog;
	
	/**
	 * Built up piece by piece across callbacks; this exact object is what registerApp sends.
	 */
	private RegisterAppSaleUserInfo mRegisterInfo = new RegisterAppSaleUserInfo();
	private EditText mNameView;
	private EditText mIdCardView;
	private EditText mCityView;
	private EditText mBankIdView;
	private EditText mBankView;
	private EditText mBankLocationView;
	private EditText mAlipayView;
	private EditText mAttractionsView;
	private EditText mTeamView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_member_info);
		setTitle(getString(R.string.register_collect_member_info_acc_title));
		mNameView = (EditText) findViewById(R.id.collect_member_info_name);
		mIdCardView = (EditText) findViewById(R.id.collect_member_info_id_card);
		mCityView = (EditText) findViewById(R.id.collect_member_info_city);
		mBankIdView = (EditText) findViewById(R.id.collect_member_info_bank_id);
		mBankView = (EditText) findViewById(R.id.collect_member_info_bank);
		mBankLocationView = (EditText) findViewById(R.id.collect_member_info_bank_location);
		mAlipayView = (EditText) findViewById(R.id.collect_member_info_alipay);
		mAttractionsView = (EditText) findViewById(R.id.collect_member_info_attractions);
		mTeamView = (EditText) findViewById(R.id.collect_member_info_team);
		
		mCityView.setOnClickListener(this);
		mBankView.setOnClickListener(this);
		mBankLocationView.setOnClickListener(this);
		mAttractionsView.setOnClickListener(this);
		mTeamView.setOnClickListener(this);
		findViewById(R.id.collect_member_info_submit).setOnClickListener(this);

		mBankIdView.addTextChangedListener(mBankTextWatcher);
		// setLevel(2) limits picking to province and city, so valueChanged receives no usable area
		// and has to look the city ID up itself.
		mAreaDialog = new CAAreaViewDialog(this, null, null, null, this);
		mAreaDialog.getAreaView().setLevel(2);
		
		Intent intent = getIntent();
		mRegisterInfo.MobilePhone = intent.getStringExtra(RegisterActivity.KEY_MOBILE);
		// A missing extra leaves AccountType at -1, which checkValid rejects before any request is
		// sent.
		mRegisterInfo.AccountType = intent.getShortExtra(ChoiceMemberActivity.KEY_MEMBER_CATEGORY, (short) -1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect_member_info_city:
			showAreaDialog((EditText) v);
			break;
		case R.id.collect_member_info_bank:
			toSelector(SelectorActivity.REQUEST_CODE_BANK);
			break;
		case R.id.collect_member_info_bank_location:
			showAreaDialog((EditText) v);
			break;
		case R.id.collect_member_info_attractions:
			// The attractions and team lists are requested with the record's CityID, so a city
			// must be picked first.
			if (checkCityValid()) {
				toSelector(SelectorActivity.REQUEST_CODE_ATTRACTIONS);
			}
			break;
		case R.id.collect_member_info_team:
			if (checkCityValid()) {
				toSelector(SelectorActivity.REQUEST_CODE_TEAM);
			}
			break;
		case R.id.collect_member_info_submit:
			if (checkValid()) {
				registerCtrip();
			}
			break;
		}
	}

	@Override
	protected void onLeftButtonClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		MyAlertDialog.show(this, null, getString(R.string.back_msg),
				getString(R.string.cancel), null, getString(R.string.sure),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CollectMemberInfoActivity.this.finish();
					}
				});
	}

	private void showAreaDialog(EditText requestView) {
		mCurrentAreaRequestView = requestView;
		mAreaDialog.show();
	}

	private void toSelector(int request) {
		// The record's CityID is passed with every request, including the bank list, even though
		// only attractions and team are guarded by checkCityValid.
		SelectorActivity.open(this, mRegisterInfo.CityID, request, request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SelectorActivity.REQUEST_CODE_BANK:
			if (resultCode == RESULT_OK) {
				// The picked bank name is shown and stored; checkValid later reloads AccountBank
				// from this field's text, so both hold the same value.
				mBankView.setText(data.getStringExtra(SelectorActivity.KEY_RESULT_DATA));
				mRegisterInfo.AccountBank = 
						data.getStringExtra(SelectorActivity.KEY_RESULT_DATA);
			}
			break;
		case SelectorActivity.REQUEST_CODE_ATTRACTIONS:
			if (resultCode == RESULT_OK) {
				mAttractionsView.setText(data.getStringExtra(SelectorActivity.KEY_RESULT_DATA));
				// The entity is created lazily. A non-null entity is what checkValid requires, and
				// a missing ID extra is stored as 0.
				if (mRegisterInfo.ChannelMerchantInfo == null) {
					mRegisterInfo.ChannelMerchantInfo = new ChannelMerchantEntity();
				}
				mRegisterInfo.ChannelMerchantInfo.ChannelMerchantID = 
						data.getLongExtra(SelectorActivity.KEY_RESULT_ID, 0);
			}
			break;
		case SelectorActivity.REQUEST_CODE_TEAM:
			if (resultCode == RESULT_OK) {
				mTeamView.setText(data.getStringExtra(SelectorActivity.KEY_RESULT_DATA));
				if (mRegisterInfo.ChannelGroupInfo == null) {
					mRegisterInfo.ChannelGroupInfo = new ChannelGroupEntity();
				}
				mRegisterInfo.ChannelGroupInfo.ChannelGroupID = 
						data.getLongExtra(SelectorActivity.KEY_RESULT_ID, 0);
			}
			break;
		}
		// Results are handled first and then passed on to the base activity.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void valueChanged(final String lvProName, final String lvCityName, final String lvArea) {
		// Ignores a selection made before either area field has opened the dialog.
		if (mCurrentAreaRequestView != null) {
			// 因为是需要显示选择的城市，所以固定为选择省以及市，直接赛数据就可以了
			mCurrentAreaRequestView.setText(lvCityName);
			// 因为选择的只是省，市的联动，所以返回的区或者县或式空，这里需要自定义方法得到相应的id
			CityInfo cityInfo = mAreaDialog.getAreaView().getCountry().getCityInfo(
					lvProName, lvCityName);
			// If the province/city pair finds no CityInfo, the field still shows the name but the
			// record keeps its previous values.
			if (cityInfo != null) {
				switch (mCurrentAreaRequestView.getId()) {
				case R.id.collect_member_info_city:
					// 如果有选择过城市或者选择了与之前不同的城市
					if (cityInfo.Name != null && !cityInfo.Name.equals(mRegisterInfo.CityName)) {
						// The old attractions and team IDs belong to the previous city, so both
						// the record and the fields are cleared to force a new pick. Choosing the
						// same city again keeps them.
						mRegisterInfo.ChannelGroupInfo = null;
						mRegisterInfo.ChannelMerchantInfo = null;
						mTeamView.setText("");
						mAttractionsView.setText("");
					}
					mRegisterInfo.CityID = cityInfo.Cid;
					mRegisterInfo.CityName = cityInfo.Name;
					break;
				case R.id.collect_member_info_bank_location:
					// The bank city is stored separately and does not reset the attractions or
					// team choices.
					mRegisterInfo.AccountBankCity = cityInfo.Cid;
					mRegisterInfo.AccountBankCityName = cityInfo.Name;
					break;
				}
			}
		}
	}

	/**
	 * When the cached bean already holds a uID from an earlier success, the remote registration is
	 * skipped. This means a retry after registerApp fails does not register the mobile number a
	 * second time.
	 */
	private void registerCtrip() {
		final VerifyCodeCacheBean cacheBean = VerifyCodeCacheBean.getInstance();
		if (!StringUtil.emptyOrNull(cacheBean.uID)) {
			mRegisterInfo.SaleUID = cacheBean.uID;
			registerApp();
		} else {
			showProgressDialog();
			// A UUID string has 36 characters including 4 hyphens, so this yields a 32-character
			// hex password.
			String pwd = UUID.randomUUID().toString().replace("-", "");
			LoginService.getInstance().sendRegisterByMobileAuthToken(cacheBean.token, pwd, new SenderCallBack() {
						// Makes sure the failure toast is shown at most once for this callback
						// object, even if senderFail runs more than once.
						private boolean isFailed;
						@Override
						public boolean senderSuccess(SenderTask task, int index) {
							hideProgressDialog();
							BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
							OtherUserLoginResponse bean = ((OtherUserLoginResponse) responseEntity.getResponseBean());
							String uID = bean.userModel.userID;
							// With an empty uID nothing else happens: the progress dialog is
							// hidden and no message is shown.
							if (!StringUtils.isEmptyOrNull(uID)) {
								// 保存uid
								cacheBean.uID = uID;
								mRegisterInfo.SaleUID = uID;
								// registerApp is posted through mHandler so that the API call and
								// its dialogs start on the activity's thread, not on the sender
								// callback's thread.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										registerApp();
									}
								});
							}
							return false;
						}

						@Override
						public boolean senderFail(SenderTask task, int index) {
							hideProgressDialog();
							if (!isFailed) {
								BusinessResponseEntity responseEntity = task.getResponseEntityArr()[index];
								String msg;
								// Prefers the server's returnMessage when the bean has that type;
								// otherwise it falls back to the entity's error info.
								if (responseEntity.getResponseBean() instanceof RegisterByMobileAuthTokenResponse) {
									RegisterByMobileAuthTokenResponse response = 
											(RegisterByMobileAuthTokenResponse) 
											responseEntity.getResponseBean();
									msg = response.returnMessage;
								} else {
									msg = responseEntity.getErrorInfo();
								}
								final String finalMsg = msg;
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										MyToast.show(CollectMemberInfoActivity.this, finalMsg);
									}
								});
								isFailed = true;
							}
							return false;
						}
					});
		}
	}

	private void registerApp() {
		ApiClient.registerAppSaleUser(this, ApiSender.generateTag(), true, mRegisterInfo,
				new ApiSender.MyApiCallback<RegisterAppSaleUserResponse>() {
					@Override
					public void success(String tag, RegisterAppSaleUserResponse object) {
						// On success the user is sent to LoginActivity from the dialog button; any
						// other RetCode shows the server's RetMessage as a toast.
						if (object.RetCode == AppConstantValues.RSP_STATUS_RET_CODE_SUCCESS) {
							MyAlertDialog.show(CollectMemberInfoActivity.this,
									getString(R.string.tips),
									getString(R.string.register_success),
									getString(R.string.i_kown), 
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											startActivity(new Intent(
													CollectMemberInfoActivity.this,
													LoginActivity.class));
										}
									}, false);
						} else {
							MyToast.show(CollectMemberInfoActivity.this, object.RetMessage);
						}
					}
					@Override
					public boolean failure(String tag, final ApiException e) {
						return false;
					}
				});
	}

	/**
	 * Reads the record's CityName, which is set only when valueChanged has found a CityInfo.
	 */
	private boolean checkCityValid() {
		boolean isValid = true;
		if (StringUtils.isEmptyOrNull(mRegisterInfo.CityName)) {
			MyToast.show(this, getString(R.string.city_hint));
			isValid = false;
		}
		return isValid;
	}

	/**
	 * The text fields are copied into the record before any check, so the record holds the latest
	 * input even when validation fails. The checks run in a fixed order and only the first failure
	 * is shown.
	 */
	private boolean checkValid() {
		boolean isValid = false;
		
		mRegisterInfo.SaleName = mNameView.getText().toString().trim();
		mRegisterInfo.IDCardNo = mIdCardView.getText().toString().trim();
		// Strips the spaces that mBankTextWatcher inserts, e.g. "6222 0212 3456" becomes
		// "622202123456", before the card check.
		mRegisterInfo.AccountCardNo = mBankIdView.getText().toString().replace(" ", "");
		mRegisterInfo.AccountBank = mBankView.getText().toString().trim();
		mRegisterInfo.AliPayNo = mAlipayView.getText().toString().trim();
		
		/*
		 * 账号类型、姓名、身份证、城市、银行账号、开户行、开户地、支付宝账号、景区/商家名称、分销组
		 */
		if (mRegisterInfo.AccountType == -1) {
			MyToast.show(this, getString(R.string.account_type_null));
		} else if (StringUtils.isEmptyOrNull(mRegisterInfo.MobilePhone)) {
			MyToast.show(this, getString(R.string.mobile_null));
		} else if (StringUtils.isEmptyOrNull(mRegisterInfo.SaleName)) {
			MyToast.show(this, getString(R.string.name_hint));
		} else if (mRegisterInfo.SaleName.length() < 2) {
			MyToast.show(this, getString(R.string.name_not_long_enough));
		} else if (StringUtils.isEmptyOrNull(mRegisterInfo.IDCardNo)) {
			MyToast.show(this, getString(R.string.id_card_hint));
		} else if (mRegisterInfo.IDCardNo.length() != 18) {
			MyToast.show(this, getString(R.string.id_card_error));
		} else if (StringUtils.isEmptyOrNull(mRegisterInfo.CityName)) {
			MyToast.show(this, getString(R.string.city_hint));
		} else if (StringUtils.isEmptyOrNull(mRegisterInfo.AccountCardNo)) {
			MyToast.show(this, getString(R.string.bank_id_number_hint));
		} else if (!MatcherUtils.checkBankCardCode(mRegisterInfo.AccountCardNo)) {
			MyToast.show(this, getString(R.string.bank_id_number_error));
		} else if (StringUtils.isEmptyOrNull(mRegisterInfo.AccountBank)) {
			MyToast.show(this, getString(R.string.bank_hint));
		} else if (StringUtils.isEmptyOrNull(mRegisterInfo.AccountBankCityName)) {
			MyToast.show(this, getString(R.string.bank_location_hint));
		} else if (StringUtils.isEmptyOrNull(mRegisterInfo.AliPayNo)) {
			MyToast.show(this, getString(R.string.alipay_hint));
		} else if (mRegisterInfo.ChannelMerchantInfo == null) {
			MyToast.show(this, getString(R.string.attractions_name_hint));
		} else if (mRegisterInfo.ChannelGroupInfo == null) {
			MyToast.show(this, getString(R.string.team_hint));
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * At most one progress dialog exists at a time; a second call while it is showing does
	 * nothing.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = MyProgressDialog.show(this, false);
		}
	}
	private void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Clearing the field lets the next showProgressDialog create a fresh dialog.
			mProgressDialog = null;
		}
	}
	
	/**
	 * Regroups the bank card digits into blocks of four as the user types.
	 */
	private TextWatcher mBankTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			String digits = s.toString().replace(" ", "");
			
			StringBuilder sb = new StringBuilder(digits);
			// The number of spaces is length/4, minus one when the length is a multiple of 4, so
			// no trailing space appears. For 9 digits that gives 2 spaces; for 8 digits, 1 space;
			// for 0 digits, -1, and the loop does not run.
			int spaceCount = sb.length() / 4;
			int remainder = sb.length() % 4;
			if (remainder == 0) {
				spaceCount -= 1;
			}
			// Inserting from the highest position down keeps the lower positions valid:
			// "123456789" gets a space at 8 and then at 4, giving "1234 5678 9".
			for (int i = spaceCount; i > 0; i--) {
				sb = sb.insert(i * 4, " ");
			}
			// setText fires this watcher again. On that second pass the text already matches, so
			// the comparison stops the recursion.
			if (!mBankIdView.getText().toString().equals(sb.toString())) {
				// 记录光标的位置
				int index = mBankIdView.getSelectionEnd() + 
						sb.length() - s.length();
				// The cursor moves by the number of spaces gained or lost. Typing "5" after "1234"
				// gives s "12345" (length 5) and sb "1234 5" (length 6), so a cursor at 5 moves to
				// 6.
				mBankIdView.setText(sb.toString());
				mBankIdView.setSelection(index);
			}
		}
	};
}
