/*
 * Stand-in for the mobile framework's login entrances (where a login was started from).
 */
package ctrip.business.base.enumclass;

public enum LoginEntranceEnum {
    Login
}
