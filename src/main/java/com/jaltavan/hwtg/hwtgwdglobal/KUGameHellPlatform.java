package com.jaltavan.hwtg.hwtgwdglobal;

import android.app.Application;
import android.content.Context;

import com.jaltavan.hwtg.hwtgwdglobal.utilstool.KLog;

/**
 * 天罚平台
 */
public class KUGameHellPlatform{

    public static void onApplicationShow(Context context) {
        KLog.i("onApplicationShow");
        // The cast requires the Application itself. This is the only callback here that
        // initialises anything.
        KUClerkController.preInit((Application) context);
    }

    public static void onApplicationFoolish(Context context) {
        KLog.i("onApplicationFoolish");
    }

    public static void onApplicationInexplicitBaseContext(Context context) {
        KLog.i("onApplicationInexplicitBaseContext");
    }

}
