/*
 * Sets up the game screen in three steps. handlerBefore reads the configuration and works out
 * where the game area sits, getContentView supplies a black view, and handlerAfter creates every
 * plug-in listed in Const.PLUGIN_NAMES by reflection, gives each one the activity and the three
 * resolutions, and registers it in BaseBo. handlerAfter relies on the sizes that handlerBefore
 * stored in Const. From then on, resume, pause, activity results and exit are forwarded to every
 * registered plug-in.
 */
package com.ralbetec.framework;

import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.system.jni.plugin.manager.BaseBo;
import com.jalnoren.bbmodule.utils.ReflectUtil;
import com.jalnoren.common.wiget.BBThirdFrameworkActivity;
import com.ralbetec.framework.constant.Const;

/**
 * 启动界面：读取配置，创建并加载Manifest中配置的插件。
 * The game engine's view is not part of this project: a plain view stands in its place.
 */
public class FrameworkActivity extends BBThirdFrameworkActivity {

	@Override
	public void handlerBefore() {
		Const.init(this);
		// FOUNDATION_RESOLUTION has the form "width*height", and the star is escaped because split
		// takes a regex. A value with no star or with a non-number throws here.
		String[] base = Const.FOUNDATION_RESOLUTION.split("\\*");
		Const.BASE_WIDTH = Integer.parseInt(base[0].trim());
		Const.BASE_HEIGHT = Integer.parseInt(base[1].trim());

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Const.SCREEN_WIDTH = metrics.widthPixels;
		Const.SCREEN_HEIGHT = metrics.heightPixels;

		// 按比例把游戏画面放进屏幕，两边（或上下）留边
		float scale = Math.min((float) Const.SCREEN_WIDTH / Const.BASE_WIDTH,
				(float) Const.SCREEN_HEIGHT / Const.BASE_HEIGHT);
		// For example, base 1024*768 on a 1920x1080 screen gives a scale of min(1.875, 1.40625) =
		// 1.40625. That makes the game area 1440x1080, at left 240 and top 0.
		Const.GAMEVIEW_WIDTH = (int) (Const.BASE_WIDTH * scale);
		Const.GAMEVIEW_HEIGHT = (int) (Const.BASE_HEIGHT * scale);
		Const.GAMEVIEW_LEFT_MARGIN = (Const.SCREEN_WIDTH - Const.GAMEVIEW_WIDTH) / 2;
		Const.GAMEVIEW_TOP_MARGIN = (Const.SCREEN_HEIGHT - Const.GAMEVIEW_HEIGHT) / 2;
	}

	@Override
	public View getContentView(LinearLayout.LayoutParams params) {
		View gameView = new View(this);
		gameView.setBackgroundColor(Color.BLACK);
		gameView.setLayoutParams(params);
		return gameView;
	}

	@Override
	public void handlerAfter() {
		BaseBo.activity = this;
		for (String name : Const.PLUGIN_NAMES) {
			try {
				// Needs a class that is a Plugin and has an accessible no-argument constructor;
				// otherwise the catch below skips it.
				Plugin plugin = (Plugin) ReflectUtil.newInstance(name);
				plugin.setActivity(this);
				plugin.setBaseResolution(Const.BASE_WIDTH, Const.BASE_HEIGHT);
				plugin.setScreenResolution(Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
				plugin.setGameResolution(Const.GAMEVIEW_TOP_MARGIN, Const.GAMEVIEW_LEFT_MARGIN,
						Const.GAMEVIEW_WIDTH, Const.GAMEVIEW_HEIGHT);
				// The plug-in is registered before load(), so one whose load throws stays in the
				// map and still gets the lifecycle calls below. A failure never stops the other
				// plug-ins from loading.
				BaseBo.plugins.put(name, plugin);
				plugin.load();
				System.out.println("[FrameworkActivity] plug-in loaded: " + name);
			} catch (Exception e) {
				System.err.println("[FrameworkActivity] plug-in " + name + " failed to load!");
				e.printStackTrace();
			}
		}
		System.out.println("[FrameworkActivity] game view " + Const.GAMEVIEW_WIDTH + "x" + Const.GAMEVIEW_HEIGHT
				+ " at (" + Const.GAMEVIEW_LEFT_MARGIN + ", " + Const.GAMEVIEW_TOP_MARGIN + ") on a "
				+ Const.SCREEN_WIDTH + "x" + Const.SCREEN_HEIGHT + " screen");
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (Plugin plugin : BaseBo.plugins.values()) {
			plugin.resumeLogic();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (Plugin plugin : BaseBo.plugins.values()) {
			plugin.pauseLogic();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (Plugin plugin : BaseBo.plugins.values()) {
			plugin.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** 确认退出游戏时卸载插件 */
	@Override
	public void handlerExit() {
		for (Plugin plugin : BaseBo.plugins.values()) {
			plugin.unload();
		}
	}
}
