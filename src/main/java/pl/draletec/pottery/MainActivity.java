/*
 * Unity activity that connects game script calls for purchases, ads, login, code redemption and
 * exit to the Wrapper and WrapperAd SDK singletons. It forwards activity lifecycle events to
 * Wrapper and sends SDK results back to Unity objects through UnitySendMessage. The static
 * mContext is set in onCreate and used by the static helpers and SDK setup, so onCreate must run
 * before them. The fields _strProductId, _cpRequestID and _requestId carry the purchase in
 * progress from purchaseProduct to the purchase callbacks, and purchaseSucessUnity clears them.
 */
package pl.draletec.pottery;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.east2west.east2westsdk.Callback;
import com.east2west.east2westsdk.ConfigProducts;
import com.east2west.east2westsdk.Const;
import com.east2west.east2westsdk.Logger;
import com.east2west.east2westsdk.SharedPreferencesUtil;
import com.east2west.east2westsdk.Utils;
import com.east2west.east2westsdk.Wrapper;
import com.east2west.east2westsdk.WrapperAd;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most public methods post their SDK work through runOnUiThread, so it runs on the main thread
 * whatever thread calls them.
 */
public class MainActivity extends UnityPlayerActivity {

	public static final String TAG = "east2west";

	/**
	 * Static product id of the purchase in progress. The seven-argument purchaseProduct sets it, a
	 * non-empty callback index replaces it, and it is reset to "" after a reported success.
	 */
	public static String _strProductId = "";

	private String ChannelUid = "east2west";
	private String sku = "1201";
	private static final String UNCHECKPAYREQUESTID = "UN_CHECK_PAY_REQUEST_IDS";
	private static Map<String, String> CheckPayRequestIdmap = null;
	private String checkMD5Url = "http://pay.example/signValidate/AndroidValidate.php?";
	private String adConfigURL = "http://config.example/configproject/MiniMetro/Config.json";

	private String mSimOperatorName;
	private int mSimOperatorId;

	private String mExtSDKName;
	private int mExtSDKId;
	private int mChannelId;
	private int mCnChannelId;

	/**
	 * Null until the first onCreate. getInstance, showToast and InitSDK all depend on it.
	 */
	public static MainActivity mContext;

	/**
	 * Returns the most recently created activity as a plain Object, or null before any onCreate.
	 */
	public static Object getInstance() {

		Log.e(TAG, "getInstance");
		return mContext;
	}

