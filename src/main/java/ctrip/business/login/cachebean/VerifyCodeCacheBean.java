/*
 * Lazily created shared holder for sending and checking a phone verification code. The counters,
 * token, uID and expiration time are all on one instance, and clean resets every field to 0 or
 * null. getInstance is synchronized, but the fields themselves are plain public ones.
 */
package ctrip.business.login.cachebean;

/**
 * 手机验证码发送/校验结果缓存；校验成功后持有token和已注册用户的uID。
 */
public class VerifyCodeCacheBean {
    private static VerifyCodeCacheBean instance;

    public int result;
    public String resultMessage;
    public int iMaxSendTimes;
    public int iLeftSendTimes;
    public String uID;
    public String expirationTime;
    public String token;

    public static synchronized VerifyCodeCacheBean getInstance() {
        if (instance == null) {
            instance = new VerifyCodeCacheBean();
        }
        return instance;
    }

    public void clean() {
        result = 0;
        resultMessage = null;
        iMaxSendTimes = 0;
        iLeftSendTimes = 0;
        uID = null;
        expirationTime = null;
        token = null;
    }
}
