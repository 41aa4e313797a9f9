/*
 * Decodes bitmaps with BitmapFactory from a resource id or an assets path.
 */
package com.jalnoren.bbmodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from resources and assets.
 */
public class BitmapUtil {

	public static Bitmap getBitmapFromResId(Context context, int resId) {
		// Returns null when the resource is not a decodable image.
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** 从assets读取图片，读取失败时为null */
	public static Bitmap getBitmapFromAssets(Context context, String path) {
		try (InputStream is = context.getAssets().open(path)) {
			// decodeStream also returns null for data that is not an image, so null covers both
			// kinds of failure. The stream is closed either way.
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
