/*
 * Customer record with ids, contact and address details plus a status and a failure reason; every
 * field is marked @Expose for Gson. Setters store values as given, while string getters pass them
 * through StringUtils.changeNull, so normalization happens on read. failReason is the exception:
 * it goes through changeNullOrWhiteSpace on both write and read. The ...Str getters render the int
 * fields as decimal text, and getArea joins province, city and district for display.
 */
package com.ctrip.alliance.model;

import com.android.common.utils.StringUtils;
import com.google.gson.annotations.Expose;

public class CustomerDetail {
    
    @Expose
    private int sID;
    @Expose
    private int allianceID;
    @Expose
    private String customerKey;
    @Expose
    private String customerName;
    @Expose
    private String province;
    @Expose
    private String city;
    @Expose
    private String district;
    @Expose
    private String address;
    @Expose
    private String contactPerson;
    @Expose
    private String mobile;
    @Expose
    private String phone;
    @Expose
    private String companyPosition;
    @Expose
    private String mailAddress;
    @Expose
    private String remark;
    /**
     * customerStatus is public, so code can change it without setCustomerStatus. The getters read
     * the field directly either way.
     */
    @Expose
    public int customerStatus;
    @Expose
    private String failReason;
    @Expose
    private String sourceFrom;

    /**
     * String.valueOf on an int always yields digits. An sID of 42 gives "42", and 0, the default
     * for an unset int, gives "0".
     */
    public String getsIDStr(){return String.valueOf(sID);}

    public int getsID() {
        return sID;
    }

    public void setsID(int sID) {
        this.sID = sID;
    }

    public String getAllianceIDStr(){return String.valueOf(allianceID);}

    public int getAllianceID() {
        return allianceID;
    }

    public void setAllianceID(int allianceID) {
        this.allianceID = allianceID;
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

    public String getProvince() {
        return StringUtils.changeNull(province);
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return StringUtils.changeNull(city);
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return StringUtils.changeNull(district);
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return StringUtils.changeNull(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactPerson() {
        return StringUtils.changeNull(contactPerson);
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getMobile() {
        return StringUtils.changeNull(mobile);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return StringUtils.changeNull(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompanyPosition() {
        return StringUtils.changeNull(companyPosition);
    }

    public void setCompanyPosition(String companyPosition) {
        this.companyPosition = companyPosition;
    }

    public String getMailAddress() {
        return StringUtils.changeNull(mailAddress);
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public String getRemark() {
        return StringUtils.changeNull(remark);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCustomerStatus() {
        return customerStatus;
    }

    /**
     * Mirrors getsIDStr for the status, for callers that need text instead of an int.
     */
    public String getCustomerStatusStr() {
        return String.valueOf(customerStatus);
    }

    public void setCustomerStatus(int customerStatus) {
        this.customerStatus = customerStatus;
    }

    public String getFailReason() {
        return StringUtils.changeNullOrWhiteSpace(failReason);
    }

    /**
     * Normalizing on write means the stored value already follows the rule, so getFailReason
     * applies the same conversion a second time.
     */
    public void setFailReason(String failReason) {
        this.failReason = StringUtils.changeNullOrWhiteSpace(failReason);
    }

    public String getSourceFrom() {
        return StringUtils.changeNull(sourceFrom);
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    /**
     * A single space follows the province and the city only when that part is not null or
     * whitespace, and the district gets no trailing space. For example, "Zhejiang", "Hangzhou",
     * "Xihu" gives "Zhejiang Hangzhou Xihu", and a blank city adds no separator of its own.
     */
    public String getArea(){
        StringBuilder area= new StringBuilder();
        area.append(getProvince());
        if (!StringUtils.isNullOrWhiteSpace(getProvince())) {
            area.append(" ");
        }
        area.append(getCity());
        if (!StringUtils.isNullOrWhiteSpace(getCity())) {
            area.append(" ");
        }
        area.append(getDistrict());
        return area.toString();
    }

}
