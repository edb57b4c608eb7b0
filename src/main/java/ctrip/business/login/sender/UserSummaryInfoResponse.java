/*
 * Summary answer: result code, message and a user model that stays null until filled, under the
 * same service code as its request.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.login.businessmodel.UserSummaryInfoModel;

/**
 * 根据ticket获取用户概要信息：响应
 */
public class UserSummaryInfoResponse extends CtripBusinessBean {
    public int result;
    public String resultMessage = "";
    public UserSummaryInfoModel userModel;

    public UserSummaryInfoResponse() {
        realServiceCode = "95100103";
    }
}
