/*
 * Plays one sound at a time for the video screens. Each playSound releases whatever player was
 * active before it starts a new one, and it returns a counter-based handle so that stopSound stops
 * only the sound that is still current. onInit must run first, because asset paths are opened
 * through the stored application context. onPause and onResume pause and restart the current
 * player.
 */
package com.jalnoren.bbmodule.plugin.videoview.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 视频界面的伴音播放器（单例，同一时间只播放一个声音）。
 * A sound path is a file in the app's assets, or an absolute file path.
 */
public class VideoMediaPlayerUtil {

	private static VideoMediaPlayerUtil instance;

	private Context mContext;
	private MediaPlayer mMediaPlayer;
	private int mHandle;
	private boolean mPaused;

	public static synchronized VideoMediaPlayerUtil getInstance() {
		if (instance == null) {
			instance = new VideoMediaPlayerUtil();
		}
		return instance;
	}

	public void onInit(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * 播放声音，返回该声音的句柄
	 */
	public int playSound(String path, boolean loop) throws IOException {
		onDestory();
		MediaPlayer player = new MediaPlayer();
		try {
			if (path.startsWith("/")) {
				player.setDataSource(path);
			} else {
				try (AssetFileDescriptor afd = mContext.getAssets().openFd(path)) {
					player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				}
			}
			player.setLooping(loop);
			player.prepare();
		} catch (IOException e) {
			player.release();
			throw e;
		}
		player.start();
		mMediaPlayer = player;
		// Handles run 1, 2, 3 and so on. After playing A (1) and then B (2), stopSound(1) does
		// nothing and stopSound(2) releases B. A failed playSound leaves the counter unchanged,
		// but the earlier sound has already been released by onDestory.
		return ++mHandle;
	}

	/** 停止句柄对应的声音 */
	public void stopSound(int handle) {
		if (handle == mHandle) {
			onDestory();
		}
	}

	public void onPause() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			// mPaused marks only a pause made here, so onResume never restarts a sound that had
			// finished or was never playing.
			mPaused = true;
		}
	}

	public void onResume() {
		if (mMediaPlayer != null && mPaused) {
			mMediaPlayer.start();
			mPaused = false;
		}
	}

	/** 释放播放器 */
	public void onDestory() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mPaused = false;
	}
}
