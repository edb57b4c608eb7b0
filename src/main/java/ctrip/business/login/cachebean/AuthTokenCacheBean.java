/*
 * Holds a result code and message; clean resets them to 0 and null.
 */
package ctrip.business.login.cachebean;

/**
 * 短信token设置密码结果缓存（调用方自建实例传入）。
 */
public class AuthTokenCacheBean {
    public int result;
    public String resultMessage;

    public void clean() {
        result = 0;
        resultMessage = null;
    }
}
