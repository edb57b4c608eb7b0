/*
 * Stand-in for the mobile framework's sender task: the request entities of one send call and,
 * index for index, the response entities answered so far.
 */
package ctrip.business.base.logical;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;

public class SenderTask {
    private final String token;
    private final BusinessRequestEntity[] requestEntityArr;
    private final BusinessResponseEntity[] responseEntityArr;

    SenderTask(String token, BusinessRequestEntity[] requestEntityArr) {
        this.token = token;
        this.requestEntityArr = requestEntityArr;
        this.responseEntityArr = new BusinessResponseEntity[requestEntityArr.length];
    }

    String getToken() {
        return token;
    }

    public BusinessRequestEntity[] getRequestEntityArr() {
        return requestEntityArr;
    }

    public BusinessResponseEntity[] getResponseEntityArr() {
        return responseEntityArr;
    }
}
