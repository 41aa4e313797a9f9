/*
 * Plays a full-screen video from an asset path given in the launching intent's extras, optionally
 * with a separate sound track, a media controller bar and a close button. getContentView reads the
 * extras, builds the frame around a BBFullScreenVideoView and registers this activity as its
 * finish callback. onResume starts or restarts video and sound, and onPause records the position
 * and pauses both. soundHandler is shared by every path: -1 means no sound is running, and any
 * other value is the handle from VideoMediaPlayerUtil.playSound. Leaving, by the close button or
 * at the end of playback, stops the sound, posts a PLAY_MOVIE_CALLBACK notification through a
 * reflectively created CallNative, and finishes with fade animations.
 */
package com.jalnoren.bbmodule.plugin.videoview.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.jalnoren.bbmodule.plugin.videoview.utils.VideoMediaPlayerUtil;
import com.jalnoren.bbmodule.plugin.videoview.widget.BBFullScreenVideoView;
import com.jalnoren.bbmodule.plugin.videoview.widget.BBVideoView;
import com.jalnoren.bbmodule.utils.BBResources;
import com.jalnoren.bbmodule.utils.BitmapUtil;
import com.jalnoren.bbmodule.utils.ReflectUtil;
import com.jalnoren.bbmodule.utils.frameworkutils.ReflectFrameworkConstUtil;
import com.jalnoren.common.wiget.BBThirdFrameworkActivity;

import java.io.IOException;

/**
 * 描述：视频播放类
 */
public class VideoActivity extends BBThirdFrameworkActivity implements BBVideoView.PlayerViewCallback {

    /**
     * Created in getContentView and null before then, which the null checks in the lifecycle
     * methods and click handlers allow for.
     */
    private BBVideoView mBBVideoView;
    private String mVideoPath;
    private String mSoundPath;
    /**
     * -1 until playSound succeeds, and set back to -1 whenever the sound is stopped, so every
     * start path can tell whether sound must be started or only resumed.
     */
    private int soundHandler = -1;
    /**
     * Saved by onPause and sought to by onResume; it stays 0 until the first pause, so the first
     * onResume seeks to the start.
     */
    private int mCurrentPosition;
    private FrameLayout mRootLayout;
    private boolean isShowButtonClose;
    /**
     * Full-screen overlay that holds the replay button; it is removed from mRootLayout once replay
     * starts.
     */
    private RelativeLayout mRePlayBtnLayout;
    private MediaController mMediaController;
    private boolean isShowControllerBar;
    /**
     * Written by both receivers of this screen, so it holds the last broadcast action seen. onResume
     * will not restart playback while it equals ACTION_SCREEN_OFF, and a later phone-state or
     * screen-on broadcast overwrites it.
     */
    private String receiveAction = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // One receiver listens for phone state and the other for both screen-off and screen-on.
        // unregisterReceiver drops every filter of a receiver, so onDestroy unregisters each
        // receiver once.
        super.onCreate(savedInstanceState);

        // 来电广播
        IntentFilter filterPhone = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filterPhone.setPriority(9000);
        // 屏幕关闭广播
        IntentFilter filterActionScreenOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filterActionScreenOff.setPriority(9002);
        // 屏幕打开广播
        IntentFilter filterActionScreenOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filterActionScreenOn.setPriority(9003);

