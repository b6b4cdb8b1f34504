// Stand-in for Umeng analytics' settings: it keeps the app key and channel it is given.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static String appkey;

	public static String channel;

	public static void setAppkey(String key) {
		appkey = key;
	}

	public static void setChannel(String name) {
		channel = name;
	}
}
