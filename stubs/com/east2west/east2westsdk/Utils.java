// Working replacement for the publisher SDK's Utils: the device id is the device's ANDROID_ID.
package com.east2west.east2westsdk;

import android.content.Context;
import android.provider.Settings;

public class Utils {

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
