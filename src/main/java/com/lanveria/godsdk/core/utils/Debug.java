/*
 * Wraps android.util.Log so each call logs under the tag of the IDebugable it was built with, and
 * only while that object's getDebugMode() returns true.
 */
package com.lanveria.godsdk.core.utils;

import android.text.TextUtils;
import android.util.Log;

import com.lanveria.godsdk.core.IDebugable;

/**
 * <p><strong>﹝封装了标准Log打印接口，若对象实现了IDebugable，则可根据其调试标识输出日志﹞</strong></p>
 */
public class Debug {
	
	private String mTag;
	private IDebugable mObj;
	/**
	 * The tag is read once here, so a later change to getDebugTag() is not seen. Debug mode, by
	 * contrast, is checked on every call, so toggling it takes effect at once.
	 */
	public Debug(IDebugable obj){
		mObj = obj;
		mTag = obj.getDebugTag();
	}
	
	public void v(String msg){
		if(mObj.getDebugMode()){
			Log.v(mTag, msg);
		}
	}
	
	public void v(String msg,Throwable tr){
		if(mObj.getDebugMode()){
			// TextUtils.isEmpty is true both for null and for an empty message; in either case the
			// tag stands in as the message.
			if(TextUtils.isEmpty(msg)){
				msg = mTag;
			}
			Log.v(mTag, msg,tr);
		}
	}
	
	public void d(String msg){
		if(mObj.getDebugMode()){
			Log.d(mTag, msg);
		}
	}

	public void d(String msg,Throwable tr){
		if(mObj.getDebugMode()){
			if(TextUtils.isEmpty(msg)){
				msg = mTag;
			}
			Log.d(mTag, msg,tr);
		}
	}

	public void i(String msg){
		if(mObj.getDebugMode()){
			Log.i(mTag, msg);
		}
	}
	
	public void i(String msg,Throwable tr){
		if(mObj.getDebugMode()){
			if(TextUtils.isEmpty(msg)){
				msg = mTag;
			}
			Log.i(mTag, msg,tr);
		}
	}

	public void w(String msg){
		if(mObj.getDebugMode()){
			Log.w(mTag, msg);
		}
	}
	
	public void w(String msg,Throwable tr){
		if(mObj.getDebugMode()){
			if(TextUtils.isEmpty(msg)){
				msg = mTag;
			}
			Log.w(mTag, msg,tr);
		}
	}

	public void e(String msg){
		if(mObj.getDebugMode()){
			Log.e(mTag, msg);
		}
	}
	
	public void e(String msg,Throwable tr){
		if(mObj.getDebugMode()){
			if(TextUtils.isEmpty(msg)){
				msg = mTag;
			}
			Log.e(mTag, msg,tr);
		}
	}
	
}
