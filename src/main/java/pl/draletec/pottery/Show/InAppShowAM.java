/*
 * Shows full-screen interstitial ads through the mobad SDK as an InAppBase implementation. The
 * public init starts MobAdManager, then the private init creates the InterstitialAd, makes this
 * object its listener and loads it. onAdReady shows each loaded ad, so show_insert only reloads,
 * and onDestroy shuts the SDK down.
 */
package pl.draletec.pottery.Show;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.oppo.mobad.api.InitParams;
import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.ad.InterstitialAd;
import com.oppo.mobad.api.listener.IInterstitialAdListener;

import pl.draletec.pottery.InApp.InAppBase;

public class InAppShowAM extends InAppBase implements IInterstitialAdListener
{
	/**
	 * Null until init runs, and each call to init replaces it.
	 */
	private InterstitialAd mInterstitialAd;

	@Override
	public void init(Context appContext, Activity activity, String strAppId, String strAppKey) {
		super.init(appContext, activity, strAppId, strAppKey);

		Log.e("IAP", "InAppShowAM init final String strAppId, final String strAppKey");
		InitParams params = new InitParams.Builder()
			.setDebug(true).build();
		// The SDK is started here, before the private init creates and loads the ad.
		MobAdManager.getInstance().init(mContext, "YOUR_APP_ID", params);
        init();
	}
    private void init() {
    	Log.e("IAP", "InAppShowAM init()");

        /**
         * 初始化InterstitialAd
         */
        mInterstitialAd = new InterstitialAd(mContext, "YOUR_POS_ID");
        /**
         * 传递IInterstitialAdListener的实现
         */
		mInterstitialAd.setAdListener(this);

        /**
         * 加载广告
         */
        mInterstitialAd.loadAd();
    }

	public void onAdShow() {
    	Log.e("IAP", "InAppShowAM onAdShow");
	}
	/**
	 * Failure is only logged and nothing retries, so no ad appears until show_insert loads again.
	 */
	public void onAdFailed(String arg0) {
    	Log.e("IAP", "InAppShowAM onAdFailed");
	}
	public void onAdReady() {
    	Log.e("IAP", "InAppShowAM onAdReady");
        // Displays every ad as soon as it loads, whether the load came from init or show_insert.
        mInterstitialAd.showAd();
	}
	public void onAdClick() {
    	Log.e("IAP", "InAppShowAM onAdClick");
	}
	public void onAdClose() {
    	Log.e("IAP", "InAppShowAM onAdClose");
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onDestroy() {
		// Releases the SDK, while mInterstitialAd keeps its reference.
		MobAdManager.getInstance().exit(mContext);
	}

	@Override
	public void show_out() {

	}

	@Override
	public void show_insert() {
		// mInterstitialAd stays null until init has run. A fresh ad is loaded; onAdReady shows it.
		mInterstitialAd.loadAd();
	}

	@Override
	public void show_banner() {

	}

	@Override
	public void show_video() {

	}

	@Override
	public void show_push() {

	}

}
