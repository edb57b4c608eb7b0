/*
 * Exposes the client id and environment for communications through one eagerly created instance
 * that holds a fixed source object. Each getter on that source reads the login module's settings
 * when called, so later changes there are seen without rebuilding anything.
 */
package ctrip.business.comm;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.config.CTLoginConfig;

/**
 * 通讯配置：client id及当前环境，取自登录模块的设置。
 */
public class CommConfig {
    private static final CommConfig instance = new CommConfig();

    private final CommConfigSource source = new CommConfigSource() {
        @Override
        public String getClientID() {
            return CTLoginConfig.getClientID();
        }

        /**
         * The id the device makes itself (device id, else Wi-Fi MAC); "" when it cannot be read.
         */
        @Override
        public String getClientIDByClient() {
            try {
                String id = CTLoginConfig.createClientIDFromClient();
                // A null id becomes "", so callers always receive a string.
                return id == null ? "" : id;
            } catch (RuntimeException e) {
                // A runtime failure while the id is being made is swallowed and also yields "".
                return "";
            }
        }

        @Override
        public EnvTypeEnum getCurrentEnvType() {
            // Only PRD maps to product; DEV, and an environment that was never set (null), both
            // map to test.
            return CTLoginManager.getInstance().getEnvironment() == CTLoginManager.Environment.PRD
                    ? EnvTypeEnum.ENV_TYPE_PRODUCT : EnvTypeEnum.ENV_TYPE_TEST;
        }
    };

    public enum EnvTypeEnum {
        ENV_TYPE_PRODUCT, ENV_TYPE_TEST
    }

    public interface CommConfigSource {
        String getClientID();

        String getClientIDByClient();

        EnvTypeEnum getCurrentEnvType();
    }

    public static CommConfig getInstance() {
        return instance;
    }

    public CommConfigSource getCommConfigSource() {
        return source;
    }
}
