/*
 * Holds one communication log record, for either a request or a response, and turns it into JSON.
 * The two static builders decode the head prefix, head and body bytes of a request or response
 * bean using that bean's charset name. They then hand the strings to buildDataLogForServer, which
 * fills the record from the Task, the current thread, the call stack, the clock and the CommConfig
 * singleton. getJSONObject serialises the fields under their own names. Callers get null instead
 * of a record when the bean is null or its charset is not supported.
 */
package ctrip.business.comm;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CommLogModel {
    /**
     * Tag used when charset failures are reported through CommLogUtil.d.
     */
    private static final String data_log_tag = "data_log";
    private Integer platform_code;
    private String ip;
    private String port;
    private String token;
    private String service_code;
    private String thread_id;
    private String caller_info;
    /**
     * The builders set 1 for a request record and 2 for a response record.
     */
    private Integer log_type;
    private String data_headPrefix;
    private String data_head;
    private String data_body;
    /**
     * Seconds since the epoch, not milliseconds.
     */
    private long occur_time;

    // data log
    private String client_id = "";
    /**
     * These two start as "" while every other object field starts as null, so on a fresh record
     * they are the only string keys certain to appear in the JSON.
     */
    private String client_id_createByClient = "";

    public Integer getPlatform_code() {
        return platform_code;
    }

    public void setPlatform_code(Integer platform_code) {
        this.platform_code = platform_code;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getService_code() {
        return service_code;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    public String getCaller_info() {
        return caller_info;
    }

    public void setCaller_info(String caller_info) {
        this.caller_info = caller_info;
    }

    public Integer getLog_type() {
        return log_type;
    }

    public void setLog_type(Integer log_type) {
        this.log_type = log_type;
    }

    public String getData_headPrefix() {
        return data_headPrefix;
    }

    public void setData_headPrefix(String data_headPrefix) {
        this.data_headPrefix = data_headPrefix;
    }

    public String getData_head() {
        return data_head;
    }

    public void setData_head(String data_head) {
        this.data_head = data_head;
    }

    public String getData_body() {
        return data_body;
    }

    public void setData_body(String data_body) {
        this.data_body = data_body;
    }

    public long getOccur_time() {
        return occur_time;
    }

    public void setOccur_time(long occur_time) {
        this.occur_time = occur_time;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getClient_id_createByClient() {
        return client_id_createByClient;
    }

    public void setClient_id_createByClient(String client_id_createByClient) {
        this.client_id_createByClient = client_id_createByClient;
    }

    public JSONObject getJSONObject() {
        // org.json drops a key when it is put with a null value, so unset object fields such as ip
        // or log_type are left out of the output instead of written as null. occur_time, being a
        // primitive long, is always written.
        JSONObject JSONObj = new JSONObject();
        try {

            JSONObj.put("client_id", getClient_id());
            JSONObj.put("client_id_createByClient", getClient_id_createByClient());

            JSONObj.put("platform_code", getPlatform_code());
            JSONObj.put("ip", getIp());
            JSONObj.put("port", getPort());
            JSONObj.put("token", getToken());
            JSONObj.put("service_code", getService_code());
            JSONObj.put("thread_id", getThread_id());
            JSONObj.put("caller_info", getCaller_info());
            JSONObj.put("log_type", getLog_type());
            JSONObj.put("data_headPrefix", getData_headPrefix());
            JSONObj.put("data_head", getData_head());
            JSONObj.put("data_body", getData_body());
            JSONObj.put("occur_time", getOccur_time());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他异常忽略，返回已填充的部分
        }
        return JSONObj;
    }

    /**
     * Returns null when dataBean is null or its charset name is unsupported. headPrefix, head,
     * body and charsetName must all be non-null, because only UnsupportedEncodingException is
     * caught here.
     */
    public static CommLogModel buildCommDataLogRequest(Task task, RequestDataBean dataBean) {
        CommLogModel dataLog = null;
        if (dataBean != null) {
            byte[] body = dataBean.body;
            byte[] head = dataBean.head;
            byte[] headPrefix = dataBean.headPrefix;
            String charsetName = dataBean.charsetName;
            try {
                String headPrefixString = new String(headPrefix, charsetName);
                String headString = new String(head, charsetName);
                String bodyString = new String(body, charsetName);

                dataLog = buildDataLogForServer(task, headPrefixString, headString, bodyString, 1);
            } catch (UnsupportedEncodingException e) {
                CommLogUtil.d(data_log_tag, "UnsupportedEncodingException:" + e);
            }

        }
        return dataLog;
    }

    /**
     * Mirrors the request builder for responses: it reads the charset through getCharsetName() and
     * tags the record with log type 2.
     */
    public static CommLogModel buildCommDataLogResponse(Task task, ResponseDataBean responseDataBean) {
        CommLogModel dataLog = null;
        if (responseDataBean != null) {
            byte[] headPrefix = responseDataBean.headPrefixData;
            byte[] head = responseDataBean.headData;
            byte[] body = responseDataBean.bodyData;
            String charsetName = responseDataBean.getCharsetName();
            try {
                String headPrefixString = new String(headPrefix, charsetName);
                String headString = new String(head, charsetName);
                String bodyString = new String(body, charsetName);

                dataLog = buildDataLogForServer(task, headPrefixString, headString, bodyString, 2);
            } catch (UnsupportedEncodingException e) {
                CommLogUtil.d(data_log_tag, "UnsupportedEncodingException:" + e);
            }

        }
        return dataLog;
    }

    /**
     * platform_code is fixed at 1. Every other value is read at call time, so the IP, port, token
     * and client IDs are those current when the record is built.
     */
    private static CommLogModel buildDataLogForServer(Task task, String headPrefixString, String headString, String bodyString, int log_type) {
        CommLogModel dataLog = new CommLogModel();
        dataLog.setPlatform_code(1);
        dataLog.setToken(task.getToken());
        dataLog.setService_code(task.getBusinessCode());
        // Thread IDs are stored as decimal text, so a thread with ID 17 gives "17".
        dataLog.setThread_id("" + Thread.currentThread().getId());
        // Index 2 skips getCallerInfo (0) and this method (1), so the caller recorded is
        // buildCommDataLogRequest or buildCommDataLogResponse. Adding or removing a call layer
        // between them changes which frame gets recorded.
        dataLog.setCaller_info(getCallerInfo(2));
        dataLog.setLog_type(log_type);
        dataLog.setData_headPrefix(headPrefixString);
        dataLog.setData_head(headString);
        dataLog.setData_body(bodyString);
        // Integer division truncates, so 1500999 ms becomes 1500 s.
        dataLog.setOccur_time(System.currentTimeMillis() / 1000);
        dataLog.setIp(task.getIpForLog());
        dataLog.setPort(task.getPortString());
        dataLog.setClient_id(CommConfig.getInstance().getCommConfigSource().getClientID());
        dataLog.setClient_id_createByClient(CommConfig.getInstance().getCommConfigSource().getClientIDByClient());
        return dataLog;
    }

    /**
     * Builds "#" + class + "." + method + "()|:" + line for the frame at stack_index, for example
     * "#pkg.Sender.send()|:42". Index 0 is this method, and stack_index must be below the stack
     * depth or the array access throws.
     */
    private static String getCallerInfo(int stack_index) {
        Throwable ex = new Throwable();
        StackTraceElement[] stackElements = ex.fillInStackTrace().getStackTrace();
        StackTraceElement ele = stackElements[stack_index];
        return "#" + ele.getClassName() + "." + ele.getMethodName() + "()|:" + ele.getLineNumber();
    }
}
