/*
 * Plugin exposing a string key/value store that is kept in a file on external storage. load makes
 * sure the directory exists and initializes BBKeyChainUtil with that directory and a fixed file
 * name. resumeLogic reloads the store from the file, and unload calls the utility's destory. Every
 * accessor delegates to static BBKeyChainUtil state, so all PluginBox instances share one store.
 * Before load succeeds, the getters return "" or false and setKeyChain does nothing.
 */
package com.jalnoren.bbmodule.plugin.box;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.plugin.box.util.BBKeyChainUtil;
import com.jalnoren.bbmodule.utils.SDCardUtil;

/**
 * @ClassName: PluginBox
 * @Description: TODO(盒子)
 */
public class PluginBox extends Plugin {

	// 基本路径
	public static String JALNOREN_PATH = "com.ralbetec.jalnoren/";
	/**
	 * The file name used inside the directory; BBKeyChainUtil joins it directly after the
	 * directory string.
	 */
	private String KEYCHAIN_FILE_NAME = "b.b";

	public PluginBox() {
		super();
	}

	public PluginBox(FragmentActivity activity) {
		super(activity);
	}

	/**
	 * @Title: load
	 * @Description: TODO(加载方法)
	 * @return void 返回类型
	 */
	@Override
	public void load() {
		// JALNOREN_PATH ends with "/", which BBKeyChainUtil needs because it concatenates the
		// directory and the file name.
		String dir = SDCardUtil.getSDPATH() + JALNOREN_PATH;
		if (!SDCardUtil.checkDirExist(dir)) {
			SDCardUtil.createDir2SDCard(dir);
		}

		// Failures are printed and swallowed, so load returns normally even though the store may
		// be left unset.
		try {
			BBKeyChainUtil.init(dir, KEYCHAIN_FILE_NAME);
		} catch (Exception e) {
			System.out.println("-----------------------------------------");
			System.out.println("keychain 初始化问题");
			System.out.println("-----------------------------------------");
			e.printStackTrace();
		}
	}

	/**
	 * @Title: unload
	 * @Description: TODO(卸载方法)
	 * @return void 返回类型
	 */
	@Override
	public void unload() {
		try {
			BBKeyChainUtil.destory();
		} catch (Exception e) {
			System.out.println("-----------------------------------------");
			System.out.println("keychain destory() 问题！");
			System.out.println("-----------------------------------------");
			e.printStackTrace();
		}
	}

	/**
	 * Reloading replaces the in-memory entries with the file's contents; if the file is missing,
	 * the current entries are kept.
	 */
	@Override
	public void resumeLogic() {
		try {
			BBKeyChainUtil.resume();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.resumeLogic();
	}

	@Override
	public void pauseLogic() {
		super.pauseLogic();
	}

	/**
	 * Activity results are ignored by this plugin.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * @param key   键值        value  内容
	 * @Title: setKeyChain
	 * @Description: TODO(存储设置keychain)
	 * @return void 返回类型
	 */
	public void setKeyChain(String key, String value) {
		// Exceptions from writing the file are printed and swallowed, so the caller cannot tell
		// whether the value was saved.
		try {
			BBKeyChainUtil.setKeyChain(key, value);
		} catch (Exception e) {
			System.out.println("-----------------------------------------");
			System.out.println("keychain pause() 问题！");
			System.out.println("-----------------------------------------");
			e.printStackTrace();
		}
	}

	/**
	 * @param key  键值
	 * @Title: getKeyChain
	 * @Description: TODO(获取)
	 * @return String 返回类型
	 */
	public String getKeyChain(String key) {
		return BBKeyChainUtil.getKeyChain(key);
	}

	/**
	 * @param key  键值
	 * @Title: deleteKeyChain
	 * @Description: TODO(删除)
	 * @return boolean 返回类型
	 */
	public boolean deleteKeyChain(String key) {
		// Returns true whenever the store is set and the key is non-empty, even if the key was
		// absent or saving failed.
		return BBKeyChainUtil.deleteKeyChain(key);
	}

	/**
	 * @param key  键值
	 * @Title: containsKeyChain
	 * @Description: TODO(是否存在键值为key的KeyChain)
	 * @return boolean 返回类型
	 */
	public boolean containsKeyChain(String key) {
		// Returns false both when the key is absent and when the store was never initialized.
		return BBKeyChainUtil.containsKeyChain(key);
	}

	/**
	 * @Title: loadKeychainStream
	 * @Description: TODO(加载流keychain)
	 * @return boolean 返回类型
	 */
	public boolean loadKeychainStream(String key, String path) {
		// Copies the file whose path is stored under key to path; it returns false if either file
		// cannot be opened.
		return BBKeyChainUtil.loadKeychainStream(key, path);
	}


	/**
	 * @Title: saveKeychainStream
	 * @Description: TODO(保存流keychain)
	 * @return boolean 返回类型
	 */
	public boolean saveKeychainStream(String key, String path) {
		// Copies the file at path into a temp directory and stores the copy's path under key.
		return BBKeyChainUtil.saveKeychainStream(key, path);
	}
}
