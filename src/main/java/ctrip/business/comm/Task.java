/*
 * Holds one communication task. The token, service code and address are fixed at construction.
 * Request data, response data and exception are set later through setters and stay null until
 * then. CommExpLogModel reads the fixed values and the exception, and it builds a record only when
 * the exception is not null.
 */
package ctrip.business.comm;

/**
 * 一次通讯任务：服务号、token、地址，以及请求/响应数据和发生的异常，供通讯日志使用（CommLogUtil）。
 */
public class Task {
    private final String token;
    private final String businessCode;
    private final String ip;
    private final int port;
    private RequestDataBean requestDataBean;
    private ResponseDataBean responseDataBean;
    private Throwable exception;

    public Task(String token, String businessCode, String ip, int port) {
        this.token = token;
        this.businessCode = businessCode;
        this.ip = ip;
        this.port = port;
    }

    public String getToken() {
        return token;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public String getIpForLog() {
        return ip;
    }

    public String getPortString() {
        // The port is kept as an int and returned as text for the log, so 443 becomes "443".
        return String.valueOf(port);
    }

    public RequestDataBean getRequestDataBean() {
        return requestDataBean;
    }

    public void setRequestDataBean(RequestDataBean requestDataBean) {
        this.requestDataBean = requestDataBean;
    }

    public ResponseDataBean getResponseDataBean() {
        return responseDataBean;
    }

    public void setResponseDataBean(ResponseDataBean responseDataBean) {
        this.responseDataBean = responseDataBean;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        // A non-null value marks the task as failed for CommExpLogModel.buildCommExpLog.
        this.exception = exception;
    }
}
