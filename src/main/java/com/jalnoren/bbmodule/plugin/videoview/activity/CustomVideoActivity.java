/*
 * Plays an assets video full screen with an optional separate sound track, and shows an end screen
 * when playback finishes. getContentView reads every setting from the intent extras and builds the
 * root layout: the video view, a back button, and an empty end layer on top. onResume and onPause
 * save and restore the playback position and the sound through VideoMediaPlayerUtil, and a
 * screen-off broadcast pauses playback and keeps the next resume from restarting it. When
 * BBVideoView reports the end through onPlayFinish, a tinted overlay with an image and home and
 * replay buttons fills the end layer. Back and home both finish the activity and post
 * PLAY_MOVIE_CALLBACK through a class loaded by reflection.
 */
package com.jalnoren.bbmodule.plugin.videoview.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalnoren.bbmodule.plugin.videoview.utils.VideoMediaPlayerUtil;
import com.jalnoren.bbmodule.plugin.videoview.widget.BBFullScreenVideoView;
import com.jalnoren.bbmodule.plugin.videoview.widget.BBVideoView;
import com.jalnoren.bbmodule.utils.BBResources;
import com.jalnoren.bbmodule.utils.BitmapUtil;
import com.jalnoren.bbmodule.utils.ReflectUtil;
import com.jalnoren.common.wiget.BBThirdFrameworkActivity;

import java.io.IOException;

/**
 * 自定义视频播放
 */
@SuppressLint("NewApi")
public class CustomVideoActivity extends BBThirdFrameworkActivity implements BBVideoView.PlayerViewCallback {

    private BBVideoView mBBVideoView;
    /**
     * An empty end layer means the end screen is not showing. onResume checks this before it
     * restarts playback, and replay clears the layer.
     */
    private RelativeLayout mEndLayout;

    /**
     * Kept so showEndDialog can remove the back button once the end screen appears.
     */
    private Button backBtn;
    private FrameLayout mRootLayout;

    private String mVideoPath;
    private String mSoundPath;

    /**
     * Saved in onPause only while the video is playing, then passed to seekTo in onResume; it
     * starts at 0, so the first resume plays from the start.
     */
    private int mCurrentPosition;

    /**
     * -1 means no sound has been started. Any other value came from playSound, and onPause,
     * onResume, onPlayFinish and onDestroy test it before they touch the player.
     */
    private int soundHandler = -1;

    /**
     * Fraction of the video duration to show behind the end screen; with 0.5 and a duration of
     * 60000, showEndDialog seeks to 30000.
     */
    private float frame;
    private String rgbt;
    private String backBtnImage;
    private String backBtnEventName;
    private String dialogImage;
    private int dialogImageX;
    private int dialogImageY;
    private String homeBtnImage;
    private String homeBtnEventName;
    private int homeBtnImageX;
    private int homeBtnImageY;
    private String rePlayBtnImage;
    private String rePlayBtnEventName;
    private int rePlayBtnImageX;
    private int rePlayBtnImageY;

