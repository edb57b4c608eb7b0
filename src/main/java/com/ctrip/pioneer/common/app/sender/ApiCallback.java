/*
 * Adds onCompleted, which ApiSender calls after either success or failure handling.
 */
package com.ctrip.pioneer.common.app.sender;

import com.ctrip.pioneer.common.app.model.IApiResponse;

public interface ApiCallback<T extends IApiResponse> extends ApiSender.MyApiCallback<T> {
    /**
     * 当api请求结束后回调
     */
    void onCompleted(String tag);
}
