/*
 * Forwards the application's attach, create and terminate points to KUGameHellPlatform. The attach
 * and create hooks run after the framework's own work, while the terminate hook runs before
 * super.onTerminate.
 */
package com.jaltavan.hwtg.hwtgwdglobal;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口,把生命周期交给天罚平台
 */
public class KUGameHellApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        KUGameHellPlatform.onApplicationAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KUGameHellPlatform.onApplicationCreate(this);
    }

    @Override
    public void onTerminate() {
        KUGameHellPlatform.onApplicationTerminate(this);
        super.onTerminate();
    }
}
