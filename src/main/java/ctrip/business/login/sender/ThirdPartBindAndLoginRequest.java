/*
 * Request that binds a third-party account to an existing login name and password and logs in,
 * under its own service code; like the SMS-token login it carries entrance, way, autoLogin and a
 * context list, but no login type.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.base.enumclass.LoginEntranceEnum;
import ctrip.business.base.enumclass.LoginWayEnum;
import ctrip.business.login.businessmodel.KeyValueStringItemModel;

import java.util.ArrayList;

/**
 * 第三方账号绑定已有账号并登录：请求
 */
public class ThirdPartBindAndLoginRequest extends CtripBusinessBean {
    public String requestToken = "";
    public String thirdType = "";
    public String loginName = "";
    public String password = "";
    public boolean autoLogin;
    public LoginEntranceEnum loginEntrance;
    public LoginWayEnum loginWay;
    /**
     * Created empty so items can be appended directly.
     */
    public ArrayList<KeyValueStringItemModel> contextList = new ArrayList<KeyValueStringItemModel>();

    public ThirdPartBindAndLoginRequest() {
        realServiceCode = "95100114";
    }
}
