package com.evtatia.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.evtatia.R;

/**
 * Shares a link as plain text: through the system chooser, or straight to one messenger app.
 * m_activity and m_context must be set before each call.
 */
public class ShareLink {
	public static Activity m_activity = null;
	public static Context m_context = null;

	public static final String FACEBOOK_MSG_PACKAGE = "com.facebook.orca";
	public static final String KAKAOTALK_PACKAGE = "com.kakao.talk";

	public static boolean share(String in_subject, String in_link) {
		Intent intent = makeSendIntent(in_subject, in_link);
		m_activity.startActivity(Intent.createChooser(intent, m_context.getString(R.string.select_app_share)));
		return true;
	}

	public static boolean shareViaFacebookMsg(String in_subject, String in_link) {
		return shareViaApp(FACEBOOK_MSG_PACKAGE, "Messenger", in_subject, in_link);
	}

	public static boolean shareViaKakaotalk(String in_subject, String in_link) {
		return shareViaApp(KAKAOTALK_PACKAGE, "KakaoTalk", in_subject, in_link);
	}

	private static Intent makeSendIntent(String in_subject, String in_link) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, in_subject);
		intent.putExtra(Intent.EXTRA_TEXT, in_link);
		return intent;
	}

	/**
	 * Returns false, and tells the user, when the app is not installed.
	 */
	private static boolean shareViaApp(String in_package, String in_app_name, String in_subject, String in_link) {
		try {
			m_context.getPackageManager().getPackageInfo(in_package, 0);
		} catch (PackageManager.NameNotFoundException e) {
			log.Warnning("not installed: " + in_package);
			final String msg = m_context.getString(R.string.need_share_app, in_app_name);
			// Unity calls come off the UI thread; the toast is shown on it.
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(m_context, msg, Toast.LENGTH_LONG).show();
				}
			});
			return false;
		}

		Intent intent = makeSendIntent(in_subject, in_link);
		intent.setPackage(in_package);
		m_activity.startActivity(intent);
		return true;
	}
}
