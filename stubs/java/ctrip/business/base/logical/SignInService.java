/*
 * Stand-in for the sign-in service behind LoginService: SMS codes, login by SMS code, user
 * summaries, SMS checks of app 102, registration with the token such a check gives, then login.
 * The Sender hands it each request bean (on its worker thread); it answers with the matching
 * response bean. Result 0 is success; any other result also comes back as the entity's error
 * code, so the Sender reports it through senderFail. State lives in this process only.
 *
 * An SMS code is 6 random digits, valid for 10 minutes and for one successful use, and only for
 * the kind of call it was sent for (dynamic-password login, or app 102's check). "Sending" it
 * prints a line on standard output, writes the code to
 * <java.io.tmpdir>/sign-in-sms/<mobile>.txt (see smsFile) and keeps it for lastSmsCode(mobile).
 * A user's id is userIdOf(mobile); a login returns a ticket that the user summary accepts.
 */
package ctrip.business.base.logical;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.login.businessmodel.OtherUserInformationModel;
import ctrip.business.login.businessmodel.UserSummaryInfoModel;
import ctrip.business.login.sender.LoginByDynamicPasswordRequest;
import ctrip.business.login.sender.LoginByDynamicPasswordResponse;
import ctrip.business.login.sender.OtherUserLoginRequest;
import ctrip.business.login.sender.OtherUserLoginResponse;
import ctrip.business.login.sender.RegisterByMobileAuthTokenRequest;
import ctrip.business.login.sender.RegisterByMobileAuthTokenResponse;
import ctrip.business.login.sender.SendDynamicPasswordRequest;
import ctrip.business.login.sender.SendDynamicPasswordResponse;
import ctrip.business.login.sender.SendVerifyCodeRequest;
import ctrip.business.login.sender.SendVerifyCodeResponse;
import ctrip.business.login.sender.UserSummaryInfoRequest;
import ctrip.business.login.sender.UserSummaryInfoResponse;
import ctrip.business.login.sender.ValidateMobilePhoneRequest;
import ctrip.business.login.sender.ValidateMobilePhoneResponse;
import ctrip.foundation.util.EncryptUtil;
import ctrip.foundation.util.StringUtil;

/**
 * Dispatches each request bean by its class in answer and keeps every map under the class lock
 * that lastSmsCode also takes. Every branch sets its result and message, and reply wraps the bean
 * with that same code, so any nonzero code reaches the Sender's senderFail; a request of an
 * unknown class gets 9 with no bean. Codes are keyed by purpose and mobile, so a login code and an
 * app 102 code for one number can both be held, and a new send replaces the earlier code for the
 * same pair. A passed app 102 check stores a 32-character upper-case hex token for 10 minutes, and
 * registration consumes it and stores the password. The password login decrypts the user id,
 * strips the leading "M" to get the mobile, and compares the password stored at registration. A
 * login by SMS code first creates the account with a null password, so registering that number
 * afterwards answers 7, and its password login answers 5.
 */
public final class SignInService {
    /** The only app id the get/check verify code calls accept. */
    public static final int APP_ID = 102;
    public static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    public static final int RESULT_OK = 0;
    public static final int RESULT_INVALID_MOBILE = 1;
    public static final int RESULT_WRONG_CODE = 2;
    public static final int RESULT_TOKEN_INVALID = 4;
    public static final int RESULT_WRONG_PASSWORD = 5;
    public static final int RESULT_EMPTY_PASSWORD = 6;
    public static final int RESULT_ALREADY_REGISTERED = 7;
    public static final int RESULT_NOT_OFFERED = 9;
    /** Unknown ticket; LoginService counts 2001 among the codes of a lost login. */
    public static final int RESULT_TICKET_INVALID = 2001;

    public static final String MSG_INVALID_MOBILE = "手机号码格式不正确";
    public static final String MSG_WRONG_CODE = "验证码错误或已失效";
    public static final String MSG_TOKEN_INVALID = "验证已失效，请重新获取验证码";
    public static final String MSG_WRONG_PASSWORD = "用户名或密码错误";
    public static final String MSG_EMPTY_PASSWORD = "密码不能为空";
    public static final String MSG_ALREADY_REGISTERED = "该手机号已注册";
    public static final String MSG_NOT_OFFERED = "暂不支持该服务";
    public static final String MSG_TICKET_INVALID = "登录已失效，请重新登录";

    private static final String PURPOSE_LOGIN = "login";
    private static final String PURPOSE_APP = "app" + APP_ID;

