/*
 * Converts login responses into a UserInfoViewModel and caches it in CTLoginSessionCache and in
 * preferences as JSON passed through EncodeUtil and Base64. It also validates phone numbers,
 * passwords and verification codes. updateUserModel picks the user model out of a response and
 * hands it to transUserInfoModelToViewModel, which copies the fields, encodes the result with
 * EncodeUserModel and writes it to both stores. DecodeUserModel reverses that encoding when the
 * cached string is read back. The validators return 1 for valid and 0 for invalid, and
 * isMobileNumber wraps the phone check as a boolean.
 */
package ctrip.business.login.util;

import android.content.Intent;
import android.net.Uri;

import ctrip.business.CtripBusinessBean;
import ctrip.business.login.businessmodel.OtherUserInformationModel;
import ctrip.business.login.businessmodel.ThirdPartyUserInformationModel;
import ctrip.business.login.businessmodel.UserInfoViewModel;
import ctrip.business.login.businessmodel.UserSummaryInfoModel;
import ctrip.business.login.cache.CTLoginSessionCache;
import ctrip.business.login.cache.CTLoginSharePrefs;
import ctrip.business.login.config.CTLoginConfig;
import ctrip.business.login.sender.OtherNonmemberLoginResponse;
import ctrip.business.login.sender.OtherUserLoginResponse;
import ctrip.business.login.sender.UserSummaryInfoResponse;
import ctrip.business.login.util.json.JsonUtil;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录工具类，包括加密，解密，转model方法
 */
public class LoginUtil{

    /**
     * Returns null for a null model; otherwise serializes it to JSON, scrambles the bytes with
     * EncodeUtil and Base64-encodes them without line breaks so the result fits in one preference
     * string.
     */
    public static String EncodeUserModel(UserInfoViewModel viewModel) {
        if (viewModel == null)
            return null;
        String json = JsonUtil.toJsonString(viewModel);
        return android.util.Base64.encodeToString(
                EncodeUtil.Encode(json.getBytes()),
                android.util.Base64.NO_WRAP);
    }

