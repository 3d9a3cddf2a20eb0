/*
 * Payment channel built on GameCenterSDK. ApplicationInit sets up the SDK from the Application,
 * and init later stores the Activity and fetches a second InAppBase from
 * MainActivity.getBaseInApp(). purchase records the product and runs ChannelPay, which builds a
 * PayInfo and maps the SDK callbacks to the base result handlers. CarriersPay and oppopay pass the
 * same recorded product on to that second InAppBase. onPause and onResume forward to the SDK
 * instance.
 */
package pl.draletec.pottery.InApp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.unity3d.player.UnityPlayer;

import java.util.Random;

import pl.draletec.pottery.MainActivity;

public class InAppOPPO extends InAppBase  {
	
	/**
	 * Stays null until init runs; both users check for null before calling it.
	 */
	private InAppBase mBaseInApp = null;
	
	public void init(Context appContext, Activity context, String strAppId, String strAppKey) {
		super.init(appContext, context, strAppId, strAppKey);
		Log.e("IAP", "oppo");
		// The cast requires the Activity to be a MainActivity, otherwise init throws
		// ClassCastException.
		mBaseInApp = ((MainActivity)context).getBaseInApp();
	}
	
	/**
	 * Takes the Application rather than an Activity, so it can run before init.
	 */
	public void ApplicationInit(Application app){
		Log.e("IAP", "[InAppOppo]->ApplicationInit=" + app);
		String appSecret="YOUR_OPPO_APP_SECRET";
		GameCenterSDK.init(appSecret, app);
	}
	
	public void purchase(String strProductId, String strProductDescription, float fPrice) {
		super.purchase(strProductId, strProductDescription, fPrice);
		purchaseProduct();
	}

	@Override
	public void onPause() {
		GameCenterSDK.getInstance().onPause();
	}

	@Override
	public void onResume() {
		GameCenterSDK.getInstance().onResume(mContext);
	}

	@Override
	public void onDestroy() {

	}
	private void purchaseProduct() {
		ChannelPay();
	}

	/**
	 * Calls the second InAppBase synchronously on the caller's thread; it does nothing if init has
	 * not set mBaseInApp.
	 */
	public void CarriersPay()
	{
		if(mBaseInApp != null)
			mBaseInApp.purchase(mProductId, mProductDescription, mProductPrice);
	}
	
	public void ChannelPay()
	{
		// The cast truncates: a price of 6.9 becomes 6, and 600 is passed below.
		int amount = (int)mProductPrice;
		Log.e("IAP", "amount="+amount);
		// The long and the int are added before conversion to text, so 1000 ms plus a random 250
		// gives "1250", not a concatenation.
		PayInfo payInfo = new PayInfo(System.currentTimeMillis() + new Random().nextInt(1000) + "", "", amount * 100);
		payInfo.setProductDesc(mProductDescription);
		payInfo.setProductName(mProductDescription);
		// 支付结果回调地址设置
		payInfo.setCallbackUrl("http://gamecenter.wanyol.com:8080/gamecenter/callback_test_url");
		GameCenterSDK.getInstance().doSinglePay(this.mContext, payInfo, new SinglePayCallback() 
		{
			@Override
			public void onSuccess(String resultMsg) 
			{
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
				// The base handler also shows its own success toast.
				onPurchaseSuccess();
			}

			@Override
			public void onFailure(String resultMsg, int resultCode) 
			{
				// 1004: payment cancelled by the user
				if (1004 != resultCode) 
				{
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
					onPurchaseFailed("支付失败");
				} 
				else 
				{
					// Cancels also go through onPurchaseFailed, so Unity sees them as
					// OnPurchaseFailed with the cancel text after "|".
					Toast.makeText(mContext, "支付取消", Toast.LENGTH_SHORT).show();
					onPurchaseFailed("支付取消");
				}
			}

			@Override
			public void onCallCarrierPay(PayInfo payInfo, boolean bySelectSMSPay)
			{
				// Only shows a toast; nothing is reported to Unity and CarriersPay is not called.
				Toast.makeText(mContext, "运营商支付", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public void ExitGame() 
	{
		// The process ends only through the SDK's exitGame callback; there is no fallback here.
		GameCenterSDK.getInstance().onExit(this.mContext,new GameExitCallback()
		{
			@Override
			public void exitGame() 
			{
				mContext.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}
	
	public void oppopay()
	{
		// Posted to the Unity Activity's UI thread, so the product fields are read when the
		// Runnable runs, not when oppopay is called.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() 
			{
				if(mBaseInApp != null)
					mBaseInApp.purchase(mProductId, mProductDescription, mProductPrice);
			}
		});
	}
}
