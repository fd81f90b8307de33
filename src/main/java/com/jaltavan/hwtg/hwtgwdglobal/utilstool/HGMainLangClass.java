/*
 * Supplies the user-facing messages for payment, Google Play, login, network and start-up, each in
 * English or Chinese. initLanguageCountry must run first: until then the shared flag stays false
 * and every getter returns English. Each getter passes its two literals to pick, which reads that
 * one flag.
 */
package com.jaltavan.hwtg.hwtgwdglobal.utilstool;

import android.content.Context;

/**
 * 提示文案,按设备语言选择中文或英文(默认)
 */
public class HGMainLangClass {

    /**
     * Shared by all getters and written only by initLanguageCountry, so a later language change
     * takes effect only when it is called again.
     */
    private static boolean chinese = false;

    public static void initLanguageCountry(Context context) {
        // Compares the bare language code, so zh-CN and zh-TW both give true. Equals is called on
        // the literal, so a null language gives false instead of throwing.
        chinese = "zh".equals(HGTuberUtils.getLanguage(context));
    }

    /**
     * Returns the Chinese text when the flag is set and the English text otherwise, so English is
     * the default.
     */
    private static String pick(String en, String zh) {
        return chinese ? zh : en;
    }

    public static String getStr2() {
        // Returns the same texts as getStr8.
        return pick("Payment failed", "支付失败");
    }

    public static String getStr3() {
        return pick("Google Play is not connected", "Google Play 连接未建立");
    }

    public static String getStr4() {
        return pick("Google Play order error", "Google Play 下单错误");
    }

    public static String getStr5() {
        return pick("Product query failed", "查询商品失败");
    }

    public static String getStr6() {
        return pick("Payment succeeded", "支付成功");
    }

    public static String getStr7() {
        return pick("Payment cancelled", "已取消支付");
    }

    public static String getStr8() {
        return pick("Payment failed", "支付失败");
    }

    public static String getStr9() {
        return pick("Network connected", "网络已连接");
    }

    public static String getBuoyStr() {
        return pick("Payment could not start, please check the network", "发起支付失败,请检查网络");
    }

    public static String getBuoyStr1() {
        return pick("Start-up failed", "初始化失败");
    }

    public static String getBuoyStr2() {
        return pick("Network error, please try again later", "网络错误,请稍后重试");
    }

    public static String getBuoyStr3() {
        return pick("Checking the network", "正在检查网络");
    }

    public static String getBuoyStr4() {
        return pick("Press back again to leave", "再按一次退出");
    }

    public static String getBuoyStr5() {
        return pick("The server could not verify the payment, please contact support", "服务端校验失败,请联系客服");
    }

    public static String getBuoyStr6() {
        return pick("Payment verification failed", "校验支付凭证失败");
    }

    public static String getBuoyStr7() {
        return pick("Order status abnormal", "订单状态异常");
    }

    public static String getBuoyStr8() {
        return pick("Login failed or cancelled", "登录失败或已取消");
    }
}
