/*
 * Third-party login request that differs from bind-and-login by an autoRegister flag in place of a
 * login name and password; both booleans start false and both enums null until the caller sets
 * them.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.base.enumclass.LoginEntranceEnum;
import ctrip.business.base.enumclass.LoginWayEnum;
import ctrip.business.login.businessmodel.KeyValueStringItemModel;

import java.util.ArrayList;

/**
 * 第三方账号登录（自动注册）：请求
 */
public class ThirdPartLoginRequest extends CtripBusinessBean {
    public String requestToken = "";
    public String thirdType = "";
    public boolean autoRegister;
    public boolean autoLogin;
    public LoginEntranceEnum loginEntrance;
    public LoginWayEnum loginWay;
    /**
     * Non-null from the start, so adding items needs no check.
     */
    public ArrayList<KeyValueStringItemModel> contextList = new ArrayList<KeyValueStringItemModel>();

    public ThirdPartLoginRequest() {
        realServiceCode = "95100113";
    }
}
