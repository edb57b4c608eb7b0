/*
 * Request fields for logging in with a phone number and a dynamic code. The strings default to ""
 * and the context list starts empty, while the two enum fields stay null until set. The
 * constructor sets the inherited realServiceCode to this request's own code.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.base.enumclass.LoginEntranceEnum;
import ctrip.business.base.enumclass.LoginWayEnum;
import ctrip.business.login.businessmodel.KeyValueStringItemModel;

import java.util.ArrayList;

/**
 * 动态密码登录，成功返回ticket：请求
 */
public class LoginByDynamicPasswordRequest extends CtripBusinessBean {
    public String mobilePhone = "";
    public String code = "";
    public boolean autoLogin;
    public LoginEntranceEnum loginEntrance;
    public LoginWayEnum loginWay;
    public ArrayList<KeyValueStringItemModel> contextList = new ArrayList<KeyValueStringItemModel>();

    public LoginByDynamicPasswordRequest() {
        realServiceCode = "95100102";
    }
}
