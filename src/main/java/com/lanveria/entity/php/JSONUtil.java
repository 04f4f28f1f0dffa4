package com.lanveria.entity.php;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONUtil {

	/**
	 * A JSONObject, JSONArray or plain value, or null when text is not JSON.
	 */
	public static Object parse(String text) {
		try {
			return new JSONTokener(text).nextValue();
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
