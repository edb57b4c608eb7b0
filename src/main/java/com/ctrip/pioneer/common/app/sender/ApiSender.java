/*
 * Sends request models as JSON POST bodies through OkHttpUtil and routes the outcome back to
 * caller callbacks on the main thread. Each httpPostJSON overload serialises the request, builds
 * the body and chains two adapters. getOkHttpCallback turns the HTTP reply into a parsed response
 * and a success flag. getCallback then dismisses any progress dialog and calls success or failure
 * on the main-thread handler, falling back to a logout dialog or a toast when failure is left
 * unhandled. The error helpers choose message text and put a network-unavailable message first.
 */
package com.ctrip.pioneer.common.app.sender;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;

import com.android.common.utils.ActivityStackManagerUtils;
import com.android.common.utils.JSONUtils;
import com.android.common.utils.NetworkUtils;
import com.android.common.utils.OkHttpUtil;
import com.android.common.utils.StringUtils;
import com.android.common.utils.toast.ToastUtils;
import com.ctrip.pioneer.common.R;
import com.ctrip.pioneer.common.app.AppApplication;
import com.ctrip.pioneer.common.app.MyProgressDialog;
import com.ctrip.pioneer.common.app.MyToast;
import com.ctrip.pioneer.common.app.model.IApiRequest;
import com.ctrip.pioneer.common.app.model.IApiResponse;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.UUID;

/**
 * Api 请求调用类
 * <p>
 * 对接口调用，返回结果的解析做封装，并单独抽出OkHttp操作，
 */
public class ApiSender {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Bound to the main looper, so results posted from the network callback run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @return tag
     */
    public static String generateTag() {
        // A random UUID string, so tags from separate calls differ and can be matched in
        // callbacks.
        return UUID.randomUUID().toString();
    }

    public String toJson4Request(IApiRequest req) {
        String json = JSONUtils.toJSON(req);
        // A null, empty or whitespace-only serialisation is replaced by an empty JSON object, so
        // the POST body is never blank.
        if (StringUtils.isNullOrWhiteSpace(json)) {
            json = "{}";
        }
        return json;
    }

    /**
     * Thin wrappers over JSONUtils; the Type overload is for generic response types that a Class
     * object cannot express.
     */
    public <T> T fromJson4Response(String json, Class<T> classOfT) throws JsonSyntaxException {
        return JSONUtils.fromJSON(json, classOfT);
    }

    public <T> T fromJson4Response(String json, Type type) throws JsonSyntaxException {
        return JSONUtils.fromJSON(json, type);
    }

    /**
     * 提供一个async的调用。
     *
     * @param activity    上下文
     * @param tag         消息事物的tag
     * @param url         接口地址
     * @param requestModel json解析的请求实体
     * @param objClass      json解析的模板
     * @param showProcess 是否添加进度条
     * @param <Rsp>       Response实体
     */
    public <Rsp extends IApiResponse> void httpPostJSON(Context activity, String tag
            , String url, IApiRequest requestModel, Class<? extends Rsp> objClass
            , boolean showProcess, MyApiCallback<Rsp> uiCallback) {

        String json = toJson4Request(requestModel);

        Logger.d(url);
        Logger.json(json);

        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // No external dialog is passed, so getCallback creates one only when showProcess is true.
        OkHttpUtil.enqueue(request,
                getOkHttpCallback(tag, objClass,
                        getCallback(activity, tag, showProcess, uiCallback)));
    }

    /**
     * Same flow as the Class overload, except that parsing uses a Type and the body text goes
     * through StringUtils.changeNull first.
     */
    public <Rsp extends IApiResponse> void httpPostJSON(Context activity, String tag
            , String url, IApiRequest requestModel, Type type
            , boolean showProcess, MyApiCallback<Rsp> uiCallback) {

        String json = toJson4Request(requestModel);

        Logger.d(url);
        Logger.json(json);

        RequestBody body = RequestBody.create(JSON, StringUtils.changeNull(json));
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpUtil.enqueue(request,
                getOkHttpCallback(tag, type,
                        getCallback(activity, tag, null, showProcess, uiCallback)));
    }

    /**
     * Accepts a dialog the caller has already shown; getCallback reuses it when showProcess is
     * true and dismisses it at once otherwise.
     */
    public <T extends IApiResponse> void httpPostJSON(Context activity, String tag
            , String url, IApiRequest requestModel
            , Class<? extends T> objClass, Dialog progressDialog
            , boolean showProcess, MyApiCallback<T> callback) {

        String json = toJson4Request(requestModel);

        Logger.d(url);
        Logger.json(json);

        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpUtil.enqueue(request,
                getOkHttpCallback(tag, objClass,
                        getCallback(activity, tag, progressDialog, showProcess, callback)));
    }

