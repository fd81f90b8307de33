/*
 * Boots a full-screen web view shell and loads its page only after the device is online and a
 * server init call succeeds. onCreate starts AppsFlyer and Firebase analytics, then requests Wi-Fi
 * state permission, which registers a network listener. The first Wi-Fi or mobile connection
 * optionally fetches the advertising ID, then POSTs to an init endpoint. The reply sets
 * orientation, layout mode, a Base64-decoded page URL, a pay URL and local-storage scripts before
 * the page loads. Shared fields tie touch and keyboard events together so that in "ne" mode the
 * view slides up when the keyboard would cover the touched spot.
 */
package com.jaltavan.hwtg.hwtgwdglobal;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sunchen.netbus.NetStatusBus;
import com.sunchen.netbus.annotation.NetSubscribe;
import com.sunchen.netbus.type.NetType;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jaltavan.hwtg.hwtgwdglobal.deyqueue.KUTaskQueue;
import com.jaltavan.hwtg.hwtgwdglobal.reqnetwork.HGHttpNetRequest;
import com.jaltavan.hwtg.hwtgwdglobal.reqnetwork.HGNetworkTool;
import com.jaltavan.hwtg.hwtgwdglobal.utilstool.HGConstants;
import com.jaltavan.hwtg.hwtgwdglobal.utilstool.HGMainLangClass;
import com.jaltavan.hwtg.hwtgwdglobal.utilstool.HGSoftKeyBoardListener;
import com.jaltavan.hwtg.hwtgwdglobal.utilstool.HGCacheManager;
import com.jaltavan.hwtg.hwtgwdglobal.utilstool.HGTuberUtils;
import com.jaltavan.hwtg.hwtgwdglobal.utilstool.KLog;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the web view class's callback target, supplying onTouch and openUrl, and also receives
 * activity results for sign-in flows.
 */
public class MainActivity extends AppCompatActivity implements HGMainWebviewClass.HGMainWebviewInterface {
	private static final String TAG = "MainActivity";
	/**
	 * Request code for Google sign-in results, matched in onActivityResult.
	 */
	private static final int RC_SIGN_IN = 9001;
	private HGMainWebviewClass mainWebviewCls;
	/**
	 * Results carrying this request code go to the Facebook callback manager.
	 */
	private static final int RC_GET_TOKEN = 64206;
	private CallbackManager callbackManager;
	private Handler handler;
	private Activity mActivity;
	private String currentnetwork = "";
	private FirebaseAnalytics mFirebaseAnalytics;
	private String deviceId = "";
	/**
	 * Decremented on each permission result, and network watching starts once it reaches zero or
	 * below.
	 */
	int permissionRequestsLeft = 1;
	/**
	 * Filled from the init reply's "be" field, or "auto" when that is empty; the keyboard handlers
	 * act only when it equals "ne".
	 */
	private String layoutMode = "";
	/**
	 * Time of the last back press that showed the exit toast, compared against a 1500 ms window.
	 */
	private long mLastTime = 0;
	/**
	 * Retries left for the init request; counted down on each failure.
	 */
	private int repeatRequest = 3;
	/**
	 * Vertical position of the last touch-down as a fraction of the view height, 0 at the top and
	 * 1 at the bottom.
	 */
	private float userScaleY = 0f;
	/**
	 * Fraction of the content height taken by the keyboard plus a fixed margin, recomputed on each
	 * keyboard show.
	 */
	private float keyboardScaleH = 0f;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		// Sets up the task queue before the conversion callback below can queue work on it.
		KUTaskQueue.init();
		super.onCreate(savedInstanceState);
		KUClerkController.controllerInit(this);
			AppsFlyerLib.getInstance().init(getResources().getString(R.string.af_dev_key), new AppsFlyerConversionListener() {
				@Override
				//在转化数据收回时被调用
				public void onConversionDataSuccess(Map<String, Object> conversionData) {
					KLog.i(TAG, "AppsFlyerLib onConversionDataSuccess= " + conversionData);
					Map<String,Object> track = new HashMap<>();
					track.put("par", "par");//不重要参数立即上传，这里随便放个参数无效
					// Queues the activation event with the delay that getDelayTime(1) returns; the
					// map exists only because the call needs one.
					KUTaskQueue.putOrderTask("SDKActivated", track, KUTaskQueue.getDelayTime(1));
				}
				@Override
				//在转化数据收回失败时被调用
				public void onConversionDataFail(String errorMessage) {
					KLog.i(TAG, "AppsFlyerLib onConversionDataFail =" + errorMessage);
				}
				@Override
						//每次用户启动应用程序时都会调用此方法它第一次运行，该地图包含url如果它是deeplink
				        public void onAppOpenAttribution(Map<String, String> conversionData) {
							KLog.i(TAG, "AppsFlyerLib：onAppOpenAttribution =" + conversionData);
				                    }
				@Override
				        public void onAttributionFailure(String errorMessage) {
							KLog.i(TAG, "AppsFlyerLib ：onAppOpenAttribution=" + errorMessage);
				                    }
			}, getApplicationContext());
			AppsFlyerLib.getInstance().startTracking((Application) KUClerkController.getApplicationContext());
			AppsFlyerLib.getInstance().setDebugLog(true);//调试模式,可以看返回数据


