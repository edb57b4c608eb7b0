/*
 * Stand-in for the mobile framework's keys of its global attribute store (BusinessController).
 */
package ctrip.business.base.enumclass;

public enum CacheKeyEnum {
    client_id, user_id, user_name
}
