/*
 * Both public readers share readBells. It pull-parses an assets XML file and turns every bell
 * start tag, at any depth, into a map of its name and value attributes, in file order. A missing
 * attribute gives a null value. An IO or parse failure is logged and the entries read so far are
 * returned, so those failures give a possibly empty list instead of an exception.
 */
package com.lorberia.schedule.utils;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 铃声列表，读自 assets 下的 XML：每个 &lt;bell name="显示名" value="铃声文件名（不带 .ogg）"/&gt; 为一项，
 * 每项返回 "name"、"value"。旧版的 util.XmlUtil 也由本类承担。
 */
public class XmlUtil {

	/** 铃声设置界面的铃声列表 */
	private static final String BELL_XML = "bell.xml";
	/** 提醒铃声列表（下载数据时用来匹配铃声代码） */
	private static final String BEFORE_BELL_XML = "beforebell.xml";

	public static List<Map<String, String>> readBellXML(Context context) {
		return readBells(context, BELL_XML);
	}

	public static List<Map<String, String>> readBeforeBellXML(Context context) {
		return readBells(context, BEFORE_BELL_XML);
	}

	private static List<Map<String, String>> readBells(Context context, String fileName) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "bell".equals(parser.getName())) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", parser.getAttributeValue(null, "name"));
					map.put("value", parser.getAttributeValue(null, "value"));
					list.add(map);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally, so it is released on success and on failure alike.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
}
