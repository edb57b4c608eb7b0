/*
 * Login result whose fields UserPreference.saveLoginInfo copies into preferences.
 */
package com.ctrip.pioneer.common.model;

/**
 * 登陆返回数据类
 */
public class CheckMobileResponse extends ApiResponse {

    public String Token2;
    public String EncryptedSaleUID;
    public String CityName;
    public int RoleType;
    public int AccountType;
    public String DistrictArea;
    public int InitPage;    // 页面跳转路由编码
    public boolean AlertBankInput;  // 是否需要填写银行卡弹框
    public boolean IsExist;
    /**
     * A plain field: this class extends ApiResponse, so getErrorMessage does not read it.
     */
    public String RetMessage;
    public int PartRoleType;
}
