/*
 * Stand-in for the mobile framework's response entity: the response bean of one request, and an
 * error code (0 = answered successfully) with its text.
 */
package ctrip.business;

public class BusinessResponseEntity {
    private final CtripBusinessBean responseBean;
    private final int errorCode;
    private final String errorInfo;

    public BusinessResponseEntity(CtripBusinessBean responseBean, int errorCode, String errorInfo) {
        this.responseBean = responseBean;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public CtripBusinessBean getResponseBean() {
        return responseBean;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
