/*
 * Request for password-free login with an SMS token; the constructor stamps the service code its
 * response class also sets, while the three enums stay null and autoLogin false until the caller
 * fills them.
 */
package ctrip.business.login.sender;

import ctrip.business.CtripBusinessBean;
import ctrip.business.base.enumclass.LoginEntranceEnum;
import ctrip.business.base.enumclass.LoginTypeEnum;
import ctrip.business.base.enumclass.LoginWayEnum;
import ctrip.business.login.businessmodel.KeyValueStringItemModel;

import java.util.ArrayList;

/**
 * 使用短信token免密登录：请求
 */
public class LoginByMoblieAuthTokenRequest extends CtripBusinessBean {
    public String token = "";
    public LoginEntranceEnum loginEntrance;
    public LoginTypeEnum loginType;
    public LoginWayEnum loginWay;
    public boolean autoLogin;
    /**
     * Starts as an empty list, so items can be appended without a null check.
     */
    public ArrayList<KeyValueStringItemModel> contextList = new ArrayList<KeyValueStringItemModel>();

    public LoginByMoblieAuthTokenRequest() {
        realServiceCode = "95100108";
    }
}
