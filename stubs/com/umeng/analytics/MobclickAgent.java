package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the analytics service's SDK (not served by any registry): only the members this
 * project calls. Nothing is sent anywhere; each call is kept, in order, as "name[arguments]" in
 * {@link #EVENTS} and logged.
 */
public class MobclickAgent {

	public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
	public static boolean debugMode;
	public static boolean activityDurationTrack = true;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void openActivityDurationTrack(boolean track) {
		activityDurationTrack = track;
	}

	public static void updateOnlineConfig(Context context) {
		record("updateOnlineConfig");
	}

	/**
	 * The real SDK uses onPause and onResume to measure session time; here they are only recorded.
	 */
	public static void onPause(Context context) {
		record("onPause");
	}

	public static void onResume(Context context) {
		record("onResume");
	}

	public static void onEvent(Context context, String eventId) {
		record("onEvent", eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		record("onEvent", eventId, label);
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
		record("onEventValue", eventId, String.valueOf(map), String.valueOf(value));
	}

	public static void onPageStart(String page) {
		record("onPageStart", page);
	}

	public static void onPageEnd(String page) {
		record("onPageEnd", page);
	}

	private static void record(String name, String... args) {
		String event = name + Arrays.toString(args);
		EVENTS.add(event);
		System.out.println("[MobclickAgent] " + event);
	}
}
