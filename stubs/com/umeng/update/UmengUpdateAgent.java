package com.umeng.update;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the update service's SDK (not served by any registry): only the members this
 * project calls. It keeps what it was given and each update request, logs them, and never finds
 * an update.
 */
public class UmengUpdateAgent {

	public static String appkey;
	public static String channel;
	public static boolean updateOnlyWifi;
	/** The contexts that asked for an update check, in order. */
	public static final List<Context> UPDATE_REQUESTS = Collections.synchronizedList(new ArrayList<Context>());

	public static void setAppkey(String key) {
		appkey = key;
	}

	public static void setChannel(String name) {
		channel = name;
	}

	/**
	 * Only stored and printed here; the real SDK then checks for updates only on Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		UPDATE_REQUESTS.add(context);
		System.out.println("[UmengUpdateAgent] update check: appkey=" + appkey + ", channel=" + channel
				+ ", onlyWifi=" + updateOnlyWifi + "; no update");
	}
}
