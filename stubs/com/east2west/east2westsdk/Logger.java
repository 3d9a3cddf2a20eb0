// Working replacement for the publisher SDK's Logger: writes to android.util.Log.
package com.east2west.east2westsdk;

import android.util.Log;

public class Logger {
	public static final String TAG = "east2westsdk";

	public static void LOGI(String message, boolean show) {
		if (show) Log.i(TAG, message);
	}

	public static void LOGE(String message) {
		Log.e(TAG, message);
	}
}
