/*
 * Lazily created singleton that holds the login environment settings and reads the current user
 * from the shared in-memory session cache. init stores the application context and source id in
 * CTLoginConfig. setEnvironment chooses the default main address, and setEnvironmentIP overrides
 * it. Calling setEnvironment after setEnvironmentIP therefore discards the custom address.
 * getUserInfoModel returns a user only when the cached login status marks a member login.
 */
package ctrip.business.login;

import android.content.Context;

import ctrip.business.login.businessmodel.UserInfoViewModel;
import ctrip.business.login.cache.CTLoginSessionCache;
import ctrip.business.login.config.CTLoginConfig;
import ctrip.foundation.util.StringUtil;

/**
 * 登录模块入口：初始化、环境设置、当前登录用户。
 * The environment and its address are settings only: no connection is made with them.
 */
public class CTLoginManager {
    private static CTLoginManager instance;

    /**
     * Null until setEnvironment is called; CommConfig reports the test environment meanwhile.
     */
    private Environment environment;
    private String testMainIP;
    private int testMainPort;

    public enum Environment {
        DEV, PRD
    }

    public enum CTLoginResult {
        ECTRestoreLoginSuccess, ECTRestoreLoginFail
    }

    public interface CTLoginResultListener {
        void onLoginResultBlock(CTLoginResult result, String code, String message);
    }

    private CTLoginManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized CTLoginManager getInstance() {
        if (instance == null) {
            instance = new CTLoginManager();
        }
        return instance;
    }

    /**
     * @param sourceID 渠道来源id，为空时沿用CTLoginConfig.SOURCEID
     */
    public void init(Context context, String sourceID) {
        CTLoginConfig.setApplication(context);
        // A null or empty sourceID leaves the current CTLoginConfig.SOURCEID in place.
        if (!StringUtil.emptyOrNull(sourceID)) {
            CTLoginConfig.SOURCEID = sourceID;
        }
    }

    /**
     * Also resets the main address to the environment's default one.
     */
    public void setEnvironment(Environment environment) {
        this.environment = environment;
        if (environment == Environment.PRD) {
            testMainIP = CTLoginConfig.MAIN_PRODUCT_IP;
            testMainPort = CTLoginConfig.MAIN_PRODUCT_PORT;
        } else {
            testMainIP = CTLoginConfig.MAIN_IP_DEV;
            testMainPort = CTLoginConfig.MAIN_PORT_DEV;
        }
    }

    public Environment getEnvironment() {
        return environment;
    }

    /**
     * Changes only the address; the environment stays as it was.
     */
    public void setEnvironmentIP(String ip, int port) {
        testMainIP = ip;
        testMainPort = port;
    }

    public String getTestMainIP() {
        return testMainIP;
    }

    public int getTestMainPort() {
        return testMainPort;
    }

    /**
     * 当前会员登录用户；未登录（或非会员登录）时为null。
     */
    public UserInfoViewModel getUserInfoModel() {
        CTLoginSessionCache cache = CTLoginSessionCache.getInstance(CTLoginConfig.getApplication());
        // A missing status or any status other than MemberLogin gives null before the user entry
        // is read.
        if (cache.get(CTLoginConfig.LOGIN_STATUS_FLAG) != CTLoginConfig.LoginStatusEnum.MemberLogin) {
            return null;
        }
        Object model = cache.get(CTLoginConfig.OPTION_USERMODEL_CACHE);
        // The instanceof test also turns a missing entry or an entry of another type into null.
        return model instanceof UserInfoViewModel ? (UserInfoViewModel) model : null;
    }
}
