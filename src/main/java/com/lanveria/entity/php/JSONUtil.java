/*
 * Turns server reply text into an org.json object or array, and reads the error field of such a
 * reply. Both methods return a fallback value instead of throwing.
 */
package com.lanveria.entity.php;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONUtil {

	/**
	 * The JSONObject or JSONArray of text, or null when text is neither.
	 */
	public static Object parse(String text) {
		try {
			Object value = new JSONTokener(text).nextValue();
			// A text that holds only a bare string, number or boolean also yields null here.
			return value instanceof JSONObject || value instanceof JSONArray ? value : null;
		} catch (JSONException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * The server's "error" text of a reply object; "" when there is none.
	 */
	public static String checkErrorType(Object obj) {
		return obj instanceof JSONObject ? ((JSONObject) obj).optString("error") : "";
	}
}
