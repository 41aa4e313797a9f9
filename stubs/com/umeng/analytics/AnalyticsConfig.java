package com.umeng.analytics;

/**
 * STAND-IN for the analytics service's SDK configuration (not served by any registry): keeps the
 * key and channel it is given.
 */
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
