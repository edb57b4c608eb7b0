/*
 * Reads device identifiers from Android system services and returns them either as strings or
 * bundled into a JSON object. Each method fetches its own WifiManager or TelephonyManager through
 * CTLoginConfig, and the class keeps no state between calls. getUnNullString turns missing values
 * into empty strings. getDeviceInfo combines the cached user and client IDs from
 * BusinessController with the Wi-Fi MAC, GSM cell data and the device ID. The IMEI and IMSI
 * getters each read a single telephony value.
 */
package ctrip.business.base.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import ctrip.business.base.enumclass.CacheKeyEnum;
import ctrip.business.base.logical.BusinessController;
import ctrip.business.login.config.CTLoginConfig;
import ctrip.foundation.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 设备信息工具类
 */
public class DeviceInfoUtil {
    /**
     * Anything StringUtil.emptyOrNull flags becomes "", and anything else is returned unchanged,
     * so callers can put the result straight into JSON or concatenate it.
     */
    private static String getUnNullString(String inStr) {
        return StringUtil.emptyOrNull(inStr) ? "" : inStr;
    }
    /**
     * Strips the colons from the connected Wi-Fi MAC, so "aa:bb:cc:dd:ee:ff" becomes
     * "aabbccddeeff". Returns "" when the manager, the connection info or the address is null.
     */
    private static String getWifiInfo() {
        String macAddress = "";
        WifiManager wifi = (WifiManager) CTLoginConfig.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifi!=null) {
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            if(wifiInfo !=null && wifiInfo.getMacAddress()!=null) {
                macAddress = wifiInfo.getMacAddress().replace(":", "");
            }
        }
        return macAddress;
    }
    /**
     * Does the same lookup and colon stripping as getWifiInfo, but resolves the service through
     * the application context and passes the result through getUnNullString before returning.
     */
    public static String getMacAddress() {
        WifiManager wifi =
                (WifiManager) CTLoginConfig.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String macAddress = "";
        if(wifi !=null) {
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            if(wifiInfo!=null&&wifiInfo.getMacAddress()!=null)
                macAddress = wifiInfo.getMacAddress().replace(":", "");
        }

        return getUnNullString(macAddress);
    }
    /**
     * 获取设备信息，为自助登录 deviceInfo 参数准备
     */
    public static JSONObject getDeviceInfo() {
        JSONObject retDict = new JSONObject();

        try {
            retDict.put("account", getUnNullString(BusinessController.getAttribute(CacheKeyEnum.user_id)));
            retDict.put("clientID", getUnNullString(BusinessController.getAttribute(CacheKeyEnum.client_id)));
            // port, IP and wifiMac are always sent as empty strings, so consumers see the keys but
            // never a value for them.
            retDict.put("port", "");
            retDict.put("IP", "");
            retDict.put("mac", getUnNullString(getWifiInfo()));
            // 2g相关
            TelephonyManager telephonyManager = ((TelephonyManager) CTLoginConfig.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
            // Both stay "" on non-GSM phones or when no GsmCellLocation is available, so the
            // areaCode and baseStation keys below are always present.
            String baseStationStr = "";
            String areaCodeStr = "";
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                CellLocation cellLocation = telephonyManager.getCellLocation();
                if(cellLocation != null && cellLocation instanceof GsmCellLocation) {
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                    // GSM/GPRS基站id
                    int bsId = gsmCellLocation.getCid();
                    // Location Area Code
                    int lac = gsmCellLocation.getLac();
                    // The ints are written as decimal text, so a cell ID of 4021 and an area code
                    // of 9 give "4021" and "9".
                    baseStationStr = bsId + "";
                    areaCodeStr = lac + "";
                }
            }
            retDict.put("areaCode", areaCodeStr);
            retDict.put("baseStation", baseStationStr);
            retDict.put("wifiMac", "");

            retDict.put("OS", "安卓");
            // IMEI is added only when the device ID is non-empty, so consumers must handle the key
            // being absent rather than empty.
            String imeiStr = telephonyManager.getDeviceId();
            if(!StringUtil.emptyOrNull(imeiStr)) {
                retDict.put("IMEI", imeiStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retDict;
    }

    /**
     * 获取手机的IMEI此值为手机的Device ID，是手机的身份识别码
     * @return 手机的IMEI，取不到时为空字符串
     */
    public static String getTelePhoneIMEI(){
        TelephonyManager tm= (TelephonyManager) CTLoginConfig.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        if(tm!=null){
            return getUnNullString(tm.getDeviceId());
        } else {
            return "";
        }
    }
    /**
     * 获取手机的IMSI此值为卡的唯一身份识别码，通常为移动运营商的服务ID，可以区别不同是运营商，
     * @return 手机的IMSI，取不到时为空字符串
     */
    public static String getTelePhoneIMSI(){
        TelephonyManager tm= (TelephonyManager) CTLoginConfig.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        if(tm!=null){
            return getUnNullString(tm.getSubscriberId());
        } else {
            return "";
        }
    }
}
