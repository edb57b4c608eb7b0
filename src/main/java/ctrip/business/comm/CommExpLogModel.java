/*
 * Turns a failed Task into one JSON record for the exception log. buildCommExpLog reads the task's
 * token, service code, address and exception into a private JSONObject, and toString renders that
 * object. The private constructor makes the builder the only way to get an instance.
 */
package ctrip.business.comm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯异常日志：任务出错时记录服务号、token、地址和异常。
 */
public class CommExpLogModel {
    private final JSONObject record = new JSONObject();

    private CommExpLogModel() {
    }

    /**
     * Null when the task ended without an exception.
     */
    public static CommExpLogModel buildCommExpLog(Task task) {
        // A null task and a task with no exception both give null, so callers must check the
        // result.
        Throwable exception = task == null ? null : task.getException();
        if (exception == null) {
            return null;
        }
        CommExpLogModel log = new CommExpLogModel();
        try {
            log.record.put("token", task.getToken());
            log.record.put("service_code", task.getBusinessCode());
            log.record.put("ip", task.getIpForLog());
            log.record.put("port", task.getPortString());
            log.record.put("exception", exception.getClass().getName());
            // String.valueOf turns a null message into the text "null", so the key stays in the
            // record instead of being dropped.
            log.record.put("message", String.valueOf(exception.getMessage()));
            // Whole seconds: for example, 12345 ms becomes 12.
            log.record.put("occur_time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            // keys are non-null and values plain: cannot happen
        }
        return log;
    }

    @Override
    public String toString() {
        return record.toString();
    }
}
