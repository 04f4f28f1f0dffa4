/*
 * Builds a dialog panel that shows up to three ad categories, each as a titled horizontal list of
 * apps. The panel is sized as fractions of the display height or width, whichever
 * ScreenAdapterUtil.isScreenChange selects. The constructor inflates the layout and runs initView,
 * which finds the views, registers a download-progress receiver and sizes everything, and then
 * initEvent, which wires the clicks. After that, setAdapter fills the three rows from
 * AdDataManagement and leaves out apps that are already installed. setDialog must be given the
 * hosting Dialog so the close button can dismiss it and the receiver is unregistered on dismissal.
 * Item clicks go through setItemReport, which installs, downloads and reports, or opens a report
 * URL.
 */
package com.lanveria.boyaaad.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveria.boyaaad.Config;
import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.Entity.ClassifyAdEntity;
import com.lanveria.boyaaad.adapter.ClassifyAdapter;
import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.httpUtil.HttpResult;
import com.lanveria.boyaaad.network.ResponseListener;
import com.lanveria.boyaaad.network.request.RequestConfig;
import com.lanveria.boyaaad.network.request.ServerRequest;
import com.lanveria.boyaaad.service.FloatWindowService;
import com.lanveria.boyaaad.util.DownAppUtil;
import com.lanveria.boyaaad.util.JsonParseUtil;
import com.lanveria.boyaaad.util.PackageUtil;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassifyView extends LinearLayout {

	Context mContext;
	private LinearLayout linearLayout;
	private View mRootView;
	/**
	 * These hold categories 0, 1 and 2 after installed apps are removed. Each adapter is built
	 * over the same list object, so changes made to an AdEntity here show up after
	 * notifyDataSetChanged.
	 */
	private List<AdEntity> mAppListOne = new ArrayList<AdEntity>();
	private List<AdEntity> mAppListTwo = new ArrayList<AdEntity>();
	private List<AdEntity> mAppListThree = new ArrayList<AdEntity>();

	private ClassifyAdapter mAdapterOne;
	private ClassifyAdapter mAdapterTwo;
	private ClassifyAdapter mAdapterThree;

	HorizontialListView mHorizontialListViewOne, mHorizontialListViewTwo,
			mHorizontialListViewThree;

	TextView mtvClassifyOne, mtvClassifyTwo, mtvClassifyThree;
	ImageView mIvLeftOne, mIvLeftTwo, mIvLeftThree;
	RelativeLayout mLayoutOne, mLayoutTwo, mLayoutThree;
	private ImageButton mBtnClose;

	boolean isFristLoading = true;

	/**
	 * A copy of the manager's category list, refreshed on each setAdapter call. The receiver scans
	 * only this copy, so progress reaches only ads loaded by the last setAdapter.
	 */
	private List<ClassifyAdEntity> appClassifyList = new ArrayList<ClassifyAdEntity>();

	/**
	 * These are static, so every instance shares them and the most recently constructed view
	 * overwrites them. They hold the root frame's inflated layout sizes, read before initView
	 * replaces those params.
	 */
	public static int viewWidth;
	public static int viewHeight;
	private FrameLayout mFrameLayout;

	/**
	 * Broadcasts on this action carry the extras "downId", "filesize" and "filedownlingsize",
	 * which the receiver reads.
	 */
	private static final String ACTION = "com.report.download";
	public static final int STATR_DOWN = 10005;
	private AdEntity mCurrentAdEntity;

	/**
	 * hashmap of user has down app
	 */
	private HashMap<Integer, Boolean> isDownMap = new HashMap<Integer, Boolean>();

	/**
	 * For each ad in each category, looks up the download named by "downId" in
	 * DownloadCompleteBroadcastReceiver.downLoadHashMap. When the adgroup ids match, it copies the
	 * total and downloaded sizes into the entity and refreshes all three adapters. Missing extras
	 * default to 0. An ad listed in several categories is updated in each one.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION.equals(intent.getAction())) {
				AdEntity adEntity;
				for (ClassifyAdEntity classifyEntity : appClassifyList) {
					for (int i = 0; i < classifyEntity.getListAd().size(); i++) {
						long id = intent.getLongExtra("downId", 0);
						AdEntity downAd = DownloadCompleteBroadcastReceiver.downLoadHashMap
								.get(id);
						adEntity = classifyEntity.getListAd().get(i);

						// break leaves only the inner loop. Each remaining category then breaks at
						// once too, so an unknown download id updates nothing.
						if (downAd == null) {
							break;
						}

						if (adEntity.getAdgroup_id() == downAd.getAdgroup_id()) {
							adEntity.setTotalSize(intent
									.getIntExtra("filesize", 0));
							adEntity.setDownSize(intent.getIntExtra(
									"filedownlingsize", 0));
							if (mAdapterOne != null) {
								mAdapterOne.notifyDataSetChanged();
							}
							if (mAdapterTwo != null) {
								mAdapterTwo.notifyDataSetChanged();
							}
							if (mAdapterThree != null) {
								mAdapterThree.notifyDataSetChanged();
							}
						}

					}
				}
			}
		}
	};

	/**
	 * The layout is inflated with this view as its parent. initView must run before initEvent,
	 * because the listeners are attached to views that initView finds.
	 */
	@SuppressLint("InlinedApi")
	public ClassifyView(Context context) {
		super(context);

		mContext = context;
		mRootView = LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(mContext, "lanveria_ad_classify_main"), this);
		mFrameLayout = (FrameLayout) findViewById(ResourceUtil.getId(context,
				"fl_lanveria_ad_classify_root"));
		// These sizes are read here because initView later overwrites mFrameLayout's layout
		// params.
		viewWidth = mFrameLayout.getLayoutParams().width;
		viewHeight = mFrameLayout.getLayoutParams().height;

		initView();
		initEvent();

	}

	/**
	 * Each row's item click passes that row's own backing list and the clicked position to
	 * setItemReport. Each left arrow calls moveTofront on its matching list.
	 */
	public void initEvent() {

		mHorizontialListViewOne
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int mposition, long id) {
						setItemReport(mAppListOne, mposition);

					}
				});

		mHorizontialListViewTwo
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int mposition, long id) {
						setItemReport(mAppListTwo, mposition);
					}

				});
		mHorizontialListViewThree
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int mposition, long id) {
						setItemReport(mAppListThree, mposition);
					}

				});
		mIvLeftOne.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mHorizontialListViewOne.moveTofront();
			}
		});
		mIvLeftTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mHorizontialListViewTwo.moveTofront();
			}
		});
		mIvLeftThree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mHorizontialListViewThree.moveTofront();
			}
		});

	}

	/**
	 * The receiver is registered first. If registration throws, the error is only printed and
	 * progress updates never arrive, but the rest of setup still runs.
	 */
	public void initView() {

		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION);

			mContext.registerReceiver(myReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		linearLayout = (LinearLayout) mRootView.findViewById(ResourceUtil
				.getId(mContext, "lanveria_ad_classify_ll_root"));
		mHorizontialListViewOne = (HorizontialListView) mRootView
				.findViewById(ResourceUtil.getId(mContext, "hl_ad_one"));
		mHorizontialListViewTwo = (HorizontialListView) mRootView
				.findViewById(ResourceUtil.getId(mContext, "hl_ad_two"));
		mHorizontialListViewThree = (HorizontialListView) mRootView
				.findViewById(ResourceUtil.getId(mContext, "hl_ad_three"));
		mtvClassifyOne = (TextView) mRootView.findViewById(ResourceUtil.getId(
				mContext, "tv_lanveria_ad_classify_one"));
		mtvClassifyTwo = (TextView) mRootView.findViewById(ResourceUtil.getId(
				mContext, "tv_lanveria_ad_classify_two"));
		mtvClassifyThree = (TextView) mRootView
				.findViewById(ResourceUtil.getId(mContext,
						"tv_lanveria_ad_classify_three"));

		mIvLeftOne = (ImageView) mRootView.findViewById(ResourceUtil.getId(
				mContext, "iv_lanveria_ad_left_one"));
		mIvLeftTwo = (ImageView) mRootView.findViewById(ResourceUtil.getId(
				mContext, "iv_lanveria_ad_left_two"));
		mIvLeftThree = (ImageView) mRootView.findViewById(ResourceUtil.getId(
				mContext, "iv_lanveria_ad_left_three"));
		mLayoutOne = (RelativeLayout) mRootView.findViewById(ResourceUtil
				.getId(mContext, "lanveria_ad_classify_item_rl"));
		mLayoutTwo = (RelativeLayout) mRootView.findViewById(ResourceUtil
				.getId(mContext, "lanveria_ad_classify_item_rl_two"));
		mLayoutThree = (RelativeLayout) mRootView.findViewById(ResourceUtil
				.getId(mContext, "lanveria_ad_classify_item_rl_three"));

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();

		// setViewSize runs first, so the title below is measured at its new text size.
		setViewSize(dm);

		// 计算mIvLeftThree大小,此大小为listview左边箭头大小
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// With UNSPECIFIED specs the view reports its natural size even though it has not been
		// laid out yet. The arrow width and title height are stored in Config globals for use
		// elsewhere.
		mIvLeftThree.measure(w, h);
		Config.leftButtonWidth = mIvLeftThree.getMeasuredWidth();

		// 计算标题View大小
		int w1 = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h1 = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		mtvClassifyOne.measure(w1, h1);
		Config.titleHeight = mtvClassifyOne.getMeasuredHeight();

		ViewGroup.LayoutParams param = linearLayout.getLayoutParams();

		ScreenAdapterUtil.init(dm);
		if (ScreenAdapterUtil.isScreenChange(mContext)) {

			// Example with a base of 1080 px: the inner panel becomes 972 px tall and 864 px wide.
			// The outer frame below becomes 1026 by 918, which is 54 px larger in each direction.
			param.height = (int) (dm.heightPixels * 0.90);
			param.width = (int) (dm.heightPixels * 0.80);
		} else {
			param.height = (int) (dm.widthPixels * 0.90);
			param.width = (int) (dm.widthPixels * 0.80);
		}

		linearLayout.setLayoutParams(param);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFrameLayout
				.getLayoutParams();

		if (ScreenAdapterUtil.isScreenChange(mContext)) {

			layoutParams.height = (int) (dm.heightPixels * 0.95);
			layoutParams.width = (int) (dm.heightPixels * 0.85);
		} else {
			layoutParams.height = (int) (dm.widthPixels * 0.95);
			layoutParams.width = (int) (dm.widthPixels * 0.85);
		}
		// Centres the frame within this LinearLayout.
		layoutParams.gravity = Gravity.CENTER;

		mFrameLayout.setLayoutParams(layoutParams);
		mBtnClose = (ImageButton) mRootView.findViewById(ResourceUtil.getId(
				mContext, "btn_lanveria_ad_classify_close"));
		// Until setDialog has been called, mDlg is null and the close button does nothing.
		mBtnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDlg != null)
					mDlg.dismiss();
			}
		});
	}

	/**
	 * For each entity in AppList, compares its package name with every installed package and
	 * removes it from list on the first match. Callers pass a copy as list and the source as
	 * AppList, so removing items does not disturb the loop. Null entities are skipped. Example:
	 * source [A, B, C] with B installed leaves list as [A, C].
	 */
	public void removeInstall(List<AdEntity> list, List<AdEntity> AppList) {

		List<String> mAppPackageNameList = PackageUtil
				.getAllPackageName(mContext);
		AdEntity entity;
		for (int i = 0; i < AppList.size(); i++) {
			entity = AppList.get(i);

			for (int j = 0; j < mAppPackageNameList.size(); j++) {
				if (entity != null
						&& entity.getPackage_name().equals(
								mAppPackageNameList.get(j))) {

					list.remove(entity);
					break;
				}
			}

		}

	}

	/**
	 * Only indexes 0 to 2 are handled, so any further categories are ignored. A row whose category
	 * is absent keeps the visibility it had before. For each row, the name and colour are read
	 * again from AdDataManagement rather than from the copy.
	 */
	public void setAdapter() {
		appClassifyList.clear();
		appClassifyList.addAll(AdDataManagement.getInstance()
				.getAppClassifyLIst());
		for (int i = 0; i < appClassifyList.size(); i++) {

			switch (i) {
			case 0:
				List<AdEntity> list = appClassifyList.get(0).getListAd();
				mAppListOne.clear();
				mAppListOne.addAll(list);
				removeInstall(mAppListOne, list);

				mLayoutOne.setVisibility(View.VISIBLE);
				mtvClassifyOne.setText(AdDataManagement.getInstance()
						.getAppClassifyLIst().get(0).getName());
				setBg(mtvClassifyOne, AdDataManagement.getInstance()
						.getAppClassifyLIst().get(0).getBgcolor());
				mAdapterOne = new ClassifyAdapter(mContext, mAppListOne);
				mHorizontialListViewOne.setAdapter(mAdapterOne);
				// Example: 5 ads with 2 installed leaves 3, so the arrow is hidden. INVISIBLE
				// keeps the arrow's space, so the row's width does not change.
				if (mAppListOne.size() > 3) {
					mIvLeftOne.setVisibility(View.VISIBLE);
				} else
					mIvLeftOne.setVisibility(View.INVISIBLE);
				break;
			case 1:

				List<AdEntity> lis = appClassifyList.get(1).getListAd();
				mAppListTwo.clear();

				mAppListTwo.addAll(lis);
				removeInstall(mAppListTwo, lis);

				mLayoutTwo.setVisibility(View.VISIBLE);
				mtvClassifyTwo.setText(AdDataManagement.getInstance()
						.getAppClassifyLIst().get(1).getName());
				setBg(mtvClassifyTwo, AdDataManagement.getInstance()
						.getAppClassifyLIst().get(1).getBgcolor());
				mAdapterTwo = new ClassifyAdapter(mContext, mAppListTwo);
				mHorizontialListViewTwo.setAdapter(mAdapterTwo);
				if (mAppListTwo.size() > 3) {
					mIvLeftTwo.setVisibility(View.VISIBLE);
				} else
					mIvLeftTwo.setVisibility(View.INVISIBLE);
				break;
			case 2:
				List<AdEntity> lis2 = appClassifyList.get(2).getListAd();
				mAppListThree.clear();

				mAppListThree.addAll(lis2);
				removeInstall(mAppListThree, lis2);

				mLayoutThree.setVisibility(View.VISIBLE);
				mtvClassifyThree.setText(AdDataManagement.getInstance()
						.getAppClassifyLIst().get(2).getName());
				setBg(mtvClassifyThree, AdDataManagement.getInstance()
						.getAppClassifyLIst().get(2).getBgcolor());

				mAdapterThree = new ClassifyAdapter(mContext, mAppListThree);
				mHorizontialListViewThree.setAdapter(mAdapterThree);
				if (mAppListThree.size() > 3) {
					mIvLeftThree.setVisibility(View.VISIBLE);
				} else
					mIvLeftThree.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}

	/** 设置各个分类背景色 */
	public void setBg(View view, String bgColor) {
		// The radius is 10 dp scaled by ScreenAdapterUtil.density, so a density of 2 gives 20 px.
		// The radii array is four x,y pairs for the top-left, top-right, bottom-right and
		// bottom-left corners, so only the right corners are rounded. A colour string that
		// parseColor rejects throws, the error is printed, and the old background stays.
		try {
			int radiu = (int) (10 * ScreenAdapterUtil.density);

			int color = Color.parseColor(bgColor);

			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(color);
			drawable.setCornerRadii(new float[] { 0, 0, radiu, radiu, radiu,
					radiu, 0, 0 });
			view.setBackgroundDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置主题框背景色
	 * 
	 * @param bgColor
	 */
	public void setClassifyDialogBgColor(int bgColor) {
		// bgColor is a colour resource id, not a colour value; getColor resolves it.
		if (linearLayout != null) {

			linearLayout.setBackgroundColor(getResources().getColor(bgColor));
		}
	}

	/**
	 * 设置主题框背景图片
	 */
	public void setClassifyDialogBgDrawble(int id) {

		// id is a drawable resource id. Nothing happens if the root layout was not found.
		if (linearLayout != null) {

			linearLayout
					.setBackgroundDrawable(getResources().getDrawable(id));
		}
	}

	/**
	 * Set by setDialog and null until then. The close button dismisses it.
	 */
	Dialog mDlg;

	/**
	 * 分类dialog监听
	 */
	public void setDialog(Dialog dlg) {
		// This replaces any dismiss listener already on the dialog. A second unregister of the
		// same receiver throws, and the catch only prints that error.
		mDlg = dlg;
		mDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mContext != null && myReceiver != null)
					try {
						mContext.unregisterReceiver(myReceiver);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		});
	}

	/**
	 * Works in three branches. If the ad is already downloaded (downState 1), it opens the saved
	 * APK with the package installer. In "imei" report mode, it starts a download and sends a
	 * click report. In any other mode, it opens a report URL.
	 */
	public void setItemReport(List<AdEntity> appList, int mposition) {

		List<AdEntity> titleList = new ArrayList<AdEntity>();
		mCurrentAdEntity = appList.get(mposition);
		// downState=1 is has down app,click this to install
		if (mCurrentAdEntity.getDownState() == 1) {
			// The APK is expected at external storage /Download_Ad/<name>.apk. A name containing
			// segments such as ../ whose canonical path falls outside Download_Ad is refused by
			// isInsideFolder, and a missing file also returns without any action.
			String fileHttpPath = "/Download_Ad/" + mCurrentAdEntity.getName() + ".apk";
			String filePath = Environment.getExternalStorageDirectory()
					+ fileHttpPath;
			File file = new File(filePath);
			File downloadDir = new File(Environment.getExternalStorageDirectory(), "Download_Ad");
			if (!isInsideFolder(downloadDir, file)) {
				return;
			}
			if (file == null || !file.exists()) {
				return;
			}
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// setDataAndType sets both the data and the type, so it replaces the type set on this
			// line with the same value.
			i.setType("application/vnd.android.package-archive");
			i.setDataAndType(Uri.parse("file://" + filePath),
					"application/vnd.android.package-archive");
			mContext.startActivity(i);
			
			return;
		} else if (mCurrentAdEntity.getReport_mode().equals("imei")) {
			
			titleList.clear();
			titleList.add(mCurrentAdEntity);
			String mReportData = RequestConfig.getReportData(titleList);
			
			// If a download for this adgroup is already running, the user only gets a toast naming
			// the app; no new download starts and no report is sent.
			if (DownAppUtil.checkIsDownload(mCurrentAdEntity.getAdgroup_id())) {
				LanveriaToast.show(mContext, mContext.getString(ResourceUtil.getStringId(mContext, "lanveria_ad_start_download_app"), 
						mCurrentAdEntity.getName()), Toast.LENGTH_LONG, Gravity.BOTTOM);
			} else {
				// isDowned is read before the download starts. null means no server-confirmed
				// click report exists yet for this adgroup, so a report is sent.
				Boolean isDowned = isDownMap.get(mCurrentAdEntity.getAdgroup_id());
				DownAppUtil.startDownApp(mContext, appList.get(mposition));
				if (isDowned == null) {
					AdDataManagement.getInstance().aDshowReport("click", mReportData,
							mContext, new ResponseListener<HttpResult>() {

								@Override
								public void onSuccess(HttpResult o) {
									// The adgroup is marked only when the reply parses as a
									// success. Otherwise it stays unmarked, and the next click
									// reports again.
									if (JsonParseUtil.parseInstallDada(new String(o.result))) {
										isDownMap.put(titleList.get(0).getAdgroup_id(), true);
									}
								}

								@Override
								public void onError(HttpResult o) {
									// The report time is firstServerTime plus pastTime scaled by
									// 1000. Example: 1,000,000 plus 30 gives 1,030,000. The failed
									// click is then stored through saveReportData together with
									// that time.
									long currentTime = FloatWindowService.firstServerTime + FloatWindowService.pastTime * 1000L; 
									AdDataManagement adDataManagement = AdDataManagement.getInstance();
									adDataManagement.saveReportData(titleList,"click", currentTime);
								}
									
								});
				}
			}
		} else {
			
			titleList.clear();
			titleList.add(mCurrentAdEntity);
			String mReportData = RequestConfig.getReportData(titleList);
				
			// The click is reported by opening the URL that ServerRequest builds in whatever
			// activity handles ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK is required for startActivity
			// when mContext is not an Activity.
			String reportUrl = ServerRequest.getRequestUrl("click",
					mReportData,
					mContext);
			Uri uri = Uri.parse(reportUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Canonical paths resolve ".." and links before comparing. The trailing separator stops a
	 * sibling folder such as Download_AdX from matching. An IOException returns false, so the
	 * caller does nothing.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Title text size depends on density bands: 10 dp for [1.0, 1.4), 12 dp for [1.4, 1.8), and 14
	 * dp otherwise, including densities below 1.0. Each arrow is 8% of the panel width (base ×
	 * 0.80) wide and 8% of the panel height (base × 0.90) tall, and each title is 25% of the panel
	 * width. Example with a base of 1080: arrows are 69 by 77 px and titles are 216 px wide.
	 */
	public void setViewSize(DisplayMetrics dm) {
		LinearLayout.LayoutParams titleLayoutOne = (LinearLayout.LayoutParams) mtvClassifyOne
				.getLayoutParams();
		LinearLayout.LayoutParams titleLayoutTwo = (LinearLayout.LayoutParams) mtvClassifyTwo
				.getLayoutParams();
		LinearLayout.LayoutParams titleLayoutThree = (LinearLayout.LayoutParams) mtvClassifyThree
				.getLayoutParams();
		if (dm.density >= 1.0f && dm.density < 1.4) {
			mtvClassifyThree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			mtvClassifyTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			mtvClassifyOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		} else if (dm.density >= 1.4 && dm.density < 1.8) {
			mtvClassifyThree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			mtvClassifyTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			mtvClassifyOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		} else {
			mtvClassifyThree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			mtvClassifyTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			mtvClassifyOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}
		RelativeLayout.LayoutParams leftButtonOne = (RelativeLayout.LayoutParams) mIvLeftOne
				.getLayoutParams();
		RelativeLayout.LayoutParams leftButtonTwo = (RelativeLayout.LayoutParams) mIvLeftTwo
				.getLayoutParams();
		RelativeLayout.LayoutParams leftButtonThree = (RelativeLayout.LayoutParams) mIvLeftThree
				.getLayoutParams();
		// Uses the same base dimension choice as initView, so the arrows and titles match the
		// panel computed there.
		if (ScreenAdapterUtil.isScreenChange(mContext)) {
			leftButtonOne.width = (int) (dm.heightPixels * 0.80 * 0.08);
			leftButtonOne.height = (int) (dm.heightPixels * 0.90 * 0.08);
			leftButtonTwo.width = (int) (dm.heightPixels * 0.80 * 0.08);
			leftButtonTwo.height = (int) (dm.heightPixels * 0.90 * 0.08);
			leftButtonThree.width = (int) (dm.heightPixels * 0.80 * 0.08);
			leftButtonThree.height = (int) (dm.heightPixels * 0.90 * 0.08);

			titleLayoutOne.width = (int) (dm.heightPixels * 0.80 * 0.25);
			titleLayoutTwo.width = (int) (dm.heightPixels * 0.80 * 0.25);
			titleLayoutThree.width = (int) (dm.heightPixels * 0.80 * 0.25);

		} else {
			leftButtonOne.width = (int) (dm.widthPixels * 0.80 * 0.08);
			leftButtonOne.height = (int) (dm.widthPixels * 0.90 * 0.08);
			leftButtonTwo.width = (int) (dm.widthPixels * 0.80 * 0.08);
			leftButtonTwo.height = (int) (dm.widthPixels * 0.90 * 0.08);
			leftButtonThree.width = (int) (dm.widthPixels * 0.80 * 0.08);
			leftButtonThree.height = (int) (dm.widthPixels * 0.90 * 0.08);

			titleLayoutOne.width = (int) (dm.widthPixels * 0.80 * 0.25);
			titleLayoutTwo.width = (int) (dm.widthPixels * 0.80 * 0.25);
			titleLayoutThree.width = (int) (dm.widthPixels * 0.80 * 0.25);

		}
		// Reassigning the modified params makes each view request a new layout with its new size.
		mIvLeftOne.setLayoutParams(leftButtonOne);
		mIvLeftTwo.setLayoutParams(leftButtonTwo);
		mIvLeftThree.setLayoutParams(leftButtonThree);

		mtvClassifyOne.setLayoutParams(titleLayoutOne);
		mtvClassifyTwo.setLayoutParams(titleLayoutTwo);
		mtvClassifyThree.setLayoutParams(titleLayoutThree);
	}
}