    /**
     * 游戏分辨率,屏幕分辨率
     */
    private int screenWidth, screenHeight, gameWidth, gameHeight;
    /**
     * Smaller of the two screen-to-game ratios, so the whole game area fits on screen; every
     * position and size on the end screen and back button is multiplied by it.
     */
    private float scale;
    /**
     * 视频
     */
    protected static final String VIDEO_PATH = "videoPath";
    /**
     * 音乐
     */
    protected static final String SOUND_PATH = "soundPath";
    /**
     * 播完后定位的视频进度
     */
    protected static final String FRAME = "frame";
    /**
     * 背景颜色
     */
    protected static final String RGBT = "rgbt";
    /**
     * 返回按钮图片
     */
    protected static final String BACK_BTN_IMAGE = "backBtnImage";
    /**
     * 返回按钮事件名称
     */
    protected static final String BACK_BTN_EVENT_NAME = "backBtnEventName";
    /**
     * 提示对话框图片
     */
    protected static final String DIALOG_IMAGE = "dialogImage";
    /**
     * 提示对话框X坐标
     */
    protected static final String DIALOG_IMAGE_X = "dialogImageX";
    /**
     * 提示对话框Y坐标
     */
    protected static final String DIALOG_IMAGE_Y = "dialogImageY";
    /**
     * 主页按钮图片
     */
    protected static final String HOME_BTN_IMAGE = "homeBtnImage";
    /**
     * 主页按钮事件名称
     */
    protected static final String HOME_BTN_EVENT_NAME = "homeBtnEventName";
    /**
     * 主页按钮X坐标
     */
    protected static final String HOME_BTN_IMAGE_X = "homeBtnImageX";
    /**
     * 主页按钮Y坐标
     */
    protected static final String HOME_BTN_IMAGE_Y = "homeBtnImageY";
    /**
     * 重播按钮图片
     */
    protected static final String REPLAY_BTN_IMAGE = "rePlayBtnImage";
    /**
     * 重播按钮事件名称
     */
    protected static final String REPLAY_BTN_EVENT_NAME = "rePlayBtnEventName";
    /**
     * 重播按钮X坐标
     */
    protected static final String REPLAY_BTN_IMAGE_X = "rePlayBtnImageX";
    /**
     * 重播按钮Y坐标
     */
    protected static final String REPLAY_BTN_IMAGE_Y = "rePlayBtnImageY";

    /**
     * 最近收到的广播action,用于判断是否处于熄屏状态
     */
    private String receiveAction = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* 电话状态事件的 Intent */
        IntentFilter iFilterPhone = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Each filter gets its own priority: 9000 for phone state, 9002 for screen off, 9003 for
        // screen on.
        iFilterPhone.setPriority(9000);

        /* 屏幕熄灭事件的 Intent,熄屏时暂停播放 */
        IntentFilter iFilterPowerOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        iFilterPowerOff.setPriority(9002);

        /* 屏幕开启事件的 Intent */
        IntentFilter iFilterPowerOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
        iFilterPowerOn.setPriority(9003);

