/*
 * Stand-in for the mobile framework's login types of a token login; the app never names one.
 */
package ctrip.business.base.enumclass;

public enum LoginTypeEnum {
}
