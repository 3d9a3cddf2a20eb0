// Stand-in for the publisher SDK's Wrapper, that is its billing, sign-in, gift-code and licence
// services, which can't be had here. The licence check always refuses. A purchase answers unpaid,
// a login succeeds and a gift code is refused, unless a test's own call sets the next answer
// (payNextPurchase, cancelNextPurchase, failNextLogin, setGiftCode). Each call is logged under
// the tag "SDK".
package com.east2west.east2westsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Wrapper {
	public static final String TAG = "SDK";
	public static final long LICENSE_CHECK_MILLIS = 3000;

	private static final Wrapper sInstance = new Wrapper();

	private Activity mActivity;
	private Callback.CallbackListener mListener;
	private boolean mPayNext;
	private boolean mCancelNext;
	private boolean mFailNextLogin;
	private String mGiftCode;
	private String mGiftGoodsId;

	public static Wrapper getInstance() {
		return sInstance;
	}

	public void payNextPurchase() {
		mPayNext = true;
	}

	public void cancelNextPurchase() {
		mCancelNext = true;
	}

	public void failNextLogin() {
		mFailNextLogin = true;
	}

	public void setGiftCode(String giftCode, String giftGoodsId) {
		mGiftCode = giftCode;
		mGiftGoodsId = giftGoodsId;
	}

	public void Initialise(Activity activity, final Callback.CallbackListener listener) {
		Log.i(TAG, "Initialise");
		mActivity = activity;
		mListener = listener;
		// The licence server can't be reached: the check refuses, later, as a server would answer.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "licence refused");
				listener.onLicenseFailed();
			}
		}, LICENSE_CHECK_MILLIS);
	}

	public void purchase(String productId) {
		Log.i(TAG, "purchase " + productId);
		answerPurchase(productId);
	}

	public void purchase(ConfigProducts.Item item) {
		Log.i(TAG, "purchase " + item.sProductIndex + " " + item.sProductName + " " + item.sProductPrice);
		answerPurchase(item.sProductIndex);
	}

	private void answerPurchase(String index) {
		Const.GameItem gameItem = new Const.GameItem();
		gameItem.index = index;
		// payNextPurchase wins when it and cancelNextPurchase were both called; the order id is
		// "E2W" plus the current time in milliseconds.
		if (mPayNext) {
			gameItem.orderID = "E2W" + System.currentTimeMillis();
			mListener.onPurchaseSuccessCallBack(gameItem);
		} else if (mCancelNext) {
			mListener.onPurchaseCancelCallBack(gameItem);
		} else {
			mListener.onPurchaseFailedCallBack(gameItem);
		}
		// Both queued answers are cleared after every purchase, so each one applies only to the
		// next purchase.
		mPayNext = false;
		mCancelNext = false;
	}

	public void login(Const.LoginType loginType) {
		Log.i(TAG, "login " + loginType);
		if (mFailNextLogin) {
			mFailNextLogin = false;
			mListener.onLoginFailedCallBack();
		} else {
			// The user id on success is the device's ANDROID_ID, read through the stub Utils.
			mListener.onLoginSuccessCallBack(Utils.getDeviceId(mActivity));
		}
	}

	public void supplementPurchase() {
		Log.i(TAG, "supplementPurchase: no pending order");
	}

	public void redeem() {
		Log.i(TAG, "redeem");
		if (mGiftCode == null) {
			mListener.onExchangeFailedCallBack("404", "no gift code");
		} else {
			mListener.onExchangeSuccessCallBack(mGiftCode, mGiftGoodsId);
			// A gift code set by setGiftCode is redeemed once; the next redeem is refused with
			// "404".
			mGiftCode = null;
		}
	}

	public void logout() {
		Log.i(TAG, "logout");
		mListener.onChannelAccountLogoutCallBack();
	}

	public void exitGame() {
		Log.i(TAG, "exitGame");
		mActivity.finish();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i(TAG, "onRequestPermissionsResult " + requestCode);
	}

	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent");
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(TAG, "onConfigurationChanged");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onRestart() {
		Log.i(TAG, "onRestart");
	}

	public void onStop() {
		Log.i(TAG, "onStop");
	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}
}
