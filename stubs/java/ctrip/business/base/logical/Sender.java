/*
 * Stand-in for the mobile framework's sender, the base of LoginService. A send call first checks
 * its input (checkValueAndGetSenderResul); senderService then hands the request beans, one after
 * the other, to the sign-in stand-in (SignInService) on a worker thread, as a network sender
 * would, and reports each answer through the callback on that thread. An entity that fails ends
 * the task. Each exchange is written to the comm log (ctrip.business.comm.CommLogUtil).
 */
package ctrip.business.base.logical;

import android.util.Log;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicLong;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.CommLogUtil;
import ctrip.business.comm.RequestDataBean;
import ctrip.business.comm.ResponseDataBean;
import ctrip.business.comm.Task;
import ctrip.foundation.util.NetworkStateUtil;

public class Sender {
    private static final String TAG = "Sender";
    /** errorCode of a request not delivered: no network. */
    public static final int ERROR_NO_NETWORK = -1;
    /** errorCode of a request the service could not answer. */
    public static final int ERROR_SERVICE = -2;
    private static final String CHARSET = "UTF-8";
    private static final AtomicLong sequence = new AtomicLong();
    private static final Gson gson = new Gson();

    /** Kept as set; the stand-in never answers from a cache, every request reaches the service. */
    protected boolean useCache;

    public interface CheckValueInterface {
        boolean checkValue(String token, StringBuilder errortips);
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * Names the call with a new token and runs the check; a call that fails it is not sent.
     */
    public SenderResultModel checkValueAndGetSenderResul(CheckValueInterface check, String name) {
        String token = name + "_" + sequence.incrementAndGet();
        StringBuilder tips = new StringBuilder();
        boolean canSend = check == null || check.checkValue(token, tips);
        if (!canSend) {
            Log.w(TAG, token + " not sent: " + tips);
        }
        return new SenderResultModel(token, canSend);
    }

    public void senderService(SenderResultModel result, final SenderCallBack callBack, BusinessRequestEntity... entities) {
        if (result == null || !result.isCanSender() || entities == null || entities.length == 0) {
            return;
        }
        final SenderTask task = new SenderTask(result.getToken(), entities);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                runTask(task, callBack);
            }
        }, "sender-" + result.getToken());
        worker.setDaemon(true);
        worker.start();
    }

    private static void runTask(SenderTask task, SenderCallBack callBack) {
        BusinessRequestEntity[] requests = task.getRequestEntityArr();
        for (int i = 0; i < requests.length; i++) {
            // Read when its turn comes: an earlier callback may have filled this request in
            // (e.g. the ticket of a login for the user summary that follows it).
            BusinessResponseEntity response = exchange(task.getToken(), requests[i]);
            task.getResponseEntityArr()[i] = response;
            boolean answered = response.getErrorCode() == 0;
            try {
                if (answered) {
                    callBack.senderSuccess(task, i);
                } else {
                    callBack.senderFail(task, i);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, task.getToken() + ": callback of entity " + i + " failed", e);
                return;
            }
            if (!answered) {
                return;
            }
        }
    }

    private static BusinessResponseEntity exchange(String token, BusinessRequestEntity entity) {
        CtripBusinessBean request = entity.getRequestBean();
        String serviceCode = request == null ? "" : request.getRealServiceCode();
        Task log = new Task(token, serviceCode, "in-process", 0);
        log.setRequestDataBean(new RequestDataBean(bytes(serviceCode), bytes(token), bytes(gson.toJson(request)), CHARSET));
        BusinessResponseEntity response;
        if (!NetworkStateUtil.checkNetworkState()) {
            response = new BusinessResponseEntity(null, ERROR_NO_NETWORK, "network unavailable");
        } else {
            try {
                response = SignInService.answer(request);
            } catch (RuntimeException e) {
                log.setException(e);
                response = new BusinessResponseEntity(null, ERROR_SERVICE, String.valueOf(e));
            }
        }
        log.setResponseDataBean(new ResponseDataBean(bytes(serviceCode), bytes(String.valueOf(response.getErrorCode())),
                bytes(gson.toJson(response.getResponseBean())), CHARSET));
        try {
            CommLogUtil.writeCommLog(log);
        } catch (RuntimeException e) {
            Log.w(TAG, token + ": comm log not written", e);
        }
        return response;
    }

    private static byte[] bytes(String text) {
        return (text == null ? "" : text).getBytes(Charset.forName(CHARSET));
    }
}
