// Stand-in for the Unity engine's UnityPlayer: nothing is drawn; what the Java layer sends to
// the game's scripts is logged under one tag, "Unity", as object.method(text).
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static final String TAG = "Unity";

	public static Activity currentActivity;

	/**
	 * Unity's own UnitySendMessage calls the named method on the named GameObject's scripts; this
	 * one only logs.
	 */
	public static void UnitySendMessage(String object, String method, String text) {
		Log.i(TAG, object + "." + method + "(" + text + ")");
	}
}