    public static UserInfoViewModel DecodeUserModel(String encodedModel) {
        if (StringUtil.emptyOrNull(encodedModel)) {
            return null;
        }

        // Steps run in the reverse order of EncodeUserModel: Base64 first, then EncodeUtil, then
        // the UTF-8 text goes to JSON parsing; a string that is not valid Base64 makes decode
        // throw.
        byte[] unBase64Byte = android.util.Base64.decode(encodedModel,
                android.util.Base64.NO_WRAP);
        byte[] decodeBytes = EncodeUtil.Decode(unBase64Byte);
        try {
            String decStr = new String(decodeBytes, "utf-8");
            return JsonUtil.toObject(decStr, UserInfoViewModel.class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**更新登录老用户缓存信息，是否可以为空
     * @param loginBusinessBean 定制model
     * @return void
     */
    public void updateUserModel(CtripBusinessBean loginBusinessBean){
        // Member login and user summary responses refresh both caches with the converted user. A
        // non-member login puts an empty view model into the session cache only, and any other
        // bean, including null, changes nothing.
        if (loginBusinessBean instanceof OtherUserLoginResponse) {
            OtherUserLoginResponse response = (OtherUserLoginResponse)loginBusinessBean;
            transUserInfoModelToViewModel(response.userModel);
        }else if (loginBusinessBean instanceof OtherNonmemberLoginResponse) {
           CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).put(
                    CTLoginConfig.OPTION_USERMODEL_CACHE,
                    new UserInfoViewModel());
        } else if (loginBusinessBean instanceof UserSummaryInfoResponse) {
            UserSummaryInfoResponse response = (UserSummaryInfoResponse)loginBusinessBean;
            transUserInfoModelToViewModel(response.userModel);
        }
    }

    public static UserInfoViewModel transUserInfoModelToViewModel(CtripBusinessBean userModel)
    {
        // Starts empty, so a null or unrecognized model still yields a non-null result, which is
        // then cached like any other.
        UserInfoViewModel viewModel = new UserInfoViewModel();
        if (userModel instanceof OtherUserInformationModel)
        {
            OtherUserInformationModel model = (OtherUserInformationModel) userModel;
            if(userModel != null){
                viewModel.address = model.address;
                viewModel.authentication = model.authentication;
                viewModel.bindedMobilePhone = model.bindedMobilePhone;
                viewModel.birthday = model.birthday;
                viewModel.email = model.email;
                viewModel.experience = model.experience;
                viewModel.gender = model.gender;
                viewModel.mobilephone = model.mobilephone;
                viewModel.postCode = model.postCode;
                viewModel.signUpdate = model.signUpdate;
                viewModel.telephone = model.telephone;
                viewModel.userName = model.userName;
                viewModel.vipGrade = model.vipGrade;
                viewModel.userID = model.userID;
                viewModel.vipGradeRemark = model.vipGradeRemark;
                viewModel.userIconList = model.userIconList;
                viewModel.nickName = model.nickname;
            }
        }
        else if (userModel instanceof ThirdPartyUserInformationModel)
        {
            // This branch copies no experience or nickname, so those fields keep the values of a
            // new UserInfoViewModel.
            ThirdPartyUserInformationModel model = (ThirdPartyUserInformationModel) userModel;
            if(userModel != null){
                viewModel.address = model.address;
                viewModel.authentication = model.authentication;
                viewModel.bindedMobilePhone = model.bindedMobilePhone;
                viewModel.birthday = model.birthday;
                viewModel.email = model.email;
                viewModel.gender = model.gender;
                viewModel.mobilephone = model.mobilephone;
                viewModel.postCode = model.postCode;
                viewModel.signUpdate = model.signUpdate;
                viewModel.telephone = model.telephone;
                viewModel.userName = model.userName;
                viewModel.vipGrade = model.vipGrade;
                viewModel.vipGradeRemark = model.vipGradeRemark;
                viewModel.userID = model.userID;
                viewModel.userIconList = model.userIconList;
            }
        }
        else if (userModel instanceof UserSummaryInfoModel)
        {
            UserSummaryInfoModel model = (UserSummaryInfoModel) userModel;
            if(userModel != null){
                viewModel.address = model.address;
                viewModel.authentication = model.authentication;
                viewModel.bindedMobilePhone = model.bindedMobilePhone;
                viewModel.birthday = model.birthday;
                viewModel.email = model.email;
                viewModel.experience = model.experience;
                viewModel.gender = model.gender;
                viewModel.mobilephone = model.mobilephone;
                viewModel.postCode = model.postCode;
                viewModel.signUpdate = model.signUpdate;
                viewModel.telephone = model.telephone;
                viewModel.userName = model.userName;
                viewModel.vipGrade = model.vipGrade;
                viewModel.userID = model.userID;
                viewModel.vipGradeRemark = model.vipGradeRemark;
                viewModel.userIconList = model.userIconList;
                viewModel.nickName = model.nickname;
            }
        }
        // Runs for every input, so calling this with a null or unsupported model overwrites both
        // caches with an empty user.
        String encodeStr = EncodeUserModel(viewModel);
        CTLoginSharePrefs.getInstance(CTLoginConfig.getApplication()).setUserModelCache(encodeStr);
        CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).put(
                CTLoginConfig.OPTION_USERMODEL_CACHE, viewModel);
        return viewModel;
    }

    /**
     * 验证手机号码
     *
     * @param mobile
     * @return
     */

    public static int isMobileNumber_login(String mobile) {
        // Accepts exactly eleven digits starting with 1: for example, 12345678901 returns 1, while
        // 22345678901 fails the pattern and returns 0; a null argument throws.
        String regExp = "^1[0-9]{10}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(mobile);
        if ((mobile.length()!=11)||(StringUtil.isNumString(mobile)!=1)||(!m.find())) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Same rules as isMobileNumber_login, returned as a boolean.
     */
    public static boolean isMobileNumber(String mobile){
        return isMobileNumber_login(mobile)==1;
    }

    public static int isPassword(String str) {
        // matches() tests the whole string, so it must be 6 to 20 characters drawn from letters,
        // digits and the listed symbols; abc123! returns 1, while abc12 (too short) or any string
        // with a space returns 0.
        Pattern p = Pattern
                .compile("[A-Za-z0-9\\!\\#\\@\\$\\%\\^\\&\\*\\.\\~\\`\\(\\)\\-\\_\\+\\=\\[\\]\\{\\}\\|\\;\\:\\'\\,\\.\\<\\>\\?\\/]{6,20}$");
        Matcher m = p.matcher(str);
        return m.matches() ? 1 : 0;
    }

    /**
     * 验证验证码 ，digitcode需要输入的验证码长度
     *
     * @param
     * @return
     */
    public static int isVerifyCode(String verifycode, int digitcode) {

        // The length must equal digitcode and isNumString must report 1; for example, ("1234", 4)
        // returns 1, while ("12a4", 4) and ("123", 4) return 0.
        if ((verifycode.length() != digitcode)
                || (StringUtil.isNumString(verifycode) != 1)) {
            return 0;
        } else {
            return 1;
        }

    }

    public static void goNativeCall(String phoneNumber) {

        // ACTION_DIAL only opens the dialer with the number filled in, and FLAG_ACTIVITY_NEW_TASK
        // is required because the stored Context may not be an Activity.
        Uri callUri = Uri.parse("tel:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_DIAL, callUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CTLoginConfig.getApplication().startActivity(intent);
    }
}
