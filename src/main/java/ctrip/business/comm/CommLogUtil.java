/*
 * Routes communication logging to Logcat and to an analytics agent that is looked up by
 * reflection. The Logcat side, writeCommLog plus the d and e helpers, stays silent whenever
 * isProduct reports the production environment from CommConfig. For one Task, writeCommLog logs
 * the request record, then the response record, then the exception record. The three report
 * methods are not gated by environment; they resolve the agent singleton on every call and catch
 * and print any failure.
 */
package ctrip.business.comm;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CommLogUtil {
    private static final String comm_log_tag = "comm_log";

    /**
     * Each record is built from the Task's current request or response bean. A null builder result
     * is logged as "{}", so outside production all three log lines are always written.
     */
    public static void writeCommLog(Task task) {
        // Returning here also skips building the models, not just the output.
        if(isProduct()) return;

        // Data Log
        CommLogModel dataLog = CommLogModel.buildCommDataLogRequest(task, task.getRequestDataBean());
        String logReqString = null;
        if (dataLog == null) {
            logReqString = "{}";
        } else {
            logReqString = dataLog.getJSONObject().toString();
        }

        d(comm_log_tag, "requestLog: " + logReqString);

        dataLog = CommLogModel.buildCommDataLogResponse(task, task.getResponseDataBean());
        String logResString = null;
        if (dataLog == null) {
            logResString = "{}";
        } else {
            logResString = dataLog.getJSONObject().toString();
        }

        d(comm_log_tag, "responseLog: " + logResString);

        // exp log
        CommExpLogModel expLog = CommExpLogModel.buildCommExpLog(task);
        d(comm_log_tag, "commExpLog: " + (expLog == null ? "{}" : expLog.toString()));
    }

    //UBT上报trace
    public static void logTrace(String pageId, Object map) {
        try {
            // The agent class is loaded by name on each call, so this code needs no compile-time
            // dependency on it. If the class is absent, the ClassNotFoundException is caught and
            // printed.
            Class<?> cls = Class.forName("com.ctrip.ubt.mobile.UBTMobileAgent");
            Method getInstance_method = cls.getMethod("getInstance");
            // getInstance is static, so the receiver passed to invoke is ignored.
            Object UBTMobileAgentObj = getInstance_method.invoke(cls);
            Method logTrace_method = cls.getMethod("trace", String.class, Object.class);
            logTrace_method.invoke(UBTMobileAgentObj, pageId, map);
        } catch (Exception e) {
           e.printStackTrace();
        }

    }

    //UBT上报监控运维指标
    public static void logMetrics(String pageId, Number value, Map<String,String> tags) {
        try {
            Class<?> cls = Class.forName("com.ctrip.ubt.mobile.UBTMobileAgent");
            Method getInstance_method = cls.getMethod("getInstance");
            Object UBTMobileAgentObj = getInstance_method.invoke(cls);
            // The lookup needs the parameter types exactly as the agent declares them: String,
            // Number and Map.
            Method sendMetric_method = cls.getMethod("sendMetric", String.class, Number.class, Map.class);
            sendMetric_method.invoke(UBTMobileAgentObj, pageId, value, tags);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    public static void logMonitor(String metricsName,Number value,HashMap<String,String> tags) {
        try {
            Class<?> cls = Class.forName("com.ctrip.ubt.mobile.UBTMobileAgent");
            Method getInstance_method = cls.getMethod("getInstance");
            Object UBTMobileAgentObj = getInstance_method.invoke(cls);
            // getMethod matches the declared Map parameter, so the HashMap tags argument is
            // accepted when invoked.
            Method trackMonitor_method = cls.getMethod("trackMonitor", String.class, Number.class, Map.class);
            trackMonitor_method.invoke(UBTMobileAgentObj, metricsName, value, tags);
        } catch (Exception e) {
           e.printStackTrace();
        }

    }


    public static void d(String TAG, String mess) {
        if(isProduct()) return;

        Log.d(TAG, mess);
    }

    public static void e(String TAG, String mess) {
        if(isProduct()) return;
        Log.e(TAG, mess);
    }

    /**
     * Evaluated on every call, so an environment change in CommConfig takes effect from the next
     * log line.
     */
    public static boolean isProduct() {
        return CommConfig.getInstance().getCommConfigSource().getCurrentEnvType() == CommConfig.EnvTypeEnum.ENV_TYPE_PRODUCT;
    }
}
