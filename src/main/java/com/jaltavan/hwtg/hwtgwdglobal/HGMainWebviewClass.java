/*
 * Hosts the game page in a WebView and bridges it to native payment, login and analytics.
 * initWebView builds the WebView, configures the shared cache interceptor and exposes a
 * KKAndroidJS object to page script as yWdMessage. Navigations and resource requests pass through
 * that interceptor, and URLs that match mPayUrl open in an external app instead. A payment request
 * from the page is parsed into an HGPayViralModel and handed back to this class through
 * HGAndroidJSProtocol. From there it goes to KUGooglePayWindy, whose KKPayStatus results return
 * here, go to window.iapPayCallback and may show a toast. initWebView must run before any other
 * method, and webjsArr must be set before the first page finishes loading.
 */
package com.jaltavan.hwtg.hwtgwdglobal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaltavan.hwtg.hwtgwdglobal.deyqueue.KUTaskQueue;
import com.jaltavan.hwtg.hwtgwdglobal.utilstool.HGMainLangClass;
import com.jaltavan.hwtg.hwtgwdglobal.utilstool.KLog;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.CacheType;
import ren.yale.android.cachewebviewlib.ResourceInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

class HGMainWebviewClass implements KUGooglePayWindy.KKPayStatus, HGAndroidJSProtocol {

    /**
     * Created in initWebView and null before it; loads, script injections and page callbacks all
     * go through it.
     */
    WebView mWebView;
    private HGMainWebviewInterface mWebviewinterface;
    private Activity mActivity;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;

    String mPayUrl = "";
    /**
     * Bound to the main looper in initWebView; payment status callbacks post through it, so toasts
     * and evaJS start on the UI thread.
     */
    private Handler handler;
    /**
     * initWebView fills in its delegate and context before it is registered with the WebView, so
     * bridge calls find both set.
     */
    public KKAndroidJS jsClass = new KKAndroidJS();
    /**
     * Static, so each initWebView call replaces it for every instance; the Facebook login callback
     * is registered on it.
     */
    private static CallbackManager callbackManager;
    /**
     * Request code for the Google sign-in activity; the result comes back to mActivity's
     * onActivityResult under this code, not to this class.
     */
    private static final int RC_SIGN_IN = 9001;

    @Override
    public void HGAndroidJSProtocolGPayAction(final HGPayViralModel payNoteModel) {
        // Creates a new payer for each request; passing this as the status listener routes its
        // results to onSuccess, onCancel and onError below. The cast requires the context given to
        // initWebView to be an Activity.
        KUGooglePayWindy clerk = new KUGooglePayWindy();
        clerk.getProductIdClerkPayModel(payNoteModel, (Activity) mContext, this);
    }

    @Override
    public void HGAndroidJSProtocolExceAction(final String msg) {

        // Bridge error codes such as "403" and "404" reach the page through the same
        // window.iapPayCallback as payment results.
        evaJS(msg);

    }

    @Override
    public void HGAndroidJSProtocolExceCustomEventErrorResultAction(final String msg) {

        evaJS(msg);
    }

    interface HGMainWebviewInterface {
        void openUrl(String url);
        void onTouch(View v, MotionEvent event);
    }

