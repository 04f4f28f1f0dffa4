/*
 * Passes back and home key presses to LuaEvent.onKeyDown; exit ignores its arguments and calls
 * Utility's exitApp.
 */
package com.lanveria.entity.core;

import com.lanveria.made.LuaEvent;
import com.lanveria.made.Utility;

public class KeyDispose {

	public void back(String key, String value) {
		LuaEvent.onKeyDown(key, value);

	}

	public void exit(String key, String value) {
		Utility.instance.exitApp();
	}

	public void home(String key, String value) {
		LuaEvent.onKeyDown(key, value);

	}

}
