/*
 * Shows the app's ad dialogs and starts or stops the floating recommend-bar service. The styles
 * are a grid wall, a category list, two web-page variants, a full-screen poster and a sector
 * poster. One shared instance holds a dialog per style. Each show method rebuilds its dialog only
 * when the caller's context differs, builds a fresh content view and checks cached data in
 * AdDataManagement to decide whether to show. On a fresh show it reports an exposure (except
 * poster and sector) and asks AdDataManagement to fetch newer data; it returns 1 when the dialog
 * ends up visible, else 0.
 */
package com.lanveria.boyaaad.admanager;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.lanveria.boyaaad.Config;
import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.Entity.ClassifyAdEntity;
import com.lanveria.boyaaad.httpUtil.HttpResult;
import com.lanveria.boyaaad.network.ResponseListener;
import com.lanveria.boyaaad.network.request.RequestConfig;
import com.lanveria.boyaaad.network.request.ServerRequest;
import com.lanveria.boyaaad.service.FloatWindowService;
import com.lanveria.boyaaad.util.JsonParseUtil;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.widget.LanveriaPosterDialog;
import com.lanveria.boyaaad.widget.LanveriaSectorDialog;
import com.lanveria.boyaaad.widget.ClassifyView;
import com.lanveria.boyaaad.widget.GoldWebViewAdView;
import com.lanveria.boyaaad.widget.MyWindowManager;
import com.lanveria.boyaaad.widget.SudokuView;
import com.lanveria.boyaaad.widget.WebViewAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AdWallManager 
 * @Description: 广告管理类
 */
public class AdWallManager {

	/**
	 * Replaced on every showSudokuDialog call, so the background setters below act on the view
	 * from the most recent call.
	 */
	SudokuView sudokuView;
	ClassifyView classifyView;

	LanveriaPosterDialog mLanveriaPosterDialog;
	LanveriaSectorDialog mLanveriaSectorrDialog;

	/**
	 * dlg serves the grid wall, classifydlg the category list, and h5dlg both web-page methods, so
	 * either web-page style reuses the other's dialog when the context matches.
	 */
	Dialog dlg, classifydlg, h5dlg;



	/**
	 * Created on the first getInstance call and never reset in this class.
	 */
	private static AdWallManager uniqueInstance = null;

	private AdWallManager() {

	}

