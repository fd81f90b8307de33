/*
 * Runs a Google Play purchase from the server order through to consumption.
 * getProductIdClerkPayModel stores the order fields and listener, then asks the server for the
 * product id. initGooglePay connects one shared BillingClient, queryPurchases finds the
 * SkuDetails, and startPay launches the billing flow. Play answers in onPurchasesUpdated, which
 * sends each purchase to the server for checking; handlePurchase then consumes it and reports
 * revenue to AppsFlyer and Firebase. The temp_ fields, mActivity and mListener are set by the
 * first step, so that step must run before the rest. The caller sees results only as code strings
 * on KKPayStatus.
 */
package com.jaltavan.hwtg.hwtgwdglobal;

import android.app.Activity;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltavan.hwtg.hwtgwdglobal.reqnetwork.HGHttpNetRequest;
import com.jaltavan.hwtg.hwtgwdglobal.systemnetwork.HGCommOKHttpRequest;
import com.jaltavan.hwtg.hwtgwdglobal.utilstool.HGShareprefUtils;
import com.jaltavan.hwtg.hwtgwdglobal.utilstool.HGCacheManager;
import com.jaltavan.hwtg.hwtgwdglobal.utilstool.KLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class KUGooglePayWindy implements PurchasesUpdatedListener{


    private static String TAG = "HGGooglePayWindy";

    public Activity mActivity;
    /**
     * Every Play callback and server reply reports through this listener, so it has to be set
     * before initGooglePay runs.
     */
    public KKPayStatus mListener;
    private String CID;
    private Double MONEY;


    /**
     * Kept after the request returns, because onPurchasesUpdated and the verification retry use it
     * to tag purchases.
     */
    private String temp_safecode;//商家SN码
    private String temp_preordertoken;//订单预创建token
    private String temp_ordertoken;//订单token
    private String temp_currency;//货币类型
    private String pre;


    /**
     * 接收支付所需的相关临时数据,为后续操作做准备
     *
     * @param mActivity
     * @param mListener
     */
    void getProductIdClerkPayModel(HGPayViralModel payviralModel, Activity mActivity, KKPayStatus mListener) {
        this.mActivity = mActivity;
        this.mListener = mListener;

        temp_safecode = payviralModel.safeCode;//商家SN码
        temp_preordertoken = payviralModel.preorderToken;//订单预创建token
        temp_ordertoken = payviralModel.orderToken;//订单token
        temp_currency = payviralModel.currency;//货币类型
        pre = payviralModel.pre;

        mFirebaseAnalytics = payviralModel.gpFirebaseAnalytics;

        //开始发起通信,来获取支付商品id以及相关信息

        Map<String, String> msnmap = new HashMap<>();
        // The product lookup is keyed by the merchant SN, sent under "sn".
        msnmap.put("sn", payviralModel.safeCode);
        // The endpoint is read from the "pa" entry of the cached Urls group in shared preferences.
        String getpayurl = HGCacheManager.getValueNameKeyCacheType(mActivity, HGCacheManager.CacheName.Urls, "pa", HGCacheManager.CacheType.SP);

        new HGHttpNetRequest("GET", getpayurl, msnmap) {
            @Override
            protected void onHttpRequestOnFailed() {
                // On a network failure the caller gets "405", and no billing step starts.
                mListener.onError("405");// 405 = 发起支付过程失败,请检查网络
            }

            /**
             * http success
             * @param response
             * @throws IOException
             * @throws JSONException
             */
            @Override
            protected void onHttpRequestOnSuccess(Response response) throws IOException, JSONException {
                try {
                    // The body has to be JSON with a "data" object holding every key read below. A
                    // missing key or a malformed body throws JSONException, which is caught below
                    // and also yields 405.
                    String jsonStr = response.body().string();
                    KLog.i(TAG,"onBillingSetupFinished code yWdEventMessageAction+ yWdEventMessageAction status ="+jsonStr);
                    JSONObject jObjFirst = new JSONObject(jsonStr);
                    JSONObject jObjData = jObjFirst.getJSONObject("data");

                    String goodsid = jObjData.getString("goodsid");
                    String cid = jObjData.getString("cid");
                    String skutype = jObjData.getString("skutype");
                    Integer status = jObjData.getInt("status");
                    String money = jObjData.getString("money");
                    KUGooglePayWindy.this.CID = cid;//透传cid
                    KUGooglePayWindy.this.MONEY =Double.parseDouble(money);//透传money

                    // The checks run in order. A status of 0 ends with 402 before goodsid is
                    // looked at, and an empty goodsid then ends with 403.
                    if (status == 0) {
                        mListener.onError("402");//402 = 订单状态异常,请联系对接技术
                        return;
                    }
                    if (goodsid.equals("")) {
                        mListener.onError("403");//403 = 配置的支付商品为空,请联系对接技术
                        return;
                    }

                    // A non-empty skutype is parsed as the billing type, and the server cid is
                    // sent along as the token. An empty skutype gives type 1 with the current time
                    // in milliseconds as the token. For example, "2" leads to a subscription
                    // query, and "" to a one-time product query.
                    if (!skutype.equals("")) {//发起带订阅的购买
                        initGooglePay(goodsid, Integer.parseInt(skutype),cid);
                    } else {//只发起购买
                        String timid = String.valueOf(System.currentTimeMillis());
                        initGooglePay(goodsid, 1,timid);
                    }

                } catch (JSONException | IOException e) {
                    mListener.onError("405");// 405 = 发起支付过程失败,请检查网络
                }

            }

        };
    }


    /**
     * *******************        1.初始化,连接            **********************************
     */
    private BillingClient mBillingClient;

    private FirebaseAnalytics mFirebaseAnalytics;//用于上报统计平台

    /**
     * 1.初始化
     *
     * @param purchaseId
     * @param skutype
     */
    public void initGooglePay(final String purchaseId, final Integer skutype,final String cidtoken) {
        // The client is created once and reused across payments. This object is its purchase
        // listener, so every Play purchase result arrives in onPurchasesUpdated.
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(mActivity)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
        }

        // When the client is already connected, the product query runs at once. Otherwise the
        // query runs from the setup callback once the connection succeeds.
        if (mBillingClient.isReady()) {
            queryPurchases(purchaseId, skutype,cidtoken);
            return;
        }

        //2.开启连接
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                KLog.e(TAG, "onBillingSetupFinished code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage());
                // Any setup code other than OK ends with "406" directly followed by the message,
                // with no comma.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases(purchaseId, skutype,cidtoken);
                } else {//连接失败,
                    String msgStr = "查询sku=" + purchaseId + "失败,建立Google Play连接失败,请检查网络";
                    KLog.e(TAG, msgStr);
                    mListener.onError("406" + msgStr);// 406 = Google Play连接未建立（连接错误）,
                }
            }
            // Nothing happens on disconnect. The next initGooglePay call finds the client not
            // ready and connects again.
            @Override
            public void onBillingServiceDisconnected() {
                //连接已断开
            }
        });
    }

    /**
     * 2.通过id标识获取SkuDetails
     *
     * @param purchaseId
     * @param skutype
     */
    private void queryPurchases(final String purchaseId, Integer skutype,String cidtoken) {
        KLog.i(TAG, "接收到传入的sku = " + purchaseId +",请仔细检查是否与Google Play后台配置匹配");

        // Both the product id and the token go into the query list, but only the SkuDetails whose
        // sku equals purchaseId is used below.
        List<String> skuList = new ArrayList<>();
        skuList.add(purchaseId);
        skuList.add(cidtoken);//cid透传

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();//请求sku详细信息

        params.setSkusList(skuList);
        // A skutype of 1 selects one-time products and 2 selects subscriptions; any other value
        // leaves the builder's type unset.
        if (skutype == 1) {
            params.setType(BillingClient.SkuType.INAPP);
        } else if (skutype == 2) {
            //skutype=2代表该商品是订阅模式
            params.setType(BillingClient.SkuType.SUBS);
        }

        //3.获取支付数据
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // An OK code with a null list falls into the 408 branch, as does any non-OK code.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {//成功,并且skuDetails有数据
                    SkuDetails skuDetails = null;
                    // The loop keeps the last entry whose sku matches; if none matches, skuDetails
                    // stays null and the caller gets 407.
                    for (SkuDetails temp : skuDetailsList
                    ) {
                        if (purchaseId.equals(temp.getSku())) {
                            skuDetails = temp;
                        }
                    }
                    if (skuDetails != null) {
                        startPay(skuDetails);
                    } else {
                        if (mListener != null) {
                            String msgStr = "查询sku=" + purchaseId + "失败,skuDetails=null";
                            KLog.e(TAG, msgStr);
                            mListener.onError("407," + msgStr);// 407 = Google Play下单错误,
                        }
                    }
                } else {//错误接收
                    if (mListener != null) {
                        String msgStr = "查询商品id结果码 = " + billingResult.getResponseCode() + " ,  如果非OK则报错原因为 = " + billingResult.getDebugMessage() + " , skuDetailsList = " + skuDetailsList;
                        KLog.e(TAG, msgStr);
                        mListener.onError("408," + msgStr);// 408 = 查询商品id失败,
                    }
                }
            }
        });
    }

    /**
     * 4.发起支付
     */
    private void startPay(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)//采用skuDetails创建一个订单
                .build();
        // The launch result is not used here. The purchase outcome arrives later in
        // onPurchasesUpdated.
        mBillingClient.launchBillingFlow(mActivity, billingFlowParams).getResponseCode();
        KLog.i(TAG, "正在发起购买请求,等待Google Play支付回调");


        // The SkuDetails JSON is stored under its sku so that handlePurchase can rebuild it to get
        // the price and currency for reporting.
        HGShareprefUtils.setSkuDetailsForSku(skuDetails.getSku(), skuDetails.getOriginalJson());
    }


    /**
     * 监听接收Google Play 支付的回调信息
     *
     * @param billingResult
     * @param list
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        KLog.i(TAG, "支付回调 code = " + billingResult.getResponseCode() + " , msg = " + billingResult.getDebugMessage());
        // On OK, each purchase's order id is saved against the current SN before verification. The
        // ITEM_ALREADY_OWNED branch uses this link to find the SN again through getSnByOrderId.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                HGShareprefUtils.saveOrderId(temp_safecode, purchase.getOrderId());
                uploadIapTokenToServer(temp_safecode, purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            String msgStr = "收到Google Play支付回调,用户取消购买,msg = " + billingResult.getDebugMessage();
            KLog.e(TAG, msgStr);
            if (mListener != null) {
                mListener.onCancel("409," + msgStr);// 409 = 用户取消了购买请求,
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // An owned item blocks a new one-time purchase until it is consumed. Owned INAPP
            // purchases are fetched synchronously, and each is consumed and sent again for
            // verification with the SN saved for its order id.
            Purchase.PurchasesResult queryAlreadyPurchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
            int PrcRscode = queryAlreadyPurchasesResult.getResponseCode();
            // If this query fails, the branch ends without any listener call.
            if (PrcRscode == BillingClient.BillingResponseCode.OK) {
                List<Purchase> alreadpurchases = queryAlreadyPurchasesResult.getPurchasesList();
                for (Purchase purchase : alreadpurchases) {
                    handlePurchase(purchase);
                    String lastSafeCode = HGShareprefUtils.getSnByOrderId(purchase.getOrderId());

                    uploadIapTokenToServer(lastSafeCode, purchase);
                }
            }
        } else {
            String msgStr = "收到Google Play支付回调,用户支付失败,msg = " + billingResult.getDebugMessage();
            KLog.e(TAG, msgStr);
            if (mListener != null) {
                mListener.onError("410," + msgStr);// 410 = 用户支付失败,
            }
        }
    }

    /**
     * 5.发起验单给服务端
     *
     * @param purchase
     * @param safecodestr
     */
    private void uploadIapTokenToServer(String safecodestr, Purchase purchase) {
        Map<String, String> bodyCont = new HashMap<>();
        bodyCont.put("gpayorderid", purchase.getOrderId());
        bodyCont.put("devpayload", purchase.getDeveloperPayload());//开发者PL参数
        bodyCont.put("gpaytime", String.valueOf(purchase.getPurchaseTime()));//购买时间
        bodyCont.put("sku", purchase.getSku());
        bodyCont.put("gpaytoken", purchase.getPurchaseToken());
        bodyCont.put("sn", safecodestr);

        bodyCont.put("paychannel", "23");

        // The verification endpoint is read from the "ux" entry of the cached Urls group.
        String yanDan = HGCacheManager.getValueNameKeyCacheType(mActivity, HGCacheManager.CacheName.Urls, "ux", HGCacheManager.CacheType.SP);

        new HGCommOKHttpRequest(yanDan, "POST", false, bodyCont) {

            @Override
            protected void onCommOKHttpRequestFailed(int code, JSONObject resultData, String returnCode) throws JSONException {

                // Every failure first reports 411. Codes 1 to 6 then schedule another upload after
                // 5000 ms on the main thread, and this repeats, reporting 411 each time, for as
                // long as one of those codes comes back. Any other code reports 412 and consumes
                // the purchase anyway.
                mListener.onError("411,校验支付凭证,失败");// 411 = 校验支付凭证,失败,

                if (code == 2 || code == 3 || code == 4 || code == 5 || code == 6 || code == 1) {//这些返回码延时重新验单
                    // This relies on controllerInit having run, since getInstance returns null
                    // otherwise.
                    KUClerkController.getInstance().post2MainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry sends temp_safecode, the SN held from the current payment.
                            uploadIapTokenToServer(temp_safecode, purchase);
                        }
                    }, 5 * 1000);
                } else {
                    KLog.i(TAG, "校验支付凭证,失败,请联系对接技术查询服务端失败原因");
                    mListener.onError("412," + "校验支付凭证,失败,请联系对接技术查询服务端失败原因");// 412 = 服务端校验失败,请联系对接技术
                    handlePurchase(purchase);
                }

            }

            @Override
            protected void onCommOKHttpRequestSuccess(JSONObject resultData) throws JSONException {
                // Success reports 200 and then consumes the purchase, so Play allows the same
                // product to be bought again.
                mListener.onSuccess("200,校验支付凭证,成功");// 200 = 校验支付凭证,成功
                handlePurchase(purchase);
            }
        }.connect();
    }

    /**
     * 消耗订单
     * 消耗完成后上报统计平台
     *
     * @param purchase
     */
    // consume the purchase(s) manually.
    private void handlePurchase(Purchase purchase) {
        // Consumption is asynchronous. The callback sends the revenue report before it checks the
        // consume result, so the report goes out whether or not consumption succeeded.
        ConsumeParams consumeParam = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        mBillingClient.consumeAsync(consumeParam, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String outToken) {

                // This reads the JSON that startPay stored for this sku. If none was stored,
                // reporting is skipped and logged with code 2.
                String skuDetailsjson = HGShareprefUtils.getSkuDetailsForSku(purchase.getSku());
                if (skuDetailsjson != null) {
                    try {
                        SkuDetails skuDetails = new SkuDetails(skuDetailsjson);
                        Map<String, Object> eventValue = new HashMap<>();
                        //从价格文本中取出金额数字
                        String moneyStr = skuDetails.getPrice();
                        // Every character except digits and dots is removed from the localized
                        // price. For example, "US$1,234.50" becomes "1234.50" and parses to
                        // 1234.5. That one number is sent as both the AppsFlyer revenue and price
                        // and as the Firebase value.
                        Double moneyMoneyNum = Double.parseDouble(moneyStr.replaceAll("[^0-9.]", ""));
                        eventValue.put("af_revenue", moneyMoneyNum);
                        eventValue.put("af_price", moneyMoneyNum);
                        eventValue.put("af_currency", skuDetails.getPriceCurrencyCode());
                        eventValue.put("af_order_id",purchase.getOrderId());
                        AppsFlyerLib.getInstance().trackEvent(mActivity, "af_purchase", eventValue);
                        //Firebase统计事件上报
                        Bundle bundle = new Bundle();
                        bundle.putDouble("value",moneyMoneyNum);
                        bundle.putString("currency",skuDetails.getPriceCurrencyCode());
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
                        mFirebaseAnalytics.logEvent("purchase", bundle);

                        //清除缓存
                        HGShareprefUtils.removeOrderId(purchase.getSku());
                    }
                    catch (JSONException e)
                    {
                        // A stored string that SkuDetails cannot parse skips both analytics
                        // reports and is logged with code 1.
                        KLog.e(TAG,"上报统计平台时无法获取转换正确参数导致失败,code = 1");
                    }
                }
                else
                {
                    KLog.e(TAG,"上报统计平台时无法取出参数导致失败,code = 2");
                }

                // Only a successful consume clears the stored order id. A failed consume is logged
                // and not retried.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    String msgOKStr = "结束内购:消费成功,用户可重新发起新的购买,code = " + result.getResponseCode();

                    KLog.i(TAG, msgOKStr);
                    HGShareprefUtils.removeOrderId(purchase.getOrderId());
                } else {
                    String msgStr = "结束内购:消费失败,客户端不再进行补单,需要用户联系客服处理, code = " + result.getResponseCode() + ",msg = " + result.getDebugMessage();
                    KLog.e(TAG, msgStr);
                }
            }
        });
    }


    //定义回调接口
    interface KKPayStatus {
        /**
         * 支付成功
         */
        void onSuccess(String ret);

        /**
         * 支付错误
         */
        void onError(String ret);

        /**
         * 取消支付
         */
        void onCancel(String ret);

    }


}
