/*
 * Holds string settings in a key/value map and converts them to and from XML of the form <settings
 * version="4"><value name="key">text</value>...</settings>. Callers fill it with add or set, which
 * behave the same, or with fromXML. They then read values with get or write them out with toXML.
 */
package com.obvonex.drivers.usb;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class DeviceSettings {
	private Map<String, String> map = new HashMap<String, String>();
	
	private static final String SETTINGS_VERSION = "4";
	
	public void add(String key, String value) {
		map.put(key, value);
	}
	
	public void set(String key, String value) {
		map.put(key, value);
	}
	
	public String get(String key) {
		// A missing key gives an empty string, so a caller that passes it to Integer.parseInt gets
		// a NumberFormatException.
		if (map.containsKey(key))
			return map.get(key);
		
		return "";
	}
	
	public void fromXML(String xml) {
		if (xml != null) {
			// Cleared before parsing, so old keys are lost even when the XML is malformed. Entries
			// read before a parse error are kept, and a null argument leaves the map untouched.
			map.clear();
			try {
				XmlPullParserFactory xpf = XmlPullParserFactory.newInstance();
				XmlPullParser xpp = xpf.newPullParser();
				xpp.setInput(new StringReader(xml));
				xpp.nextTag();
				xpp.require(XmlPullParser.START_TAG, null, "settings");
				while (xpp.nextTag() == XmlPullParser.START_TAG) {
					xpp.require(XmlPullParser.START_TAG, null, "value");
					String name = xpp.getAttributeValue(null, "name");
					String value = xpp.nextText();
					set(name, value);
					xpp.require(XmlPullParser.END_TAG, null, "value");
				}
			} catch (XmlPullParserException | IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public String toXML() {
		String xml = null;
		
		// An empty map yields null instead of a document. Otherwise the declaration is prefixed by
		// hand because startDocument is not called, and the element order follows the HashMap.
		if (!map.isEmpty()) {
			xml = "<?xml version=\"1.0\"?>";
	
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
	
			try {
				serializer.setOutput(writer);
	
				serializer.startTag(null, "settings");
				serializer.attribute(null, "version", SETTINGS_VERSION);
				
				for (Map.Entry<String, String> entry : map.entrySet()) {
					serializer.startTag(null, "value");
					serializer.attribute(null, "name", entry.getKey());
					serializer.text(entry.getValue());
					serializer.endTag(null, "value");
				}
				
				serializer.endTag(null, "settings");
	
				serializer.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			xml += writer.toString();
		}
		
		return xml;
	}
}
