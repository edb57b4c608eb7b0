/*
 * ApiSender reads isSuccess to choose success, isBeLogout to show the offline dialog, and
 * getErrorMessage for failure text.
 */
package com.ctrip.pioneer.common.app.model;

import java.io.Serializable;

public interface IApiResponse extends Serializable {
    boolean isBeLogout();

    boolean isSessionExpired();

    String getErrorMessage();

    int getLoginStatus();

    boolean isSuccess();
}
