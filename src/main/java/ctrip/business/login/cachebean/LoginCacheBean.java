/*
 * Lazily created shared holder for the last login result. clean resets the codes to 0 and the
 * message to null.
 */
package ctrip.business.login.cachebean;

/**
 * 登录结果缓存：最近一次登录请求的结果码与提示信息。
 */
public class LoginCacheBean {
    private static LoginCacheBean instance;

    public int result;
    public int errorCode;
    public String regMsgString;

    public static synchronized LoginCacheBean getInstance() {
        if (instance == null) {
            instance = new LoginCacheBean();
        }
        return instance;
    }

    public void clean() {
        result = 0;
        errorCode = 0;
        regMsgString = null;
    }
}
