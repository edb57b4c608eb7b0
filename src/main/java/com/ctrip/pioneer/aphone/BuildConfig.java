package com.ctrip.pioneer.aphone;

public final class BuildConfig {
  public static final String BUILD_MODE = "PRO";
  public static final String BUILD_MODE_FAT = "FAT";
  public static final String BUILD_MODE_UAT = "UAT";
  public static final String BUILD_MODE_PRODUCTION = "PRO";
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.ctrip.pioneer.aphone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "1.5.1";
  public static final String API_HOST = "https://api.example/restapi/soa2/11265/";
  public static final String URL_LEARN = "http://pages.example/hotel/201802/pioneer/index.html";
}
