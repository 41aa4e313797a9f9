/*
 * Static entry points that pass a notification string to CallNative and store a key/value pair
 * through BBKeyChainUtil. Any exception from the keychain store reaches the caller.
 */
package com.jalnoren.bbmodule.system.jni;

import com.jalnoren.bbmodule.plugin.box.util.BBKeyChainUtil;

/**
 * Platform calls that the web screens reach by reflection.
 */
public class PlatformSystem {

	/** 向游戏发送通知 */
	public static void postNotification(String notification) {
		new CallNative().postNotification(notification);
	}

	/** 存储keychain */
	public static void setKeyChain(String key, String value) throws Exception {
		BBKeyChainUtil.setKeyChain(key, value);
	}
}
