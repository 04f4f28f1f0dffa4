/*
 * Shows toasts built from the lanveria_toast layout, with a background drawable, text or both.
 * Custom views go through one shared Toast, so a new message replaces the previous one. The first
 * overload instead shows a plain system toast.
 */
package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveria.boyaaad.util.ResourceUtil;

/**
 * 自定义toast
 *
 */
public class LanveriaToast {
	/**
	 * These have the same values as Toast.LENGTH_LONG and Toast.LENGTH_SHORT, so either pair can
	 * be passed as duration.
	 */
	public static final int LONG = 1;
	public static final int SHORT = 0;
	
	/**
	 * Created with the first caller's context and kept in this static field from then on.
	 */
	private static Toast instance = null;
	
	
	/**
	 * gravity is not used here; the toast appears at the system's default position.
	 */
	public static void show(Context context, int resId, int duration, int gravity){
		Toast.makeText(context, resId, duration).show();
	}
	
	public static void show(Context context, int resId, String text, int duration, int gravity){
		View layout = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lanveria_toast"), null);
		TextView tvText = (TextView)layout.findViewById(ResourceUtil.getId(context, "lanveria_ad_toast_tv_text"));
		tvText.setBackgroundResource(resId);
		tvText.setText(text);
		show(context, layout, duration, gravity);
	}
	
	public static void show(Context context, int resId, int resText, int duration, int gravity){	
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lanveria_toast"), null);
		TextView tvText = (TextView)view.findViewById(ResourceUtil.getId(context, "lanveria_ad_toast_tv_text"));
		tvText.setText(resText);
		tvText.setBackgroundResource(resId);
		show(context, view, duration, gravity);
	}
	
	public static void show(Context context,String text, int duration, int gravity){	
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lanveria_toast"), null);
		TextView tvText = (TextView)view.findViewById(ResourceUtil.getId(context, "lanveria_ad_toast_tv_text"));
		tvText.setText(text);	
		show(context, view, duration, gravity);
	}
	
	/**
	 * Every custom overload ends here. The shared Toast gets the new view, duration and gravity
	 * with zero offsets before it is shown.
	 */
	private static void show(Context context, View view, int duration, int gravity){
		if (instance == null) {
			instance = new Toast(context);
		}
		instance.setDuration(duration);
		instance.setView(view);
		instance.setGravity(gravity, 0, 0);
		instance.show();
	}
}
