/*
 * Plays one asset video on this view's surface and exposes the player through
 * MediaController.MediaPlayerControl. The surface and the player can appear in either order: the
 * holder callback and setVideoAssetsPath each attach the display only if the other already exists.
 * Preparation is asynchronous, so start and seekTo only record their request until onPrepared sets
 * mPrepared and replays it, and queries answer from the recorded values until then. release() runs
 * whenever a new path is set and when the view leaves its window.
 */
package com.jalnoren.bbmodule.plugin.videoview.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.IOException;

/**
 * 播放assets中视频的View，可交给MediaController控制。
 * Calls made before the video is prepared (start, seekTo) take effect once it is.
 */
public class BBVideoView extends SurfaceView implements MediaController.MediaPlayerControl {

	/** 播放结束回调 */
	public interface PlayerViewCallback {
		void onPlayFinish();
	}

	private MediaPlayer mMediaPlayer;
	/**
	 * Every direct player call except getAudioSessionId is guarded by this flag. It is false
	 * whenever no player exists.
	 */
	private boolean mPrepared;
	/**
	 * These two pending values survive release(), so a start or seek requested earlier also
	 * applies to the next video that is opened.
	 */
	private boolean mStartWhenPrepared;
	private int mSeekWhenPrepared;
	private PlayerViewCallback mPlayerViewCallback;
	private MediaController mMediaController;
	private SurfaceHolder mSurfaceHolder;

	public BBVideoView(Context context) {
		super(context);
		getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mSurfaceHolder = holder;
				if (mMediaPlayer != null) {
					mMediaPlayer.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mSurfaceHolder = null;
				if (mMediaPlayer != null) {
					mMediaPlayer.setDisplay(null);
				}
			}
		});
	}

	public void setPlayerViewCallback(PlayerViewCallback callback) {
		mPlayerViewCallback = callback;
	}

	public void setMediaController(MediaController controller) {
		mMediaController = controller;
		controller.setAnchorView(this);
	}

	/**
	 * 打开assets中的视频，如"video/a.mp4"
	 */
	public void setVideoAssetsPath(String path) {
		// Runs first, so the previous player is freed and mPrepared is false while the new one
		// prepares.
		release();
		mMediaPlayer = new MediaPlayer();
		try (AssetFileDescriptor afd = getContext().getAssets().openFd(path)) {
			mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		} catch (IOException e) {
			e.printStackTrace();
			// A missing asset leaves the view with no player, and every later guarded call does
			// nothing.
			release();
			return;
		}
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mPrepared = true;
				// 0 is skipped because a fresh player already starts at position 0.
				if (mSeekWhenPrepared != 0) {
					mp.seekTo(mSeekWhenPrepared);
				}
				if (mStartWhenPrepared) {
					start();
				}
			}
		});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mPlayerViewCallback != null) {
					mPlayerViewCallback.onPlayFinish();
				}
			}
		});
		if (mSurfaceHolder != null) {
			mMediaPlayer.setDisplay(mSurfaceHolder);
		}
		// Returns at once, and onPrepared replays whatever was requested meanwhile.
		mMediaPlayer.prepareAsync();
	}

	@Override
	public void start() {
		// Recorded even when already prepared, so a start made before preparation is honoured by
		// onPrepared. pause() clears it.
		mStartWhenPrepared = true;
		if (mPrepared) {
			mMediaPlayer.start();
			if (mMediaController != null) {
				mMediaController.show();
			}
		}
	}

	@Override
	public void pause() {
		mStartWhenPrepared = false;
		if (isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	@Override
	public int getDuration() {
		return mPrepared ? mMediaPlayer.getDuration() : -1;
	}

	@Override
	public int getCurrentPosition() {
		// Before preparation the pending seek position is reported, so a controller shows where
		// playback will begin.
		return mPrepared ? mMediaPlayer.getCurrentPosition() : mSeekWhenPrepared;
	}

	@Override
	public void seekTo(int pos) {
		if (mPrepared) {
			mMediaPlayer.seekTo(pos);
		} else {
			mSeekWhenPrepared = pos;
		}
	}

	@Override
	public boolean isPlaying() {
		return mPrepared && mMediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return mPrepared ? 100 : 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 点击时显示或隐藏控制条
		if (ev.getAction() == MotionEvent.ACTION_UP && mPrepared && mMediaController != null) {
			if (mMediaController.isShowing()) {
				mMediaController.hide();
			} else {
				mMediaController.show();
			}
		}
		// Consuming every event, including ACTION_DOWN, is what lets ACTION_UP reach this view.
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The player is released before detaching, so playback does not outlive the view.
		release();
		super.onDetachedFromWindow();
	}

	private void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mPrepared = false;
	}
}
