/*
 * Member login request whose four strings all start empty until set; the constructor fixes the
 * service code its response also uses.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;

/**
 * 会员登录（加密的uid和密码）：请求
 */
public class OtherUserLoginRequest extends CtripBusinessBean {
    public String userId = "";
    public String password = "";
    public String uUID = "";
    public String deviceToken = "";

    public OtherUserLoginRequest() {
        realServiceCode = "95100107";
    }
}
