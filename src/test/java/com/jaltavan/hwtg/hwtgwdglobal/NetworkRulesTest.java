/*
 * Checks two network rules without starting the game. The event queue sends tasks one at a time in
 * order, each after its own delay. HGCommOKHttpRequest reports a non-2xx or non-JSON reply as a
 * failure with code -1 and a JSON reply with a nonzero code as a failure with that code. A reply
 * with code 0 is a success carrying the data object.
 */
package com.jaltavan.hwtg.hwtgwdglobal;

import android.app.Activity;

import com.jaltavan.hwtg.hwtgwdglobal.deyqueue.KUTaskQueue;
import com.jaltavan.hwtg.hwtgwdglobal.systemnetwork.HGCommOKHttpRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NetworkRulesTest extends AppTestBase {

    @Test
    public void queuedEventsGoOutInOrderEachAfterItsDelay() {
        // The queue is initialised before any task is put. The first task's 600 ms delay also
        // holds back the second task, whose own delay is 0.
        KUTaskQueue.init();
        long start = System.currentTimeMillis();
        KUTaskQueue.putOrderTask("first", new HashMap<>(), 600);
        KUTaskQueue.putOrderTask("second", new HashMap<>(), 0);
        await(() -> logged("AppsFlyer", "trackEvent second"));
        // The second event cannot appear until the first task's delay has passed, so at least 600
        // ms must have elapsed.
        assertTrue(System.currentTimeMillis() - start >= 600);
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer")) {
            if (item.msg.startsWith("trackEvent first") || item.msg.startsWith("trackEvent second")) {
                // Keeps the event name, the word after trackEvent.
                events.add(item.msg.split(" ")[1]);
            }
        }
        assertEquals(Arrays.asList("first", "second"), events);
    }

    @Test
    public void commRequestTakesTheFailurePathWithMinusOneForNon2xxAndNonJson() throws Exception {
        // Gives the controller a plain Activity instead of starting MainActivity.
        KUClerkController.controllerInit(Robolectric.buildActivity(Activity.class).get());
        // Four answers, one per request in turn: HTTP 500 with a JSON body of code 0, a non-JSON
        // body, code 4, then code 0 with data {"n":1}.
        answer("/v", new MockResponse().setResponseCode(500).setBody("{\"code\":0}"), "not json",
                "{\"code\":4,\"msg\":\"wait\",\"data\":{}}", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"n\":1}}");
        LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
        for (int i = 0; i < 4; i++) {
            // Each pass builds a new anonymous request whose callbacks add a line to a blocking
            // queue, so the test can wait for the outcome from whatever thread it arrives on.
            new HGCommOKHttpRequest(server.url("/v").toString(), "POST", false, Collections.singletonMap("sn", "1")) {
                @Override
                protected void onCommOKHttpRequestFailed(int code, JSONObject resultData, String returnCode) {
                    results.add("failed " + code);
                }

                @Override
                protected void onCommOKHttpRequestSuccess(JSONObject resultData) {
                    results.add("success " + resultData);
                }
            }.connect();
            // Waits up to ten seconds for each result before sending the next request, so each
            // answer lines up with its request. The first line shows that a 500 fails with -1 even
            // though its body says code 0.
            assertEquals(Arrays.asList("failed -1", "failed -1", "failed 4", "success {\"n\":1}").get(i), results.poll(10, TimeUnit.SECONDS));
        }
    }
}
