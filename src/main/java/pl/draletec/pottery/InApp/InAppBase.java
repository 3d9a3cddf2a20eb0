/*
 * Default in-app payment and ad bridge that each channel subclass overrides where it needs to.
 * init has to run first, because it stores the Activity that dialogs and toasts use. purchase only
 * records the product id, description and price in protected fields, which subclasses read when
 * they start a payment. The result callbacks forward outcomes to the Unity object
 * "ChinaIABManager" through UnitySendMessage. The product id they send is read from
 * MainActivity._strProductId, not from mProductId.
 */
package pl.draletec.pottery.InApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import pl.draletec.pottery.MainActivity;

public class InAppBase {
	/**
	 * Gates DebugLog; while false, that method logs nothing.
	 */
	public static boolean sTestMode = false;
	
	protected Activity mContext;
	protected Context mAppContext;
	protected String mProductId;
	protected String mProductDescription;
	protected float mProductPrice;
	
	protected InAppBase mInstance;
	
	/**
	 * Stores both contexts. strAppId is only logged here and strAppKey is not used at this level.
	 */
	public void init(Context appContext, Activity context, String strAppId, String strAppKey) {
		mContext = context;
		mAppContext = appContext;
		mInstance = this;
		DebugLog("init - , strAppId=" + strAppId);
	}
	
	public void ApplicationInit(Application app){
		
	}
	
	/**
	 * Always true in the base class.
	 */
	public boolean isPurchase() {
		return true;
	}
	
	/**
	 * Only records the product; no payment starts unless a subclass overrides this.
	 */
	public void purchase(String strProductId, String strProductDescription, float fPrice) {
		DebugLog("purchase: " + strProductId + ", " + strProductDescription + ", " + fPrice);
		mProductId = strProductId;
		mProductDescription = strProductDescription;
		mProductPrice = fPrice;
	}
	
	public void onPause(){
	}
	public void onResume(){
	}
	public void onDestroy(){
	}
	
	/**
	 * Confirming finishes the Activity and then kills the process; cancelling only dismisses the
	 * dialog.
	 */
	public void ExitGame() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("确认退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				mContext.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	public void onInitialized() {
		DebugLog("onInitialized");
		// Both Exception and Error are caught and only printed, so a failed Unity send never
		// propagates into the caller.
		try {
			UnityPlayer.UnitySendMessage("ChinaIABManager", "OnInitialized", "");
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses MainActivity._strProductId; if it is null, no message or toast follows.
	 */
	public void onPurchaseSuccess() {
		onPurchaseSuccess(MainActivity._strProductId);
	}
	
	private void onPurchaseSuccess(String strProductId) {
		if(strProductId == null) return;
		DebugLog("onPurchaseSuccess - " + mProductDescription);
		try {
			// The payload is the same MainActivity._strProductId checked above, not the
			// strProductId parameter.
			UnityPlayer.UnitySendMessage("ChinaIABManager", "OnPurchaseSuccess", MainActivity._strProductId);
			ShowToast("支付成功");
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
	
	public void onPurchaseFailed(String strError) {
		DebugLog("onPurchaseFailed - " + mProductDescription + ", " + strError);
		try {
			// The payload is "<id>|<error>". For example, id "gem10" with an empty error sends
			// "gem10|". A null id is concatenated as "null".
			UnityPlayer.UnitySendMessage("ChinaIABManager", "OnPurchaseFailed", MainActivity._strProductId + "|" + strError);
			ShowToast("支付失败" + strError);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
	
	public void onPurchaseCanceled(String strError) {
		DebugLog("onPurchaseCanceled - " + mProductDescription + ", " + strError);
		try {
			UnityPlayer.UnitySendMessage("ChinaIABManager", "OnPurchaseCanceled", MainActivity._strProductId + "|" + strError);
			ShowToast("支付取消");
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Depends on mContext, which init sets.
	 */
	protected void ShowToast(String strMessage) {
		Toast.makeText(mContext, strMessage, Toast.LENGTH_LONG).show();
	}
	
	protected void DebugLog(String strMessage) {
		// Produces lines like "<InAppOPPO> init - , strAppId=123" under the tag "IAP".
		if(sTestMode) Log.d("IAP", "<" + this.getClass().getSimpleName() + "> " + strMessage);
	}

	/**
	 * The ad hooks below only log or do nothing; no subclass in this package overrides them.
	 */
	public void showc() {
		
	}
	public void show_insert() {
		Log.e("IAP","BASE_show_insert");
	}
	public void show_banner() {
		Log.e("IAP", "BASE_show_banner");
		
	}
	public void show_push() {
		Log.e("IAP", "BASE_show_push");
		
	}
	public void show_out() {
		Log.e("IAP", "BASE_show_out");
		
	}
	public void show_video() {
		Log.e("IAP", "BASE_show_video");
		
	}
	public void onStop() {
		
	}

}
