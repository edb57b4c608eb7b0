/*
 * Checked exception ApiSender builds to carry error text to failure callbacks.
 */
package com.ctrip.pioneer.common.app.sender;

public class ApiException extends Exception {

    public ApiException() {
        super();
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }
}