	/**
	 * 构造广告管理类实例
	 */
	public static AdWallManager getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new AdWallManager();
		}
		return uniqueInstance;
	}

	/**
	 * A dialog's window belongs to the context it was made with, such as one screen, so it is
	 * made again for another.
	 */
	private static boolean isFor(Dialog dialog, Context context) {
		// A Dialog built with a theme wraps the given context, so its base context is compared by
		// identity with the caller's. A null dialog fails the check, which makes the show methods
		// create one. Example: a dialog made from screen A and then shown from screen B fails and
		// is rebuilt with B and B's isCancel.
		return dialog != null && ((ContextWrapper) dialog.getContext()).getBaseContext() == context;
	}

	/**
	 * 取消九宫格广告
	 */
	public void cancelSudokuDialog() {
		// Dismisses all five dialogs but keeps the fields set, so a later show from the same
		// context reuses them.
		if (dlg != null) {
			dlg.dismiss();
		}
		if (classifydlg != null) {
			classifydlg.dismiss();
		}
		if(h5dlg!=null){
			h5dlg.dismiss();
		}
		if (mLanveriaPosterDialog!=null) {
			mLanveriaPosterDialog.dismiss();
		}
		if (mLanveriaSectorrDialog!=null) {
			mLanveriaSectorrDialog.dismiss();
		}
	}

	/**
	 * 移除扇贝广告
	 * 
	 * @param mContext
	 */
	public void removeRecommendBar(Context mContext) {
		// Clears the static flag, then sends the service an intent with type 3 rather than
		// stopping it as stopAdService does, then removes the small and sidebar windows directly.
		MyWindowManager.isShow = false;
		Intent i = new Intent(mContext, FloatWindowService.class);
		i.putExtra("type", 3);
		mContext.startService(i);
		cancelSudokuDialog();
		MyWindowManager.removeSmallWindow(mContext);
		MyWindowManager.removeSidebarWindow(mContext);
	}

	/**
	 * 是否能够取消, 全部
	 * 
	 * @param isCancel
	 */
	public void setCancelable(boolean isCancel) {
		// Covers only the grid, category and web-page dialogs; the poster and sector dialogs keep
		// the cancel setting chosen when they were created.
		if (dlg != null) {
			dlg.setCancelable(isCancel);
		}
		if (classifydlg != null) {
			classifydlg.setCancelable(isCancel);
		}
		if(h5dlg!=null){
			h5dlg.setCancelable(isCancel);
		}
	}

	/**
	 * 给广告填充背景颜色
	 * 
	 * @param color
	 */
	public void setSudokuAdDialogBgColor(int color) {
		// Does nothing until showSudokuDialog has created a view.
		if (sudokuView != null) {
			sudokuView.setSudokuDialogBgColor(color);
		}
	}

	/**
	 * 给广告填充背景drawble
	 * 
	 * @param drawble
	 */
	public void setSudokuAdDialogBgDrawble(int drawble) {
		if (sudokuView != null) {
			sudokuView.setSudokuDialogBgDrawble(drawble);
		}
	}

	/**
	 * 显示分类广告
	 * 
	 * @param context
	 * @param isCancel
	 *            点击windows外部是否消失
	 * 
	 * @return 如果当前无广告展示，界面不展示
	 */

	public int showClassifyDialog(Context context, boolean isCancel,
			boolean isFloat) {

		// Starts at 0 and becomes 1 when the cached category list has entries or the dialog is
		// already visible.
		int state = 0;

		// The dialog is created once for each context it is shown from. isCancel only takes effect
		// at that creation; later calls from the same context ignore it.
		if (!isFor(classifydlg, context)) {
			classifydlg = new Dialog(context,
					ResourceUtil.getStyleId(context, "boyaaaAdDialog"));
			classifydlg.setCanceledOnTouchOutside(isCancel);
			classifydlg.setCancelable(isCancel);
		}

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// A new view is built on every call but becomes the content only on the branch that shows
		// the dialog; when the dialog is already visible, the old view stays on screen while the
		// field points at the new one.
		classifyView = new ClassifyView(context);

		Window w = classifydlg.getWindow();

		w.setGravity(Gravity.CENTER);
		// TYPE_SYSTEM_ALERT lets the window appear with no activity behind it, as from a service;
		// the type is never reset, so a reused dialog keeps it even when a later call passes
		// false.
		if (isFloat) {
			w.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		List<ClassifyAdEntity> mData = AdDataManagement.getInstance()
				.getAppClassifyLIst();
		if (mData != null && mData.size() > 0) {
			state = 1;
		}
		classifyView.setAdapter();

		// An already visible dialog yields 1 with no second exposure report or fetch.
		if (classifydlg != null && classifydlg.isShowing()) {
			state = 1;
		} else {
			if (state == 1) {
				classifydlg.show();
				// 上报展示量
				final List<AdEntity> list = new ArrayList<AdEntity>();
				// Flattens every category's ads into one report list; for example categories of 3
				// and 4 ads report 7.
				for (ClassifyAdEntity mClassifyAdEntity : mData) {
					list.addAll(mClassifyAdEntity.getListAd());
				}
				String data = RequestConfig.getReportData(list);
				AdDataManagement.getInstance().aDshowReport("exposure", data,
						context, new ResponseListener<HttpResult>() {

							@Override
							public void onSuccess(HttpResult result) {

							}

							@Override
							public void onError(HttpResult result) {
								// On a failed report the same ads are stored with firstServerTime
								// plus pastTime times 1000; for example 5000 and 3 give 8000. The
								// 1000L literal keeps that product in long arithmetic.
								AdDataManagement.getInstance().saveReportData(
										list, "exposure",
										FloatWindowService.firstServerTime
												+ FloatWindowService.pastTime
												* 1000L);
							}
						});
				w.setContentView(classifyView);
				w.setLayout(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				classifyView.setDialog(classifydlg);
				// The dialog has already been filled from the cached categories before this
				// request starts.
				AdDataManagement.getInstance().getClassifyData(context);
			}
		}

		return state;
	}
	
	/**
	 * Web-page form of the dialogs: shows Config.serverH5Url with the stored H5 value and returns
	 * 1 when the dialog ends up visible.
	 */
	public int showH5Dialog(Context context, boolean isCancel,
			boolean isFloat) {

		int state = 0;

		if (!isFor(h5dlg, context)) {
			h5dlg = new Dialog(context,
					ResourceUtil.getStyleId(context, "boyaaaAdDialog"));
			h5dlg.setCanceledOnTouchOutside(isCancel);
			h5dlg.setCancelable(isCancel);
		}

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WebViewAdView view = new WebViewAdView(context);
		Log.i("AD", Config.serverH5Url);
		// The view gets the H5 value stored at this moment; if the dialog is already visible, this
		// view is never attached.
		view.setData(Config.serverH5Url,
				AdDataManagement.getInstance().getH5Value());

		Window w = h5dlg.getWindow();

		w.setGravity(Gravity.CENTER);
		if (isFloat) {
			w.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		Log.i("AD", AdDataManagement.getInstance().getH5Value());
		
		// An empty string or the literal "[]" counts as no ads, so 0 is returned unless the dialog
		// is already visible; any other text shows the dialog.
		if (AdDataManagement.getInstance().getH5Value().equals("")|| AdDataManagement.getInstance().getH5Value().equals("[]")) {
			state = 0;
		} else {
			state = 1;
		}

		if (h5dlg != null && h5dlg.isShowing()) {
			state = 1;
		} else {
			if (state == 1) {
				h5dlg.show();
				w.setContentView(view);
				w.setLayout(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				view.setDialog(h5dlg);
				AdDataManagement.getInstance().getH5Data(context);
			}
		}

		return state;
	}

	/**
	 * 
	 * @Title: showGoldH5Dialog
	 * @Description: 显示金币H5广告
	 */
	public int showGoldH5Dialog(Context context, boolean isCancel,
			boolean isFloat) {

		int state = 0;

		if (!isFor(h5dlg, context)) {
			h5dlg = new Dialog(context,
					ResourceUtil.getStyleId(context, "boyaaaAdDialog"));
			h5dlg.setCanceledOnTouchOutside(isCancel);
			h5dlg.setCancelable(isCancel);
		}

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Final so the response callback can fill it; setData is called on it only after the gold
		// request succeeds.
		final GoldWebViewAdView view = new GoldWebViewAdView(context);
		Log.i("AD", Config.serverH5Url);
		Window w = h5dlg.getWindow();

		w.setGravity(Gravity.CENTER);
		if (isFloat) {
			w.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		Log.i("AD", AdDataManagement.getInstance().getH5GgoldValue());
		// The show decision uses the gold value cached from an earlier response; the request below
		// then refreshes it.
		if (AdDataManagement.getInstance().getH5GgoldValue().equals("")||AdDataManagement.getInstance().getH5GgoldValue().equals("[]")) {
			state = 0;
		} else {
			state = 1;
		}
		if (h5dlg != null && h5dlg.isShowing()) {
			state = 1;
		} else {
			if (state == 1) {
				h5dlg.show();

				// 向服务器发送请求
				ServerRequest.getGoldData(context,
						new ResponseListener<HttpResult>() {

							@Override
							public void onSuccess(HttpResult result) {
								 // Only a response that passes checkRequesState is parsed, stored
								 // as the new gold value and handed to the view; an error leaves
								 // the view without data.
								 String response = new String(result.result);
								 boolean isSuccess = JsonParseUtil
								 .checkRequesState(response);
								 if (isSuccess) {
								 // 对返回的成功数据进行解析
									 JsonParseUtil.parseGoldAdData(response);
								 // 设置后台广告数据
								 AdDataManagement.getInstance().setH5GgoldValue(response);
								 view.setData(Config.serverH5Url, AdDataManagement.getInstance().getH5GgoldValue());
								 }
							}

							@Override
							public void onError(HttpResult result) {
							}
						});

				// The view is attached right after the request is sent, so it is on screen before
				// the callback fills it.
				w.setContentView(view);
				w.setLayout(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				view.setDialog(h5dlg);
			}
		}

		return state;
	}
	
	
	/**
	 * 直接显示已创建的九宫格广告对话框
	 */
	public void showDerecte() {
		// Re-shows the grid dialog with its last content, with no data check, exposure report or
		// refresh; nothing happens before showSudokuDialog has created it.
		if (dlg != null) {
			dlg.show();
		}
	}

	/**
	 * 显示九宫格广告
	 * 
	 * @param context
	 * @param isCancel
	 *            点击windows外部是否消失
	 * @param isFloat
	 *            广告界面是否为浮动效果
	 * @return 如果当前无广告展示，界面不展示
	 */
	public int showSudokuDialog(Context context, boolean isCancel,
			boolean isFloat) {

		int state = 0;

		if (!isFor(dlg, context)) {
			dlg = new Dialog(context,
					ResourceUtil.getStyleId(context, "boyaaaAdDialog"));
			dlg.setCanceledOnTouchOutside(isCancel);
			dlg.setCancelable(isCancel);
		}

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		sudokuView = new SudokuView(context);

		List<AdEntity> mData = new ArrayList<AdEntity>();
		mData = AdDataManagement.getInstance().getAppWallLIst();
		// The view gets the cached wall list, but the show decision comes from getAppWallState
		// rather than from the list's size.
		sudokuView.setWallList(mData);

		Window w = dlg.getWindow();

		w.setGravity(Gravity.CENTER);
		if (isFloat) {
			w.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		state = AdDataManagement.getInstance().getAppWallState();
		if (dlg != null && dlg.isShowing()) {
			state = 1;
		} else {
			if (state == 1) {
				dlg.show();

				// 上报展示量
				String data = RequestConfig.getReportData(AdDataManagement
						.getInstance().getAppWallLIst());

				AdDataManagement.getInstance().aDshowReport("exposure", data,
						context, new ResponseListener<HttpResult>() {

							@Override
							public void onSuccess(HttpResult result) {

							}

							@Override
							public void onError(HttpResult result) {
								// The failure callback reads the wall list again when it runs, so
								// it stores the list held at that time.
								AdDataManagement.getInstance().saveReportData(
										AdDataManagement.getInstance()
												.getAppWallLIst(), "exposure",
										FloatWindowService.firstServerTime
												+ FloatWindowService.pastTime
												* 1000L);
							}
						});

				w.setContentView(sudokuView);
				w.setLayout(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				sudokuView.setDialog(dlg);
				// 开始拉取广告，前面是请求广告列表时的类型，这里默认只拉取九宫格的广告
				String[] s = {
						"1"};
				AdDataManagement.getInstance().getAllAdCacheData(s, context);
			}
		}

		return state;
	}

	/**
	 * 显示海报广告
	 * 
	 * @param context
	 * @param isCancel
	 *            点击windows外部是否消失
	 * @param isFloat
	 *            广告界面是否为浮动效果
	 * @return 如果当前无广告展示，界面不展示
	 */
	public int showPosterDialog(Context context, boolean isCancel,
			boolean isFloat) {

		int state = 0;

		if (!isFor(mLanveriaPosterDialog, context)) {
			mLanveriaPosterDialog = new LanveriaPosterDialog(context,
					ResourceUtil.getStyleId(context, "boyaaaAdDialog"));
			mLanveriaPosterDialog.setCanceledOnTouchOutside(isCancel);
			mLanveriaPosterDialog.setCancelable(isCancel);
		}

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Window w = mLanveriaPosterDialog.getWindow();

		w.setGravity(Gravity.CENTER);
		if (isFloat) {
			w.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		// Poster and sector use different animation styles, set again on every call.
		w.setWindowAnimations(ResourceUtil.getStyleId(context,
				"boyaaaAdDialog2")); // 添加动画
		// Poster and sector both decide from the same cached poster list and send no exposure
		// report.
		List<AdEntity> mData = AdDataManagement.getInstance()
				.getAppPosterList();
		if (mData != null && mData.size() > 0) {
			state = 1;
		}
		if (mLanveriaPosterDialog != null && mLanveriaPosterDialog.isShowing()) {
			state = 1;
		} else {
			if (state == 1) {
				mLanveriaPosterDialog.show();
				mLanveriaPosterDialog.setAdapter(AdDataManagement.getInstance()
						.getAppPosterList());
				// Fills the screen, unlike the wrap-content layout of the other styles.
				w.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				// 开始拉取海报广告
				AdDataManagement.getInstance().getPosterData(context);
			}
		}

		return state;
	}

	/**
	 * 
	 * @Title: showSecterDialog
	 * @Description: 以扇形对话框显示海报广告
	 */
	public int showSecterDialog(Context context, boolean isCancel,
			boolean isFloat) {

		int state = 0;

		if (!isFor(mLanveriaSectorrDialog, context)) {
			mLanveriaSectorrDialog = new LanveriaSectorDialog(context,
					ResourceUtil.getStyleId(context, "boyaaaAdDialog"));
			mLanveriaSectorrDialog.setCanceledOnTouchOutside(isCancel);
			mLanveriaSectorrDialog.setCancelable(isCancel);
		}

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Window w = mLanveriaSectorrDialog.getWindow();

		w.setGravity(Gravity.CENTER);
		if (isFloat) {
			w.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		w.setWindowAnimations(ResourceUtil.getStyleId(context,
				"boyaaaAdDialog1")); // 添加动画
		List<AdEntity> mData = AdDataManagement.getInstance()
				.getAppPosterList();
		if (mData != null && mData.size() > 0) {
			state = 1;
		}
		if (mLanveriaSectorrDialog != null && mLanveriaSectorrDialog.isShowing()) {
			state = 1;
		} else {
			if (state == 1) {
				mLanveriaSectorrDialog.show();
				// An exception while filling the sector dialog is printed and dropped, so the
				// dialog stays shown and the poster fetch still runs.
				try {
					mLanveriaSectorrDialog.setAdapter(AdDataManagement
							.getInstance().getAppPosterList());
				} catch (Exception e) {
					e.printStackTrace();
				}

				w.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				// 开始拉取海报广告
				AdDataManagement.getInstance().getPosterData(context);
			}
		}

		return state;
	}

	/**
	 * 显示扇贝
	 * 
	 * @param context
	 */
	public void showRecommendBar(Context context) {
		// 启动扇贝悬浮窗服务
		MyWindowManager.isShow = true;
		// Sets the static flag and current time before sending type 1, the value
		// removeRecommendBar replaces with 3.
		MyWindowManager.lastTouchFloatViewTime = System.currentTimeMillis();
		Intent i = new Intent(context, FloatWindowService.class);
		i.putExtra("type", 1);
		context.startService(i);
	}

	/**
	 * 停止广告服务并移除广告窗口
	 * @param context
	 */
	public void stopAdService(Context context) {

		// Stops the service outright, then does the same dialog and window cleanup as
		// removeRecommendBar.
		MyWindowManager.isShow = false;
		context.stopService(new Intent(context, FloatWindowService.class));
		cancelSudokuDialog();
		MyWindowManager.removeSmallWindow(context);
		MyWindowManager.removeSidebarWindow(context);
	}
}
