/*
 * Carrier billing through the Utils singleton. Initialisation, pause/resume forwarding and payment
 * run only when GameSdkApplication.iscarriersneed equals "open", but init always reports
 * initialisation to Unity. purchase records the product and passes mProductId to Utils pay. A
 * PayListener turns result codes into the base success, failure or cancel callbacks. ExitGame ends
 * the process with no prompt.
 */
package pl.draletec.pottery.InApp;

import android.app.Activity;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;

import com.unicom.dcLoader.Utils;

import pl.draletec.pottery.GameSdkApplication;

public class InAppUNICOM extends InAppBase {
	
	public void init(Context appContext, Activity context, String strAppId, String strAppKey) {
		super.init(appContext, context, strAppId, strAppKey);
		if(GameSdkApplication.iscarriersneed.equals("open")) 
		{
		    GameInterface.initializeApp(mContext);
		}
		// Sent even when initializeApp was skipped.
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
			Utils.getInstances().onPause(mContext);
		}
	}
	
	@Override
	public void onResume()
	{
		if(GameSdkApplication.iscarriersneed.equals("open")) 
		{
			Utils.getInstances().onResume(mContext);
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
		// When the switch is off, nothing is sent to Unity for this purchase.
		if(GameSdkApplication.iscarriersneed.equals("open")) 
		{
			Utils.getInstances().pay(mContext,mProductId, new PayListener());
		}
	}
	
	/**
	 * A fresh listener is made for each payment; it reads no state of its own, only the outer
	 * instance.
	 */
	private class PayListener implements Utils.UnipayPayResultListener 
	{
		@Override
		public void PayResult(String arg0, int resultCode, int arg2, String err) 
		{
			// 1 goes to success, 2 to failure and 3 to cancel, the last two with an empty error.
			// Other codes are ignored silently.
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
				break;
			}
		}
	}
}
