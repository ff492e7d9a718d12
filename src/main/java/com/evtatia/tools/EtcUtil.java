/*
 * Small Android helpers: one reads this app's version name from PackageManager, the other turns a
 * resource id into an android.resource URI.
 */
package com.evtatia.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class EtcUtil {

	public static String GetPackageVersion( Context in_context ){
		// Stays null if the package lookup throws, so callers must handle a null result.
		String version = null;
	    try {
	        PackageInfo pinfo = in_context.getPackageManager().getPackageInfo(in_context.getPackageName(), 0);
	        version = pinfo.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        log.Error("[FATAL ERROR] GetVersionName: " + e );
	    } 
	    
	    return version;
	}
	
	public static final Uri getUriFromDrawable(Context context, int drawableId){
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + 
        		"://"+ context.getResources().getResourcePackageName(drawableId) 
        		+ '/' + context.getResources().getResourceTypeName(drawableId) 
        		+ '/' + context.getResources().getResourceEntryName(drawableId) );
	}
}
