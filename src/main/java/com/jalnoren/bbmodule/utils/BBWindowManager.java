/*
 * Uses the package manager and intents to check for an app by its package name, launch it, or show
 * it in the market.
 */
package com.jalnoren.bbmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Looks for, starts and finds in the market the apps named by their package (app key).
 */
public class BBWindowManager {

	/** 是否安装了该应用 */
	public static boolean isAppInstalled(Context context, String appKey) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which gives the false result.
			context.getPackageManager().getPackageInfo(appKey, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 打开应用 */
	public static void launchApp(Context context, String appKey) {
		launchApp(context, appKey, false);
	}

	/**
	 * 打开应用
	 *
	 * @param isCleanup 是否清掉该应用原有的任务栈，重新开始
	 */
	public static void launchApp(Context context, String appKey, boolean isCleanup) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(appKey);
		// No launch intent means the app is absent or has no launcher screen, and the call then
		// does nothing.
		if (intent == null) {
			return;
		}
		// NEW_TASK allows the start from a non-Activity context. With CLEAR_TASK added, the app's
		// existing task is cleared first.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (isCleanup) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		context.startActivity(intent);
	}

	/** 打开应用商店中该应用的页面 */
	public static void openMarketToDownload(Context context, String appKey) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appKey));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With no app for market: links this throws ActivityNotFoundException.
		// BBApplication.hasAnyMarketInstalled can check that first.
		context.startActivity(intent);
	}
}
