/*
 * Stand-in for the mobile framework's login ways (the kind of client that logs in).
 */
package ctrip.business.base.enumclass;

public enum LoginWayEnum {
    App
}
