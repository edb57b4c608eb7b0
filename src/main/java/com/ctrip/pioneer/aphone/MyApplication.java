/*
 * Application entry point that wires up third-party SDKs at startup and exposes build-mode
 * helpers. onCreate runs the setup in order: it stores the context, sets log levels and adapters,
 * initialises analytics, configures the HTTP client, then the login SDK, and finally crash
 * reporting. isTest() compares BUILD_MODE with the production value, and the startup steps, the
 * login environment and the upload timer in the location service all depend on it. The two
 * permission helpers build fresh lists for callers to request.
 */
package com.ctrip.pioneer.aphone;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.android.common.utils.LogUtils;
import com.android.common.utils.OkHttpUtil;
import com.android.common.utils.StringUtils;
import com.ctrip.alliance.CAFoundation;
import com.ctrip.pioneer.common.app.AppApplication;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.pgyersdk.crash.PgyCrashManager;
import com.umeng.commonsdk.UMConfigure;

import ctrip.business.login.CTLoginManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.EncodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * App
 */
public class MyApplication extends AppApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Trip SDK
        CAFoundation.setContext(this);

        // Stored so that initCtripLoginSDK(null) can fall back to it, so it must be set before any
        // such call.
        mContext = this;

        LogUtils.LOG_DEBUG = BuildConfig.DEBUG;
        // BUILD_MODE is "PRO", so isTest() is false here and level 7 is chosen.
        LogUtils.LOG_LEVEL = isTest() ? 1 : 7;

        Logger.clearLogAdapters();
        // This adapter prints only when DEBUG is true, and Boolean.parseBoolean(null) gives false,
        // so Logger output is suppressed in this build.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return BuildConfig.DEBUG;
            }
        });
        //UmengSdk
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);

        initApiHost();

        printLog();
        initCtripLoginSDK(this);

        PgyCrashManager.register(this);//蒲公英统计
    }

    private void initApiHost() {
        OkHttpUtil.resetTimeout(10);
        // Trust-all mode follows isTest(), so it is off while BUILD_MODE equals the production
        // value.
        OkHttpUtil.setTrustAllCertificates(isTest());
    }

    public static boolean isTest() {
        return !StringUtils.isEquals(BuildConfig.BUILD_MODE, BuildConfig.BUILD_MODE_PRODUCTION);
    }

    public static List<String> getLocationPermissionList() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionList;
    }

    public static List<String> getPhonePermissionList() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissionList;
    }

    /**
     * A null context falls back to the stored application context, and the SDKs are always given
     * the application context. PRO maps to PRD and UAT maps to DEV. Any other mode, such as FAT,
     * also maps to DEV but overrides the host and port and logs them.
     */
    public static void initCtripLoginSDK(Context context) {
        Context appContext = context == null ? mContext : context;
        FoundationContextHolder.setContext(appContext.getApplicationContext());
        EncodeUtil.setInfo(true, appContext.getApplicationContext());

        CTLoginManager.getInstance().init(appContext.getApplicationContext(), "");

        if (BuildConfig.BUILD_MODE_PRODUCTION.equals(BuildConfig.BUILD_MODE)) {
            CTLoginManager.getInstance().setEnvironment(CTLoginManager.Environment.PRD);
        } else if (BuildConfig.BUILD_MODE_UAT.equals(BuildConfig.BUILD_MODE)) {
            CTLoginManager.getInstance().setEnvironment(CTLoginManager.Environment.DEV);
        } else {
            CTLoginManager.getInstance().setEnvironment(CTLoginManager.Environment.DEV);
            CTLoginManager.getInstance().setEnvironmentIP("10.2.240.118", 443);
            Logger.d("CTLoginManager.Environment.DEV ip: %s port: %d", CTLoginManager.getInstance().getTestMainIP(), CTLoginManager.getInstance().getTestMainPort());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded during startup.
        MultiDex.install(this);
    }
}
