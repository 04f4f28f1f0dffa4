package com.lanveria.util;

public class StringUtil {

	/**
	 * Writes each char above 0x7F as a \\uXXXX escape, e.g. "a中" becomes "a\\u4e2d".
	 */
	public static String nonAsciiToUnicode(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			// The loop works on UTF-16 chars, so a character outside the Basic Multilingual Plane
			// becomes two escapes, one for each surrogate.
			if (c > 0x7f) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
