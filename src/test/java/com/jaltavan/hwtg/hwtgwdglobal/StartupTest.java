/*
 * Covers start-up and the activity around the page. The application and controller are set up, and
 * the WebView is full screen. The init request's answer sets the page URL, orientation and
 * localStorage, and failed start-ups toast and retry. It also checks Chinese messages, pay links
 * opened outside the app, pressing back twice to leave, the keyboard shift in mode ne, and the
 * shared toast.
 */
package com.jaltavan.hwtg.hwtgwdglobal;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.jaltavan.hwtg.hwtgwdglobal.utilstool.HGTuberUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartupTest extends AppTestBase {

    @Test
    public void startOpensTheWebViewFullScreenAndReportsActivation() {
        startGame("auto", 0, "");
        assertTrue(RuntimeEnvironment.getApplication() instanceof KUGameHellApplication);
        assertTrue(logged("KLog", "onApplicationAttachBaseContext"));
        // The controller hands out the application itself as its context.
        assertSame(RuntimeEnvironment.getApplication(), KUClerkController.getApplicationContext());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(webView() instanceof WebView);
        // The WebView never allows mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView().getSettings().getMixedContentMode());
        // Firebase logs the activation at once. AppsFlyer logs it only after the queue delay,
        // hence the await.
        assertTrue(logged("FirebaseAnalytics", "logEvent SDKActivated"));
        await(() -> logged("AppsFlyer", "trackEvent SDKActivated"));
    }

    @Test
    public void startUpConfigLoadsTheGameAndInjectsLocalStorageWhenThePageFinishes() throws Exception {
        // tp 1 asks for landscape.
        startGame("auto", 1, "pay.example.com");
        // The init request body is exactly mob=android.
        assertEquals("mob=android", requests(INIT).get(0).getBody().readUtf8());
        assertTrue(ShadowToast.showedToast("Network connected"));
        String deviceId = HGTuberUtils.getJyDid();
        // The game URL already has a query, so the device id is added with &idfa=.
        assertEquals(gamePage() + "&idfa=" + deviceId, web().getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Seven loads: the game page, then six javascript: localStorage writes once the page has
        // finished.
        await(() -> web().loaded.size() == 7);
        List<String> expected = Arrays.asList(
                "javascript:window.localStorage.setItem('kUChar', '" + deviceId + "');",
                "javascript:window.localStorage.setItem('kDChar', 'com.jaltavan.hwtg.hwtgwdglobal');",
                "javascript:window.localStorage.setItem('kVChar', '1.0');",
                "javascript:window.localStorage.setItem('kCChar', 'US');",
                "javascript:window.localStorage.setItem('kLChar', 'en');",
                "javascript:window.localStorage.setItem('kOChar', '" + Build.VERSION.RELEASE + "');");
        // Keys in order: device id, package name, app version, country, language and OS release.
        // The values come from HGTuberUtils under Robolectric's default device.
        assertEquals(expected, web().loaded.subList(1, 7));
    }

    @Test
    public void withPlayServicesTheAdvertisingIdIsFetchedAndTheConfigAskedOnce() throws Exception {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Registers a package named like Play services, so the app takes its advertising-id path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        startGame("auto", 0, "");
        // Gives background work time to finish before checking that only one init request was
        // sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests(INIT).size());
    }

    @Test
    public void startUpFailuresToast() {
        // A reply whose code is not 200 ends with the start-up failed toast.
        answer(INIT, "{\"code\":\"500\"}");
        start();
        await(() -> ShadowToast.showedToast("Start-up failed"));

        // An HTTP 500 is retried until the network-error toast is shown.
        answer(INIT, new MockResponse().setResponseCode(500));
        start();
        await(() -> ShadowToast.showedToast("Network error, please try again later"));
        // One request from the first start plus four from this one.
        assertEquals(1 + 4, requests(INIT).size());

        answer(INIT, "not json");
        start();
        // A non-JSON body is also tried four times.
        await(() -> requests(INIT).size() == 1 + 4 + 4);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aChineseDeviceGetsChineseMessages() {
        start();
        await(() -> ShadowToast.showedToast("网络已连接"));
    }

    @Test
    public void payLinksOpenOutsideAndOtherLinksStayInTheWebView() {
        startGame("auto", 0, "pay.example.com,checkout.example.org");
        // A URL on a listed pay host returns true and leaves the app through an ACTION_VIEW
        // intent.
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(webView(), "https://checkout.example.org/p?id=1"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("https://checkout.example.org/p?id=1"), outside.getData());

        String level = server.url("/game/level2").toString();
        // Any other link returns false and loads in the WebView itself, with no intent started.
        assertFalse(web().getWebViewClient().shouldOverrideUrlLoading(webView(), level));
        assertEquals(level, web().getLastLoadedUrl());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutPayLinksEveryLinkStaysInTheWebView() {
        startGame("auto", 0, "");
        // With an empty list no link matches, so every link stays in the WebView.
        assertFalse(web().getWebViewClient().shouldOverrideUrlLoading(webView(), "https://checkout.example.org/p?id=1"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backTwiceLeaves() {
        startGame("auto", 0, "");
        // The first back press only shows a toast; the second finishes the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Press back again to leave", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inLayoutModeNeTheKeyboardShiftsTheWebViewUpOverTheTouchAndBack() {
        startGame("ne", 0, "");
        WebView webView = webView();
        View content = activity.findViewById(android.R.id.content);
        int height = content.getHeight();
        // the WebView engine's part: Robolectric's WebView leaves its frame empty
        webView.setRight(content.getWidth());
        webView.setBottom(height);
        // A touch 20 pixels above the bottom of the content.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, height - 20, 0));

        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // Shrinking the display by 300 and dispatching a layout makes the keyboard listener see a
        // drop of 300, which is above its 200 threshold.
        int keyboard = 300;
        display.setHeight(height - keyboard);
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        // Advances the clock 300 ms so that any delayed shift has completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        float touch = (height - 20) / (float) height;
        float keyboardShare = (keyboard + 44 + 72) / (float) height;
        // The WebView rises by the touch's fraction of the height minus the fraction left above
        // the keyboard share. Example with height 1000: touch 0.98 and keyboardShare 416/1000 =
        // 0.416, so the translation is -1000 × (0.98 − 0.584) = −396.
        assertEquals(-height * (touch - (1 - keyboardShare)), webView.getTranslationY(), 1f);

        // Restoring the height counts as a hide, and the WebView returns to 0.
        display.setHeight(height);
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0f, webView.getTranslationY(), 0.01f);
    }

    @Test
    public void showToastReusesOneCentredToastFromAnyThreadAndOpenUrlLeavesTheApp() throws Exception {
        startGame("auto", 0, "");
        // Called from a worker thread; the toast still appears once the main looper is idled.
        Thread worker = new Thread(() -> KUClerkController.getInstance().showToast("first"));
        worker.start();
        worker.join();
        KUClerkController.getInstance().showToast("second");
        shadowOf(Looper.getMainLooper()).idle();
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        Toast last = shown.get(shown.size() - 1);
        // The last two toasts shown are the same object, so one toast is reused and only its text
        // changes.
        assertSame(shown.get(shown.size() - 2), last);
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, last.getGravity());

        // openUrl leaves the app through an ACTION_VIEW intent for the given URL.
        activity.openUrl("https://example.com/help");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/help"), intent.getData());
    }
}
