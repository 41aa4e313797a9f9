/*
 * Reads the application-level meta-data bundle through the package manager.
 */
package com.jalnoren.bbmodule.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest.
 */
public class ManifestUtil {

	/** 读取Application的meta-data */
	public static Bundle getApplicationMetaData(Activity activity) {
		try {
			// metaData is also null when the manifest declares no meta-data, and not only when the
			// lookup fails.
			return activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