	/**
	 * Each lifecycle and system callback in this class first calls super, so Unity's player keeps
	 * its own handling, then passes the same arguments to the Wrapper singleton.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Wrapper.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before InitSDK, which passes mContext to both SDK singletons. Moving this line
		// later would hand them null or an older instance.
		mContext = this;

		// Values copied from GameSdkApplication statics. They are read back only through the
		// getters near the end of the class.
		this.mSimOperatorName = GameSdkApplication.getSimOperatorName();
		this.mSimOperatorId = GameSdkApplication.getSimOperatorId();
		this.mExtSDKName = GameSdkApplication.getExtSDKName();
		this.mExtSDKId = GameSdkApplication.getExtSDKId();
		this.mChannelId = GameSdkApplication.getChannelId();
		this.mCnChannelId = GameSdkApplication.getCnChannelId();

		// Applied again in onResume, so the flags are restored whenever the activity returns to
		// the foreground.
		hideBottomUIMenu();

		InitSDK();
	}

	@Override
	public void onPause() {
		super.onPause();
		Wrapper.getInstance().onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Wrapper.getInstance().onRequestPermissionsResult(requestCode,
				permissions, grantResults);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Wrapper.getInstance().onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		Wrapper.getInstance().onResume();
		hideBottomUIMenu();
	}

	@Override
	public void onStop() {
		super.onStop();
		Wrapper.getInstance().onStop();
	}

	/**
	 * Passes only the id to Wrapper, so description and price are not used, and no purchase fields
	 * are stored.
	 */
	public void purchaseProduct(final String strProductId,final String strProductDes, final float fPrice) {
		Log.e(TAG, "purchaseProduct" + strProductId);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Wrapper.getInstance().purchase(strProductId);
			}
		});
	}

	/**
	 * Builds a ConfigProducts.Item with the store-specific ids left empty. Unlike the
	 * seven-argument form, it does not set _strProductId, so a callback with a null item reports
	 * whatever id an earlier call left.
	 */
	public void purchaseProduct(final String strProductId, final String strProductDes, final String strProductPrice) {
		Log.e(TAG, "purchaseProduct" + strProductId);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ConfigProducts.Item _productItem = new ConfigProducts.Item();
				_productItem.sProductIndex = strProductId;
				_productItem.sProductName = strProductDes;
				_productItem.sProductPrice = strProductPrice;
				try {
					// Any exception from the device-id lookup falls back to "", so the purchase
					// still goes ahead without a user id.
					_productItem.sUserId = Utils.getDeviceId(mContext);
				} catch (Exception e) {
					_productItem.sUserId = "";
				}
				_productItem.sProductId = "";
				_productItem.sProductSamsungId = "";
				_productItem.sProductXiaomiId = "";
				Wrapper.getInstance().purchase(_productItem);
			}
		});

	}

	/**
	 * The userID argument is only logged. sUserId is always taken from the device id, or "" on
	 * error.
	 */
	public void purchaseProduct(final String strProductId,
			final String strProductDescription, final String strProductPrice,
			final String userID, final String specialID, final String sSamsungId, final String sXiaomiId) {
		Log.e(TAG, "purchaseProduct" + strProductId + " " +strProductDescription + " " +strProductPrice+ " " +userID);
		// Both fields are set on the calling thread before the purchase is posted, so they are in
		// place before any SDK callback reads them.
		_cpRequestID = getCpOrederId();
		_strProductId = strProductId;

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ConfigProducts.Item _productItem = new ConfigProducts.Item();
				_productItem.sProductIndex = strProductId;
				_productItem.sProductName = strProductDescription;
				_productItem.sProductPrice = strProductPrice;
				try {
					_productItem.sUserId = Utils.getDeviceId(mContext);
				} catch (Exception e) {
					_productItem.sUserId = "";
				}
				_productItem.sProductId = specialID;
				_productItem.sProductSamsungId = sSamsungId;
				_productItem.sProductXiaomiId = sXiaomiId;
				Wrapper.getInstance().purchase(_productItem);

			}
		});
	}

	// Signs content with a Base64-encoded PKCS#8 RSA private key, returns the Base64 signature
	public static String rsaSign(String content, String RsaPrivate) {
		// Null means failure. It is returned for a null argument and for any exception, such as
		// bad Base64, a key that is not PKCS#8, or no provider named "BC"; the exception is only
		// printed.
		String content_sign = null;
		if ( content == null || RsaPrivate == null)
			return content_sign;
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(RsaPrivate, Base64.DEFAULT));
			// The KeyFactory is requested from the provider named "BC" explicitly. If that
			// provider is not registered, getInstance throws, the catch below handles it, and the
			// result is null.
			KeyFactory keyf = KeyFactory.getInstance("RSA", "BC");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
			Signature signature = Signature.getInstance("SHA256WithRSA");
			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));
			byte[] signed = signature.sign();
			// Base64.DEFAULT output contains line breaks, so callers get a multi-line string for
			// long signatures.
			content_sign = Base64.encodeToString(signed, Base64.DEFAULT);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return content_sign;
	}

	/**
	 * Static helper that posts a long toast to mContext's UI thread, since Toast must be shown
	 * from a looper thread.
	 */
	public static void showToast(final String message) {

		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();

			}
		});

	}

	/**
	 * Sends the stored product id to the Unity object ChinaIABManager, then clears all three
	 * purchase fields. A later failure or cancel with a null item therefore reports "" instead of
	 * a stale id.
	 */
	public void purchaseSucessUnity() {
		Logger.LOGI("purchase sucess-purchaseSucessUnity", true);
		UnityPlayer.UnitySendMessage("ChinaIABManager", "OnPurchaseSuccess", _strProductId);
		_requestId = "";
		_cpRequestID = "";
		_strProductId = "";
	}

	private String _requestId;
	private String _cpRequestID;

	protected void hideBottomUIMenu() {
		// From API 12 through 18 only the navigation bar is hidden, and it returns on the next
		// touch. From 19 on, sticky immersive and fullscreen are added, so swiped-in bars hide
		// again. At API 11 or below nothing is set.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	public void ShowInsert()
	{
		Log.e(TAG, "ShowInsert");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				WrapperAd.getInstance().showInterstitialAd();
			}
		});
	}

	public void ShowRewardVideo()
	{
		Log.e(TAG, "ShowRewardVideo");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				WrapperAd.getInstance().ShowVideoAd();
			}
		});
	}

	/**
	 * Unlike the other ad calls, this runs synchronously on the caller's thread and returns
	 * WrapperAd's answer directly.
	 */
	public boolean IsVideoReady()
	{
		boolean ret = WrapperAd.getInstance().IsVideoAdAvailable();
		Log.e(TAG, "IsVideoReady-" + ret);
		return ret;
	}

	public void Exchange()
	{
		Log.e(TAG, "Exchange");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				Wrapper.getInstance().redeem();
			}
		});
	}

	/**
	 * Unity receives OnInitialized immediately after both SDKs are given their listeners, without
	 * waiting for any SDK callback.
	 */
	public void InitSDK()
	{
		// The listener fields are initialised when the object is constructed, so they are already
		// non-null when onCreate reaches this call.
		Wrapper.getInstance().Initialise(mContext, _listener);
		WrapperAd.getInstance().Initialise(mContext, _ADListener);
		UnityPlayer.UnitySendMessage("ChinaIABManager", "OnInitialized", "");
        SharedPreferencesUtil.getInstance(mContext, "MinimetroData");
        // The flag is written only while the stored value is empty, so every later launch leaves
        // it unchanged.
        if(SharedPreferencesUtil.getData("IsSetTDData","").toString().isEmpty())
        {
            SharedPreferencesUtil.putData("IsSetTDData","seted");
        }
	}

	/**
	 * Requests login with the required login type, then supplementPurchase, in one UI runnable.
	 * The login-retry timers below call this method again.
	 */
	public void Login()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				Wrapper.getInstance().login(Const.LoginType.LOGIN_HUAWEI_REQUIRED);
				Wrapper.getInstance().supplementPurchase();
			}
		});

	}

	public void ExitGame()
	{
		Log.e(TAG, "ExitGame");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				Wrapper.getInstance().exitGame();
			}
		});
	}

	/**
	 * This method, init and initExt only post a log line; their arguments are never read.
	 */
	public void InitAd(String _urlTmp)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Logger.LOGI("call init ad --nb!", true);
			}
		});
	}

	public void init(String bannerAd, String codeAd)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Logger.LOGI("call init --nb!", true);
			}
		});
	}

	public void initExt(String bannerAd, String codeAd)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Logger.LOGI("call initExt --nb!", true);
			}
		});
	}

	/**
	 * Short toast used by the exchange-failure and null-purchase-item paths below.
	 */
	public void Message(final String message) {
		Log.e(TAG, "Message" + message);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Reads the application meta-data string and removes every "channel" substring, so "channel12"
	 * becomes "12". On NameNotFoundException it returns the previous ChannelUid, which starts as
	 * "east2west".
	 */
	public String getChannelID() {
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			ChannelUid = appInfo.metaData.getString("UMENG_CHANNEL");
			ChannelUid = ChannelUid.replace("channel","");
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		Log.e(TAG, "channelid:" + ChannelUid);
		return ChannelUid;
	}

	/**
	 * Reports the video result to InteractiveManager.showVideoCallBack as "fail" or "sucess". The
	 * error code is only logged.
	 */
	Callback.VideoAdCallback _ADListener = new Callback.VideoAdCallback() {

		@Override
		public void onVideoFailed(int errorCode) {
			UnityPlayer.UnitySendMessage("InteractiveManager", "showVideoCallBack", "fail");
			Logger.LOGE("show video err!-" + errorCode);
		}

		@Override
		public void onVideoCompleted() {
			UnityPlayer.UnitySendMessage("InteractiveManager", "showVideoCallBack", "sucess");
		}
	};

	/**
	 * Overrides with empty bodies drop their event. Only exchange, purchase, login-retry and
	 * license events reach Unity or the SDK.
	 */
	Callback.CallbackListener _listener = new Callback.CallbackListener() {
		@Override
		public void onGameItemState(ArrayList<Const.GameItem> item) {

		}

		@Override
		public void onIsShowAds(boolean isShowAds) {

		}

		@Override
		public void onGameItemPackage(ArrayList<Const.PackageGameItem> item) {

		}

		@Override
		public void onExchangeSuccessCallBack(String giftCode, String giftGoodsId) {
			// Both values are sent as one comma-joined string, so giftCode "ABC" with goods id "7"
			// arrives as "ABC,7".
			UnityPlayer.UnitySendMessage("InteractiveManager", "ExchangeSuccess", giftCode+","+giftGoodsId);
		}

		@Override
		public void onExchangeSuccessCallBack(String giftCode) {

		}

		@Override
		public void onExchangeFailedCallBack(String errorCode, String errorMsg) {
			Message("??????????????? errcode???" + errorCode + "  errMsg:" + errorMsg);
		}

		@Override
		public void onExchangeCancelCallBack() {

		}

		@Override
		public void onChannelAccountSwitchedCallBack(String s) {

		}

		@Override
		public void onChannelAccountLogoutCallBack() {

		}

		@Override
		public void onSupplementPurchaseSuccessCallBack(Const.GameItem gameItem) {
		}

		@Override
		public void onSupplementPurchaseFailedCallBack(Const.GameItem gameItem, String s, String s1) {
		}

		@Override
		public void onPurchaseSuccessCallBack(Const.GameItem gameItem) {
			Log.e(TAG, "purchase sucess call back!!");
			// With a null item the user sees a toast, Unity is not told of success, and the stored
			// purchase fields are kept.
			if (gameItem == null) {
				Log.e(TAG, "purchase sucess call back gameitem err!!");
				Message("?????????????????????????????????????????????support@mail.example");
			} else {
				// A null orderID becomes "". The index replaces the stored id only when non-empty,
				// and cpOrderID only when non-null. For example, stored "gem_10" with item.index
				// "" sends "gem_10" to Unity.
				_requestId = gameItem.orderID == null? "" : gameItem.orderID;
				_strProductId = (gameItem.index == null || gameItem.index.isEmpty())? _strProductId : gameItem.index;
				_cpRequestID = (gameItem.cpOrderID == null)? _cpRequestID : gameItem.cpOrderID;
				purchaseSucessUnity();
			}
		}

		@Override
		public void onPurchaseFailedCallBack(Const.GameItem gameItem) {
			// Falls back to the stored id when the item is null. Nothing is cleared here, so the
			// stored id stays for the next callback.
			UnityPlayer.UnitySendMessage("ChinaIABManager", "OnPurchaseFailed", (gameItem == null)? _strProductId : gameItem.index);
		}

		@Override
		public void onPurchaseCancelCallBack(Const.GameItem gameItem) {
			UnityPlayer.UnitySendMessage("ChinaIABManager", "OnPurchaseCanceled", (gameItem == null)? _strProductId : gameItem.index);
		}

		@Override
		public void onLoginSuccessCallBack(Const.GameUser gameUser) {
		}

		@Override
		public void onLoginSuccessCallBack(String userId) {
		}

		// Each failure, cancel or invalid result schedules another Login 1.5 s later on a new
		// Timer thread, which ends once it has run. This repeats for as long as login keeps failing.
		@Override
		public void onLoginFailedCallBack() {
			// Retry the login after a short delay
			final Timer t = new Timer();
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					// Cancelling inside the task lets this Timer's thread end after its single
					// run. Login posts its work to the UI thread, so the timer thread makes no SDK
					// calls.
					t.cancel();
					Login();
				}
			}, 1500);
		}

		@Override
		public void onLoginCancelCallBack() {
			// Same delayed retry as the failure case, with its own Timer for each call.
			final Timer t = new Timer();
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					t.cancel();
					Login();
				}
			}, 1500);
		}

		@Override
		public void onLoginInvalidCallBack() {
			// Same delayed retry as the failure case, with its own Timer for each call.
			final Timer t = new Timer();
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					t.cancel();
					Login();
				}
			}, 1500);
		}

		@Override
		public void onLicenseSuccess() {
			UnityPlayer.UnitySendMessage("InteractiveManager", "LicensedSuccess", "");
		}

		@Override
		public void onLicenseFailed() {
			// Re-initialises Wrapper with the same listener and sends nothing to Unity, so each
			// further failure repeats this step.
			Wrapper.getInstance().Initialise(mContext, _listener);
		}
	};

	/**
	 * These getters return values captured in onCreate, or null and 0 before it runs.
	 */
	public String getExtSDKName() {
		return this.mExtSDKName;
	}

	public String getSimOperatorName() {
		return this.mSimOperatorName;
	}

	public int getChannelId( ) {
		return this.mChannelId;
	}

	public int getCnChannelId( ) {
		return this.mCnChannelId;
	}

	public void exchangeAccount() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Builds a 22-character order id: the 17-digit time "yyyyMMddHHmmssSSS" plus a zero-padded
	 * random suffix. The remainder is taken before negating, so the suffix stays in 0..99999 even
	 * for Integer.MIN_VALUE (-2147483648 % 100000 = -83648, giving "83648"). "HH" is the
	 * 24-hour field.
	 */
	public String getCpOrederId() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		int random = new SecureRandom().nextInt() % 100000;
		if (random < 0)
			random = -random;
		return String.format("%s%05d", dateFormat.format(new Date()), random);
	}

	public void Logout() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Wrapper.getInstance().logout();
			}
		});
	}

	public String getVersion()
	{
		return "1.0";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Wrapper.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Wrapper.getInstance().onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Wrapper.getInstance().onConfigurationChanged(newConfig);
	}
}
