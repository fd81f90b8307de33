/*
 * Holds process-wide state for the platform: a static singleton built by controllerInit, the
 * application context stored by preInit, and a soft reference to the main Activity. The instance
 * owns one network client and a Handler on the main Looper, which runs posted work on the UI
 * thread. preInit has to run before showToast, because the toast is built from the stored context.
 * controllerInit has to run before getInstance, which otherwise logs and returns null.
 */
package com.jaltavan.hwtg.hwtgwdglobal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.jaltavan.hwtg.hwtgwdglobal.systemnetwork.HGNetworkClient;
import com.jaltavan.hwtg.hwtgwdglobal.systemnetwork.HGNetworkClientFactory;
import com.jaltavan.hwtg.hwtgwdglobal.utilstool.HGShareprefUtils;

import java.lang.ref.SoftReference;

/**
 * 平台核心业务串联控制
 */
public class KUClerkController {

    private static KUClerkController instance;
    private static SoftReference<Activity> mainActivityRef;
    private static Context applicationContext;

    public static void controllerInit(Context context) {
        // The context has to be an Activity, or the cast throws. Because the reference is soft,
        // the Activity can still be collected, so later reads may see null.
        mainActivityRef = new SoftReference<>((Activity) context);
        // Each call replaces the singleton, which creates a new network client and Handler.
        instance = new KUClerkController();
    }

    public static KUClerkController getInstance() {
        if (instance == null) {
            Log.e("KKGameSdkController", "Cannot get KKGameSdkController instance.");
        }
        return instance;
    }

    private HGNetworkClient defaultClient;
    private Handler mainThreadHandler;
    private Toast commonToast;

    private KUClerkController() {
        defaultClient = HGNetworkClientFactory.newClient();
        // Posted Runnables run on the UI thread, whatever thread posts them.
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 应用启动前的初始化
     * @param applicationContext
     */
    public static void preInit(Application applicationContext) {
        KUClerkController.applicationContext = applicationContext;
        HGShareprefUtils.init(applicationContext);
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public Activity getMainActivity() {
        // Null when controllerInit never ran or the Activity has been collected.
        return mainActivityRef == null ? null : mainActivityRef.get();
    }

    public HGNetworkClient getClient() {
        return defaultClient;
    }

    public void post2MainThread(Runnable r) {
        mainThreadHandler.post(r);
    }

    public void post2MainThreadDelayed(Runnable r, long delay) {
        mainThreadHandler.postDelayed(r, delay);
    }

    public void showToast(String msg) {
        post2MainThread(new Runnable() {
            @Override
            public void run() {
                // One Toast is made lazily on the UI thread and then reused, so a new message
                // replaces the text on screen instead of stacking toasts. Gravity is set only when
                // it is created.
                if (commonToast == null) {
                    commonToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    commonToast.setGravity(Gravity.CENTER, 0, 0);
                }
                commonToast.setDuration(Toast.LENGTH_SHORT);
                commonToast.setText(msg);
                commonToast.show();
            }
        });
    }

}
