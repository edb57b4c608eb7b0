/*
 * Request whose only constructor sets SearchWorktype, an int marked with the WorkType annotation,
 * so every instance is built with one.
 */
package com.ctrip.pioneer.common.model.request;

import com.ctrip.alliance.CAConstantValues;
import com.ctrip.pioneer.common.model.ApiRequest;

public class MyListRequest extends ApiRequest {
    public MyListRequest(@CAConstantValues.WorkType int searchWorkType){
        this.SearchWorktype = searchWorkType;
    }

    public int SearchWorktype;
}
