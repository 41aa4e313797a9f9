package com.jalnoren.bbmodule.system.jni;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the game engine's native bridge, which is not part of this project: in the app
 * these calls go into the engine's native code. Here each call is kept, in order, as
 * "name[arguments]" in {@link #CALLS} and logged, so a run can read what the game would have heard.
 */
public class CallNative {

	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	public void postNotificationWithKeyAndValue(String notification, String key, String value) {
		record("postNotificationWithKeyAndValue", notification, key, value);
	}

	public void postNotification(String notification) {
		record("postNotification", notification);
	}

	public static void gamePause() {
		record("gamePause");
	}

	public static void gameResume() {
		record("gameResume");
	}

	private static void record(String name, String... args) {
		String call = name + Arrays.toString(args);
		CALLS.add(call);
		System.out.println("[CallNative] " + call);
	}
}
