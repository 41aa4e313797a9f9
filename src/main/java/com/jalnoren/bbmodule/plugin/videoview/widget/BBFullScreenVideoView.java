/*
 * Video view that measures itself from its parent's offer alone.
 */
package com.jalnoren.bbmodule.plugin.videoview.widget;

import android.content.Context;

/**
 * 铺满父容器的视频View（不保持视频的宽高比）
 */
public class BBFullScreenVideoView extends BBVideoView {

	public BBFullScreenVideoView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the spec's size for EXACTLY and AT_MOST, and the given 0 for
		// UNSPECIFIED, so the video's own size never counts.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
