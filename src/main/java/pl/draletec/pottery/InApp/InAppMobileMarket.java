/*
 * Carrier billing channel built on GameInterface. Each SDK call happens only when
 * GameSdkApplication.iscarriersneed equals "open". init reports initialisation to Unity whether or
 * not the SDK was set up. purchase records the product through the base class and then calls
 * doBilling, mapping each result code to the base success, failure or cancel callback. ExitGame
 * uses the SDK's exit prompt when the switch is open and otherwise ends the process at once.
 */
package pl.draletec.pottery.InApp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import pl.draletec.pottery.GameSdkApplication;

public class InAppMobileMarket extends InAppBase {
		
	public void init(Context appContext, Activity context, String strAppId, String strAppKey) {
		super.init(appContext, context, strAppId, strAppKey);
		if(GameSdkApplication.iscarriersneed.equals("open")) 
		{
			GameInterface.initializeApp(mContext);
		}
		// Runs even when the SDK was skipped, so Unity always receives OnInitialized.
		onInitialized();
	}
	
	public void purchase(String strProductId, String strProductDescription, float fPrice) {
		super.purchase(strProductId, strProductDescription, fPrice);
		// Must follow super.purchase, because purchaseProduct reads mProductId.
		purchaseProduct();
	}
	
	@Override
	public void onPause()
	{
		
	}
	
	@Override
	public void onResume()
	{
		
	}
	
	@Override
	public void onDestroy()
	{
		
	}
	
	public void ExitGame() 
	{
		if(GameSdkApplication.iscarriersneed.equals("open")) 
		{
			// The process ends only in onConfirmExit; cancelling just shows a short toast.
			GameInterface.exit(mContext, new GameInterface.GameExitCallback()
			{
				@Override
				public void onConfirmExit() 
				{
					mContext.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					Log.e("IAP", "2");
				}
				
				@Override
				public void onCancelExit() 
				{
					Toast.makeText(mContext, "取消退出", Toast.LENGTH_SHORT).show();
				}
			});
		}
		else
		{
			mContext.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	private void purchaseProduct()
	{
		try 
		{
			// There is no iscarriersneed check here, so doBilling runs even if init skipped
			// initializeApp.
			GameInterface.doBilling(mContext, true, true, mProductId, null, new GameInterface.IPayCallback()
			{		
				@Override
				public void onResult(int resultCode, String billingIndex, Object obj) 
				{
					// 1 goes to success, 2 to failure and 3 to cancel, the last two with an empty
					// error. Any other code only logs the description, and Unity hears nothing.
					switch (resultCode) 
					{
					case 1:
						onPurchaseSuccess();
						break;
					case 2:
						onPurchaseFailed("");
						break;
					case 3:
						onPurchaseCanceled("");
						break;
					default:
						Log.e("IAP", mProductDescription);
						break;
					}
					
				}
			});
		} 
		catch (Exception e) 
		{
			// Exceptions from doBilling are only printed; Unity gets no failure message.
			e.printStackTrace();
		}
	}
	
	/**
	 * A second entry point that sends the same OnInitialized message as init.
	 */
	public void sdkInitFinish(){
		onInitialized();
	}
	
}
