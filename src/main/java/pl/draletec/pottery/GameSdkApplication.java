/*
 * Holds the running Application in a static field set in onCreate and answers static queries from
 * it. It gives the SIM operator's name and numeric code through TelephonyManager, and SDK and
 * channel values from the application's manifest meta-data. Every getter goes through mApp, so
 * none works before onCreate has run.
 */
package pl.draletec.pottery;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class GameSdkApplication extends Application {

	private static GameSdkApplication mApp;

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
	}

	private static TelephonyManager getTelephonyManager() {
		return (TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE);
	}

	// The <meta-data> settings of the manifest's application element.
	private static Bundle getMetaData() {
		try {
			return mApp.getPackageManager().getApplicationInfo(mApp.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			// The getters below still answer when the package can't be found: from an empty
			// Bundle, getString gives null and getInt gives 0.
			return new Bundle();
		}
	}

	public static String getSimOperatorName() {
		return getTelephonyManager().getSimOperatorName();
	}

	// The SIM's MCC+MNC as a number, 0 where there is none.
	public static int getSimOperatorId() {
		try {
			// The operator is MCC then MNC as digits, so "46001" gives 46001 and any leading zeros
			// are lost. A null operator also throws NumberFormatException and ends in the catch.
			return Integer.parseInt(getTelephonyManager().getSimOperator());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String getExtSDKName() {
		return getMetaData().getString("EXT_SDK_NAME");
	}

	public static int getExtSDKId() {
		return getMetaData().getInt("EXT_SDK_ID");
	}

	public static int getChannelId() {
		return getMetaData().getInt("CHANNEL_ID");
	}

	public static int getCnChannelId() {
		return getMetaData().getInt("CN_CHANNEL_ID");
	}
}