    private static final SecureRandom random = new SecureRandom();
    /** purpose:mobile -> code */
    private static final Map<String, Grant> codes = new HashMap<String, Grant>();
    /** mobile -> last code sent to it */
    private static final Map<String, String> lastSms = new HashMap<String, String>();
    /** token of a passed SMS check -> mobile */
    private static final Map<String, Grant> authTokens = new HashMap<String, Grant>();
    /** ticket -> mobile */
    private static final Map<String, String> tickets = new HashMap<String, String>();
    /** mobile -> password (null: account used by SMS code only) */
    private static final Map<String, String> accounts = new HashMap<String, String>();

    private static final class Grant {
        final String value;
        final long expires;

        Grant(String value, long expires) {
            this.value = value;
            this.expires = expires;
        }

        boolean valid() {
            return System.currentTimeMillis() < expires;
        }
    }

    private SignInService() {
    }

    /**
     * The last SMS code sent to this number (whatever it was for), or null.
     */
    public static synchronized String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    /**
     * The file that holds the last SMS code sent to this number.
     */
    public static File smsFile(String mobile) {
        return new File(new File(System.getProperty("java.io.tmpdir"), "sign-in-sms"), mobile + ".txt");
    }

    public static String userIdOf(String mobile) {
        return "M" + mobile;
    }

