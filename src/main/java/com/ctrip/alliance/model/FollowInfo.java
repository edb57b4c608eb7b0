/*
 * Record linking a followName to a customer by key and name. It also holds sign-in and visit times
 * as text, an address, a sign-out remark, a distance, a sign status and a log key, each marked
 * @Expose for Gson. Every string getter passes its field through StringUtils.changeNull, while
 * setters store values unchanged. The numeric fields are returned exactly as stored.
 */
package com.ctrip.alliance.model;

import com.android.common.utils.StringUtils;
import com.google.gson.annotations.Expose;

public class FollowInfo {

    @Expose
    private String followName;
    @Expose
    private String customerKey;
    @Expose
    private String customerName;
    /**
     * Both times are plain strings, so no parsing or time-zone handling happens here, and their
     * format is whatever the sender supplied.
     */
    @Expose
    private String signInTime;
    @Expose
    private String visitTime;
    @Expose
    private String address;
    @Expose
    private String signOutRemark;
    /**
     * Held as an int, whereas CustomerInfo keeps its distance as a long.
     */
    @Expose
    private int distance;
    /**
     * A short, so passing an int expression to setSignStatus needs an explicit cast.
     */
    @Expose
    private short signStatus;
    @Expose
    private String logKey;

    public String getFollowName() {
        return StringUtils.changeNull(followName);
    }

    public void setFollowName(String followName) {
        this.followName = followName;
    }

    public String getCustomerKey() {
        return StringUtils.changeNull(customerKey);
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public String getCustomerName() {
        return StringUtils.changeNull(customerName);
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getSignInTime() {
        return StringUtils.changeNull(signInTime);
    }

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public String getVisitTime() {
        return StringUtils.changeNull(visitTime);
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getAddress() {
        return StringUtils.changeNull(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSignOutRemark() {
        return StringUtils.changeNull(signOutRemark);
    }

    public void setSignOutRemark(String signOutRemark) {
        this.signOutRemark = signOutRemark;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public short getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(short signStatus) {
        this.signStatus = signStatus;
    }

    public String getLogKey() {
        return StringUtils.changeNull(logKey);
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }
}
