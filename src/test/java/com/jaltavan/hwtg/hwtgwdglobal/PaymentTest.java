/*
 * Drives in-app payments started from the page through the product lookup at /pa, the Play
 * purchase, verification at /ux, consumption and tracking. It checks the result code the page
 * receives through window.iapPayCallback. Each test opens the game and answers /pa with one
 * buyable product. buyerPays makes the billing client return a paid purchase; when it is not
 * called, the flow ends as cancelled with code 409.
 */
package com.jaltavan.hwtg.hwtgwdglobal;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends AppTestBase {

    /**
     * A product with goods id gem_100 and status 1. Tests build failing answers by replacing the
     * status or the id.
     */
    static final String PRODUCT = "{\"data\":{\"goodsid\":\"gem_100\",\"cid\":\"c7\",\"skutype\":\"1\",\"status\":1,\"money\":\"0.99\"}}";
    /**
     * Verification success is code 0.
     */
    static final String VERIFIED = "{\"code\":0,\"msg\":\"ok\",\"data\":{}}";
    /**
     * Counts purchases, so the nth purchase has order id GPA.n and token token-n.
     */
    private final AtomicInteger orders = new AtomicInteger();

    @Before
    public void openGame() {
        startGame("auto", 0, "");
        answer("/pa", PRODUCT);
    }

    /** Stands for a buyer who pays: a test-only seam of the Play Billing stand-in. */
    void buyerPays() {
        // incrementAndGet numbers the order, and orders.get() then reuses that same number for the
        // token.
        BillingClient.payer = details -> new Purchase("{\"orderId\":\"GPA." + orders.incrementAndGet() + "\",\"productId\":\"" + details.getSku()
                + "\",\"purchaseTime\":1700000000000,\"purchaseToken\":\"token-" + orders.get() + "\",\"developerPayload\":\"\"}", "signature");
    }

    void pay(String sn) {
        // Sends a payment request the way the page would, with the SN in info.code.
        page().yIapWdMessageAction("{\"info\":{\"code\":\"" + sn + "\",\"currency\":\"USD\",\"preorderToken\":\"pre\",\"orderToken\":\"ord\"}}");
    }

    void awaitCallback(String prefix) {
        // The callback's first argument is the result code, so the prefix 200, matches a success.
        awaitScript("window.iapPayCallback('" + prefix);
    }

    static Map<String, String> form(RecordedRequest request) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            // Splits each pair at its first = only, then URL-decodes both sides.
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    static int owned() {
        // Counts in-app purchases the billing client still holds. 0 means every bought item has
        // been consumed.
        return BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build()
                .queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().size();
    }

    @Test
    public void webPaymentIsLookedUpPaidVerifiedConsumedAndTracked() throws Exception {
        answer("/ux", VERIFIED);
        buyerPays();
        pay("SN1");
        awaitCallback("200,");
        // The product lookup sends the SN as the query parameter sn.
        assertEquals("SN1", requests("/pa").get(0).getRequestUrl().queryParameter("sn"));
        // Verification is a form body with the SN, the Play order id, token, sku and purchase
        // time, and paychannel 23.
        Map<String, String> verify = form(requests("/ux").get(0));
        assertEquals("SN1", verify.get("sn"));
        assertEquals("GPA.1", verify.get("gpayorderid"));
        assertEquals("token-1", verify.get("gpaytoken"));
        assertEquals("gem_100", verify.get("sku"));
        assertEquals("1700000000000", verify.get("gpaytime"));
        assertEquals("23", verify.get("paychannel"));
        assertTrue(ShadowToast.showedToast("Payment succeeded"));
        await(() -> logged("AppsFlyer", "trackEvent af_purchase") && logged("FirebaseAnalytics", "logEvent purchase"));
        assertTrue(logged("AppsFlyer", "af_order_id=GPA.1"));
        // The item is consumed after verification, so nothing is left owned.
        assertEquals(0, owned());
    }

    @Test
    public void eventPaymentTakesTheSameFlowAndAnUnpaidFlowIsCancelled() {
        page().yWdEventMessageAction("{\"event\":\"shop\",\"code\":\"SN2\",\"par\":\"p\"}");
        // No buyer is set, so the purchase is not paid. The page gets 409, a cancel toast is shown
        // and no verification request is sent.
        awaitCallback("409,");
        assertEquals("SN2", requests("/pa").get(0).getRequestUrl().queryParameter("sn"));
        assertTrue(ShadowToast.showedToast("Payment cancelled"));
        assertEquals(0, requests("/ux").size());
    }

    @Test
    public void anOwnedItemIsConsumedAndVerifiedAgainUnderTheSnOfItsOrder() throws Exception {
        // The first verification answers code 1, so after callback 411 the item is still owned.
        answer("/ux", "{\"code\":1,\"msg\":\"later\"}");
        buyerPays();
        pay("SN-A");
        awaitCallback("411,");
        answer("/ux", VERIFIED);
        // Paying for SN-B first finds the item that is still owned. It verifies that item again
        // under SN-A, the SN saved with its order id.
        pay("SN-B");
        await(() -> requests("/ux").size() == 2);
        Map<String, String> again = form(requests("/ux").get(1));
        assertEquals("SN-A", again.get("sn"));
        assertEquals("GPA.1", again.get("gpayorderid"));
        // This verification succeeds, so the item ends up consumed.
        await(() -> owned() == 0);
    }

    @Test
    public void verificationIsRetriedAfterFiveSecondsOnCodesOneToSixElseGivenUpAndConsumed() {
        // Code 3 is within the retry range of 1 to 6; code 9, the second answer, is not.
        answer("/ux", "{\"code\":3,\"msg\":\"busy\"}", "{\"code\":9,\"msg\":\"refused\"}");
        buyerPays();
        pay("SN3");
        // Code 411 reports the refusal while a retry is still scheduled.
        awaitCallback("411,");
        assertEquals(1, requests("/ux").size());
        // Moves the looper clock forward 5 seconds, which fires the scheduled retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The retry gets code 9, which ends the flow with 412 and the support toast, and the item
        // is consumed anyway.
        awaitCallback("412,");
        assertEquals(2, requests("/ux").size());
        assertTrue(ShadowToast.showedToast("The server could not verify the payment, please contact support"));
        await(() -> owned() == 0);
    }

    @Test
    public void paymentRequestErrorsReachThePage() {
        page().yIapWdMessageAction("{broken");
        // The prefix ends in ') so that it matches a callback whose only argument is the code.
        // Malformed JSON gives 403.
        awaitCallback("403')");
        // Cleared so that the later 403 check cannot match this script.
        web().evaluated.clear();

        // An empty SN gives 404.
        pay("");
        awaitCallback("404')");

        // An HTTP error from the product lookup gives 405.
        answer("/pa", new MockResponse().setResponseCode(500));
        pay("SN4");
        awaitCallback("405')");

        // A product with status 0 gives 402.
        answer("/pa", PRODUCT.replace("\"status\":1", "\"status\":0"));
        pay("SN5");
        awaitCallback("402')");

        web().evaluated.clear();
        // An empty goods id gives 403 again.
        answer("/pa", PRODUCT.replace("gem_100", ""));
        pay("SN6");
        awaitCallback("403')");
    }
}
