/*
 * Exposes one method to JavaScript in a WebView. The annotation is what makes showMsg callable
 * from the page, and the method passes the number on to LuaEvent.showMsg.
 */
package com.lanveria.util;

import android.webkit.JavascriptInterface;

import com.lanveria.made.LuaEvent;

/**
 * The feedback page's "js2mobile" object: js2mobile.showMsg(n) asks Lua to show message n.
 */
public class JSInvokeClass {

	@JavascriptInterface
	public void showMsg(int msgNum) {
		LuaEvent.showMsg(msgNum);
	}
}
