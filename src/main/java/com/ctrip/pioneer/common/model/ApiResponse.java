/*
 * Base API response that holds LoginStatus and a ResponseStatus block with an Ack string and an
 * error list, and answers the IApiResponse queries from them. Success means a present status whose
 * Ack equals the success constant, and subclasses narrow that further. Session expiry and the
 * error message are both derived from the same error list.
 */
package com.ctrip.pioneer.common.model;

import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.common.app.AppConstantValues;
import com.ctrip.pioneer.common.app.model.IApiResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ApiRsp for API接口返回数据共同属性<br/>
 * <ul>
 * <li>ResponseStatus 返回状态信息</li>
 * <li>LoginStatus 返回用户登录状态,-1:代表已被登出</li>
 * </ul>
 */

public class ApiResponse implements IApiResponse {

    private static final long serialVersionUID = -308975515642365691L;


    /**
     * -1:代表已被登出
     */
    public int LoginStatus;

    @Override
    public int getLoginStatus() {
        return this.LoginStatus;
    }

    @Override
    public boolean isBeLogout() {
        // Logout is judged from LoginStatus alone, independent of Ack.
        return (AppConstantValues.LOGIN_STATUS_LOGOUT ==getLoginStatus());
    }

    public ResponseStatus ResponseStatus;

    @Override
    public boolean isSuccess() {
        return (ResponseStatus != null) && AppConstantValues.RSP_STATUS_ACK_SUCCESS.equals(ResponseStatus.Ack);
    }

    @Override
    public boolean isSessionExpired() {
        // <Errors><ErrorCode>SessionTimeout
        if (ResponseStatus != null && ResponseStatus.Errors != null && ResponseStatus.Errors.size() > 0) {
            Iterator<ResponseStatusError> iterator = ResponseStatus.Errors.iterator();
            while (iterator.hasNext()) {
                // Compares each error code with the session-timeout constant ignoring case, so
                // 'sessiontimeout' and 'SessionTimeout' both count; the first match returns true.
                if (AppConstantValues.RSP_STATUS_ERROR_SESSION_TIMEOUT.equalsIgnoreCase(iterator.next().ErrorCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getErrorMessage() {
        // Returns null when there is no status or no error, the first non-blank message otherwise,
        // and the empty string when errors exist but each is null or blank; e.g. messages ' ' and
        // 'Timeout' give 'Timeout'.
        if (ResponseStatus != null && ResponseStatus.Errors != null && ResponseStatus.Errors.size() > 0) {
            for (ResponseStatusError err : ResponseStatus.getErrors()) {
                if (err == null || StringUtils.isNullOrWhiteSpace(err.Message))
                    continue;
                return err.Message;
            }
            return "";
        }
        return null;
    }

    public static class ResponseStatus {

        public List<ResponseStatusError> Errors;
        public String Ack;

        /**
         * Creates and stores an empty list when Errors is null, so this getter never returns null.
         */
        public List<ResponseStatusError> getErrors() {
            if (this.Errors == null) {
                this.Errors = new ArrayList<ResponseStatusError>();
            }
            return this.Errors;
        }
    }

    public static class ResponseStatusError {

        public String Message;
        public String ErrorCode;
    }
}
