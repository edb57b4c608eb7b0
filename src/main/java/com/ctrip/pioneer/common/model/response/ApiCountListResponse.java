/*
 * Response that carries a typed list in CountList; the getter replaces a null list with an empty
 * ArrayList and keeps it on the field.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class ApiCountListResponse<T>extends ApiResponse {
    private static final long serialVersionUID = 4307924898224140527L;
    public List<T> CountList;

    @Override
    public boolean isSuccess() {
        // Success rests on the superclass alone, so a null CountList does not make the response
        // fail.
        return super.isSuccess() ;
    }

    public List<T> getCountList() {
        if (CountList == null) {
            CountList = new ArrayList<>();
        }
        return CountList;
    }

}
