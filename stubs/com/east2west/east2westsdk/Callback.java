// Stand-in for the publisher SDK's callback types: the methods that MainActivity implements.
package com.east2west.east2westsdk;

import java.util.ArrayList;

public class Callback {

	public interface CallbackListener {
		void onGameItemState(ArrayList<Const.GameItem> item);
		void onIsShowAds(boolean isShowAds);
		void onGameItemPackage(ArrayList<Const.PackageGameItem> item);
		void onExchangeSuccessCallBack(String giftCode, String giftGoodsId);
		void onExchangeSuccessCallBack(String giftCode);
		void onExchangeFailedCallBack(String errorCode, String errorMsg);
		void onExchangeCancelCallBack();
		void onChannelAccountSwitchedCallBack(String userId);
		void onChannelAccountLogoutCallBack();
		void onSupplementPurchaseSuccessCallBack(Const.GameItem gameItem);
		void onSupplementPurchaseFailedCallBack(Const.GameItem gameItem, String errorCode, String errorMsg);
		void onPurchaseSuccessCallBack(Const.GameItem gameItem);
		void onPurchaseFailedCallBack(Const.GameItem gameItem);
		void onPurchaseCancelCallBack(Const.GameItem gameItem);
		void onLoginSuccessCallBack(Const.GameUser gameUser);
		void onLoginSuccessCallBack(String userId);
		void onLoginFailedCallBack();
		void onLoginCancelCallBack();
		void onLoginInvalidCallBack();
		void onLicenseSuccess();
		void onLicenseFailed();
	}

	public interface VideoAdCallback {
		void onVideoFailed(int errorCode);
		void onVideoCompleted();
	}
}
