/*
 * Keeps a static reference to itself, set in onCreate, and a list of activities added through
 * addActivity. exit finishes them all and empties the list, and that is the only place entries
 * leave it. The static helpers compare the usable display size with the real one to find a
 * navigation bar, switch a window to immersive full screen, and ask whether anything handles
 * market links.
 */
package com.jalnoren.common.wiget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: keeps the open screens so that quitting closes them all, and answers
 * questions about the navigation bar and the market.
 */
public class BBApplication extends Application {

	private static BBApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static BBApplication getInstance() {
		// Null until the system has created the Application.
		return instance;
	}

	/** 记录打开的Activity */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 退出：关闭所有记录的Activity */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	/** 隐藏虚拟导航栏（沉浸式全屏） */
	public static void hideNavigation(Activity activity) {
		// IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again. The LAYOUT
		// flags lay the content out as if the bars were gone, so it does not resize.
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}

	/** 是否有虚拟导航栏：屏幕的实际尺寸大于应用可用的尺寸 */
	public static boolean hasNavigationBar(Window window) {
		return getNavigationBarHeight(window) > 0;
	}

	/** 虚拟导航栏是否在底部 */
	public static boolean isNavigationBarPositionOnBottom(Window window) {
		DisplayMetrics[] metrics = getMetrics(window);
		// In portrait, a real height of 1920 against a usable 1794 means the bar is below. A side
		// bar shrinks only the width, which gives false.
		return metrics[1].heightPixels > metrics[0].heightPixels;
	}

	/** 虚拟导航栏的高度（在侧边时为宽度） */
	public static int getNavigationBarHeight(Window window) {
		DisplayMetrics[] metrics = getMetrics(window);
		// Whichever dimension lost space holds the bar: 1920 − 1794 gives 126 px. With no bar,
		// both differences are 0.
		return Math.max(metrics[1].heightPixels - metrics[0].heightPixels,
				metrics[1].widthPixels - metrics[0].widthPixels);
	}

	/** 可用尺寸与实际尺寸 */
	private static DisplayMetrics[] getMetrics(Window window) {
		Display display = window.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		DisplayMetrics realMetrics = new DisplayMetrics();
		// getMetrics leaves out system decorations such as the navigation bar, while
		// getRealMetrics covers the full display.
		display.getMetrics(metrics);
		display.getRealMetrics(realMetrics);
		return new DisplayMetrics[]{metrics, realMetrics};
	}

	/** 是否安装了任何应用商店 */
	public static boolean hasAnyMarketInstalled(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=android.browser"));
		// The package id only completes a valid market link, and any app that can open it counts.
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
