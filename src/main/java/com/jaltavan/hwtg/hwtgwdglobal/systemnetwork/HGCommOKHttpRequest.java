/*
 * Calls a business endpoint with OkHttp and turns the reply into a status code plus optional data.
 * The constructor only stores the request. connect builds the body as JSON or a form and queues
 * the call on KUClerkController's shared client. Every outcome funnels through report, which picks
 * the success or failure callback. Callbacks run on OkHttp's callback thread, except a url the
 * builder rejects, which is reported on the caller's thread.
 */
package com.jaltavan.hwtg.hwtgwdglobal.systemnetwork;

import com.jaltavan.hwtg.hwtgwdglobal.KUClerkController;
import com.jaltavan.hwtg.hwtgwdglobal.utilstool.KLog;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务接口请求,服务端返回 {"code": int, "msg": string, "data": object}。
 * code 0 为成功;网络失败或返回不是该格式时 code 记为 -1。
 */
public abstract class HGCommOKHttpRequest {

    private static final String TAG = "HGCommOKHttpRequest";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String url;
    private final String method;
    private final boolean jsonBody;
    private final Map<String, String> params;

    /**
     * @param jsonBody true 时参数以 JSON 提交,否则以表单提交
     */
    public HGCommOKHttpRequest(String url, String method, boolean jsonBody, Map<String, String> params) {
        this.url = url;
        this.method = method;
        this.jsonBody = jsonBody;
        this.params = params;
    }

    public void connect() {
        RequestBody body;
        if (jsonBody) {
            // Builds a JSONObject from the map, so {a=1} becomes {"a":"1"}, sent as
            // application/json; charset=utf-8.
            body = RequestBody.create(JSON, new JSONObject(params).toString());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            body = form.build();
        }
        Request request;
        try {
            // A null or malformed url makes the builder throw; that becomes code -1 with the
            // message bad url, and no network call is made.
            request = new Request.Builder().url(url).method(method, body).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            KLog.w(TAG, e);
            report(-1, null, "bad url: " + url);
            return;
        }
        KUClerkController.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                KLog.w(TAG, e);
                report(-1, null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject result;
                int code;
                try {
                    // The body is read before the status check, so a non-2xx reply carries its
                    // text into the -1 message, as in "http 500: " followed by the body.
                    String text = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new JSONException("http " + response.code() + ": " + text);
                    }
                    result = new JSONObject(text);
                    // A body that is not JSON, or that lacks an integer code, also ends as -1.
                    code = result.getInt("code");
                } catch (IOException | JSONException e) {
                    KLog.w(TAG, e);
                    report(-1, null, e.toString());
                    return;
                } finally {
                    // On the normal path, the response is closed before report runs; everything
                    // report needs has already been read.
                    response.close();
                }
                // optJSONObject gives null when data is absent or not an object, and optString
                // gives an empty string for a missing msg. So {"code":3,"msg":"x"} calls
                // onCommOKHttpRequestFailed(3, null, "x").
                report(code, result.optJSONObject("data"), result.optString("msg"));
            }
        });
    }

    /**
     * Code 0 means success, and any other value, -1 included, means failure; a JSONException
     * thrown by either handler is only logged.
     */
    private void report(int code, JSONObject data, String msg) {
        try {
            if (code == 0) {
                onCommOKHttpRequestSuccess(data);
            } else {
                onCommOKHttpRequestFailed(code, data, msg);
            }
        } catch (JSONException e) {
            KLog.w(TAG, e);
        }
    }

    protected abstract void onCommOKHttpRequestFailed(int code, JSONObject resultData, String returnCode) throws JSONException;

    protected abstract void onCommOKHttpRequestSuccess(JSONObject resultData) throws JSONException;
}
