/*
 * Checks the page's event and login calls. Events of type af reach AppsFlyer only after the app's
 * queue delay, while fa events go straight to Firebase. Facebook and Google sign-ins answer the
 * page through window.logincallback on success, and show a toast when cancelled. Each test first
 * opens the game with mode auto, orientation 0 and no pay links.
 */
package com.jaltavan.hwtg.hwtgwdglobal;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventLoginTest extends AppTestBase {

    @Before
    public void openGame() {
        startGame("auto", 0, "");
    }

    JSONObject awaitLoginCallback() throws Exception {
        String prefix = "window.logincallback('";
        String call = awaitScript(prefix);
        // Drops the prefix and exactly two trailing characters, the closing quote and parenthesis,
        // so the call must end in ') with no semicolon. Example: window.logincallback('{"a":1}')
        // leaves {"a":1}.
        return new JSONObject(call.substring(prefix.length(), call.length() - 2));
    }

    @Test
    public void afEventsGoThroughTheQueueAfterTheirDelayOthersToFirebase() {
        page().yWdEventMessageAction("{\"event\":\"level_up\",\"type\":\"af\",\"par\":\"3\"}");
        // Right after the call nothing is logged yet, because the event is waiting in the queue
        // for its delay.
        assertFalse(logged("AppsFlyer", "trackEvent level_up"));
        await(() -> logged("AppsFlyer", "trackEvent level_up"));
        // The par value reaches the tracker as an event parameter.
        assertTrue(logged("AppsFlyer", "par=3"));

        // An fa event is logged to Firebase during the call itself, so no wait is needed, and it
        // never reaches AppsFlyer.
        page().yWdEventMessageAction("{\"event\":\"tutorial\",\"type\":\"fa\",\"par\":\"done\"}");
        assertTrue(logged("FirebaseAnalytics", "logEvent tutorial"));
        assertTrue(logged("FirebaseAnalytics", "par=done"));
        assertFalse(logged("AppsFlyer", "trackEvent tutorial"));
    }

    @Test
    public void facebookSignInCallsThePageBackAndACancelToasts() throws Exception {
        page().yWdLoginMessageAction("{\"type\":\"fb\"}");
        // The Facebook login is started for a result, and the test hands back the result itself.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(64206, login.requestCode);
        // The app reads the access_token and user_id extras of an OK result into the token and
        // userid fields of the callback.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "fb-token").putExtra("user_id", "42"));
        JSONObject result = awaitLoginCallback();
        assertEquals("fb-token", result.getString("token"));
        assertEquals("fb", result.getString("type"));
        assertEquals("42", result.getString("userid"));

        page().yWdLoginMessageAction("{\"type\":\"fb\"}");
        // A cancelled result with no data shows the login-failed text in English, because the
        // device language is not zh.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.showedToast("Login failed or cancelled"));
    }

    @Test
    public void googleSignInCallsThePageBackAndAFailureToasts() throws Exception {
        page().yWdLoginMessageAction("{\"type\":\"go\"}");
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        // The Google sign-in intent carries the app's server_client_id string resource.
        assertEquals(activity.getString(R.string.server_client_id), signIn.intent.getStringExtra("server_client_id"));
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "g-7").putExtra("id_token", "g-token").putExtra("email", "a@example.com"));
        JSONObject result = awaitLoginCallback();
        assertEquals("g-token", result.getString("token"));
        assertEquals("a@example.com", result.getString("email"));
        assertEquals("go", result.getString("type"));
        assertEquals("g-7", result.getString("userid"));

        page().yWdLoginMessageAction("{\"type\":\"go\"}");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The main looper is idled before the toast is read, so a toast posted there has been
        // shown. The expected text ends with a space.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("gp login failure ", ShadowToast.getTextOfLatestToast());
    }
}