        /* 把上面的意图注册到 Receiver */
        registerReceiver(receiverPhone, iFilterPhone);
        // receiverPowerBtn is registered under two filters; the one unregisterReceiver call in
        // onDestroy drops both registrations.
        registerReceiver(receiverPowerBtn, iFilterPowerOff);
        registerReceiver(receiverPowerBtn, iFilterPowerOn);
    }

    @Override
    public View getContentView(LinearLayout.LayoutParams params) {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // A missing extra falls back to "" for strings and 0 for numbers, so an absent frame shows
        // the first frame at the end.
        mVideoPath = bundle.getString(VIDEO_PATH, "");
        mSoundPath = bundle.getString(SOUND_PATH, "");
        frame = bundle.getFloat(FRAME, 0);
        rgbt = bundle.getString(RGBT, "");
        backBtnImage = bundle.getString(BACK_BTN_IMAGE, "");
        backBtnEventName = bundle.getString(BACK_BTN_EVENT_NAME, "");

        dialogImage = bundle.getString(DIALOG_IMAGE, "");
        dialogImageX = bundle.getInt(DIALOG_IMAGE_X, 0);
        dialogImageY = bundle.getInt(DIALOG_IMAGE_Y, 0);

        homeBtnImage = bundle.getString(HOME_BTN_IMAGE, "");
        homeBtnEventName = bundle.getString(HOME_BTN_EVENT_NAME, "");
        homeBtnImageX = bundle.getInt(HOME_BTN_IMAGE_X, 0);
        homeBtnImageY = bundle.getInt(HOME_BTN_IMAGE_Y, 0);

        rePlayBtnImage = bundle.getString(REPLAY_BTN_IMAGE, "");
        rePlayBtnEventName = bundle.getString(REPLAY_BTN_EVENT_NAME, "");
        rePlayBtnImageX = bundle.getInt(REPLAY_BTN_IMAGE_X, 0);
        rePlayBtnImageY = bundle.getInt(REPLAY_BTN_IMAGE_Y, 0);
        /**
         * 获取屏幕的分辨率
         */
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // 游戏分辨率：init设置的基础分辨率（params按权重布局，宽或高为0，不是游戏尺寸）
        gameWidth = (int) BASE_WIDTH;
        gameHeight = (int) BASE_HEIGHT;

        // For example, with a 1920x1080 screen and a 960x640 base, scaleX is 2.0 and scaleY is
        // 1.6875, so scale is 1.6875.
        float scaleX = (float) screenWidth / gameWidth;
        float scaleY = (float) screenHeight / gameHeight;
        scale = 0;
        if (scaleX < scaleY) {
            scale = scaleX;
        } else {
            scale = scaleY;
        }

        // Children are added bottom to top: the video, then the back button, then the end layer,
        // so the end layer draws over everything else.
        mRootLayout = new FrameLayout(this);
        mRootLayout.setLayoutParams(params);

        mBBVideoView = new BBFullScreenVideoView(this);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRootLayout.addView(mBBVideoView, p);

        mBBVideoView.setPlayerViewCallback(this);
        mBBVideoView.setVideoAssetsPath(mVideoPath);

        // The y value counts up from the bottom of the game area, so gameHeight - 50 places the
        // button's center 50 game units from the top and 50 from the left.
        createBackBtn(mRootLayout, backBtnImage, 50, gameHeight - 50, new BackBtnClickListener());

        mEndLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams endLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootLayout.addView(mEndLayout, endLayoutParams);

        return mRootLayout;
    }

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
    protected void onResume() {
        super.onResume();
        // After a screen-off broadcast, resuming does not restart playback. Any later broadcast
        // from either receiver overwrites receiveAction and lifts this block. While the end
        // dialog shows, the video stays stopped behind it.
        if (!Intent.ACTION_SCREEN_OFF.equals(receiveAction)) {
            // Restarts only when the video is stopped and the end screen is empty, so a finished
            // video stays on its end frame behind the dialog.
            if (mBBVideoView != null && !mBBVideoView.isPlaying() && mEndLayout.getChildCount() == 0) {
                mBBVideoView.seekTo(mCurrentPosition);
                mBBVideoView.start();

                // The first restart initialises the sound player and starts the track without
                // looping. Later restarts resume the paused track instead.
                if (soundHandler == -1) {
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
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Does nothing when the video is not playing, so a stopped video keeps its last saved
        // position.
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

        // Both receivers were registered in onCreate and must be released here, because the
        // activity is leaving.
        if (receiverPhone != null) {
            unregisterReceiver(receiverPhone);
        }
        if (receiverPowerBtn != null) {
            unregisterReceiver(receiverPowerBtn);
        }
        if (soundHandler != -1) {
            VideoMediaPlayerUtil.getInstance().onDestory();
        }
    }

    @Override
    public void onPlayFinish() {
        // Stops the track and resets the handle to -1, so a later restart in onResume starts a new
        // sound instead of resuming the stopped one.
        if (soundHandler != -1) {
            VideoMediaPlayerUtil.getInstance().stopSound(soundHandler);
            soundHandler = -1;
        }
        showEndDialog(frame, rgbt, backBtnImage, backBtnEventName, dialogImage, dialogImageX, dialogImageY,
                homeBtnImage, homeBtnEventName, homeBtnImageX, homeBtnImageY, rePlayBtnImage, rePlayBtnEventName,
                rePlayBtnImageX, rePlayBtnImageY);
    }

    private void showEndDialog(float frame, String rgbt, String backBtnImage, String backBtnEventName,
                               String dialogImage, int dialogImageX, int dialogImageY, String homeBtnImage, String homeBtnEventName, int homeBtnImageX,
                               int homeBtnImageY, String rePlayBtnImage, String rePlayBtnEventName, int rePlayBtnImageX, int rePlayBtnImageY) {
        // The tint layer is added to the end layer before the dialog layer, so the dialog draws
        // above the tint.
        createDarkLayout(rgbt);
        if (mBBVideoView != null) {
            // The duration is multiplied by frame and truncated, for example 45000 * 0.5 = 22500.
            mBBVideoView.seekTo((int) (mBBVideoView.getDuration() * frame));
        }

        FrameLayout dialogLayout = createDialogLayout();

        createImage(dialogLayout, dialogImage, dialogImageX, dialogImageY);
        createBtn(dialogLayout, homeBtnImage, homeBtnImageX, homeBtnImageY, new HomeBtnClickListener());
        createBtn(dialogLayout, rePlayBtnImage, rePlayBtnImageX, rePlayBtnImageY, new RePlayBtnClickListener());

        // Only the home and replay buttons remain; the back button is not added again after a
        // replay.
        mRootLayout.removeView(backBtn);
    }

    /**
     * 创建dialog
     */
    private FrameLayout createDialogLayout() {

        // The game area scaled to fit and centered on screen; with the 1920x1080 example this is
        // 1620x1080, which leaves 150 px on each side.
        int dialogLayoutWidth = (int) (gameWidth * scale);
        int dialogLayoutHeight = (int) (gameHeight * scale);
        FrameLayout layout = new FrameLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dialogLayoutWidth, dialogLayoutHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mEndLayout.addView(layout, params);
        return layout;
    }

    /**
     * 创建背景颜色
     *
     * @param rgbt 以"|"分隔的r、g、b、透明度
     */
    private void createDarkLayout(String rgbt) {
        FrameLayout layout = new FrameLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // rgbt holds decimal values split on a literal "|". The brackets are needed because a bare
        // | is regex alternation. Each value becomes hex, and one-digit values get a leading zero.
        // "0|0|0|128" becomes #80000000, with transparency placed first as alpha. A value above
        // 255 gives three hex digits, and parseColor then rejects the string.
        String r = Integer.toHexString(Integer.parseInt(rgbt.split("[|]")[0].trim()));
        String g = Integer.toHexString(Integer.parseInt(rgbt.split("[|]")[1].trim()));
        String b = Integer.toHexString(Integer.parseInt(rgbt.split("[|]")[2].trim()));
        String t = Integer.toHexString(Integer.parseInt(rgbt.split("[|]")[3].trim()));

        if (r.length() == 1) {
            r = "0" + r;
        }
        if (g.length() == 1) {
            g = "0" + g;
        }
        if (b.length() == 1) {
            b = "0" + b;
        }
        if (t.length() == 1) {
            t = "0" + t;
        }
        String color = "#" + t + r + g + b;

        layout.setBackgroundColor(Color.parseColor(color));
        mEndLayout.addView(layout, params);
    }

    /**
     * 创建固定图片
     */
    private void createImage(FrameLayout rootLayout, String path, int x, int y) {

        Bitmap bitmap = BitmapUtil.getBitmapFromAssets(this, path);
        // The bitmap size is halved with integer division and then scaled. With scale 1.5, a
        // 200x100 bitmap becomes 150x75, and a 201-pixel width also becomes 150.
        int imageWidth = (int) (((bitmap.getWidth() / 2) * scale));
        int imageHight = (int) (((bitmap.getHeight() / 2) * scale));

        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // (x, y) is the image center in game units, with y counted up from the bottom. With
        // gameHeight 640, x 480, y 320, scale 1.5 and a 150x75 image, the left margin is 645 and
        // the top margin is 480 - 37 = 443, relative to the dialog layer.
        int imageLeftMargin = (int) (x * scale - imageWidth / 2);
        int imageTopMargin = (int) ((gameHeight - y) * scale - imageHight / 2);

        ImageView imageView = new ImageView(this);
        imageView.setBackground(drawable);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHight);
        params.setMargins(imageLeftMargin, imageTopMargin, 0, 0);
        rootLayout.addView(imageView, params);
    }

    /**
     * 创建返回按钮
     */
    private void createBackBtn(ViewGroup rootLayout, String path, int x, int y, View.OnClickListener listener) {

        Bitmap bitmap = BitmapUtil.getBitmapFromAssets(this, path);
        // Uses the same half-size scaling and centering as createImage, but the margins are
        // relative to the full-screen root, not the centered game area.
        int imageWidth = (int) (((bitmap.getWidth() / 2) * scale));
        int imageHight = (int) (((bitmap.getHeight() / 2) * scale));

        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        int imageLeftMargin = (int) (x * scale - imageWidth / 2);
        int imageTopMargin = (int) ((gameHeight - y) * scale - imageHight / 2);

        backBtn = new Button(this);
        backBtn.setBackground(drawable);
        backBtn.setOnClickListener(listener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHight);
        params.setMargins(imageLeftMargin, imageTopMargin, 0, 0);
        rootLayout.addView(backBtn, params);
    }

    /**
     * 创建带事件按钮
     */
    private void createBtn(ViewGroup rootLayout, String path, int x, int y, View.OnClickListener listener) {

        Bitmap bitmap = BitmapUtil.getBitmapFromAssets(this, path);

        // Uses the same sizing and center-point placement as createImage, applied to a clickable
        // button inside the dialog layer.
        int imageWidth = (int) (((bitmap.getWidth() / 2) * scale));
        int imageHight = (int) (((bitmap.getHeight() / 2) * scale));

        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        int imageLeftMargin = (int) (x * scale - imageWidth / 2);
        int imageTopMargin = (int) ((gameHeight - y) * scale - imageHight / 2);

        Button btn = new Button(this);
        btn.setBackground(drawable);
        btn.setOnClickListener(listener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHight);
        params.setMargins(imageLeftMargin, imageTopMargin, 0, 0);
        rootLayout.addView(btn, params);
    }

    class BackBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Disabling the view first keeps a repeated tap from finishing the activity and
            // posting the notification twice.
            v.setEnabled(false);
            if (mBBVideoView != null) {
                mBBVideoView.destroyDrawingCache();
            }
            CustomVideoActivity.this.finish();
            int id_in = BBResources.getIdentifier(CustomVideoActivity.this, "fade_in", "anim");
            int id_out = BBResources.getIdentifier(CustomVideoActivity.this, "fade_out", "anim");
            CustomVideoActivity.this.overridePendingTransition(id_in, id_out);
            try {
                // The notification is posted through reflection. Any failure is only printed, and
                // the activity still finishes.
                Object callnative = ReflectUtil.newInstance("com.jalnoren.bbmodule.system.jni.CallNative");
                ReflectUtil.invokeMethod(callnative, "postNotification", new Object[]{"PLAY_MOVIE_CALLBACK"});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    class HomeBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Home behaves exactly like back: it finishes with a fade and posts
            // PLAY_MOVIE_CALLBACK.
            v.setEnabled(false);
            if (mBBVideoView != null) {
                mBBVideoView.destroyDrawingCache();
            }
            CustomVideoActivity.this.finish();
            int id_in = BBResources.getIdentifier(CustomVideoActivity.this, "fade_in", "anim");
            int id_out = BBResources.getIdentifier(CustomVideoActivity.this, "fade_out", "anim");
            CustomVideoActivity.this.overridePendingTransition(id_in, id_out);
            try {
                Object callnative = ReflectUtil.newInstance("com.jalnoren.bbmodule.system.jni.CallNative");
                ReflectUtil.invokeMethod(callnative, "postNotification", new Object[]{"PLAY_MOVIE_CALLBACK"});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    class RePlayBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            v.setEnabled(false);
            if (mBBVideoView != null) {
                // Clearing the end layer sets its child count back to 0, which lets onResume
                // restart playback again after later pauses.
                mEndLayout.removeAllViews();
                mBBVideoView.seekTo(0);
                mBBVideoView.start();
            }
        }

    }

    /**
     * 电话状态
     */
    private final BroadcastReceiver receiverPhone = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            doReceivePhone(context, intent);

        }

        public void doReceivePhone(Context context, Intent intent) {
            // Any phone-state broadcast overwrites an earlier screen-off action, so the next
            // onResume may restart playback; the call-state branches do nothing.
            receiveAction = intent.getAction();
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(receiveAction)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                switch (tm.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        break;
                }
            }
        }
    };

    /**
     * 熄屏
     */
    private final BroadcastReceiver receiverPowerBtn = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            doReceivePowerBtn(context, intent);
        }

        public void doReceivePowerBtn(Context context, Intent intent) {
            // Screen-on only records its action, which is enough to lift the screen-off block in
            // onResume. Screen-off calls onPause directly to save the position and pause the video
            // and sound.
            receiveAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(receiveAction)) {

            } else if (Intent.ACTION_SCREEN_OFF.equals(receiveAction)) {
                CustomVideoActivity.this.onPause();
            }

        }

    };

}
