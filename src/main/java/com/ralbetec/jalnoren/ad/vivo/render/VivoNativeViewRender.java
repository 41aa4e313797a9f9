/*
 * Binds a vivo NativeResponse to the views that a BaseNativeView supplies. prepare checks its
 * inputs, runs the base setup, collects the containers, mode, video layout and image views, and
 * then renderAd registers the response on a VivoNativeAdContainer. In mode 4, renderAd places a
 * NativeVideoView in the video layout and starts it, and pause, resume and release act on that
 * view afterwards. A failure to render goes to the listener through onAdRenderFail and is not
 * thrown.
 */
package com.ralbetec.jalnoren.ad.vivo.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.internal.render.BaseNativeViewRender;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.vivo.R;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

public class VivoNativeViewRender extends BaseNativeViewRender {
    /**
     * Set only in video mode with a video layout; otherwise it stays null and pause, resume and
     * release do nothing. A video mode ad without a video layout is reported as a render failure.
     */
    private NativeVideoView videoView;
    /**
     * Set by pause and cleared by resume, so resume calls start only after a pause, never on a
     * view that is already playing.
     */
    private boolean paused = false;

    public VivoNativeViewRender(AdParam.Native param) {
        super(param);
    }

    @Override
    public int getLogoRes() {
        return R.drawable.ad_vivo_ad_logo;
    }

    @Override
    public void prepare(BaseNativeView baseNativeView, AdNativeBean adNativeBean, ViewGroup nativeAdContainer, IBaseNativeViewListener listener) {
        //基础数据检查
        try {
            // When checkNull reports true, prepare returns without calling the base setup or
            // rendering anything.
            if (checkNull(baseNativeView, adNativeBean, nativeAdContainer, listener)) {
                return;
            }

            super.prepare(baseNativeView, adNativeBean, nativeAdContainer, listener);

            Context context = nativeAdContainer.getContext();
            AdNativeContentBean data = adNativeBean.getContent();
            ViewGroup adContainer = baseNativeView.getRootView();
            int mode = adNativeBean.getMode();
            ViewGroup videoLayout = baseNativeView.getVideoLayout();
            //每一个  代表一个图片
            List<ImageView> imageViewList = baseNativeView.getImageViewList();
            //获取主体容器
            ViewGroup container = baseNativeView.getAdContainer();
            // renderAd casts data.getObject() to NativeResponse and casts a supplied ad container
            // to VivoNativeAdContainer, so either cast failing ends up in the catch below.
            renderAd(context, data.getObject(), adContainer, nativeAdContainer, mode, container, videoLayout, imageViewList, mClickViewList, listener);
        } catch (Exception e) {
            LogUtil.e("VivoNativeViewRender prepare", e);
            if (listener != null) {
                // Every exception, including a failed cast, becomes render failure 50004 with the
                // stack trace as text. When the listener is null it is only logged.
                listener.onAdRenderFail(50004, CoreErrorCode.getErrorMessage(50004, StackTraceUtil.ex2String(e)));
            }
        }
    }

    /**
     * Reports failures through the listener, except for exceptions, which prepare catches. In
     * every mode other than 4 it registers the response without any video view.
     */
    private void renderAd(Context context, Object object, ViewGroup bannerAdContainer, ViewGroup nativeAdContainer, int mode, ViewGroup adContainer, ViewGroup videoLayout, List<ImageView> imageViewList, List<View> clickViewList, final IBaseNativeViewListener listener) {
        NativeResponse response = (NativeResponse) object;
        // Without an ad container, wrap the first child of the native container in a new VivoNativeAdContainer
        if (adContainer == null) {
            // Example: in a native container with two children, child 0 moves into a new
            // VivoNativeAdContainer that goes back in at index 0, so the sibling order stays the
            // same. A null or empty native container gives 50014 with no registration.
            if (nativeAdContainer != null && nativeAdContainer.getChildCount() >= 1) {
                View child = nativeAdContainer.getChildAt(0);
                // The child has to leave its old parent before addView, because an Android View
                // can have only one parent.
                nativeAdContainer.removeViewAt(0);
                adContainer = new VivoNativeAdContainer(context);
                adContainer.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                nativeAdContainer.addView(adContainer, 0);
            } else {
                if (listener != null) {
                    listener.onAdRenderFail(50014, "");
                }
                return;
            }
        }

        // video mode
        if (4 == mode) {
            if (videoLayout != null) {
                // The last argument is true here and false in the non-video branch, and it selects
                // the video or the image display.
                changeVideoAndImageVisible(imageViewList, videoLayout, clickViewList, true);
                // Each prepare that reaches this branch adds the video layout to the click list
                // once more.
                clickViewList.add(videoLayout);
                videoView = new NativeVideoView(context);
                // Any earlier video view is removed so only the new one fills the layout.
                videoLayout.removeAllViews();
                videoLayout.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // 注册数据
                response.registerView((VivoNativeAdContainer) adContainer, null, null, videoView);

                // Playback starts right after registration, and pause and resume later act on this
                // same view.
                videoView.start();

                videoView.setMediaListener(new MediaListener() {
                    @Override
                    public void onVideoError(VivoAdError vivoAdError) {
                    }

                    @Override
                    public void onVideoPlay() {

                    }

                    @Override
                    public void onVideoCompletion() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoStart() {

                    }
                    @Override
                    public void onVideoCached() {

                    }
                });
            } else if (listener != null) {
                // Nothing to play the video in, so registration is skipped and 50014 is reported
                // with an empty message.
                listener.onAdRenderFail(50014, "");
            }
        } else {
            changeVideoAndImageVisible(imageViewList, videoLayout, clickViewList, false);
            if (!clickViewList.isEmpty()) {
                clickViewList.get(0);
            }
            // 注册数据
            response.registerView((VivoNativeAdContainer) adContainer, null, null);
        }

    }

    /**
     * Does nothing when no video view was made, so paused stays false.
     */
    public void pause() {
        if (videoView != null) {
            paused = true;
            videoView.pause();
        }
    }

    /**
     * Needs both a video view and an earlier pause. For example, pause followed by resume restarts
     * playback once, and a second resume does nothing.
     */
    public void resume() {
        if (videoView != null && paused) {
            paused = false;
            videoView.start();
        }
    }

    /**
     * Leaves the videoView reference and the paused flag as they are.
     */
    public void release() {
        if (videoView != null) {
            videoView.release();
        }
    }
}
