/*
 * Wraps the keychain's key/value map. getInfos returns the live map and setInfos keeps the map it
 * is given, so changes are shared and not copied.
 */
package com.jalnoren.bbmodule.plugin.box.po;

import java.util.HashMap;

/**
 * @ClassName: BBKeyChainPo
 * @Description: TODO(keychain的键值集合)
 */
public class BBKeyChainPo {
	private HashMap<String, String> infos = new HashMap<String, String>();

	public HashMap<String, String> getInfos() {
		return infos;
	}

	public void setInfos(HashMap<String, String> infos) {
		this.infos = infos;
	}
}