		mActivity = this;
		callbackManager = CallbackManager.Factory.create();
		HGTuberUtils.init(this);
		// Read after HGTuberUtils.init; this ID is later sent as the idfa URL parameter and stored
		// in the page's local storage.
		deviceId = HGTuberUtils.getJyDid();
		// Bound to the main looper so that toasts and page loads requested from network or
		// background callbacks run on the UI thread.
		handler = new Handler(Looper.getMainLooper());
		HGMainLangClass.initLanguageCountry(this);
		checkPermission();//网络权限判断
		initWindow();
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(KUClerkController.getApplicationContext());
		mFirebaseAnalytics.logEvent("SDKActivated", null);
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
		// Must come after mFirebaseAnalytics is set, because that object is passed into the web
		// view setup, and before setContentView, which reads the web view it creates.
		initWebFunction(callbackManager);
		setContentView(mainWebviewCls.mWebView);
		KLog.i("当前壳SDK版本="+HGTuberUtils.getSdkVersion());

		HGSoftKeyBoardListener.setListener(this, new HGSoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

			@Override
			public void keyBoardShow(int height) {
				if (layoutMode.equals("ne")){
					Rect r = new Rect();
					FrameLayout contentParent = getWindow().getDecorView().findViewById(android.R.id.content);
					contentParent.getChildAt(0).getWindowVisibleDisplayFrame(r);
					int totalheight = contentParent.getHeight();
					// Adds 44 + 72 px of margin to the keyboard height. Example: keyboard 800 px
					// in a 2000 px view gives (800 + 116) / 2000 = 0.458.
					keyboardScaleH = (height+44+72)/(float)totalheight;

					// Moves the view only when the touch lies below the uncovered area. Example:
					// userScaleY 0.7 with 0.458 exceeds 1, so h = 2000 × (0.7 − 0.542) = 316 px
					// upward.
					if (userScaleY+keyboardScaleH>1 ){
						if (userScaleY>1-keyboardScaleH) {
							float h = totalheight*(userScaleY-(1-keyboardScaleH));
							ObjectAnimator moveIn = ObjectAnimator.ofFloat(mainWebviewCls.mWebView, "translationY", -h);
							AnimatorSet animatorSet = new AnimatorSet();
							animatorSet.setDuration(200);
							animatorSet.playTogether(moveIn);
							animatorSet.start();
						}
					}
				}

			}

			@Override
			public void keyBoardHide(int height) {
				// Returns the view to its resting position whenever the keyboard closes in "ne"
				// mode.
				if (layoutMode.equals("ne")){
					ObjectAnimator moveIn = ObjectAnimator.ofFloat(mainWebviewCls.mWebView, "translationY", 0f);
					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.setDuration(200);
					animatorSet.playTogether(moveIn);
					animatorSet.start();
				}
			}
		});
	}

	private void checkPermission() {
		RxPermissions rxPermissions = new RxPermissions(this);
		rxPermissions.request(Manifest.permission.ACCESS_WIFI_STATE)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						// Network watching starts even when the permission is denied, since the
						// result value is not checked.
						permissionRequestsLeft--; //加一个变量控制弹出窗只弹出一次
						if (permissionRequestsLeft <= 0) {
							KLog.i("点击了网络权限发起网络监听");
							initNetworkReach();
						}
					}
				});
	}
	private void initNetworkReach() {
		// With no bus instance, only a toast is shown and no listener is registered, so no network
		// change can start initialization from here.
		if (NetStatusBus.getInstance() == null) {
			Toast.makeText(this, HGMainLangClass.getBuoyStr3(), Toast.LENGTH_SHORT).show();
			KLog.i("判断网络状态中-");
		} else {
 			NetStatusBus.getInstance().init(getApplication());
			NetStatusBus.getInstance().register(MainActivity.this);
		}
 	}

	/**
	 * 网络类型变化时回调，连上WiFi或移动网络后开始初始化
	 * */
	@NetSubscribe
	public void netChange(NetType netType) {
		// Only Wi-Fi and mobile connections start initialization; any other type is ignored and
		// leaves currentnetwork unchanged.
		switch (netType) {
			case WIFI:
				currentnetwork = "wifi";
				reqNetworkOK();
				break;
			case MOBILE:
				currentnetwork = "4G";
				reqNetworkOK();
				break;
			default:
				break;
		}
	}
	/**
	 * With Play services available, the advertising ID is fetched first and initData runs after
	 * it. Otherwise, or if the check throws, initData runs at once.
	 */
	private void reqNetworkOK() {
		toast(HGMainLangClass.getStr9());
		try {
			int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
			KLog.i(TAG,"resultCode="+resultCode);
			if (resultCode == ConnectionResult.SUCCESS)  {
				KLog.i(TAG,"ConnectionResult resultCode  SUCCESS ="+resultCode);
				getAdvertId();
			} else {
				initData();
			}
		} catch (Exception e) {
			initData();
		}
		// Unregistering right after starting means later network changes do not repeat
		// initialization.
		NetStatusBus.getInstance().unregister(this);
	}

	/**
	 * Reads the advertising ID on a background thread. Any failure leaves it null, and the null
	 * value is still stored before initData runs on the main thread.
	 */
	public void getAdvertId() {
		try {
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... voids) {
					AdvertisingIdClient.Info idInfo = null;
					String advertId = null;
					try {
						idInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.this);
						advertId = idInfo.getId();
						KLog.i(TAG,"ConnectionResult resultCode  SUCCESS = advertId"+advertId);
						HGTuberUtils.setAdvertId(advertId);
					} catch (GooglePlayServicesNotAvailableException e) {
						e.printStackTrace();
					} catch (GooglePlayServicesRepairableException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return advertId;
				}
				@Override
				protected void onPostExecute(String advertId) {
					KLog.i(TAG,"ConnectionResult resultCode  onPostExecute = advertId"+advertId);
					HGTuberUtils.setAdvertId(advertId);
					//你已经获得了此设备的广告客户ID。
					initData();
				}
			}.execute();
		} catch (Exception e) {
			//Google play服务未在此设备上正确安装:
			initData();
		}
	}
	/**
	 * Builds the request and keeps no reference to it; the outcome arrives only through the two
	 * overridden callbacks.
	 */
	private void initData() {
		KLog.i("initData");
		Map<String,Object> params = new HashMap<>();
		params.put("mob","android");
		new HGHttpNetRequest("POST",HGNetworkTool.getServerAddress()+ HGConstants.INTERFACE_INIT,params) {
			@Override
			protected void onHttpRequestOnFailed() {
				// A new request is sent before the counter drops. Starting from 3, that allows
				// four attempts in all before the failure toast.
				if (repeatRequest>0){
					initData();
					repeatRequest --;
				}else {
					toast(HGMainLangClass.getBuoyStr2());
				}
			}
			@Override
			protected void onHttpRequestOnSuccess(Response response) throws IOException, JSONException {
				String result = response.body().string();
				KLog.i(TAG,"POST请求结果："+result);
				JSONObject jsonObject = new JSONObject(result);
				// The code must be the string "200". A missing key here or in later getString
				// calls throws JSONException out of this callback.
				if (jsonObject.getString("code").equals("200")){
					if(!jsonObject.getString("be").equals("")) {
						layoutMode = jsonObject.getString("be");
					}else {
						layoutMode = "auto";
					}
					// The server's tp value picks the orientation through getScreenDirection.
					setRequestedOrientation(getScreenDirection(jsonObject.getInt("tp")));
					// The appended idfa value is the device ID from HGTuberUtils, not the
					// advertising ID fetched earlier.
					String mUrl = new String(Base64.decode(jsonObject.getString("agreement"), Base64.DEFAULT))+"&idfa="+deviceId;
					// The pay URL is optional and is set only when "xt" is present and non-empty.
					if (jsonObject.has("xt")&&!jsonObject.getString("xt").equals("")) {
						mainWebviewCls.mPayUrl = new String(Base64.decode(jsonObject.getString("xt"), Base64.DEFAULT));
					}
					// Scripts that write device, bundle, app version, country, language and OS
					// values into the page's localStorage. They are handed to the web view class
					// before the page load is posted.
					String[] webjsArr = {
							"window.localStorage.setItem('kUChar', '"+deviceId+"');",
							"window.localStorage.setItem('kDChar', '"+HGTuberUtils.getBundleId(mActivity)+"');",
							"window.localStorage.setItem('kVChar', '"+HGTuberUtils.getAppVersion(mActivity)+"');",
							"window.localStorage.setItem('kCChar', '"+HGTuberUtils.getCountry()+"');",
							"window.localStorage.setItem('kLChar', '"+HGTuberUtils.getLanguage(mActivity)+"');",
							"window.localStorage.setItem('kOChar', '"+HGTuberUtils.getOSVersion()+"');",
					};
					mainWebviewCls.webjsArr = webjsArr;
					// The response callback's thread is not guaranteed, so the load is posted to
					// the main-thread handler.
					handler.post(new Runnable() {
						@Override
						public void run() {
							mainWebviewCls.loadUrl(mUrl);
						}
					});
					// Saved in SharedPreferences under the Urls cache name. These reads happen
					// after the load is posted, so a missing key throws without stopping the page.
					HGCacheManager.setValueNameKeyCacheType(mActivity, HGCacheManager.CacheName.Urls,"pa",jsonObject.getString("pa"),HGCacheManager.CacheType.SP);
					HGCacheManager.setValueNameKeyCacheType(mActivity, HGCacheManager.CacheName.Urls,"ux",jsonObject.getString("ux"),HGCacheManager.CacheType.SP);
					KLog.i("收到请求--");
				}else{
					toast(HGMainLangClass.getBuoyStr1());
				}
			}
		};
	}

	/**
	 * 设置APP模式
	 */
	private void initWindow() {
		//隐藏标题栏 全屏
		Objects.requireNonNull(getSupportActionBar()).hide();
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Chooses by parity: 0 or 2 give portrait, 1 or 3 give landscape. A negative odd value such as
	 * −1 leaves remainder −1, so it also gives landscape.
	 */
	private int getScreenDirection(int tp){
		if (tp%2==0){
			return   ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}else {
			return  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
	}

	private void initWebFunction(CallbackManager callbackManager) {
		mainWebviewCls = new HGMainWebviewClass();
		mainWebviewCls.initWebView(this,this,this,callbackManager,mFirebaseAnalytics);
	}

	@Override
	public void onBackPressed() {
		// A second press within 1500 ms of the toast closes the activity; otherwise the toast
		// shows again and the timer restarts.
		if (System.currentTimeMillis() - mLastTime < 1500) {
			super.onBackPressed();
		} else {
			toast(HGMainLangClass.getBuoyStr4());
			mLastTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		KLog.i(TAG,"onActivityResult:"+requestCode);
		// Both checks run, then the superclass still receives every result.
		if (requestCode==RC_GET_TOKEN){
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == RC_SIGN_IN) {
			// The Task returned from this call is always completed, no need to attach a listener.
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			handleSignInResult(task);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * On success, builds JSON with token, email, type "go" and user ID and passes it to the page.
	 * A failed task only shows a toast.
	 */
	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		KLog.i(TAG,"handleSignInResult:"+completedTask.isSuccessful());
		KLog.i(TAG,"handleSignInResult:"+completedTask.getException());
		try {
			if (completedTask.isSuccessful()) {
				GoogleSignInAccount account = completedTask.getResult(ApiException.class);
					Map<String, Object> eventValueGOPost = new HashMap<>();
					eventValueGOPost.put("token", account.getIdToken());
					eventValueGOPost.put("email", account.getEmail());
					eventValueGOPost.put("type", "go");
					eventValueGOPost.put("userid", account.getId());
					JSONObject loginResultO = new JSONObject(eventValueGOPost);
					String loginResult = loginResultO.toString();
					mainWebviewCls.evaLoginJS(loginResult);
			} else {
				toast("gp login failure ");
			}
		} catch (ApiException e) {
			// The ApiException status code indicates the detailed failure reason.
			// Please refer to the GoogleSignInStatusCodes class reference for more information.
			KLog.w(TAG, e);
		}
	}

	@Override
	public void onTouch(View v,MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only touch-down updates the stored position, which the keyboard-show handler
				// later reads.
				userScaleY = event.getRawY() / v.getHeight();
				break;
		}
	}

	@Override
	public void openUrl(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK opens the link outside this activity's task, in whichever app handles the view
		// intent.
		browserIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(browserIntent);
	}

	/**
	 * Posts through the main handler so it can be called from network and background callbacks.
	 */
	private void toast(final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
