/*
 * Abstract base for plugins bound to an Android Activity. Every constructor creates the plugin's
 * own PluginPo, and the resolution setters forward into it, so callers set layout numbers through
 * the plugin and read them back with getPluginPo. Subclasses must implement load and unload. The
 * lifecycle hooks, screen-event hooks and onActivityResult default to doing nothing, so a subclass
 * overrides only what it needs. The activity and the shared map of other plugins are injected by
 * setters and stay null until they are set.
 */
package com.jalnoren.bbmodule.plugin.base;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/**
 * @ClassName: Plugin
 * @Description: TODO(插件类型标示)
 */
public abstract class Plugin
{
	// 当前activity
	protected Activity	activity;
	// 插件信息 po
	protected PluginPo pluginPo;
	// 其他插件
	protected Map<String, Plugin> plugins;


	/**
	 * The activity stays null until setActivity is called. The pluginPo is still created here, so
	 * the resolution setters never reach a null object.
	 */
	public Plugin(){
		// 加载 插件信息 po
		pluginPo = new PluginPo();
	}

	/**
	 * setActivity is overridable, so a subclass override runs here before the subclass's own field
	 * initializers and constructor body.
	 */
	public Plugin(Activity activity){
		// 加载 activity
		setActivity(activity);
		// 加载 插件信息 po
		pluginPo = new PluginPo();
	}

	/**
	 * @Title: load
	 * @Description: TODO(加载插件方法)
	 * @return void 返回/结束类型
	 */
	public abstract void load();


	/**
	 * @Title: unload
	 * @Description: TODO(卸载插件方法)
	 * @return void 返回/结束类型
	 */
	public abstract void unload();

	/**
	 * @Title: resumeLogic
	 * @Description: TODO(逻辑恢复)
	 * @return void 返回/结束类型
	 */
	public void resumeLogic(){
	}

	/**
	 * @Title: pauseLogic
	 * @Description: TODO(逻辑暂停)
	 * @return void 返回/结束类型
	 */
	public void pauseLogic(){
	}

	/**
	 * @Title: stopLogic
	 * @Description: TODO(逻辑停止)
	 * @return void 返回/结束类型
	 */
	public void stopLogic() {
	}

	/**
	 * @Title: destoryLogic
	 * @Description: TODO(逻辑销毁)
	 * @return void 返回/结束类型
	 */
	public void destoryLogic() {
	}

	/**
	 * @Title: doActionScreenOn
	 * @Description: TODO(动作-屏幕打开)
	 * @return void 返回/结束类型
	 */
	public void doActionScreenOn(){
	}

	/**
	 * @Title: doActionScreenOff
	 * @Description: TODO(动作-屏幕关闭)
	 * @return void 返回/结束类型
	 */
	public void doActionScreenOff(){
	}

	/**
	 * @Title: doActionUserPresent
	 * @Description: TODO(动作-解锁)
	 * @return void 返回/结束类型
	 */
	public void doActionUserPresent(){
	}

	/**
	 * @Title: onActivityResult
	 * @Description: TODO(onActivityResult)
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return void 返回类型
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	}


	/**
	 * @Title: setActivity
	 * @Description: TODO(设置Activity)
	 * @param activity
	 * @return void 返回/结束类型
	 */
	public void setActivity(Activity activity){
		// PluginDownload overrides this method to write its own activity field, so for that
		// subclass this inherited field is not assigned.
		this.activity = activity;
	}

	/**
	 * @Title: getPluginPo
	 * @Description: TODO(获取PluginPo)
	 * @return PluginPo 返回类型
	 */
	public PluginPo getPluginPo(){
		// Returns the live object held by this plugin, so changes a caller makes through it are
		// seen by later setters.
		return pluginPo;
	}

	/**
	 * @param baseWidth  基础宽     baseHeight  基础高
	 * @Title: setBaseResolution
	 * @Description: TODO(设置基础分辨率)
	 * @return void 返回/结束类型
	 */
	public void setBaseResolution(int baseWidth, int baseHeight){
		// The width and height are only forwarded; how they are stored depends on PluginPo.
		pluginPo.setBaseResolution(baseWidth, baseHeight);
	}

	/**
	 * @param screenWidth  屏幕 宽     screenHeight  屏幕 高
	 * @Title: setScreenResolution
	 * @Description: TODO(设置屏幕分辨率)
	 * @return void 返回/结束类型
	 */
	public void setScreenResolution(int screenWidth, int screenHeight){
		pluginPo.setScreenResolution(screenWidth, screenHeight);
	}

	/**
	 * @param top  top轴     left  left轴       gameWidth  游戏 宽     gameHeight  游戏 高
	 * @Title: setGameResolution
	 * @Description: TODO(设置游戏分辨率)
	 * @return void 返回/结束类型
	 */
	public void setGameResolution(int top, int left, int gameWidth, int gameHeight){
		// All four values are passed through to pluginPo in the same order they are received.
		pluginPo.setGameResolution(top, left, gameWidth, gameHeight);
	}

	/**
	 * @param plugins  其他插件
	 * @Title: setPlugins
	 * @Description: TODO(设置其他插件)
	 * @return void 返回/结束类型
	 */
	public void setPlugins(Map<String, Plugin> plugins){
		// Stores the caller's map reference itself, so later additions to that map are visible to
		// this plugin.
		this.plugins = plugins;
	}
}
