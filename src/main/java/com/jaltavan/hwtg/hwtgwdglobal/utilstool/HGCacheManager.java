/*
 * Stores and reads string values in private SharedPreferences files named after the CacheName
 * constant, so Urls values go to a file called Urls.
 */
package com.jaltavan.hwtg.hwtgwdglobal.utilstool;

import android.content.Context;

/**
 * 键值缓存,SP 类型存于以 CacheName 命名的 SharedPreferences
 */
public class HGCacheManager {

    public enum CacheName {
        Urls
    }

    public enum CacheType {
        SP
    }

    public static void setValueNameKeyCacheType(Context context, CacheName name, String key, String value, CacheType type) {
        // apply writes to disk in the background, and a get made right after still sees the value
        // through the in-memory copy.
        context.getSharedPreferences(name.name(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getValueNameKeyCacheType(Context context, CacheName name, String key, CacheType type) {
        // Returns null for a key that was never stored.
        return context.getSharedPreferences(name.name(), Context.MODE_PRIVATE).getString(key, null);
    }
}
