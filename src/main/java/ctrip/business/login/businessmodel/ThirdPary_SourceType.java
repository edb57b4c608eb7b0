package ctrip.business.login.businessmodel;

/**
 * 第三方账号来源类型；作为thirdType发送时取枚举名。本应用未接入任何第三方账号。
 */
public enum ThirdPary_SourceType {
}
