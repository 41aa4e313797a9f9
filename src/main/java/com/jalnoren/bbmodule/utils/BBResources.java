/*
 * Resolves a resource id from a name and a type, for example "icon" with "drawable", within the
 * running app's own package.
 */
package com.jalnoren.bbmodule.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package.
 */
public class BBResources {

	/** 资源id，找不到时为0 */
	public static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
