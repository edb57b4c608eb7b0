/*
 * Member login answer: an int result and message, plus a user model, under the service code its
 * request also uses.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.login.businessmodel.OtherUserInformationModel;

/**
 * 会员登录（加密的uid和密码）：响应
 */
public class OtherUserLoginResponse extends CtripBusinessBean {
    public int result;
    public String resultMessage = "";
    /**
     * Stays null until filled from an answer, unlike the string fields, which start empty.
     */
    public OtherUserInformationModel userModel;

    public OtherUserLoginResponse() {
        realServiceCode = "95100107";
    }
}
