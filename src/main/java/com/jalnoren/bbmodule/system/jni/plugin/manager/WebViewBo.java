/*
 * Static front end that forwards web-view requests to the web-view plugin by reflection. Each
 * method looks up the plugin under NAME_WEBVIEW in the inherited plugins map and returns quietly
 * if it is absent. Before each call it gives the plugin both the current activity and the shared
 * plugins map, then invokes the method of the same name. Reflection errors are printed and
 * swallowed, so no method reports success or failure to its caller.
 */
package com.jalnoren.bbmodule.system.jni.plugin.manager;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.system.jni.constant.ConstPlugin;
import com.jalnoren.bbmodule.utils.ReflectUtil;

public class WebViewBo extends BaseBo{
	
	/**
	 * Forwards url and jump unchanged; it differs from openLink only in the name of the plugin
	 * method it calls.
	 */
	public static void openLocalLink(final String url,final boolean jump) {
		try {
			Plugin p = plugins.get(ConstPlugin.NAME_WEBVIEW);
			if(p != null)
				try {
					p.setActivity(activity);
					// Hands the plugin the same map this class looks it up in, on every call,
					// unlike VideoBo, which sets only the activity.
					p.setPlugins(plugins);
					ReflectUtil.invokeMethod(p, "openLocalLink", new Object[]{url,jump});
				}catch (Exception e) {
					e.printStackTrace();
					System.err.println("[PluginWebView]openLocalLink() reflect fail!");
				}
		}
		catch (Exception e) {
			System.err.println("[PluginWebView] instance class fail!");
			e.printStackTrace();
		}
	}
	
	public static void openLink(final String url,final boolean jump) {
		try {
			Plugin p = plugins.get(ConstPlugin.NAME_WEBVIEW);
			if(p != null)
				try {
					p.setActivity(activity);
					p.setPlugins(plugins);
					ReflectUtil.invokeMethod(p, "openLink", new Object[]{url,jump});
				}catch (Exception e) {
					e.printStackTrace();
					System.err.println("[PluginWebView]openLink() reflect fail!");
				}
		}
		catch (Exception e) {
			System.err.println("[PluginWebView] instance class fail!");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Parameters arrive here as url, appKey, appName but are passed on in a different order, so
	 * the two lists must not be aligned by position.
	 */
	public static void openAppLink(final String url,final String appKey, final String appName) {
		try {
			Plugin p = plugins.get(ConstPlugin.NAME_WEBVIEW);
			if(p != null)
				try {
					p.setActivity(activity);
					p.setPlugins(plugins);
					// the plugin takes the url as its last argument
					ReflectUtil.invokeMethod(p, "openAppLink", new Object[]{appKey,appName,url});
				}catch (Exception e) {
					e.printStackTrace();
					System.err.println("[PluginWebView]openAppLink() reflect fail!");
				}
		}
		catch (Exception e) {
			System.err.println("[PluginWebView] instance class fail!");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Forwards url and notification in that order to the plugin's openWebNavigator.
	 */
	public static void openWebNavigator(String url, String notification) {
		try {
			Plugin p = plugins.get(ConstPlugin.NAME_WEBVIEW);
			if(p != null)
				try {
					p.setActivity(activity);
					p.setPlugins(plugins);
					ReflectUtil.invokeMethod(p, "openWebNavigator", new Object[]{url,notification});
				}catch (Exception e) {
					e.printStackTrace();
					System.err.println("[PluginWebView]openWebNavigator() reflect fail!");
				}
		}
		catch (Exception e) {
			System.err.println("[PluginWebView] instance class fail!");
			e.printStackTrace();
		}
	}
}