    /**
     * Scripts injected after every page finish; onPageFinished iterates it directly, so it has to
     * be assigned before the first page completes.
     */
    String[] webjsArr;
    /**
     * WebViewClient 处理页面加载与请求事件，请求经由缓存拦截器加载
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // intent协议处理代码
            if (checkScheme(request.getUrl().toString())) {
                // A match is handed to the system as an ACTION_VIEW intent, and returning true
                // stops the WebView from loading it. If no activity can be started, the error is
                // only printed and the URL is still consumed. NEW_TASK lets the start work when
                // mContext is not an Activity.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, request.getUrl().toString());
            return false;
        }

        // WebView calls this String overload below API 24, so it repeats the request-based logic.
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // intent协议处理代码
            if (checkScheme(url)) {
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent);
                } catch(Exception e){
                    e.printStackTrace();
                }

                return true;
            }

            WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, url);
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Under the WebViewClient contract, a null response lets the WebView fetch the
            // resource itself.
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
        }

        // Called below API 21 in place of the request-based overload; it also logs each URL.
        @SuppressWarnings("deprecation")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            KLog.e("dd" + url);
            return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 每个 url 结束的时候注入自己的 js
            for (String js : webjsArr) {
                // Each script runs in the finished page as a javascript: URL through the
                // interceptor, in array order.
                WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, "javascript:" + js);
            }
            String js = "javascript:document.title";
            // evaluateJavascript hands back the result JSON-encoded, so a page titled Home is
            // logged as "Home" with the quotes.
            mWebView.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    KLog.i("KLog title:" + value);
                }
            });

        }

    };


    /**
     * Requires initWebView to have run, since it passes mWebView to the interceptor.
     */
    void loadUrl(String url) {
        WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, url);
    }

    /**
     * Order matters here: mContext is set before initCache and the WebView use it, and jsClass
     * gets its delegate and context before it is exposed. Page script then reaches it as
     * window.yWdMessage, and the touch listener forwards to jywebviewinterface.
     */
    void initWebView(Activity activity, Context context, HGMainWebviewInterface jywebviewinterface, CallbackManager _callbackManager, FirebaseAnalytics firebaseAnalytics) {

        mActivity = activity;
        mFirebaseAnalytics = firebaseAnalytics;
        mWebviewinterface = jywebviewinterface;
        mContext = context;
        handler = new Handler(Looper.getMainLooper());
        // Configures the interceptor singleton before the WebView exists, so the very first
        // request already goes through it.
        initCache();
        jsClass.delegate = this;
        jsClass.mContext = mContext;
        callbackManager = _callbackManager;
        mWebView = new WebView(mContext);
        mWebView.setWebViewClient(mWebViewClient);
        // Only methods annotated with JavascriptInterface can be called from the page under this
        // name.
        mWebView.addJavascriptInterface(jsClass, "yWdMessage");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Stops an HTTPS page from loading HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setAllowContentAccess(true);
        // Files may be loaded, but script in a file: page can read neither other files nor other
        // origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        // Bypasses the WebView's own HTTP cache and leaves caching to the interceptor's game_cache
        // store.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Lets page audio and video start without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        WebView.setWebContentsDebuggingEnabled(true);

        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves the touch to the WebView, so scrolling and taps on the
                // page still work after the host has seen the event.
                jywebviewinterface.onTouch(v, event);
                return false;
            }
        });
    }

    /**
     * Sets up the shared interceptor. Files are cached under game_cache in internal storage,
     * capped at 1024*1024*1024 = 1,073,741,824 bytes, which fits in an int. Connect and read
     * timeouts are 30 s and 20 s, and local files come from the game_local_assets asset folder.
     */
    private void initCache() {
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(mContext);
        // Unlike getCacheDir, getFilesDir is not trimmed by the system when storage runs low, and
        // clearCache below does not touch it.
        File rootcache = new File(mContext.getFilesDir(), "game_cache");
        builder.setCachePath(rootcache)
                .setCacheSize(1024 * 1024 * 1024)
                .setConnectTimeoutSecond(30)
                .setReadTimeoutSecond(20)
                .setCacheType(CacheType.FORCE);
        builder.setAssetsDir("game_local_assets");

        builder.setResourceInterceptor(new ResourceInterceptor() {
            @Override
            public boolean interceptor(String url) {
                // Gives the same answer, false, for every URL.
                return false;
            }
        });

        builder.isAssetsSuffixMod(true);
        // init with the builder comes before initAssetsData, the order in which this singleton is
        // set up.
        WebViewCacheInterceptorInst.getInstance().init(builder);

        WebViewCacheInterceptorInst.getInstance().initAssetsData();


    }

    /**
     * Returns true when url contains any non-empty entry of mPayUrl anywhere in the string; an
     * empty url never matches. Empty entries, such as one from a trailing comma, are skipped
     * because every string contains the empty string.
     */
    private boolean checkScheme(String url) {

        if (url.equals("")) {
            return false;
        }
        String[] payArr = mPayUrl.split(",");
        for (String str: payArr) {
            if (!str.equals("") && url.contains(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts to the WebView's thread because evaluateJavascript must run on the UI thread. The
     * message is placed inside single quotes, so {"type":"fb"} becomes
     * window.logincallback('{"type":"fb"}').
     */
    public void evaLoginJS(final String message) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String call = "window.logincallback";
                call += "('" + message + "')";
                mWebView.evaluateJavascript(call, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
    }

    /**
     * Follows the same pattern for payments: a status such as "403" becomes
     * window.iapPayCallback('403'), and the script's return value is ignored.
     */
    private void evaJS(final String message) {

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String call = "window.iapPayCallback";
                call += "('" + message + "')";
                mWebView.evaluateJavascript(call, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
    }

    /**
     * Makes the same call as evaJS and also writes the script to the log.
     */
    private void evaJS2(final String message) {

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String call = "window.iapPayCallback";
                call += "('" + message + "')";
                KLog.d("KLog:", call);
                mWebView.evaluateJavascript(call, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
    }

    /**
     * Empties the app's getCacheDir tree; the interceptor's game_cache under getFilesDir is not
     * touched.
     */
    private void clearCache() {
        // 通过getCacheDir()方法获取缓存目录
        File file = mContext.getCacheDir();

        deleteFile(file.getAbsoluteFile());
    }

    /**
     * Works depth first, removing children before their directory, because File.delete only
     * removes empty directories.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if(file.isFile()){
                file.delete();
            }
            else if(file.isDirectory()) {
                File[] files = file.listFiles();
                for(int i=0;i<files.length;i++) {
                    deleteFile(files[i]);
                }

            }
            file.delete();
        }
    }

    @Override
    public void onSuccess(final String msg) {
        // Posting to the main looper lets these callbacks be invoked from any thread, since Toast
        // needs a looper thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                evaJS(msg);
                // Only a status starting with "200" shows the success toast; the page receives
                // every status.
                if (msg.startsWith("200")) {
                    Toast.makeText(mContext, HGMainLangClass.getStr6(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onCancel(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                evaJS(msg);
                // A status starting with "409" shows the cancel toast.
                if (msg.startsWith("409")) {
                    Toast.makeText(mContext, HGMainLangClass.getStr7(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onError(final String msg) {
        // Each branch tests a different three-character prefix, so at most one toast appears. 403
        // and 405 share a text, as do 412 and 413, and other statuses such as "404" reach only the
        // page.
        handler.post(new Runnable() {
            @Override
            public void run() {
                evaJS(msg);
                if (msg.startsWith("401")) {
                    Toast.makeText(mContext, HGMainLangClass.getStr2(), Toast.LENGTH_SHORT).show();
                }
                if (msg.startsWith("402")) {
                    Toast.makeText(mContext, HGMainLangClass.getBuoyStr7(), Toast.LENGTH_SHORT).show();
                }
                if (msg.startsWith("403")) {
                    Toast.makeText(mContext, HGMainLangClass.getBuoyStr(), Toast.LENGTH_SHORT).show();
                }
                if (msg.startsWith("405")) {
                    Toast.makeText(mContext, HGMainLangClass.getBuoyStr(), Toast.LENGTH_SHORT).show();
                }
                if (msg.startsWith("406")) {
                    Toast.makeText(mContext, HGMainLangClass.getStr3(), Toast.LENGTH_SHORT).show();
                }
                if (msg.startsWith("407")) {
                    Toast.makeText(mContext, HGMainLangClass.getStr4(), Toast.LENGTH_SHORT).show();
                }
                if (msg.startsWith("408")) {
                    Toast.makeText(mContext, HGMainLangClass.getStr5(), Toast.LENGTH_SHORT).show();
                }
                if (msg.startsWith("410")) {
                    Toast.makeText(mContext, HGMainLangClass.getStr8(), Toast.LENGTH_SHORT).show();
                }
                if (msg.startsWith("411")) {
                    Toast.makeText(mContext, HGMainLangClass.getBuoyStr6(), Toast.LENGTH_SHORT).show();
                }
                if (msg.startsWith("412")) {
                    Toast.makeText(mContext, HGMainLangClass.getBuoyStr5(), Toast.LENGTH_SHORT).show();
                }
                if (msg.startsWith("413")) {
                    Toast.makeText(mContext, HGMainLangClass.getBuoyStr5(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Exposed to page script as yWdMessage; WebView calls its methods on a background thread, not
     * on the UI thread.
     */
    class KKAndroidJS {
        public Context mContext;
        HGAndroidJSProtocol delegate;

        @JavascriptInterface
        public void yIapWdMessageAction(final String jsonStr) {
            // Hops to the main thread so the payment is started from the UI thread.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    HGPayViralModel noteModel = new HGPayViralModel();
                    try {
                        // Expects {"info":{"code","currency","preorderToken","orderToken"}}, and a
                        // missing key sends "403" to the page. Android's getString coerces
                        // non-string values, so "code":12 gives "12".
                        JSONObject jsonDatas = new JSONObject(jsonStr).getJSONObject("info");
                        noteModel.safeCode = jsonDatas.getString("code");
                        noteModel.currency = jsonDatas.getString("currency");
                        noteModel.preorderToken = jsonDatas.getString("preorderToken");
                        noteModel.orderToken = jsonDatas.getString("orderToken");
                    } catch (JSONException e) {
                        if (delegate != null) {
                            delegate.HGAndroidJSProtocolExceAction("403");
                        }
                    }

                    // A non-empty code starts the payment through the delegate; an empty one sends
                    // "404" to the page.
                    if (!noteModel.safeCode.equals("")) {
                        if (delegate != null) {
                            delegate.HGAndroidJSProtocolGPayAction(noteModel);
                        }
                    } else {
                        if (delegate != null) {
                            delegate.HGAndroidJSProtocolExceAction("404");
                        }
                    }

                }
            });
        }

        /**
         * Runs on the bridge thread without a hop. Type "fb" starts Facebook login and "go" starts
         * Google sign-in; any other type does nothing, and bad JSON is only printed.
         */
        @JavascriptInterface
        public void yWdLoginMessageAction(final String message) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String type = jsonObject.getString("type");

                if (type.equals("fb")) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        // Logging out any current session first means the login starts with no
                        // token.
                        LoginManager.getInstance().logOut();
                    }
                    LoginManager.getInstance().logInWithReadPermissions((Activity)mContext, Arrays.asList("public_profile"));
                    LoginManager.getInstance().registerCallback(callbackManager,
                            new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {
                                    // On success, the new token and user id are sent as
                                    // {"token","type":"fb","userid"} to window.logincallback.
                                    // Cancel and error only show a toast, and the page is not
                                    // called.
                                    String token = AccessToken.getCurrentAccessToken().getToken();
                                    String userId = AccessToken.getCurrentAccessToken().getUserId();
                                    Map<String, String> jsonMap = new HashMap<String, String>();
                                    jsonMap.put("token", token);
                                    jsonMap.put("type", "fb");
                                    jsonMap.put("userid", userId);
                                    JSONObject jsonObject = new JSONObject(jsonMap);
                                    String jsonData = jsonObject.toString();
                                    KLog.d("MainActivity", "回调JS");
                                    evaLoginJS(jsonData);
                                }

                                @Override
                                public void onCancel() {
                                    Toast.makeText(mContext, HGMainLangClass.getBuoyStr8(), Toast.LENGTH_SHORT).show();
                                }


                                @Override
                                public void onError(FacebookException error) {
                                    Toast.makeText(mContext, HGMainLangClass.getBuoyStr8(), Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
                } else if (type.equals("go")) {
                    // Asks for an ID token for the server_client_id resource plus the email, then
                    // starts the sign-in activity under RC_SIGN_IN.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(mActivity.getResources().getString(R.string.server_client_id))
                            .requestEmail()
                            .build();
                    GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);

                    GoogleSignIn.getLastSignedInAccount(mActivity);
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Expects {"event"} with optional "type", "par" and "code". With "type" the event is
         * logged, and with "code" a payment also starts; a missing "event" aborts both.
         */
        @JavascriptInterface
        public void yWdEventMessageAction(final String message) {
            KLog.i("yWdEventMessageAction--" + message);
            try {
                final JSONObject eventJson = new JSONObject(message);
                String event = eventJson.getString("event");
                if (eventJson.has("type")) {
                    String type = eventJson.getString("type");
                    String par = "";
                    if (eventJson.has("par")) {
                        par = eventJson.getString("par");
                    }
                    // "af" queues the event for AppsFlyer one second ahead, so
                    // {"event":"buy","type":"af","par":"p1"} is sent about 1 s later with time and
                    // par. Any other type logs to Firebase at once.
                    if (type.equals("af")) {
                        Map<String, Object> afMap = new HashMap<>();
                        afMap.put("time", System.currentTimeMillis());
                        afMap.put("par", par);

                        KUTaskQueue.putOrderTask(event, afMap, KUTaskQueue.getDelayTime(1));
                    } else {
                        // This local shadows the field only inside this branch; the payment below
                        // uses the field set by initWebView.
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(KUClerkController.getApplicationContext());
                        Bundle bundle = new Bundle();
                        bundle.putLong("time", System.currentTimeMillis());
                        bundle.putString("par", par);
                        mFirebaseAnalytics.logEvent(event, bundle);
                    }
                }
                if (eventJson.has("code")) {
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    // Hops to the main thread as yIapWdMessageAction does. Here the code is read
                    // from the top level and par is passed as pre, so {"code":"p9"} gives safeCode
                    // p9 and an empty pre.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String par = "";
                            HGPayViralModel noteModel = new HGPayViralModel();
                            try {
                                if (eventJson.has("par")) {
                                    par = eventJson.getString("par");
                                }
                                noteModel.safeCode = eventJson.getString("code");

                                noteModel.pre = par;
                                noteModel.gpFirebaseAnalytics = mFirebaseAnalytics;

                            } catch (JSONException e) {
                                if (delegate != null) {
                                    delegate.HGAndroidJSProtocolExceAction("403");
                                }
                            }

                            if (!noteModel.safeCode.equals("")) {
                                if (delegate != null) {
                                    delegate.HGAndroidJSProtocolGPayAction(noteModel);
                                }
                            } else {
                                if (delegate != null) {
                                    delegate.HGAndroidJSProtocolExceAction("404");
                                }
                            }

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
