/*
 * Base for Robolectric tests that start MainActivity against a MockWebServer bound to the host and
 * port in the app's server_address string, so the app's real HTTP calls reach it. A test scripts
 * answers per path with answer and starts the app. It then drives the page through the yWdMessage
 * JavaScript interface and checks the recorded WebView loads, evaluated scripts, server requests
 * and logs. await is the shared wait: it idles the main looper and polls so that network threads
 * can finish. The server is started before each test and shut down after it, and
 * BillingClient.payer is reset after each test as well.
 */
package com.jaltavan.hwtg.hwtgwdglobal;

import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.jaltavan.hwtg.hwtgwdglobal.utilstool.HGConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app against MockWebServer on the address of the app's server setting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.RecordingWebView.class)
public abstract class AppTestBase {

    /**
     * The start-up config path as the server sees it, with the leading slash that an encoded path
     * carries.
     */
    static final String INIT = "/" + HGConstants.INTERFACE_INIT;

    /**
     * The WebView engine's part: each page loads successfully, every URL loaded and script
     * evaluated is kept, and a javascript: URL runs in the page, loading no new page.
     */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Every URL passed to loadUrl, including javascript: ones, in call order. Both lists are
         * synchronized, and script() reads them under their lock.
         */
        final List<String> loaded = Collections.synchronizedList(new ArrayList<>());
        final List<String> evaluated = Collections.synchronizedList(new ArrayList<>());

        public RecordingWebView() {
            // Makes each page load fire the client's started and finished callbacks, which the
            // app's work at page finish depends on.
            performSuccessfulPageLoadClientCallbacks();
        }

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            // A javascript: URL is only recorded, so getLastLoadedUrl stays on the last real page.
            if (!url.startsWith("javascript:")) {
                super.loadUrl(url);
            }
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            evaluated.add(script);
            // Hands on to the shadow so its usual handling still runs.
            super.evaluateJavascript(script, callback);
        }
    }

    final MockWebServer server = new MockWebServer();
    /**
     * Every request the dispatcher saw, across all paths, in arrival order.
     */
    final List<RecordedRequest> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * Scripted responses keyed by encoded path. answer replaces a path's whole queue.
     */
    private final Map<String, ConcurrentLinkedDeque<MockResponse>> answers = new ConcurrentHashMap<>();
    MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Recorded before an answer is chosen, so requests to unscripted paths also show
                // up in requests().
                received.add(request);
                ConcurrentLinkedDeque<MockResponse> queue = answers.get(request.getRequestUrl().encodedPath());
                // A path with no script gets a 404.
                if (queue == null) {
                    return new MockResponse().setResponseCode(404);
                }
                // Polls while more than one response remains and peeks at the last one, so the
                // last answer repeats from then on. Example: answer(p, a, b) serves a, then b, b,
                // b.
                return queue.size() > 1 ? queue.poll() : queue.peek();
            }
        });
        // Listens on the exact host and port the app is built to call, so that port must be free
        // when the test runs.
        Uri address = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_address));
        server.start(InetAddress.getByName(address.getHost()), address.getPort());
    }

    @After
    public void stopServer() throws Exception {
        // Cleared so that a buyer set by one test does not pay in the next.
        BillingClient.payer = null;
        server.shutdown();
    }

    /** The server answers path with these bodies in turn, the last one from then on. */
    void answer(String path, Object... bodies) {
        ConcurrentLinkedDeque<MockResponse> queue = new ConcurrentLinkedDeque<>();
        for (Object body : bodies) {
            // A String becomes a default 200 response with that body. A MockResponse is used as
            // given, which lets a test set status codes.
            queue.add(body instanceof MockResponse ? (MockResponse) body : new MockResponse().setBody((String) body));
        }
        // Replaces any earlier answers for the path, so a test can change the server's behaviour
        // partway through a flow.
        answers.put(path, queue);
    }

    static String base64(String text) {
        // The text is turned into bytes with the platform default charset.
        return Base64.getEncoder().encodeToString(text.getBytes());
    }

    String gamePage() {
        // The page the config points the WebView at. The app appends &idfa= and the device id to
        // it, as StartupTest checks.
        return server.url("/game?from=app").toString();
    }

    MainActivity startGame(String be, int tp, String payLinks) {
        // The init answer carries code 200, the mode be and the flag tp. It also carries base64 of
        // the game page URL and of the comma-separated pay hosts, plus absolute URLs for the
        // product lookup pa and the verification ux.
        answer(INIT, "{\"code\":\"200\",\"be\":\"" + be + "\",\"tp\":" + tp + ",\"agreement\":\"" + base64(gamePage())
                + "\",\"xt\":\"" + base64(payLinks) + "\",\"pa\":\"" + server.url("/pa") + "\",\"ux\":\"" + server.url("/ux") + "\"}");
        start();
        // initData keeps pa and ux after posting the page's load, then logs this line
        await(() -> web().getLastLoadedUrl() != null && logged("KLog", "收到请求--"));
        return activity;
    }

    MainActivity start() {
        // setup takes the activity through create, start, post-create, resume and visible before
        // returning it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    WebView webView() {
        // Takes the WebView to be the first child of the content frame.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    RecordingWebView web() {
        // Returns the RecordingWebView that @Config installs, with its loaded and evaluated lists.
        return Shadow.extract(webView());
    }

    HGMainWebviewClass.KKAndroidJS page() {
        // The object the app registered under the JavaScript name yWdMessage. Calling its methods
        // acts like the page's script calling them.
        return (HGMainWebviewClass.KKAndroidJS) web().getJavascriptInterface("yWdMessage");
    }

    List<RecordedRequest> requests(String path) {
        List<RecordedRequest> found = new ArrayList<>();
        // Locked because the dispatcher adds requests on the server's thread while the test reads
        // them.
        synchronized (received) {
            for (RecordedRequest request : received) {
                if (request.getRequestUrl().encodedPath().equals(path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /** Waits for the page to be sent a script that starts with prefix, and gives the first such. */
    String awaitScript(String prefix) {
        await(() -> script(prefix) != null);
        // Searches again after the wait and returns the earliest matching script.
        return script(prefix);
    }

    private String script(String prefix) {
        synchronized (web().evaluated) {
            for (String js : web().evaluated) {
                if (js.startsWith(prefix)) {
                    return js;
                }
            }
        }
        return null;
    }

    static boolean logged(String tag, String text) {
        // Matches a substring in any message logged under the tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper, and waits for the network, until the condition holds. */
    static void await(BooleanSupplier condition) {
        // The deadline is ten seconds. It is checked only after the condition, so a condition that
        // holds on a late pass still succeeds.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task due on the main looper before each check. Without this, work posted
            // to the main looper would never run during the wait.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                // The 10 ms sleep lets network threads deliver responses between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
