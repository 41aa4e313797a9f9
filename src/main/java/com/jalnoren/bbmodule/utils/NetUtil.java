/*
 * Checks for a connected WiFi network, and downloads a URL into a file with commons-io.
 */
package com.jalnoren.bbmodule.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Network helpers.
 */
public class NetUtil {

	/** 当前是否连着WiFi */
	public static boolean isWiFiActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The manager or the active network can be absent, and either case counts as not on WiFi.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 下载文件，成功返回true */
	public static boolean downloadFile(String url, File file) {
		try {
			// Waits at most 15 s to connect and 60 s for data. A malformed url also fails here,
			// because MalformedURLException is an IOException.
			FileUtils.copyURLToFile(new URL(url), file, 15 * 1000, 60 * 1000);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
