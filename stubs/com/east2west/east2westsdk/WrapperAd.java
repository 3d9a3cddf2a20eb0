// Stand-in for the publisher SDK's ad service, which can't be had here: no ad is shown. No reward
// video is ready until a test's own call to loadVideo; a loaded video is watched to the end when
// shown. Each call is logged under the tag "SDK".
package com.east2west.east2westsdk;

import android.app.Activity;
import android.util.Log;

public class WrapperAd {
	private static final WrapperAd sInstance = new WrapperAd();

	private Callback.VideoAdCallback mCallback;
	private boolean mVideoLoaded;

	public static WrapperAd getInstance() {
		return sInstance;
	}

	public void loadVideo() {
		mVideoLoaded = true;
	}

	public void Initialise(Activity activity, Callback.VideoAdCallback callback) {
		Log.i(Wrapper.TAG, "WrapperAd.Initialise");
		mCallback = callback;
	}

	public void showInterstitialAd() {
		Log.i(Wrapper.TAG, "showInterstitialAd");
	}

	public boolean IsVideoAdAvailable() {
		Log.i(Wrapper.TAG, "IsVideoAdAvailable");
		return mVideoLoaded;
	}

	public void ShowVideoAd() {
		Log.i(Wrapper.TAG, "ShowVideoAd");
		if (mVideoLoaded) {
			mVideoLoaded = false;
			mCallback.onVideoCompleted();
		} else {
			mCallback.onVideoFailed(-1);
		}
	}
}
