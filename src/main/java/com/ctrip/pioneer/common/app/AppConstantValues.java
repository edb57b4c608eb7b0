/*
 * Defines shared constant values, such as the preference file name, preference keys and server
 * response status values that are compared against.
 */
package com.ctrip.pioneer.common.app;

import com.android.common.utils.MyMd5;

/**
 * disciption: 一些常量值定义
 */
public class AppConstantValues {
    public final static int DEVICE_TYPE_ANDROID = 2;

    public final static String PREFERENCE_NAME = "user_preference";

    public final static int LOGIN_STATUS_LOGOUT = -1;

    public final static String KEY_ENCRYPTED_SALE_UID = "EncryptedSaleUID";

    public final static String KEY_CTRIP_USER_ID = "CtripUserID";

    /**
     * This key is the MD5 hash of the text, computed once when the class loads, so the stored key
     * never appears as readable text.
     */
    public final static String KEY_TOKEN2 = MyMd5.MD5("Token2");

    public final static String RSP_STATUS_ACK_SUCCESS = "Success";

    public final static String RSP_STATUS_ERROR_SESSION_TIMEOUT = "SessionTimeout";

    public final static int RSP_STATUS_RET_CODE_SUCCESS = 0;
}
