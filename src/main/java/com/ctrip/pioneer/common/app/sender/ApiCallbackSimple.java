/*
 * Gives onCompleted an empty body so subclasses implement only success and failure.
 */
package com.ctrip.pioneer.common.app.sender;

import com.ctrip.pioneer.common.app.model.IApiResponse;

public abstract class ApiCallbackSimple<T extends IApiResponse> implements ApiCallback<T> {

    @Override
    public void onCompleted(String tag) {

    }
}
