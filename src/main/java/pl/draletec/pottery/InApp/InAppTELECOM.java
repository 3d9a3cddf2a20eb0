/*
 * Carrier billing through EgamePay, with EgamePay and GameInterface initialised and EgameAgent
 * notified of pause and resume, each only when GameSdkApplication.iscarriersneed equals "open".
 * purchase records the product and, under the same switch, posts an EgamePay.pay call to the UI
 * thread. The listener maps EgamePay's results to the base callbacks. When the switch is off,
 * purchase sends Unity no result at all, and ExitGame always ends the process without asking.
 */
package pl.draletec.pottery.InApp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import java.util.HashMap;
import java.util.Map;

import pl.draletec.pottery.GameSdkApplication;

public class InAppTELECOM extends InAppBase {
	
	public void init(Context appContext, Activity context, String strAppId, String strAppKey) {
		super.init(appContext, context, strAppId, strAppKey);
		if(GameSdkApplication.iscarriersneed.equals("open")) 
		{
			EgamePay.init(mContext);
		    GameInterface.initializeApp(mContext);
		}
		// Runs either way, so Unity always receives OnInitialized.
		onInitialized();
	}
	
	public void purchase(String strProductId, String strProductDescription, float fPrice) {
		super.purchase(strProductId, strProductDescription, fPrice);
		purchaseProduct();
	}
	
	@Override
	public void onPause()
	{
		if(GameSdkApplication.iscarriersneed.equals("open")) 
		{
			EgameAgent.onPause(mContext);
		}
	}
	
	@Override
	public void onResume()
	{
		if(GameSdkApplication.iscarriersneed.equals("open")) 
		{
			EgameAgent.onResume(mContext);
		}
	}
	
	@Override
	public void onDestroy()
	{
		
	}
	
	public void ExitGame() 
	{
		mContext.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void purchaseProduct() 
	{
		if(GameSdkApplication.iscarriersneed.equals("open")) 
		{
			// The pay call is posted to the Activity's UI thread, so purchase returns before
			// payment starts.
			mContext.runOnUiThread(new Runnable(){
				@Override
				public void run()
				{
					// EgamePay receives the product id as "toolsAlias" and the description as
					// "toolsName".
					HashMap<String,String> hashMap= new HashMap<String,String>();
					hashMap.put("toolsAlias", mProductId);
					hashMap.put("toolsName", mProductDescription);
					EgamePay.pay(mContext, hashMap, new EgamePayListener(){
						@Override
						public void paySuccess(Map<String,String> arg0){
							onPurchaseSuccess();
							// Reads "toolsName" back from the map the SDK returns.
							Log.d("IAP", "BUY_SUCCESS,save_message="+arg0.get("toolsName"));		
						}							
						@Override
						public void payFailed(Map<String,String> arg0, int errorCode){
							// An errorCode of 5 yields the error "支付失败5", which the base class
							// adds to both the Unity payload and its toast.
							onPurchaseFailed("支付失败" + errorCode);
							Log.e("IAP", "payFailed - " + errorCode);
						}
						@Override
						public void payCancel(Map<String,String> arg0){
							onPurchaseCanceled("");
						}
					});
				}
			});
		}
	}
}
