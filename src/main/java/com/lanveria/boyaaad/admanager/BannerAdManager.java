/*
 * Shows a banner ad in a centered dialog, either with a single listener or with two labelled
 * buttons. Both forms take the banner list and state from AdDataManagement and return 1 when the
 * dialog ends up visible. On a fresh show they report an exposure for the banner ads and request a
 * type "5" refresh. The dialog is built once from the first activity passed in, reused after, and
 * starts non-cancelable until setCancelble changes it.
 */
package com.lanveria.boyaaad.admanager;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.httpUtil.HttpResult;
import com.lanveria.boyaaad.network.ResponseListener;
import com.lanveria.boyaaad.network.request.RequestConfig;
import com.lanveria.boyaaad.service.FloatWindowService;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.widget.BannerAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BannerAdManager
 * @Description: banner广告管理类
 */
public class BannerAdManager {

	BannerAdView mBannerAdView;
	/**
	 * Unlike in AdWallManager, not tied to a context: the first activity's dialog is reused for
	 * calls from any activity.
	 */
	Dialog dlg;

	/**
	 * 取消banner广告
	 */
	public void cancelBannerAdDialog() {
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
		// Sets back-key and outside-touch cancelling together; does nothing before a show call has
		// created the dialog.
		if (dlg != null) {
			dlg.setCancelable(isCancel);
			dlg.setCanceledOnTouchOutside(isCancel);
		}
	}

	/**
	 * 给广告填充背景颜色
	 *
	 * @param color
	 */
	public void setBannerAdDialogBgColor(int color) {
		if (mBannerAdView != null) {
			mBannerAdView.setDialogBgColor(color);
		}
	}

	/**
	 * 给广告填充背景drawble
	 *
	 * @param drawble
	 */
	public void setBannerAdDialogBgDrawble(int drawble) {
		if (mBannerAdView != null) {
			mBannerAdView.setDialogBgDrawble(drawble);
		}
	}

	/**
	 * 显示banner广告
	 *
	 * @param activity
	 * @param listener
	 *
	 * @return 如果当前无广告展示，界面不展示
	 */
	public int showBannerAdDialog(final Activity activity,
								  BannerAdView.OnBannerCloselListener listener) {
		int state = 0;

		if (dlg == null) {
			dlg = new Dialog(activity,
					ResourceUtil.getStyleId(activity, "boyaaaAdDialog"));
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
		}
		// Mode 0 view with one listener replaces the field on every call, but it becomes the
		// content only when the dialog is freshly shown.
		mBannerAdView = new BannerAdView(activity, 0);
		mBannerAdView.setOnBannerSinglelListener(listener);
		mBannerAdView.setAdapter(AdDataManagement.getInstance()
				.getAppBannerList());
		Window w = dlg.getWindow();

		w.setGravity(Gravity.CENTER);
		// The decision comes from getAppBannerState, not the list; 1 shows the dialog, any other
		// value returns 0 unless it is already visible.
		state = AdDataManagement.getInstance().getAppBannerState();
		if (dlg != null && dlg.isShowing()) {
			state = 1;
		} else {
			if (state == 1) {
				dlg.show();
				// 上报展示量
				final List<AdEntity> ads = new ArrayList<AdEntity>();
				ads.clear();
				// Copied into a separate final list so the failure callback stores exactly the ads
				// reported; a null or empty banner list reports an empty list.
				List<AdEntity> adEntities = AdDataManagement.getInstance()
						.getAppBannerList();
				if (adEntities != null && adEntities.size() != 0) {
					ads.addAll(adEntities);
				}
				String data = RequestConfig.getReportData(ads);
				AdDataManagement.getInstance().aDshowReport("exposure", data,
						activity, new ResponseListener<HttpResult>() {

							@Override
							public void onError(HttpResult result) {
								// A failed report stores the same ads with firstServerTime plus
								// pastTime times 1000 as the time.
								AdDataManagement.getInstance().saveReportData(
										ads, "exposure",
										FloatWindowService.firstServerTime
												+ FloatWindowService.pastTime
												* 1000L);
							}

							@Override
							public void onSuccess(HttpResult result) {
							}
						});

				w.setContentView(mBannerAdView);
				w.setLayout(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				String[] s = { "5" };
				// Requested only after the dialog has been filled from the cached list.
				AdDataManagement.getInstance().getAllAdCacheData(s, activity);
			}
		}
		return state;
	}

	/**
	 * 显示banner广告
	 *
	 * @param activity
	 * @param listener
	 * @param firstButtonText
	 * @param secondButtonText
	 * @return 如果当前无广告展示，界面不展示
	 */
	public int showBannerAdDialog(final Activity activity,
								  BannerAdView.OnBannerListener listener, int firstButtonText,
								  int secondButtonText) {
		int state = 0;

		if (dlg == null) {
			dlg = new Dialog(activity,
					ResourceUtil.getStyleId(activity, "boyaaaAdDialog"));
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
		}
		// Mode 1 shows two buttons; their texts are set after the adapter.
		mBannerAdView = new BannerAdView(activity, 1);
		mBannerAdView.setOnBannerListener(listener);
		mBannerAdView.setAdapter(AdDataManagement.getInstance()
				.getAppBannerList());
		mBannerAdView.setButtonText(firstButtonText, secondButtonText);
		Window w = dlg.getWindow();
		w.setGravity(Gravity.CENTER);
		state = AdDataManagement.getInstance().getAppBannerState();
		if (dlg != null && dlg.isShowing()) {
			state = 1;
		} else {
			if (state == 1) {
				dlg.show();
				// 上报展示量
				final List<AdEntity> ads = new ArrayList<AdEntity>();
				ads.clear();
				List<AdEntity> adEntities = AdDataManagement.getInstance()
						.getAppBannerList();
				if (adEntities != null && adEntities.size() != 0) {
					ads.addAll(adEntities);
				}
				String data = RequestConfig.getReportData(ads);
				AdDataManagement.getInstance().aDshowReport("exposure", data,
						activity, new ResponseListener<HttpResult>() {

							@Override
							public void onError(HttpResult result) {
								AdDataManagement.getInstance().saveReportData(
										ads, "exposure",
										FloatWindowService.firstServerTime
												+ FloatWindowService.pastTime
												* 1000L);
							}

							@Override
							public void onSuccess(HttpResult result) {
							}
						});
				w.setContentView(mBannerAdView);
				w.setLayout(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				String[] s = { "5" };
				AdDataManagement.getInstance().getAllAdCacheData(s, activity);
			}
		}
		return state;
	}

}
