/*
 * The state lives in public static fields, so every caller sees one shared map and one activity.
 * FrameworkActivity fills both in handlerAfter and goes through the map for each lifecycle call.
 */
package com.jalnoren.bbmodule.system.jni.plugin.manager;

import android.app.Activity;

import com.jalnoren.bbmodule.plugin.base.Plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared state of the static bridges: the loaded plug-ins, keyed by their class names (see
 * ConstPlugin), and the activity they work for. The launcher fills both.
 */
public class BaseBo {

	public static Map<String, Plugin> plugins = new HashMap<String, Plugin>();

	public static Activity activity;
}
