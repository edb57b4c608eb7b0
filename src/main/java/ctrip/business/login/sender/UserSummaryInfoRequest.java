/*
 * Request for the user summary, sending an authToken string that starts empty.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 根据ticket获取用户概要信息：请求
 */
public class UserSummaryInfoRequest extends CtripBusinessBean {
    public String authToken = "";

    public UserSummaryInfoRequest() {
        realServiceCode = "95100103";
    }
}