        registerReceiver(receiverPhone, filterPhone);
        registerReceiver(receiverPowerBtn, filterActionScreenOff);
        registerReceiver(receiverPowerBtn, filterActionScreenOn);
    }

    /**
     * Hooks required by BBThirdFrameworkActivity; this screen does no work in them.
     */
    @Override
    public void handlerBefore() {

    }

    @Override
    public void handlerAfter() {

    }

    @Override
    public void handlerExit() {

    }

    @Override
    public View getContentView(LinearLayout.LayoutParams params) {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Extras are read without a null check, so the launching intent must carry them. Missing
        // boolean keys read as false, so the controller bar and the close button appear only when
        // requested.
        mVideoPath = extras.getString("videoPath");
        mSoundPath = extras.getString("soundPath");
        isShowButtonClose = extras.getBoolean("isShowButtonClose");
        isShowControllerBar = extras.getBoolean("isShowControllerBar");

        mRootLayout = new FrameLayout(this);
        mRootLayout.setLayoutParams(params);
        mBBVideoView = new BBFullScreenVideoView(this);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The video is added first, so a close button added later to the same FrameLayout draws on
        // top of it.
        mRootLayout.addView(mBBVideoView, p);

        if (isShowControllerBar) {
            mMediaController = new MediaController(this);
            // The controller and the view are wired both ways: the view shows the bar, and the bar
            // drives the view as its player. Focus lets key events reach the view.
            mBBVideoView.setMediaController(mMediaController);
            mMediaController.setMediaPlayer(mBBVideoView);
            mBBVideoView.requestFocus();
        }

        if (isShowButtonClose) {
            addBackBtn(mRootLayout);
        }

        mBBVideoView.setPlayerViewCallback(this);
        // Only the path is set here; playback is started by onResume or by the replay button.
        mBBVideoView.setVideoAssetsPath(mVideoPath);

        return mRootLayout;
    }

    /**
     * 动态添加返回按钮
     */
    private void addBackBtn(ViewGroup rootLayout) {
        // Both constants are read by reflection, and the button is scaled to half the drawable's
        // pixel size times GAMEVIEW_HEIGHT / BASE_HEIGHT, so BASE_HEIGHT must not be 0.
        int BASE_HEIGHT = (int) ReflectFrameworkConstUtil.getStaticPropertyI_S("BASE_HEIGHT");
        int GAMEVIEW_HEIGHT = (int) ReflectFrameworkConstUtil.getStaticPropertyI_S("GAMEVIEW_HEIGHT");
        Bitmap bitmap = BitmapUtil.getBitmapFromResId(this, BBResources.getIdentifier(this, "btnback", "drawable"));
        int bitmap_width = bitmap.getWidth();
        int bitmap_height = bitmap.getHeight();

        // Integer math runs left to right: a 100-pixel drawable with GAMEVIEW_HEIGHT 1440 and
        // BASE_HEIGHT 960 gives 100/2 = 50, then 50*1440 = 72000, then /960 = 75. An odd size
        // loses its half pixel first (101 becomes 50).
        int desHeight = bitmap_height / 2 * GAMEVIEW_HEIGHT / BASE_HEIGHT;
        int desWidth = bitmap_width / 2 * GAMEVIEW_HEIGHT / BASE_HEIGHT;
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(desWidth, desHeight);
        // The margin is 1/40 of the button size, so a 75-pixel button gets a 1-pixel margin and
        // anything under 40 pixels gets none.
        params.topMargin = desHeight / 40;
        params.leftMargin = desWidth / 40;

        Button backbtn = new Button(this);
        backbtn.setLayoutParams(params);
        backbtn.setBackgroundResource(BBResources.getIdentifier(this, "btnback", "drawable"));
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so that a second tap cannot stop the sound and post the
                // callback again before finish takes effect.
                v.setEnabled(false);

                if (mBBVideoView != null) {
                    mBBVideoView.destroyDrawingCache();
                }

                // Resetting the handle also makes onDestroy skip VideoMediaPlayerUtil.onDestory
                // for this screen.
                if (soundHandler != -1) {
                    VideoMediaPlayerUtil.getInstance().stopSound(soundHandler);
                    soundHandler = -1;
                }

                // 播放回调
                try {
                    // The value "0" marks leaving by the close button, while onPlayFinish sends
                    // "1". Reflection errors are only printed, so the screen still closes.
                    Object callnative = ReflectUtil.newInstance("com.jalnoren.bbmodule.system.jni.CallNative");
                    ReflectUtil.invokeMethod(callnative, "postNotificationWithKeyAndValue",
                            new Object[]{"PLAY_MOVIE_CALLBACK", "GLOBAL_PLAY_MOVIE_OK", "0"});
                } catch (Exception e) {
                    e.printStackTrace();
                }

                finish();// 结束播放
                overridePendingTransition(
                        BBResources.getIdentifier(VideoActivity.this, "fade_in", "anim"),
                        BBResources.getIdentifier(VideoActivity.this, "fade_out", "anim"));
            }
        });
        rootLayout.addView(backbtn);
    }

    /**
     * 动态添加重播按钮
     */
    private void addRePlayBtn(ViewGroup rootLayout) {
        // Same formula as the close button, but it scales against the real display height and a
        // fixed base of 960: a 200-pixel drawable on a 1920-pixel display gives 200/2*1920/960 =
        // 200.
        int GAMEVIEW_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
        int BASE_HEIGHT = 960;
        Bitmap bitmap = BitmapUtil.getBitmapFromResId(this, BBResources.getIdentifier(this, "btnreplay", "drawable"));
        int bitmap_width = bitmap.getWidth();
        int bitmap_height = bitmap.getHeight();

        int desHeight = bitmap_height / 2 * GAMEVIEW_HEIGHT / BASE_HEIGHT;
        int desWidth = bitmap_width / 2 * GAMEVIEW_HEIGHT / BASE_HEIGHT;

        mRePlayBtnLayout = new RelativeLayout(this);

        Button rePlayBtn = new Button(this);
        rePlayBtn.setBackgroundResource(BBResources.getIdentifier(this, "btnreplay", "drawable"));

        RelativeLayout.LayoutParams btnParams =
                new RelativeLayout.LayoutParams(desWidth, desHeight);
        btnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRePlayBtnLayout.addView(rePlayBtn, btnParams);

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(mRePlayBtnLayout, layoutParams);

        rePlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the video is already playing, nothing else happens and the disabled button
                // stays on screen with its overlay.
                v.setEnabled(false);
                // 再继续播放
                if (mBBVideoView != null && !mBBVideoView.isPlaying()) {
                    mBBVideoView.start();

                    // Sound starts only if none is running and a non-empty sound path was given.
                    // An IOException leaves soundHandler at -1, so a later onResume tries again.
                    if (soundHandler == -1) {
                        if (mSoundPath != null && !"".equals(mSoundPath)) {
                            try {
                                VideoMediaPlayerUtil.getInstance().onInit(VideoActivity.this);
                                soundHandler = VideoMediaPlayerUtil.getInstance().playSound(mSoundPath, false);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    mRootLayout.removeView(mRePlayBtnLayout);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restart is skipped while the last broadcast seen was screen-off and while the video
        // already plays. A later screen-on or phone-state broadcast clears that block for the next
        // resume.
        if (!Intent.ACTION_SCREEN_OFF.equals(receiveAction) && mBBVideoView != null && !mBBVideoView.isPlaying()) {
            mBBVideoView.seekTo(mCurrentPosition);
            mBBVideoView.start();
            // Unstarted sound is initialised and played from its own start, whereas started sound
            // is continued by the shared player's onResume.
            if (soundHandler == -1) {// 没有播放声音
                if (mSoundPath != null && !"".equals(mSoundPath)) {
                    try {
                        VideoMediaPlayerUtil.getInstance().onInit(this);
                        soundHandler = VideoMediaPlayerUtil.getInstance().playSound(mSoundPath, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                VideoMediaPlayerUtil.getInstance().onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Acts only while playing, so a second call, such as the screen-off receiver followed by
        // the lifecycle pause, keeps the position saved by the first call.
        if (mBBVideoView != null && mBBVideoView.isPlaying()) {
            mCurrentPosition = mBBVideoView.getCurrentPosition();
            mBBVideoView.pause();
            if (soundHandler != -1) {
                VideoMediaPlayerUtil.getInstance().onPause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消广播
        if (receiverPhone != null) {
            unregisterReceiver(receiverPhone);
        }
        if (receiverPowerBtn != null) {
            unregisterReceiver(receiverPowerBtn);
        }
        // The shared sound player is released only if sound is still running, meaning neither the
        // close button nor onPlayFinish has already stopped it.
        if (soundHandler != -1) {
            VideoMediaPlayerUtil.getInstance().onDestory();
        }
    }

    /**
     * 监听电源按钮
     */
    private final BroadcastReceiver receiverPowerBtn = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            doReceivePowerBtn(context, intent);
        }

        public void doReceivePowerBtn(Context context, Intent intent) {
            // Screen-off runs this activity's onPause directly to save the position and pause the
            // sound. Screen-on only records the action, so the next onResume may restart playback.
            receiveAction = intent.getAction();
            if (!Intent.ACTION_SCREEN_ON.equals(receiveAction)) {
                if (Intent.ACTION_SCREEN_OFF.equals(receiveAction)) {
                    onPause();
                }
            }
        }
    };

    /**
     * 监听来电
     */
    private final BroadcastReceiver receiverPhone = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            doReceivePhone(context, intent);
        }

        public void doReceivePhone(Context context, Intent intent) {
            // Recording the action here clears an earlier screen-off mark. The call state is read,
            // but every branch of the switch is empty, so nothing else changes.
            receiveAction = intent.getAction();
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(receiveAction)) {
                // 获取telephoneManager
                TelephonyManager tm =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // 得到来电状态
                switch (tm.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:// 来电
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:// 挂机
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onPlayFinish() {
        if (soundHandler != -1) {
            VideoMediaPlayerUtil.getInstance().stopSound(soundHandler);
            soundHandler = -1;
        }

        if (mBBVideoView != null) {
            mBBVideoView.destroyDrawingCache();
        }

        // 播放回调
        try {
            Object callnative = ReflectUtil.newInstance("com.jalnoren.bbmodule.system.jni.CallNative");
            ReflectUtil.invokeMethod(callnative, "postNotificationWithKeyAndValue",
                    new Object[]{"PLAY_MOVIE_CALLBACK", "GLOBAL_PLAY_MOVIE_OK", "1"});
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();

        overridePendingTransition(
                BBResources.getIdentifier(this, "fade_in", "anim"),
                BBResources.getIdentifier(this, "fade_out", "anim"));
    }

}
