/*
 * Lazily created shared holder for a third-party account check. Unlike the other cache beans it
 * has no clean method, so its fields keep their last values until they are assigned again.
 */
package ctrip.business.login.cachebean;

/**
 * 第三方账号验证结果缓存。
 */
public class OtherThirdAccountCacheBean {
    private static OtherThirdAccountCacheBean instance;

    public int result;
    public String resultMessage;
    public String uid;
    public String accessToken;
    public String openID;
    public String bindMail;
    public String bindMobileNum;

    public static synchronized OtherThirdAccountCacheBean getInstance() {
        if (instance == null) {
            instance = new OtherThirdAccountCacheBean();
        }
        return instance;
    }
}
