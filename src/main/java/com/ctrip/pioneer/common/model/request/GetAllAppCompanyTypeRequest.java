/*
 * Request for all company types that adds no fields to ApiRequest.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.pioneer.common.model.ApiRequest;

public class GetAllAppCompanyTypeRequest extends ApiRequest {
}
