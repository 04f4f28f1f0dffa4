/*
 * Shows one cached interstitial ad in a centered dialog, either from an activity with two labelled
 * buttons or from any context with the buttons hidden. Both paths build a new view around
 * AdDataManagement's cached ad, take the show decision from getAppInterstitialState, and on a
 * fresh show report one exposure and request a type "2" refresh. The dialog is created once per
 * manager and starts non-cancelable. For the context form to use a system-alert window,
 * setFloat(true) must be called before it.
 */
package com.lanveria.boyaaad.admanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.httpUtil.HttpResult;
import com.lanveria.boyaaad.network.ResponseListener;
import com.lanveria.boyaaad.network.request.RequestConfig;
import com.lanveria.boyaaad.service.FloatWindowService;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.widget.InterstitialAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * 插屏广告管理类
 */
public class InterstitialAdManager {

	/**
	 * Created by the first show call with that call's context and then reused by both overloads.
	 */
	Dialog dlg;
	/**
	 * 插屏广告的View
	 */
	InterstitialAdView interstitialAdView;
	/**
	 * 是否是独立的window,即是否在service中调用
	 */
	private boolean isMFloat = false;

	/**
	 * 取消插屏广告
	 */
	public void cancelInterstitialAdDialog() {
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	/**
	 * 是否能够取消, 全部
	 *
	 * @param isCancel
	 */
	public void setCancelble(boolean isCancel) {
		if (dlg != null) {
			dlg.setCancelable(isCancel);
			dlg.setCanceledOnTouchOutside(isCancel);
		}
	}

	/**
	 * 设置改消息是否是独立的window,在service中 调用的接口
	 *
	 * @param isMFloat
	 */
	public void setFloat(boolean isMFloat) {
		// Read only by the context overload; once the dialog window has been given the
		// system-alert type, setting this back to false does not undo it.
		this.isMFloat = isMFloat;
	}

	/**
	 * 给广告填充背景颜色
	 *
	 * @param color
	 */
	public void setInterstitialAdDialogBgColor(int color) {
		if (interstitialAdView != null) {
			interstitialAdView.setDialogBgColor(color);
		}
	}

	/**
	 * 给广告填充背景drawble
	 *
	 * @param drawble
	 */
	public void setInterstitialAdDialogBgDrawble(int drawble) {
		if (interstitialAdView != null) {
			interstitialAdView.setDialogBgDrawble(drawble);
		}
	}

	/*
	 * 非浮窗广告，默认是经典样式不可修改
	 */
	public int showInterstitialAdDialog(final Activity activity,
			InterstitialAdView.OnInterstitialListener listener, int firstButtonText,
			int secondButtonText) {
		int state = 0;
		if (dlg == null) {
			dlg = new Dialog(activity,
					ResourceUtil.getStyleId(activity, "boyaaaAdDialog"));
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
		}
		interstitialAdView = new InterstitialAdView(activity, 1);
		interstitialAdView.setOnInterstitialListener(listener);
		// The view gets the single ad cached at call time; the exposure report below reads it
		// again.
		interstitialAdView.setAdEntity(AdDataManagement.getInstance()
				.getmCacheAD());
		interstitialAdView.hideBottomButton(false);
		interstitialAdView.setButtonText(firstButtonText, secondButtonText);
		Window w = dlg.getWindow();
		// Given the dialog on every call, even when the dialog is already visible with its old
		// view.
		interstitialAdView.setmDialog(dlg);
		w.setGravity(Gravity.CENTER);
		 // 1 shows the dialog; any other value returns 0 unless it is already visible.
		 state = AdDataManagement.getInstance().getAppInterstitialState();
		if (dlg != null && dlg.isShowing()) {
			state = 1;
		} else {
			if (state == 1) {
				dlg.show();
				// 上报展示量
				final List<AdEntity> ads = new ArrayList<AdEntity>();
				ads.clear();
				// The report list holds exactly one entry, the cached ad.
				ads.add(AdDataManagement.getInstance().getmCacheAD());
				String data = RequestConfig.getReportData(ads);
				AdDataManagement.getInstance().aDshowReport("exposure", data,
						activity, new ResponseListener<HttpResult>() {

							@Override
							public void onError(HttpResult result) {
								// A failed report stores that one ad with firstServerTime plus
								// pastTime times 1000 as the time.
								AdDataManagement.getInstance()
										.saveReportData(
												ads,
												"exposure",
												FloatWindowService.firstServerTime
														+ FloatWindowService.pastTime
														* 1000L);
							}

							@Override
							public void onSuccess(HttpResult result) {
							}
						});
				w.setContentView(interstitialAdView);
				w.setLayout(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				String[] s = { "2" };
				// Requested only after the dialog has been filled from the cached ad.
				AdDataManagement.getInstance().getAllAdCacheData(s, activity);
			}
		}
		return state;
	}

	/**
	 * 浮窗的插屏广告
	 * 
	 * 
	 * @param context
	 * @param listener
	 * @return
	 */
	public int showInterstitialAdDialog(final Context context,
			InterstitialAdView.OnInterstitiaSinglelListener listener) {
		int state = 0;
		if (dlg == null) {
			dlg = new Dialog(context,
					ResourceUtil.getStyleId(context, "boyaaaAdDialog"));
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
		}
		interstitialAdView = new InterstitialAdView(context, 0);
		interstitialAdView.setOnInterstitiaSinglelListener(listener);
		interstitialAdView.setAdEntity(AdDataManagement.getInstance()
				.getmCacheAD());
		// Buttons hidden in this form; its single listener takes the place of the two-button
		// listener.
		interstitialAdView.hideBottomButton(true);
		Window w = dlg.getWindow();
		// TYPE_SYSTEM_ALERT lets the window show from a service context with no activity.
		if (isMFloat) {
			w.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		w.setGravity(Gravity.CENTER);
		state = AdDataManagement.getInstance().getAppInterstitialState();
		interstitialAdView.setmDialog(dlg);
		if (dlg != null && dlg.isShowing()) {
			state = 1;
		} else {
			if (state == 1) {
				dlg.show();
				// 上报展示量
				final List<AdEntity> ads = new ArrayList<AdEntity>();
				ads.clear();
				ads.add(AdDataManagement.getInstance().getmCacheAD());
				String data = RequestConfig.getReportData(ads);
				AdDataManagement.getInstance().aDshowReport("exposure", data,
						context, new ResponseListener<HttpResult>() {

							@Override
							public void onError(HttpResult result) {
								AdDataManagement.getInstance()
										.saveReportData(
												ads,
												"exposure",
												FloatWindowService.firstServerTime
														+ FloatWindowService.pastTime
														* 1000L);
							}

							@Override
							public void onSuccess(HttpResult result) {
							}
						});
				w.setContentView(interstitialAdView);
				w.setLayout(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				String[] s = { "2" };
				AdDataManagement.getInstance().getAllAdCacheData(s, context);
			} else {
				state = 0;
			}
		}
		return state;
	}
}
