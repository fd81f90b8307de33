// Stand-in for Google Play Billing (a billing service that cannot run here). It connects at once,
// answers the details of the requested products (at one fixed price, in the requested type) and
// answers every purchase flow unpaid, USER_CANCELED with no purchase; a product still owned
// answers ITEM_ALREADY_OWNED. It holds the device's owned purchases: queryPurchases lists them
// and consumeAsync takes one away by its token. Results come on the main thread.
// The seam `payer` stays empty here; only code among the tests sets it, to stand for a paid flow.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public interface Payer {
        Purchase pay(SkuDetails skuDetails) throws JSONException;
    }

    /** Empty: every purchase flow answers unpaid. */
    public static Payer payer;

    private static final String PRICE = "US$0.99";
    private static final String PRICE_CURRENCY_CODE = "USD";
    private static final Map<String, List<Purchase>> owned = new HashMap<>();

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The stub always connects with OK on the next turn of the main loop and never calls
     * onBillingServiceDisconnected, unlike the library, which can answer failures such as
     * BILLING_UNAVAILABLE and can report a lost connection.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (params.skuType == null) {
                    responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "SKU type is not set"), null);
                    return;
                }
                List<SkuDetails> details = new ArrayList<>();
                try {
                    for (String sku : params.skusList) {
                        // The stub makes up details at one fixed price for every requested sku,
                        // unlike the library, which answers only for products configured in the
                        // Play Console.
                        details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.skuType)
                                .put("price", PRICE).put("price_currency_code", PRICE_CURRENCY_CODE).toString()));
                    }
                } catch (JSONException e) {
                    responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.ERROR, e.toString()), null);
                    return;
                }
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /**
     * The activity is ignored and OK comes back at once with no purchase screen, unlike the
     * library, which opens the Play purchase screen.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final SkuDetails skuDetails = params.skuDetails;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Purchase purchase : ownedOf(skuDetails.getType())) {
                    if (purchase.getSku().equals(skuDetails.getSku())) {
                        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned"), null);
                        return;
                    }
                }
                if (payer == null) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "Unpaid"), null);
                    return;
                }
                try {
                    Purchase purchase = payer.pay(skuDetails);
                    ownedOf(skuDetails.getType()).add(purchase);
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
                } catch (JSONException e) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ERROR, e.toString()), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(ownedOf(skuType)));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (List<Purchase> purchases : owned.values()) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                            purchases.remove(purchase);
                            consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.purchaseToken);
                            return;
                        }
                    }
                }
                consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned"), params.purchaseToken);
            }
        });
    }

    private static List<Purchase> ownedOf(String skuType) {
        List<Purchase> purchases = owned.get(skuType);
        if (purchases == null) {
            purchases = new ArrayList<>();
            owned.put(skuType, purchases);
        }
        return purchases;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        /**
         * The stub checks nothing here, and enablePendingPurchases has no effect; the library's
         * build throws IllegalArgumentException when no listener is set or pending purchases were
         * not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
