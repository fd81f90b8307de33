/*
 * Gathers device and app details: a per-install id, the SDK and app versions, the package name,
 * country, language and OS release. init must run before getJyDid, which reads the preferences
 * that init sets. The other getters read the Context or the platform directly.
 */
package com.jaltavan.hwtg.hwtgwdglobal.utilstool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;
import java.util.UUID;

/**
 * 设备与应用信息
 */
public class HGTuberUtils {

    private static final String SDK_VERSION = "1.0.0";
    private static SharedPreferences preferences;
    private static String advertId = "";

    public static void init(Context context) {
        preferences = context.getSharedPreferences("hg_tuber", Context.MODE_PRIVATE);
    }

    /**
     * 本次安装的唯一 id,首次生成后保存
     */
    public static String getJyDid() {
        // The first call creates a random UUID and saves it under did. Later calls return the
        // saved value for as long as the app's data is kept.
        String did = preferences.getString("did", null);
        if (did == null) {
            did = UUID.randomUUID().toString();
            preferences.edit().putString("did", did).apply();
        }
        return did;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static void setAdvertId(String advertId) {
        HGTuberUtils.advertId = advertId;
    }

    public static String getBundleId(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersion(Context context) {
        // Falls back to an empty string when the package lookup fails.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getCountry() {
        // Uses the JVM default locale, while getLanguage reads the resource configuration, so the
        // two can come from different sources.
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
