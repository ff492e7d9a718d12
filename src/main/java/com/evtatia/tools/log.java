package com.evtatia.tools;

import android.util.Log;

/**
 * Logging for the com.evtatia parts. Nothing is written while debug_flag is off;
 * UnityJavalib.setDebugState switches it.
 */
public class log {
	public static final String TAG = "evtatia";
	
	public static boolean debug_flag = false;
	
	public static void Cat(String in_msg){
		if( debug_flag ) Log.d(TAG, in_msg);
	}
	
	public static void Warnning(String in_msg){
		if( debug_flag ) Log.w(TAG, in_msg);
	}
	
	public static void Error(String in_msg){
		if( debug_flag ) Log.e(TAG, in_msg);
	}
}
