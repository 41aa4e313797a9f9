/*
 * Holds the fully qualified class names of the plugins as string constants. The manager classes
 * use them as keys into the shared plugins map: VideoBo looks up NAME_VIDEOVIEW and WebViewBo
 * looks up NAME_WEBVIEW. A key that matches no loaded plugin makes the lookup return null, and the
 * forwarding methods then do nothing.
 */
package com.jalnoren.bbmodule.system.jni.constant;

/**
 * Only constants live here, with no behaviour; each value is a class name written as a dotted
 * package path, so it must keep exactly the spelling used as its key in the plugins map.
 */
public class ConstPlugin {

	public static final String NAME_ADVIEW 			= "com.jalnoren.bbmodule.plugin.adview.PluginADView";
	public static final String NAME_ADMOB 			= "com.jalnoren.bbmodule.plugin.admob.PluginAdmob";


	public static final String NAME_ALBUM 			= "com.jalnoren.bbmodule.plugin.album.PluginAlbum";


	public static final String NAME_BAIDUAD 		= "com.jalnoren.bbmodule.plugin.baiduad.PluginBaiduAd";


	public static final String NAME_BAIDUAPPX 		= "com.jalnoren.bbmodule.plugin.baiduappx.PluginBaiduAppx";


	public static final String NAME_MANGO			= "com.jalnoren.bbmodule.plugin.mango.PluginMango";


	public static final String NAME_BOX				= "com.jalnoren.bbmodule.plugin.box.PluginBox";
	
	public static final String NAME_CAMERA 			= "com.jalnoren.bbmodule.plugin.camera.PluginCamera";
	
	public static final String NAME_UMENG 			= "com.jalnoren.bbmodule.plugin.umeng.PluginUmeng";
	
	public static final String NAME_TALKINGDATA			= "com.jalnoren.bbmodule.plugin.talkingdata.PluginTalkingData";
	
	public static final String NAME_TESTIN 			= "com.jalnoren.bbmodule.plugin.testin.PluginTestin";
	
	public static final String NAME_SHARESDK 		= "com.jalnoren.bbmodule.plugin.sharesdk.PluginShareSDK";

	public static final String NAME_360				= "com.jalnoren.bbmodule.plugin.qihu.Plugin360";
	
	public static final String NAME_RECORDER 		= "com.jalnoren.bbmodule.plugin.record.PluginRecord";


	public static final String NAME_DOWNLOAD 		= "com.jalnoren.bbmodule.plugin.download.PluginDownload";

	
	public static final String NAME_ONLINEVIDEO 	= "com.jalnoren.bbmodule.plugin.onlinevideo.PluginOnLineVideo";
	
	public static final String NAME_SOUND			= "com.jalnoren.bbmodule.plugin.sound.PluginSound";
	
	public static final String NAME_UMENGSHARE 			= "com.jalnoren.bbmodule.plugin.umengshare.PluginUmengShare";
	
	/**
	 * Key that VideoBo uses for each movie call; if it changes, every VideoBo method silently
	 * skips its work because the lookup returns null.
	 */
	public static final String NAME_VIDEOVIEW 		= "com.jalnoren.bbmodule.plugin.videoview.PluginVideoView";
	
	public static final String NAME_UMENGPUSH 		= "com.jalnoren.bbmodule.plugin.umengpush.PluginUmengPush";
	public static final String NAME_UMENGUPDATE 	= "com.jalnoren.bbmodule.plugin.umengupdate.PluginUmengUpdate";
	public static final String NAME_SPEN 		= "com.jalnoren.bbmodule.plugin.spen.PluginSpen";
	/**
	 * Key that WebViewBo uses for each link and navigator call, with the same silent skip on a
	 * mismatch.
	 */
	public static final String NAME_WEBVIEW 		= "com.jalnoren.bbmodule.plugin.webview.PluginWebView";
	public static final String NAME_LUACALLBACK		= "com.jalnoren.bbmodule.plugin.luacallback.PluginLuaCallback";
	
}
