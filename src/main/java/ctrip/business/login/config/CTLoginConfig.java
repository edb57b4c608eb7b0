/*
 * Collects login constants, preference keys and connection settings, and resolves device and
 * session identifiers from a static Context. setApplication must run before any method that reads
 * that Context, since the device, Wi-Fi and client ID helpers dereference it. The client ID is
 * looked up in the session cache first, then in CTLoginSharePrefs, and then falls back to a
 * default; saveClientID writes new values to both stores. Request identifiers are built by joining
 * the MAC address, the device ID, build details and the network type.
 */
package ctrip.business.login.config;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import ctrip.business.login.cache.CTLoginSessionCache;
import ctrip.business.login.cache.CTLoginSharePrefs;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;

public class CTLoginConfig {

    public static final String APPVERSION = "606.000";
    public final static String LANGUAGE = "01";

    /** 登录状态key */
    public static final String LOGIN_STATUS_FLAG = "LOGIN_STATUS_FLAG";

    /**
     *  用户登录弹出之前自动登录标志
     */
    public static final String OPTION_IS_AUTO_LOGIN = "IS_AUTO_LOGIN";
    /**
     *  用户登录时输入的User ID
     */
    public static final String OPTION_USER_ID = "USER_ID";
    /**
     *  用户登录时输入的密码
     */
    public static final String OPTION_USER_PWD = "USER_PWD";
    /**
     *  会话保持标志
     */
    public static final String OPTION_CLIENT_ID = "CLIENT_ID";
    /**
     *  client是否创建过会话保持标识
     */
    public static final String OPTION_CLIENT_ID_CREATE = "CLIENT_ID_CREATE";
    /**
     * 老用户缓存，加密保存，清除时注意清除
     */
    public static final String OPTION_USERMODEL_CACHE = "OPTION_USERMODEL_CACHE";
    /**
     * 是否检测网络连接能力
     */
    public final static boolean IS_CHECK_NETWORK = false;
    /**
     * dns服务器地址
     */
    public final static String SERVER_IP_DNS = "MobileAP.example";
    public static final String __defaultClientID = "00000000000000000000";
    public final static String SYSTEMCODE = "32";
    public static int shortHotPort = 995;
    public static int longConnectPort = 443;
    public final static String MAIN_PRODUCT_IP = "203.0.113.65";
    public final static String MAIN_IP_SPECIAL_PRODUCT = "203.0.113.66";
    public static int MAIN_PRODUCT_PORT = 443;
    public final static int MAIN_PORT_SPECIAL_PRODUCT = 443;
    public static String MAIN_IP_DEV = "10.2.24.24";
    public static int MAIN_PORT_DEV = 443;
    public static String SOURCEID = "8892";

    private static Context mContext;

    /**
     * Reads only the tenth character, so the ID must have at least ten characters or substring
     * throws; for example, an ID whose tenth character is 7 counts as new, while one with 0 there
     * does not.
     */
    public static boolean isNewVersionClientID(String clientID) {
        if (StringUtil.emptyOrNull(clientID)) {
            return false;
        }
        return !clientID.substring(9, 10).equals("0");
    }

    /**
     * Prefers the telephony device ID and falls back to the Wi-Fi MAC without colons, which is
     * empty when neither is available.
     */
    public static String createClientIDFromClient() {
        String clientID = "";
        TelephonyManager t = (TelephonyManager) mContext.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (t != null) {
            clientID = t.getDeviceId();
        }
        if (StringUtil.emptyOrNull(clientID)) {
            clientID = getWifiInfo();
        }
        return clientID;
    }

    public static void saveClientID(String clientID) {
        // IDs shorter than twenty characters are dropped without any write.
        if (StringUtil.emptyOrNull(clientID) || clientID.length() < 20) {
            return;
        }

        String oldClientID = CTLoginSharePrefs.getInstance(getApplication())
                .getClientID();

        // Both stores are written only when the value differs from the stored one, which keeps the
        // session cache and the preferences in step.
        if (!oldClientID.equals(clientID)) {
            CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).put(CTLoginConfig.OPTION_CLIENT_ID,
                    clientID);
            CTLoginSharePrefs.getInstance(getApplication())
                    .setClientID(clientID);
        }
    }

    public static String getClientID() {
        String cid = (String) CTLoginSessionCache
                .getInstance(CTLoginConfig.getApplication()).get(CTLoginConfig.OPTION_CLIENT_ID);
        // A hit in the preferences is copied into the session cache so later calls skip the
        // preference read; the default ID is returned but never cached.
        if (StringUtil.emptyOrNull(cid)) {
            cid = CTLoginSharePrefs.getInstance(getApplication())
                    .getClientID();
            if (!StringUtil.emptyOrNull(cid)) {
                CTLoginSessionCache.getInstance(CTLoginConfig.getApplication()).put(
                        CTLoginConfig.OPTION_CLIENT_ID, cid);
            } else {
                cid = __defaultClientID;
            }
        }
        return cid;
    }

    public static Context getApplication() {
        return mContext;
    }

    public static Context getApplicationContext() {
        return mContext.getApplicationContext();
    }

    public static void setApplication(Context context) {
        mContext = context;
    }

    public enum LoginStatusEnum {
        Logging, MemberLogin, NonMemberLogin, LogOUT
    }

    public static String getWifiInfo() {
        String macAddress = "";
        WifiManager wifi = (WifiManager) mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            // Colons are removed, so an address like aa:bb:cc:dd:ee:ff becomes the
            // twelve-character aabbccddeeff.
            if (info != null && info.getMacAddress() != null)
                macAddress = info.getMacAddress().replace(":", "");
        }
        return macAddress;
    }

    public static String getMobileUUID() {

        String uid = getWifiInfo();

        TelephonyManager t = (TelephonyManager) mContext.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = t != null ? t.getDeviceId() : null;

        if (deviceId != null) uid += deviceId;

        // A twelve-character MAC plus a fifteen-character device ID gives 27 characters and is
        // kept whole; anything past 64 characters is cut off.
        if (uid != null && uid.length() > 64) {
            uid = uid.substring(0, 64);
        }
        return uid;
    }


    public static String getRequestUUID() {
        StringBuffer uuid = new StringBuffer();
        // Joins six fields with pipes; the MAC appears twice, once inside the mobile UUID and once
        // on its own.
        uuid.append(getMobileUUID()).append("|").append(getWifiInfo())
                .append("|").append(Build.MODEL)
                .append("|").append(Build.BRAND).append("|")
                .append(Build.VERSION.RELEASE).append("|").append(NetworkStateUtil.getNetType());
        return uuid.toString();
    }

}
