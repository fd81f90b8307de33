/*
 * Keeps payment data in one private SharedPreferences file: product details JSON keyed by sku, and
 * the merchant SN keyed by order id. init must be called before any other method, or preferences
 * is still null.
 */
package com.jaltavan.hwtg.hwtgwdglobal.utilstool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 支付缓存:按 sku 存商品详情,按订单号存商家 SN
 */
public class HGShareprefUtils {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("hg_pay", Context.MODE_PRIVATE);
    }

    public static void setSkuDetailsForSku(String sku, String skuDetailsJson) {
        preferences.edit().putString(sku, skuDetailsJson).apply();
    }

    public static String getSkuDetailsForSku(String sku) {
        return preferences.getString(sku, null);
    }

    public static void saveOrderId(String sn, String orderId) {
        // The arguments come SN first, then order id, but the order id is the key and the SN is
        // the stored value.
        preferences.edit().putString(orderId, sn).apply();
    }

    /**
     * 由订单号取回下单时的商家 SN
     */
    public static String getSnByOrderId(String orderId) {
        return preferences.getString(orderId, null);
    }

    public static void removeOrderId(String key) {
        // Takes a raw key, so it removes whatever entry sits under it.
        preferences.edit().remove(key).apply();
    }
}
