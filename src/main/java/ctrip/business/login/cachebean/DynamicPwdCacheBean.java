/*
 * Lazily created shared holder for a dynamic-password send result and its send counters. clean
 * returns every field to 0 or null, so a new send does not read values left by an earlier one.
 */
package ctrip.business.login.cachebean;

/**
 * 发送动态密码结果缓存。
 */
public class DynamicPwdCacheBean {
    private static DynamicPwdCacheBean instance;

    public int result;
    public String resultMessage;
    public int iMaxSendTimes;
    public int iLeftSendTimes;

    public static synchronized DynamicPwdCacheBean getInstance() {
        if (instance == null) {
            instance = new DynamicPwdCacheBean();
        }
        return instance;
    }

    public void clean() {
        result = 0;
        resultMessage = null;
        iMaxSendTimes = 0;
        iLeftSendTimes = 0;
    }
}
