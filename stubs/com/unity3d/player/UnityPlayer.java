/*
 * Stand-in for Unity's player (the host program that loads this library); Unity itself is not
 * rebuilt here. It holds the activity that Unity runs in, and logs each message sent to a Unity
 * GameObject under the tag "Unity" as "object.method(argument)", so that a run prints it and a
 * test can read it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static final String TAG = "Unity";

	public static Activity currentActivity = null;

	public static void UnitySendMessage(String in_object, String in_method, String in_argument) {
		Log.i(TAG, in_object + "." + in_method + "(" + in_argument + ")");
	}
}
