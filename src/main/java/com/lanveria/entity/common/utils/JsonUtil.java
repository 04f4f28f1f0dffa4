/*
 * Builds a JSON object string from a string-keyed map, and offers two static helpers for escaping
 * text. Entries are collected through put and written by toString, which quotes keys and values
 * using unicode. Nested JsonUtil and Map values are written as nested objects rather than quoted
 * strings.
 */
package com.lanveria.entity.common.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtil {

	private Map<String, Object> map;

	public JsonUtil() {
		this.map = new HashMap();
	}

	/**
	 * The given map is stored as is, not copied, so later put calls also change the caller's map.
	 */
	public JsonUtil(Map map) {
		this.map = map;
	}

	public static String getToUnicode(String content) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < content.length(); i++) {
			char chr1 = content.charAt(i);
			if (chr1 > 0x80) {
				result.append(String.format("\\u%04x", (int) chr1));
			} else {
				result.append(chr1);
			}
		}
		return result.toString();
	}

	public static String unicode(String value) {
		if (null == value || value.length() == 0) {
			return "";
		}
		StringBuffer result = new StringBuffer();
		for (char ch : value.toCharArray()) {
			switch (ch) {
			case '"':
				result.append("\\\"");
				break;
			case '\b':
				result.append("\\b");
				break;
			case '\t':
				result.append("\\t");
				break;
			case '\n':
				result.append("\\n");
				break;
			case '\f':
				result.append("\\f");
				break;
			case '\r':
				result.append("\\r");
				break;
			case '\\':
				result.append("\\\\");
				break;
			case '/':
				result.append("\\/");
				break;
			default:
				if (ch >= 0 && ch <= 0x1F) {
					String ss = Integer.toHexString(ch);
					result.append("\\u");
					for (int k = 0; k < 4 - ss.length(); k++) {
						result.append('0');
					}
					result.append(ss.toUpperCase());
				} else {
					result.append(ch);
				}
			}
		}
		return result.toString();
	}

	public void put(String name, Object value) {
		map.put(name, value);
	}

	/**
	 * Entries whose value is null are skipped. byte[] values are written as "". Any other value is
	 * quoted via its toString, so numbers come out as strings. Keys are cast to String, and entry
	 * order follows the map's iteration order.
	 */
	public String toString() {
		if (!map.isEmpty()) {
			String result = "{";
			for (Iterator it = map.keySet().iterator(); it.hasNext();) {
				Object key = it.next();
				Object val = map.get(key);
				if (val != null) {
					String strVal = val.toString();
					result += "\"" + unicode((String) key) + "\":";
					if (val instanceof JsonUtil) {
						result += strVal;
					} else if (val instanceof Map) {
						result += new JsonUtil((Map) val).toString();
					} else if (val instanceof byte[]) {
						result += "\"" + "\"";
					} else {
						result += "\"" + unicode(strVal) + "\"";
					}
					result += ",";
				}
			}
			// drop the trailing comma, if any entry was written
			if (result.endsWith(",")) {
				result = result.substring(0, result.length() - 1);
			}
			return result + "}";
		} else {
			return "{}";
		}
	}

}
