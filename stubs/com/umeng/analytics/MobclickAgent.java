// Stand-in for Umeng analytics' session agent: it keeps the context of the running session,
// set by onResume and cleared by onPause. Nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static Context session;

	public static void onResume(Context context) {
		session = context;
	}

	public static void onPause(Context context) {
		session = null;
	}
}
