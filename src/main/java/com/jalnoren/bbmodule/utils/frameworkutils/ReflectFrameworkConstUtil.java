/*
 * Reads static fields of the class named by CLASSNAME through reflection, using a field name as
 * the key. The FILEDNAME_ constants hold those field names, ready to pass to the getters. Each
 * getter casts the reflected value to one type and, on any failure, prints the field name and
 * returns a default: false, 0 or null. Callers therefore cannot tell a failed read from a field
 * that really holds the default.
 */
package com.jalnoren.bbmodule.utils.frameworkutils;

import com.jalnoren.bbmodule.utils.ReflectUtil;

public class ReflectFrameworkConstUtil {
	
	/**
	 * The class is reached only by name, so it is resolved at run time; if the lookup throws,
	 * every getter falls back to its default.
	 */
	private static final String CLASSNAME = "com.ralbetec.framework.constant.Const";
	
	/**
	 * These values are field names, not field values; reflection matches them by exact spelling,
	 * so each must equal the target field's name character for character.
	 */
	public static final String FILEDNAME_GAME_IS_ON_PAUSE 			= "GAME_IS_ON_PAUSE";	
	public static final String FILEDNAME_BASE_WIDTH 				= "BASE_WIDTH";
	public static final String FILEDNAME_BASE_HEIGHT 				= "BASE_HEIGHT";
	public static final String FILEDNAME_ADVIEW_ID 					= "ADVIEW_ID";
	public static final String FILEDNAME_PLUGIN_NAMES 				= "PLUGIN_NAMES";
	public static final String FILEDNAME_BaiduAppx_AdId 			= "BaiduAppx_AdId";
	public static final String FILEDNAME_BaiduAppx_ApiKey 			= "BaiduAppx_ApiKey";
	public static final String FILEDNAME_MANGO_ID					= "MANGO_ID";
	public static final String FILEDNAME_ENABLE_UMENG				= "ENABLE_UMENG";
	public static final String FILEDNAME_KEY_UMENG					= "KEY_UMENG";
	
	public static final String FILEDNAME_ENABLE_TALKINGDATA			= "ENABLE_TALKINGDATA";
	public static final String FILEDNAME_KEY_TALKINGDATA			= "KEY_TALKINGDATA";

	public static final String FILEDNAME_GAMEVIEW_HEIGHT			= "GAMEVIEW_HEIGHT";
	public static final String FILEDNAME_GAMEVIEW_WIDTH				= "GAMEVIEW_WIDTH";

	public static final String FILEDNAME_BaiduMobAd_APP_ID			= "BaiduMobAd_APP_ID";
	public static final String FILEDNAME_BaiduMobAd_APP_SEC			= "BaiduMobAd_APP_SEC";

	public static final String FILEDNAME_admob_AdUnitId				= "admob_AdUnitId";

	public static final String FILEDNAME_TESTIN_ID					= "TESTIN_ID";
	public static final String FILEDNAME_360_ID						= "QH_360_ID";

	public static final String FILEDNAME_SHARE_PLATFORMS_SET		= "SHARE_PLATFORMS_SET";
	public static final String FILEDNAME_um_qq_appId				= "um_qq_appId";
	public static final String FILEDNAME_um_qq_appKey				= "um_qq_appKey";
	public static final String FILEDNAME_um_wx_appId				= "um_wx_appId";
	public static final String FILEDNAME_um_wx_appSecrte			= "um_wx_appSecrte";
	
	public static final String FILEDNAME_TD_APP_ID					= "TD_APP_ID";
	public static final String FILEDNAME_TD_CHANNEL_ID				= "TD_CHANNEL_ID";
	public static final String FILEDNAME_PUB_LANGUAGES				= "PUB_LANGUAGES";
	
	public static final String FILEDNAME_PUB_LANGUAGE_ASSIGN		= "PUB_LANGUAGE_ASSIGN";
	public static final String FILEDNAME_PUB_LANGUAGE_DEFAULT		= "PUB_LANGUAGE_DEFAULT";
	
	
	public static final String FILEDNAME_UMENG_CHANNEL				= "UMENG_CHANNEL";
	public static final String FILEDNAME_UMENG_APPKEY				= "UMENG_APPKEY";
	public static final String FILEDNAME_UMENG_MESSAGE_SECRET		= "UMENG_MESSAGE_SECRET";


