/*
 * Turns request parameters, given either as a string map or as a JSON object, into a list of
 * key=value strings and passes it, with an app key, to Md5.getSignature, which produces the
 * signature.
 */
package com.lanveria.godsdk.core.utils;

import com.lanveria.util.Md5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Signs the parameters of an order request: the MD5 hex of the "key=value" pairs, sorted and joined with no separator,
 * followed by the app key when there is one. The order server recomputes it from the parameters it receives, all
 * but "sign".
 */
public class SignUtils {

	/**
	 * Passes an empty app key and takes every entry, so a map that already holds sign must drop it
	 * first to match the server's hash.
	 */
	public static String getSign(HashMap<String, String> params) {
		List<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// String concatenation turns a null value into the text null, so it is still hashed as
			// a pair.
			pairs.add(entry.getKey() + "=" + entry.getValue());
		}
		return Md5.getSignature(pairs, "");
	}

	/**
	 * Pairs are built in the JSON object's key order; the sorting happens inside the signature
	 * call.
	 */
	public static String getSign(JSONObject params, String appkey) {
		List<String> pairs = new ArrayList<String>();
		Iterator<String> keys = params.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// opt returns the stored value, so numbers and booleans are hashed in their string
			// form after concatenation.
			pairs.add(key + "=" + params.opt(key));
		}
		return Md5.getSignature(pairs, appkey);
	}
}