    /**
     * Every path reports through callback.onResponse. A non-2xx code, a body read error or a parse
     * error ends in onResponse(tag, false, null). For example, a 200 reply parsed into a response
     * whose isSuccess is false gives success=false but still passes the response, so its error
     * message can reach the failure callback.
     */
    private <Rsp extends IApiResponse> Callback getOkHttpCallback(String tag, Class<? extends Rsp> classOfRsp, ApiClientCallback<Rsp> callback) {
        return new Callback() {
            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        Logger.d("code=%d", response.code());
                        // The body is closed before throwing because the throw skips the string
                        // read that would otherwise consume it; the catch below turns the
                        // IOException into a failure report.
                        response.body().close();
                        throw new IOException("Unexpected code " + response);
                    }
                    String result = response.body().string();
                    // Parsing comes before logging, so a JSON syntax error skips the log line and
                    // goes straight to the catch.
                    Rsp rsp = fromJson4Response(result, classOfRsp);
                    Logger.json(result);
                    if (callback != null) {
                        callback.onResponse(tag, (rsp != null && rsp.isSuccess()), rsp);
                    }
                } catch (Exception e) {
                    Logger.e(e, "");
                    if (callback != null) {
                        callback.onResponse(tag, false, null);
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                Logger.e(e, "");
                if (callback != null) {
                    callback.onResponse(tag, false, null);
                }
            }
        };
    }

    /**
     * Mirrors the Class version above except that parsing uses a Type.
     */
    private <Rsp extends IApiResponse> Callback getOkHttpCallback(String tag, Type type, ApiClientCallback<Rsp> callback) {
        return new Callback() {
            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        Logger.d("code=%d", response.code());
                        response.body().close();
                        throw new IOException("Unexpected code " + response);
                    }
                    String result = response.body().string();
                    Rsp rsp = fromJson4Response(result, type);
                    Logger.json(result);
                    if (callback != null) {
                        callback.onResponse(tag, (rsp != null && rsp.isSuccess()), rsp);
                    }
                } catch (Exception e) {
                    Logger.e(e, "");
                    if (callback != null) {
                        callback.onResponse(tag, false, null);
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                Logger.e(e, "");
                if (callback != null) {
                    callback.onResponse(tag, false, null);
                }
            }
        };
    }

    /****************************************** CallBack 回调处理 ******************************************/

    /**
     * 提供一个请求回调，结果不会马上刷新到ui线程
     *
     * @param <Rsp> 这里泛型表明为Api请求的Response的数据类型
     */
    public interface ApiClientCallback<Rsp extends IApiResponse> {
        /**
         * @param tag      请求tag
         * @param success  请求是否成功
         * @param response Rsp封装类数据
         * @return 动作处理是否已经处理
         */
        boolean onResponse(String tag, boolean success, Rsp response);
    }

    /**
     * The caller-facing callback; getCallback's adapter invokes success or failure on the main
     * thread.
     */
    public interface MyApiCallback<Rsp extends IApiResponse> {
        void success(String tag, Rsp response);

        /**
         * 请求失败回调，ApiException中带有错误信息
         *
         * @return boolean：是否已处理，返回false时由ApiSender做默认的提示处理
         */
        boolean failure(String tag, ApiException e);
    }

    /**
     * 回调函数的对接，如果需要更加灵活的设置，可以自定义回调方法，每个调用就不会调用到默认的UI提示
     */
    private <T extends IApiResponse> ApiClientCallback<T> getCallback(Context context, String tag, boolean showProcess, MyApiCallback<T> callback) {
        // Delegates with no external dialog.
        return getCallback(context, tag, null, showProcess, callback);
    }

    /**
     * 回调函数的对接，如果需要更加灵活的设置，可以自定义回调方法，每个调用就不会调用到默认的UI提示
     */
    private <Rsp extends IApiResponse> ApiClientCallback<Rsp> getCallback(Context context, String tag, Dialog progressDialog, boolean showProcess, MyApiCallback<Rsp> callback) {

        /**
         * 外部已经添加Dialog，但是不需要showProcess, 则直接取消Dialog
         */
        if (progressDialog != null && !showProcess) {
            progressDialog.dismiss();
        }

        // The dialog is settled before the request completes. It is the caller's dialog when one
        // is given, otherwise a new one shown through MyProgressDialog, and null when showProcess
        // is false, so the later dismiss is skipped.
        final Dialog dialog = showProcess ? (progressDialog != null ? progressDialog : MyProgressDialog.show(context, false)) : null;
        // Runs on the network callback thread. It posts to the main handler unless the context is
        // an Activity that is already finishing; a null or non-Activity context always posts.
        return (String requestTag, boolean success, Rsp response) -> {
            // 如果Activity已经不存在时，无法通知UI，则终止后续操作
            if (null == context || !(context instanceof Activity) || !((Activity) context).isFinishing()) {

                handler.post(() -> {
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    if (null != callback) {
                        // Success needs both the flag and a non-null response; anything else takes
                        // the failure branch.
                        if (success && null != response) {
                            callback.success(requestTag, response);
                        } else {
                            // Offline, this is the network_error text; online, it is the
                            // response's own message, or empty when there is no response.
                            String errMsg = getErrorMessage(response, "");

                            boolean handled = callback.failure(requestTag, new ApiException(errMsg));

                            // 如果UI没有处理对应的返回回调, 将做默认的处理
                            if (!handled && null != context) {
                                // Default handling runs only when failure returned false and a
                                // context exists. A logout response opens the offline dialog on a
                                // live Activity; otherwise a toast is shown.
                                if (response != null && response.isBeLogout()) {
                                    //UI没有处理回调，由ApiSender做处理
                                    Activity activity = null;
                                    // Prefers the request's own Activity while it is still
                                    // running, else the current Activity from the stack manager.
                                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                                        activity = (Activity) context;
                                    } else {
                                        activity = ActivityStackManagerUtils.getInstance().getCurrentActivity();
                                    }

                                    // With no live Activity found, control falls through to the
                                    // toast below; after the offline dialog, the return ends the
                                    // posted task, so onCompleted is skipped.
                                    if (activity != null && !activity.isFinishing()) {
                                        failureCallback4BeLogout(activity);
                                        return;
                                    }
                                }
                                // A blank errMsg shows the load_error string; any other text is
                                // shown as is.
                                String message = StringUtils.isNullOrWhiteSpace(errMsg) ? context.getString(R.string.load_error) : errMsg;
                                MyToast.show(context.getApplicationContext(), message);
                            }
                        }

                        // The finishing check is repeated because the Activity can start finishing
                        // between posting and running this task.
                        if (callback instanceof ApiCallback) {
                            // 如果Activity已经不存在时，无法通知UI，则终止后续操作
                            if (null == context || !(context instanceof Activity) || !((Activity) context).isFinishing()) {
                                ((ApiCallback) callback).onCompleted(requestTag);
                            } else {
                                Logger.e("界面已关闭，不再通知UI");
                            }
                        }
                    }
                });
            } else {
                Logger.e("界面已关闭，不再通知UI");
            }

            // Always true; getOkHttpCallback ignores the value.
            return true;
        };
    }

    /*****************************************ToastResponseException******************************************************/
    /**
     * Toast错误信息
     *
     * @return 是否弹出提示
     */
    public boolean showToastErrorMessage(IApiResponse response, @StringRes int defMessageResId) {
        // The toast is shown even when msg is blank; the return value only reports whether the
        // text was non-blank.
        String msg = getErrorMessage(response, defMessageResId);
        ToastUtils.show(AppApplication.mContext, msg);
        return !StringUtils.isNullOrWhiteSpace(msg);
    }

    /**
     * Toast错误信息
     *
     * @return 是否弹出提示
     */
    public boolean showToastErrorMessage(ApiException exception, @StringRes int defMessageResId) {
        // A null exception shows nothing. A blank message falls back to the resource text, and if
        // that is blank too nothing is shown.
        if (exception == null) return false;
        String msg = exception.getMessage();
        if (StringUtils.isNullOrWhiteSpace(msg)) {
            try {
                msg = StringUtils.changeNull(AppApplication.mContext.getString(defMessageResId));
                if (StringUtils.isNullOrWhiteSpace(msg)) {
                    return false;
                }
            } catch (Exception e) {
                Logger.e(e, "");
            }
        }
        ToastUtils.show(AppApplication.mContext, msg);
        return true;
    }

    /**
     * Toast错误信息
     *
     * @return 是否弹出提示
     */
    public boolean showToastErrorMessage(IApiResponse response, String defMessage) {
        String msg = getErrorMessage(response, defMessage);
        ToastUtils.show(AppApplication.mContext, msg);
        return !StringUtils.isNullOrWhiteSpace(msg);
    }

    public String getErrorMessage(IApiResponse response, @StringRes int defMessageResId) {
        String msg = "";
        try {
            // A failed resource lookup leaves an empty default; the String overload below then
            // decides the text.
            msg = StringUtils.changeNull(AppApplication.mContext.getString(defMessageResId));
        } catch (Exception e) {
        }
        return getErrorMessage(response, msg);
    }

    public String getErrorMessage(IApiResponse response, String defMessage) {
        String msg = "";
        // Network state comes first: when offline, network_error is returned even if the response
        // carries its own message.
        if (!NetworkUtils.isNetworkAvailable(AppApplication.mContext)) {
            msg = AppApplication.mContext.getString(R.string.network_error);
        } else {
            // Online with no response, defMessage is returned; with a response, its
            // getErrorMessage is used even when null or blank, so the default does not apply.
            msg = response != null ? response.getErrorMessage() : defMessage;
        }
        return msg;
    }

    /**
     * Protected hook for the logout case; a subclass can override it to replace the offline
     * dialog.
     */
    protected void failureCallback4BeLogout(Context context) {
        AppApplication.showOfflineDialog(context);
    }
}