	public static final String FILEDNAME_SCREEN_PROTRAIT			= "SCREEN_PROTRAIT";

	public static final String FILEDNAME_GAMENAME					= "GAMENAME";
	public static final String FILEDNAME_VERSION_CODE				= "VERSION_CODE";
	public static final String FILEDNAME_VERSION_NAME				= "VERSION_NAME";

	public static final String FILEDNAME_FULL_SCREEN				= "FULL_SCREEN";
	public static final String FILEDNAME_LUNCHGLAG					= "LUNCHGLAG";
	public static final String FILEDNAME_LANGUAGE					= "LANGUAGE";
	public static final String FILEDNAME_COUNTRY					= "COUNTRY";
	public static final String FILEDNAME_TV							= "TV";

	
	/** 读取bool的方法 **/
	public static boolean getStaticPropertyB_S(String name){
		// The Boolean cast unboxes the value: a null value throws NullPointerException and a
		// non-Boolean throws ClassCastException, and both are caught here, so the method returns
		// false.
		boolean outbol = false;
		try {
			outbol = (Boolean) ReflectUtil.getStaticProperty(CLASSNAME, name);
		}catch (Exception e) {
			// Including the name in the message identifies which field failed, since every getter
			// prints the same prefix.
			System.err.println("[Const] " + name + " reflect fail!");
			e.printStackTrace();
		}
		return outbol;
	}
	
	/** 读取long的方法 **/
	public static long getStaticPropertyL_S(String name){
		// Only a Long value passes the cast; an Integer value throws ClassCastException, so the
		// method returns 0 instead of being widened.
		long outint = 0;
		try {
			outint = (Long) ReflectUtil.getStaticProperty(CLASSNAME, name);
		}catch (Exception e) {
			System.err.println("[Const] " + name + " reflect fail!");
			e.printStackTrace();
		}
		return outint;
	}
	
	/** 读取int的方法 **/
	public static long getStaticPropertyI_S(String name){
		// Reads an Integer but returns long: the int is widened on assignment, so a field holding
		// 1280 comes back as 1280L, and a failure gives 0.
		long outint = 0;
		try {
			outint = (Integer) ReflectUtil.getStaticProperty(CLASSNAME, name);
		}catch (Exception e) {
			System.err.println("[Const] " + name + " reflect fail!");
			e.printStackTrace();
		}
		return outint;
	}
	
	/** 读取String的方法 **/
	public static String getStaticPropertyS_S(String name){
		// Returns null both on failure and when the field itself holds null, so callers must
		// handle null either way.
		String outstr = null;
		try {
			outstr = (String) ReflectUtil.getStaticProperty(CLASSNAME, name);
		}catch (Exception e) {
			System.err.println("[Const] " + name + " reflect fail!");
			e.printStackTrace();
		}
		return outstr;
	}
	
	/** 读取String[]类型的方法 **/
	public static String[] getStaticPropertySs_S(String name){
		// Returns the array the reflective read yields, or null on failure or when the value is
		// not a String[].
		String[] outarrStr = null;
		try {
			outarrStr = (String[]) ReflectUtil.getStaticProperty(CLASSNAME, name);
		}catch (Exception e) {
			System.err.println("[Const] " + name + " reflect fail!");
			e.printStackTrace();
		}
		return outarrStr;
	}
	
	/** 读取String[][]类型的方法 **/
	public static String[][] getStaticPropertySss_S(String name){
		// Same pattern for a two-dimensional String array; a value of any other type fails the
		// cast and gives null.
		String[][] outarrStr2 = null;
		try {
			outarrStr2 = (String[][]) ReflectUtil.getStaticProperty(CLASSNAME, name);
		}catch (Exception e) {
			System.err.println("[Const] " + name + " reflect fail!");
			e.printStackTrace();
		}
		return outarrStr2;
	}

}
