package com.jalnoren.bbmodule.plugin.videoview;

import android.content.Intent;
import android.os.Bundle;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.plugin.videoview.activity.CustomVideoActivity;
import com.jalnoren.bbmodule.plugin.videoview.activity.VideoActivity;
import com.jalnoren.bbmodule.utils.BBResources;

import org.apache.commons.lang.StringUtils;

/**
 * 视频播放
 */
public class PluginVideoView extends Plugin {

    @Override
    public void load() {

    }

    @Override
    public void unload() {

    }

    /**
     * 播放视频
     *
     * @param videoPath        视频文件路径
     * @param soundPath        音乐文件路径
     * @param fnCallback       未使用
     * @param isShowButtonClose 是否显示返回按钮
     * @param isShowControllerBar 是否显示进度条
     * @param fDurationTime       未使用
     * @param scaleScreenRate     未使用
     * @param startScreenMap_Width  未使用
     * @param startScreenMap_Height 未使用
     * @param closeButtonFile       未使用
     */
    public void playMovie(String videoPath, String soundPath, Integer fnCallback, Boolean isShowButtonClose,
                          Boolean isShowControllerBar, Float fDurationTime, Float scaleScreenRate, Float startScreenMap_Width,
                          Float startScreenMap_Height, String closeButtonFile) {

        String videoAssetPath = videoPath;

        if (videoAssetPath != null && !"".equals(videoAssetPath)) {
            // Removes every "assets/" in the path, so "assets/video/a.mp4" becomes "video/a.mp4".
            // The sound path is passed unchanged.
            videoAssetPath = StringUtils.replace(videoAssetPath, "assets/", "");
        }

        // 视频数据
        Bundle bundle = new Bundle();
        // These keys must match the constants that VideoActivity reads.
        bundle.putString("videoPath", videoAssetPath);
        bundle.putString("soundPath", soundPath);
        // putBoolean takes a primitive, so a null Boolean argument throws NullPointerException
        // when it is unboxed.
        bundle.putBoolean("isShowButtonClose", isShowButtonClose);
        bundle.putBoolean("isShowControllerBar", isShowControllerBar);

        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        int id_in = BBResources.getIdentifier(activity, "fade_in", "anim");
        int id_out = BBResources.getIdentifier(activity, "fade_out", "anim");
        // This must follow startActivity directly so the fade applies to that transition.
        activity.overridePendingTransition(id_in, id_out);

    }

    /**
     * 播放自定义视频
     *
     * @param videoPath         视频文件路径
     * @param soundPath         音乐文件路径
     * @param fnCallback        未使用
     * @param frame             视频播放进度,例如0.5=播完一半时
     * @param rgbt              背景颜色
     * @param backBtnImage      返回按钮图片路径
     * @param backBtnEventName  未使用
     * @param dialogImage       播完弹框图片路径
     * @param dialogImageX      弹框X轴坐标
     * @param dialogImageY      弹框Y轴坐标
     * @param homeBtnImage      退出按钮图片路径
     * @param homeBtnEventName  未使用
     * @param homeBtnImageX     退出按钮X轴坐标
     * @param homeBtnImageY     退出按钮Y轴坐标
     * @param rePlayBtnImage    重播按钮图片路径
     * @param rePlayBtnEventName 未使用
     * @param rePlayBtnImageX   重播按钮X轴坐标
     * @param rePlayBtnImageY   重播按钮Y轴坐标
     */
    public void playCustomMovie(String videoPath, String soundPath, Integer fnCallback, Float frame, String rgbt,
                                String backBtnImage, String backBtnEventName, String dialogImage, Integer dialogImageX, Integer dialogImageY,
                                String homeBtnImage, String homeBtnEventName, Integer homeBtnImageX, Integer homeBtnImageY,
                                String rePlayBtnImage, String rePlayBtnEventName, Integer rePlayBtnImageX, Integer rePlayBtnImageY) {
        // 视频数据
        Bundle bundle = new Bundle();
        // Unlike playMovie, paths are not stripped of "assets/". The key names must match the
        // constants in CustomVideoActivity.
        bundle.putString("videoPath", videoPath);
        bundle.putString("soundPath", soundPath);
        // The Float and Integer arguments are unboxed here, so none of them may be null.
        bundle.putFloat("frame", frame);
        bundle.putString("rgbt", rgbt);
        bundle.putString("backBtnImage", backBtnImage);
        bundle.putString("backBtnEventName", backBtnEventName);
        bundle.putString("dialogImage", dialogImage);
        bundle.putInt("dialogImageX", dialogImageX);
        bundle.putInt("dialogImageY", dialogImageY);
        bundle.putString("homeBtnImage", homeBtnImage);
        bundle.putString("homeBtnEventName", homeBtnEventName);
        bundle.putInt("homeBtnImageX", homeBtnImageX);
        bundle.putInt("homeBtnImageY", homeBtnImageY);
        bundle.putString("rePlayBtnImage", rePlayBtnImage);
        bundle.putString("rePlayBtnEventName", rePlayBtnEventName);
        bundle.putInt("rePlayBtnImageX", rePlayBtnImageX);
        bundle.putInt("rePlayBtnImageY", rePlayBtnImageY);
        Intent intent = new Intent(activity, CustomVideoActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        int id_in = BBResources.getIdentifier(activity, "fade_in", "anim");
        int id_out = BBResources.getIdentifier(activity, "fade_out", "anim");
        activity.overridePendingTransition(id_in, id_out);

    }
}
