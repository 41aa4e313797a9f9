/*
 * Converts a BBKeyChainPo to and from a small UTF-8 XML document, with one item element per entry,
 * the key as an attribute and the value as text. Both methods close the stream they are given,
 * even when they fail, so a caller needs a fresh stream for each call.
 */
package com.jalnoren.bbmodule.plugin.box.service;

import android.util.Xml;

import com.jalnoren.bbmodule.plugin.box.po.BBKeyChainPo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: PullBBUserDefaultService
 * @Description: TODO(keychain文件的读写：<keychain><item key="键">值</item>...</keychain>)
 */
public class PullBBUserDefaultService {
	private static final String ROOT = "keychain";
	private static final String ITEM = "item";
	private static final String KEY = "key";

	/** 写入keychain，并关闭流 */
	public static void saveKeyChain(BBKeyChainPo po, OutputStream out) throws Exception {
		try {
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, ROOT);
			// Items are written in the map's iteration order, which is unspecified.
			for (Map.Entry<String, String> info : po.getInfos().entrySet()) {
				serializer.startTag(null, ITEM);
				serializer.attribute(null, KEY, info.getKey());
				// A null value writes an empty item, which getKeyChain reads back as an empty
				// string rather than null.
				if (info.getValue() != null) {
					serializer.text(info.getValue());
				}
				serializer.endTag(null, ITEM);
			}
			serializer.endTag(null, ROOT);
			serializer.endDocument();
		} finally {
			out.close();
		}
	}

	/** 读取keychain，并关闭流 */
	public static BBKeyChainPo getKeyChain(InputStream in) throws Exception {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			HashMap<String, String> infos = new HashMap<String, String>();
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && ITEM.equals(parser.getName())) {
					String key = parser.getAttributeValue(null, KEY);
					// nextText reads the element's text up to its end tag. A repeated key keeps
					// the last value, and an item without a key attribute is stored under a null
					// key.
					infos.put(key, parser.nextText());
				}
			}
			BBKeyChainPo po = new BBKeyChainPo();
			po.setInfos(infos);
			return po;
		} finally {
			in.close();
		}
	}
}