    static synchronized BusinessResponseEntity answer(CtripBusinessBean request) {
        if (request instanceof SendDynamicPasswordRequest) {
            SendDynamicPasswordRequest req = (SendDynamicPasswordRequest) request;
            SendDynamicPasswordResponse rsp = new SendDynamicPasswordResponse();
            rsp.result = sendCode(PURPOSE_LOGIN, req.mobilePhone);
            rsp.resultMessage = message(rsp.result);
            return reply(rsp, rsp.result);
        }
        if (request instanceof LoginByDynamicPasswordRequest) {
            LoginByDynamicPasswordRequest req = (LoginByDynamicPasswordRequest) request;
            LoginByDynamicPasswordResponse rsp = new LoginByDynamicPasswordResponse();
            rsp.result = takeCode(PURPOSE_LOGIN, req.mobilePhone, req.code);
            rsp.resultMessage = message(rsp.result);
            if (rsp.result == RESULT_OK) {
                rsp.ticket = login(req.mobilePhone);
            }
            return reply(rsp, rsp.result);
        }
        if (request instanceof UserSummaryInfoRequest) {
            UserSummaryInfoRequest req = (UserSummaryInfoRequest) request;
            UserSummaryInfoResponse rsp = new UserSummaryInfoResponse();
            String mobile = req.authToken == null ? null : tickets.get(req.authToken);
            rsp.result = mobile == null ? RESULT_TICKET_INVALID : RESULT_OK;
            rsp.resultMessage = message(rsp.result);
            if (mobile != null) {
                UserSummaryInfoModel user = new UserSummaryInfoModel();
                user.userID = userIdOf(mobile);
                user.userName = mobile;
                user.nickname = mobile;
                user.mobilephone = mobile;
                user.bindedMobilePhone = mobile;
                user.authentication = req.authToken;
                rsp.userModel = user;
            }
            return reply(rsp, rsp.result);
        }
        if (request instanceof SendVerifyCodeRequest) {
            SendVerifyCodeRequest req = (SendVerifyCodeRequest) request;
            SendVerifyCodeResponse rsp = new SendVerifyCodeResponse();
            rsp.result = req.appID == APP_ID ? sendCode(PURPOSE_APP, req.mobilePhoneNumber) : RESULT_NOT_OFFERED;
            rsp.resultMessage = message(rsp.result);
            return reply(rsp, rsp.result);
        }
        if (request instanceof ValidateMobilePhoneRequest) {
            ValidateMobilePhoneRequest req = (ValidateMobilePhoneRequest) request;
            ValidateMobilePhoneResponse rsp = new ValidateMobilePhoneResponse();
            rsp.result = req.appID == APP_ID ? takeCode(PURPOSE_APP, req.mobilePhoneNumber, req.verifyCode) : RESULT_NOT_OFFERED;
            rsp.resultMessage = message(rsp.result);
            if (rsp.result == RESULT_OK) {
                long expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
                rsp.token = newSecret();
                authTokens.put(rsp.token, new Grant(req.mobilePhoneNumber, expires));
                rsp.expirationTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(expires));
                // Empty when the number has no account yet: the caller then registers it.
                rsp.uID = accounts.containsKey(req.mobilePhoneNumber) ? userIdOf(req.mobilePhoneNumber) : "";
            }
            return reply(rsp, rsp.result);
        }
        if (request instanceof RegisterByMobileAuthTokenRequest) {
            RegisterByMobileAuthTokenRequest req = (RegisterByMobileAuthTokenRequest) request;
            RegisterByMobileAuthTokenResponse rsp = new RegisterByMobileAuthTokenResponse();
            String mobile = tokenMobile(req.token);
            if (mobile == null) {
                rsp.returnCode = RESULT_TOKEN_INVALID;
            } else if (StringUtil.emptyOrNull(req.password)) {
                rsp.returnCode = RESULT_EMPTY_PASSWORD;
            } else if (accounts.containsKey(mobile)) {
                rsp.returnCode = RESULT_ALREADY_REGISTERED;
            } else {
                authTokens.remove(req.token);
                accounts.put(mobile, req.password);
                rsp.uID = userIdOf(mobile);
                rsp.returnCode = RESULT_OK;
            }
            rsp.returnMessage = message(rsp.returnCode);
            return reply(rsp, rsp.returnCode);
        }
        if (request instanceof OtherUserLoginRequest) {
            OtherUserLoginRequest req = (OtherUserLoginRequest) request;
            OtherUserLoginResponse rsp = new OtherUserLoginResponse();
            String uid = decrypt(req.userId);
            String password = decrypt(req.password);
            String mobile = uid != null && uid.startsWith("M") ? uid.substring(1) : null;
            String stored = mobile == null ? null : accounts.get(mobile);
            rsp.result = stored != null && stored.equals(password) ? RESULT_OK : RESULT_WRONG_PASSWORD;
            rsp.resultMessage = message(rsp.result);
            if (rsp.result == RESULT_OK) {
                OtherUserInformationModel user = new OtherUserInformationModel();
                user.userID = uid;
                user.userName = mobile;
                user.nickname = mobile;
                user.mobilephone = mobile;
                user.bindedMobilePhone = mobile;
                user.authentication = login(mobile);
                rsp.userModel = user;
            }
            return reply(rsp, rsp.result);
        }
        return reply(null, RESULT_NOT_OFFERED);
    }

    private static BusinessResponseEntity reply(CtripBusinessBean response, int result) {
        return new BusinessResponseEntity(response, result, message(result));
    }

    private static String message(int result) {
        switch (result) {
            case RESULT_OK:
                return null;
            case RESULT_INVALID_MOBILE:
                return MSG_INVALID_MOBILE;
            case RESULT_WRONG_CODE:
                return MSG_WRONG_CODE;
            case RESULT_TOKEN_INVALID:
                return MSG_TOKEN_INVALID;
            case RESULT_WRONG_PASSWORD:
                return MSG_WRONG_PASSWORD;
            case RESULT_EMPTY_PASSWORD:
                return MSG_EMPTY_PASSWORD;
            case RESULT_ALREADY_REGISTERED:
                return MSG_ALREADY_REGISTERED;
            case RESULT_TICKET_INVALID:
                return MSG_TICKET_INVALID;
            default:
                return MSG_NOT_OFFERED;
        }
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[0-9]{10}");
    }

    private static int sendCode(String purpose, String mobile) {
        if (!isMobile(mobile)) {
            return RESULT_INVALID_MOBILE;
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + mobile, new Grant(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
        lastSms.put(mobile, code);
        File file = smsFile(mobile);
        try {
            file.getParentFile().mkdirs();
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                writer.write(code + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            System.err.println("[sign-in stand-in] could not write " + file + ": " + e);
        }
        System.out.println("[sign-in stand-in] SMS code " + code + " sent to " + mobile + " (" + file + ")");
        return RESULT_OK;
    }

    /**
     * Accepts the code last sent to this number for this purpose, once, while it is valid.
     */
    private static int takeCode(String purpose, String mobile, String code) {
        if (!isMobile(mobile)) {
            return RESULT_INVALID_MOBILE;
        }
        String key = purpose + ":" + mobile;
        Grant grant = codes.get(key);
        if (grant == null || !grant.valid() || !grant.value.equals(code)) {
            return RESULT_WRONG_CODE;
        }
        codes.remove(key);
        return RESULT_OK;
    }

    private static String tokenMobile(String token) {
        Grant grant = token == null ? null : authTokens.get(token);
        return grant != null && grant.valid() ? grant.value : null;
    }

    /**
     * Opens a session for the number (creating its account on first use) and returns its ticket.
     */
    private static String login(String mobile) {
        if (!accounts.containsKey(mobile)) {
            accounts.put(mobile, null);
        }
        String ticket = newSecret();
        tickets.put(ticket, mobile);
        return ticket;
    }

    private static String newSecret() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
    }

    private static String decrypt(String value) {
        try {
            return EncryptUtil.decrypt(value);
        } catch (Exception e) {
            return null;
        }
    }
}
