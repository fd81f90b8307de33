/*
 * Sends one OkHttp request from the constructor and reports the outcome through the two abstract
 * methods. A malformed URL fails at once. Otherwise the call is queued on the shared client from
 * KUClerkController, and the response is judged by its status.
 */
package com.jaltavan.hwtg.hwtgwdglobal.reqnetwork;

import com.jaltavan.hwtg.hwtgwdglobal.KUClerkController;
import com.jaltavan.hwtg.hwtgwdglobal.utilstool.KLog;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

/**
 * 创建即异步发送:GET 参数拼在查询串,其它方法以表单提交。回调在网络线程。
 */
public abstract class HGHttpNetRequest {

    private static final String TAG = "HGHttpNetRequest";

    public HGHttpNetRequest(String method, String url, Map<String, ?> params) {
        // A null or unparsable url calls onHttpRequestOnFailed synchronously inside this
        // constructor, before a subclass's constructor body has run.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            KLog.e(TAG, "bad url: " + url);
            onHttpRequestOnFailed();
            return;
        }
        Request.Builder builder = new Request.Builder();
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            builder.url(urlBuilder.build());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            // Any other method, such as "POST", sends the params as a url-encoded form; a null
            // value is sent as the text null.
            builder.url(httpUrl).method(method, form.build());
        }
        KUClerkController.getInstance().getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                KLog.w(TAG, e);
                onHttpRequestOnFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Only 2xx codes count as success; anything else is logged and reported as a
                    // failure.
                    if (response.isSuccessful()) {
                        onHttpRequestOnSuccess(response);
                    } else {
                        KLog.e(TAG, "http " + response.code() + " " + call.request().url());
                        onHttpRequestOnFailed();
                    }
                } catch (IOException | JSONException e) {
                    KLog.w(TAG, e);
                    onHttpRequestOnFailed();
                } finally {
                    // The response is closed right after the success handler returns, so the body
                    // must be read inside that handler.
                    response.close();
                }
            }
        });
    }

    protected abstract void onHttpRequestOnSuccess(Response response) throws IOException, JSONException;

    protected abstract void onHttpRequestOnFailed();
}
