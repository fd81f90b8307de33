/*
 * Builds a new HGNetworkClient on each call. Its OkHttpClient gives up connecting after 15
 * seconds, and gives up reading after 15 seconds.
 */
package com.jaltavan.hwtg.hwtgwdglobal.systemnetwork;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HGNetworkClientFactory {

    public static HGNetworkClient newClient() {
        return new HGNetworkClient(new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build());
    }
}
