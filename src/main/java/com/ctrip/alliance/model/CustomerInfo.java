/*
 * Customer summary with key, name and distance, marked @Expose for Gson. equals compares all three
 * through the getters. Both equals and hashCode log any exception through LogUtils and then fall
 * back to Object's identity-based result.
 */
package com.ctrip.alliance.model;

import com.android.common.utils.HashCodeHelper;
import com.android.common.utils.LogUtils;
import com.android.common.utils.StringUtils;
import com.google.gson.annotations.Expose;

public class CustomerInfo {

    @Expose
    private String customerKey;
    @Expose
    private String customerName;
    /**
     * Public, so it can be set directly as well as through setDistance.
     */
    @Expose
    public long distance;

    @Override
    public boolean equals(Object o) {
        try {
            if (o == null) {
                return false;
            }
            if (getClass() != o.getClass()) {
                return super.equals(o);
            }
            CustomerInfo bean = (CustomerInfo) o;
            // Comparing getter results routes both sides' strings through StringUtils.changeNull
            // before String.equals. The distance must match exactly.
            return getCustomerKey().equals(bean.getCustomerKey()) && getCustomerName().equals(bean.getCustomerName()) && getDistance() == bean.getDistance();
        } catch (Exception e) {
            LogUtils.e(e);
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        try {
            // The hash comes from customerKey and distance, and the name takes no part. Equal
            // instances share key and distance, so they still hash alike.
            return HashCodeHelper.getInstance().appendObj(getCustomerKey()).appendObj(getCustomerKey()).appendLong(distance).hashCode();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return super.hashCode();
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

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }
}
