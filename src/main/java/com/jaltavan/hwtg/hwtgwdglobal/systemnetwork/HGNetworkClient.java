/*
 * Wraps one OkHttpClient as an OkHttp Call.Factory and hands every request straight to that
 * client's newCall.
 */
package com.jaltavan.hwtg.hwtgwdglobal.systemnetwork;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 应用唯一的 OkHttpClient
 */
public class HGNetworkClient implements Call.Factory {

    private final OkHttpClient okHttpClient;

    /**
     * Package-private, so other packages build clients through HGNetworkClientFactory.
     */
    HGNetworkClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    @Override
    public Call newCall(Request request) {
        return okHttpClient.newCall(request);
    }
}
