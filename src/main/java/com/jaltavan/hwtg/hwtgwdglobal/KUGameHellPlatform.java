/*
 * Receives application lifecycle callbacks and logs each one; only onApplicationCreate does
 * further work, passing the context, which has to be an Application, to preInit.
 */
package com.jaltavan.hwtg.hwtgwdglobal;

import android.app.Application;
import android.content.Context;

import com.jaltavan.hwtg.hwtgwdglobal.utilstool.KLog;

/**
 * 天罚平台
 */
public class KUGameHellPlatform{

    public static void onApplicationCreate(Context context) {
        KLog.i("onApplicationCreate");
        KUClerkController.preInit((Application) context);
    }

    public static void onApplicationTerminate(Context context) {
        KLog.i("onApplicationTerminate");
    }

    public static void onApplicationAttachBaseContext(Context context) {
        KLog.i("onApplicationAttachBaseContext");
    }

}
