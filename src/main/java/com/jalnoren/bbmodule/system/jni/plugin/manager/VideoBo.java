/*
 * Static front end that forwards video requests to the video-view plugin by reflection. Each
 * method looks up the plugin under NAME_VIDEOVIEW in the inherited plugins map, returns quietly if
 * none is registered, and hands it the inherited activity. It then invokes the plugin method of
 * the same name, passing the arguments in an Object array in their declared order. Failures are
 * printed to stderr and swallowed, so callers get neither a result nor an exception.
 */
package com.jalnoren.bbmodule.system.jni.plugin.manager;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.system.jni.constant.ConstPlugin;
import com.jalnoren.bbmodule.utils.ReflectUtil;

public class VideoBo extends BaseBo{
	
	/**
	 * Primitive arguments are autoboxed into the array, so the int, booleans and floats arrive as
	 * Integer, Boolean and Float; their order must match the plugin method's parameter order.
	 */
	public static void playMovie(String path, String soundPath, int fnCallback, boolean isShowButtonClose,boolean isShowControllerBar, float x, float y, float w, float h, String pathClose) {
		try {
			Plugin p = plugins.get(ConstPlugin.NAME_VIDEOVIEW);
			if(p != null)
				try {
					// Set before every call, so the plugin always works against whatever activity
					// the base class currently holds.
					p.setActivity(activity);
					ReflectUtil.invokeMethod(p, "playMovie", new Object[]{path, soundPath, fnCallback, isShowButtonClose, isShowControllerBar, x, y, w, h, pathClose});
				}catch (Exception e) {
					e.printStackTrace();
					System.err.println("[PluginVideoView]playMovie() reflect fail!");
				}
		}
		catch (Exception e) {
			// Reached only by exceptions thrown outside the inner try, such as from the map lookup
			// itself; the inner try already catches failures of the reflective call.
			System.err.println("[PluginVideoView] instance class fail!");
			e.printStackTrace();
		}
	}

	
	/**
	 * Forwards all eighteen arguments, from path to rePlayBtnImageY, in exactly the order they are
	 * declared here.
	 */
	public static void playCustomMovie(String path, String soundPath, int fnCallback, float frame, String rgbt, 
				String backBtnImage, String backBtnEventName, String dialogImage, int dialogImageX, int dialogImageY, 
				
				String homeBtnImage, String homeBtnEventName, int homeBtnImageX, int homeBtnImageY,
				String rePlayBtnImage, String rePlayBtnEventName, int rePlayBtnImageX, int rePlayBtnImageY) {
		try {
			Plugin p = plugins.get(ConstPlugin.NAME_VIDEOVIEW);
			if(p != null)
				try {
					p.setActivity(activity);
					ReflectUtil.invokeMethod(p, "playCustomMovie", 
								new Object[]{path, soundPath, fnCallback, frame, rgbt, backBtnImage, backBtnEventName,
									dialogImage, dialogImageX, dialogImageY, homeBtnImage, homeBtnEventName, homeBtnImageX, 
									homeBtnImageY, rePlayBtnImage, rePlayBtnEventName, rePlayBtnImageX, rePlayBtnImageY});
				}catch (Exception e) {
					e.printStackTrace();
					System.err.println("[PluginVideoView]playCustomMovie() reflect fail!");
				}
		}
		catch (Exception e) {
			System.err.println("[PluginVideoView] instance class fail!");
			e.printStackTrace();
		}
	}
	
	/**
	 * Forwards only the path and is otherwise handled like playMovie.
	 */
	public static void prepareMovie(String path) {
		try {
			Plugin p = plugins.get(ConstPlugin.NAME_VIDEOVIEW);
			if(p != null)
				try {
					p.setActivity(activity);
					ReflectUtil.invokeMethod(p, "prepareMovie", new Object[]{path});
				}catch (Exception e) {
					e.printStackTrace();
					System.err.println("[PluginVideoView]prepareMovie() reflect fail!");
				}
		}
		catch (Exception e) {
			System.err.println("[PluginVideoView] instance class fail!");
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes an empty argument array, so it targets the plugin's no-argument closeMovie.
	 */
	public static void closeMovie() {
		try {
			Plugin p = plugins.get(ConstPlugin.NAME_VIDEOVIEW);
			if(p != null)
				try {
					p.setActivity(activity);
					ReflectUtil.invokeMethod(p, "closeMovie", new Object[]{});
				}catch (Exception e) {
					e.printStackTrace();
					System.err.println("[PluginVideoView]closeMovie() reflect fail!");
				}
		}
		catch (Exception e) {
			System.err.println("[PluginVideoView] instance class fail!");
			e.printStackTrace();
		}
	}
}
