/*
 * Shows a list of AdEntity items in a LanveriaGallery carousel and acts on taps. setAdapter must
 * be called to fill the dialog. It builds the views through create(), registers a receiver whose
 * broadcasts update an item's download sizes, and wires the selection and click listeners.
 * Selecting an item sends an "exposure" report for its ad group. Clicking an item does one of four
 * things: launches the app if it is installed, installs an APK already in Download_Ad, starts a
 * download and sends a "click" report, or opens the click URL. Reports that fail are saved through
 * AdDataManagement with a time derived from FloatWindowService. The receiver is unregistered in
 * onStop.
 */
package com.lanveria.boyaaad.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.adapter.ImageAdapter;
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
import com.lanveria.boyaaad.util.SharePerenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 海报DIALOG
 */
public class LanveriaPosterDialog extends Dialog {

	/**
	 * Broadcast action whose extras filesize, filedownlingsize and downId carry download progress.
	 */
	private static final String ACTION = "com.report.download";
	private LanveriaGallery gallery;
	/**
	 * Items assigned by setAdapter; gallery positions map to them as position modulo the list
	 * size.
	 */
	List<AdEntity> mAppList;
	private Button mCloseBtn, mFlingLeft, mFlingRight;

	private ImageAdapter adapter;
	/**
	 * Last selected gallery position, which starts at Integer.MAX_VALUE / 2.
	 */
	private int mCurrentPostion;
	private Context mContext;
	/** 是否下载 */
	private HashMap<Integer, Boolean> isDownMap = new HashMap<Integer, Boolean>();
	/**
	 * Holds the ad group ids whose exposure report succeeded, and isDownMap does the same for
	 * click reports. A present key stops further reports for that group, and setAdapter clears
	 * both maps.
	 */
	private HashMap<Integer, Boolean> isShowMap = new HashMap<Integer, Boolean>();
	boolean firstDown = true;

	private LinearLayout lanveria_ad_ll_poster_tip;

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Finds the entity that DownloadCompleteBroadcastReceiver.downLoadHashMap holds for
			// the broadcast's downId. Each item with the same ad group id gets the total and
			// downloaded sizes, and the adapter is refreshed. Missing extras default to 0.
			if (ACTION.equals(intent.getAction())) {
				int filesize = intent.getIntExtra("filesize", 0);
				int filedownlingsize = intent.getIntExtra("filedownlingsize",
						0);
				for (AdEntity item : mAppList) {
					for (int i = 0; i < mAppList.size(); i++) {
						long mDownId = intent.getLongExtra("downId", 0);
						AdEntity mAdEntity = DownloadCompleteBroadcastReceiver.downLoadHashMap
								.get(mDownId);
						if (mAdEntity != null) {
							if (item.getAdgroup_id() == mAdEntity
									.getAdgroup_id()) {
								item.setTotalSize(filesize);
								item.setDownSize(filedownlingsize);
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
			}
		}
	};

	public LanveriaPosterDialog(Context context) {
		super(context);
		mContext = context;
	}

	public LanveriaPosterDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public LanveriaPosterDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and every view id below are looked up by name through ResourceUtil.
		setContentView(ResourceUtil.getLayoutId(mContext, "lanveria_ad_poster_main"));

		gallery = (LanveriaGallery) findViewById(ResourceUtil.getId(mContext, "lanveria_ad_poster_gallery"));
		mCloseBtn = (Button) findViewById(ResourceUtil.getId(mContext, "lanveria_ad_poster_close"));
		mFlingLeft = (Button) findViewById(ResourceUtil.getId(mContext, "lanveria_ad_poster_left"));
		mFlingRight = (Button) findViewById(ResourceUtil.getId(mContext, "lanveria_ad_poster_right"));
		lanveria_ad_ll_poster_tip = (LinearLayout) findViewById(ResourceUtil.getId(mContext,
				"lanveria_ad_ll_poster_tip"));
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mFlingRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mFlingLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	/**
	 * Sends an exposure report for one ad. On success, if JsonParseUtil.parseInstallDada accepts
	 * the response, the group is recorded in isShowMap. On error, the report is saved with the
	 * time firstServerTime plus pastTime converted to milliseconds, so a pastTime of 30 adds
	 * 30000.
	 */
	public void reportEvent(final AdEntity adEntity) {
		List<AdEntity> ads = new ArrayList<AdEntity>();
		ads.clear();
		ads.add(adEntity);
		String data = RequestConfig.getReportData(ads);
		AdDataManagement.getInstance().aDshowReport("exposure", data, mContext,
				new ResponseListener<HttpResult>() {

					@Override
					public void onSuccess(HttpResult result) {
						if (JsonParseUtil.parseInstallDada(new String(
								result.result))) {
							isShowMap.put(adEntity.getAdgroup_id(), true);
						}
					}

					@Override
					public void onError(HttpResult error) {
						AdDataManagement.getInstance().saveReportData(ads,
								"exposure",
								FloatWindowService.firstServerTime
										+ (FloatWindowService.pastTime * 1000L));
					}
				});
	}

	public void setAdapter(List<AdEntity> list) {

		create(); // finds the views, if the dialog has not shown yet
		try {
			IntentFilter intent_filter = new IntentFilter();
			intent_filter.addAction(ACTION);
			// A failed registration is only logged; the dialog still works, but without progress
			// updates.
			mContext.registerReceiver(myReceiver, intent_filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The tip stays visible only while the stored isFirstShow flag reads true, and the flag is
		// then saved as false, so every later call hides the tip.
		if (SharePerenceUtil.getBooleanValue(mContext, "isFirstShow")) {
			SharePerenceUtil.saveBoolean(mContext, false, "isFirstShow");
		} else {
			lanveria_ad_ll_poster_tip.setVisibility(View.GONE);
		}

		mAppList = list;
		if (gallery != null) {
			// The gallery stays invisible until the Runnable posted below makes it visible 200 ms
			// later.
			gallery.setVisibility(View.INVISIBLE);
		}

		isDownMap.clear();
		isShowMap.clear();
		adapter = new ImageAdapter(mContext, mAppList);
		gallery.setAdapter(adapter);
		gallery.setGravity(Gravity.CENTER_VERTICAL);
		// Items are picked as position % mAppList.size(), so with 3 ads this start position of
		// 1073741823 maps to index 0.
		gallery.setSelection(Integer.MAX_VALUE / 2);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				gallery.setVisibility(View.VISIBLE);
			}
		}, 200);
		mCurrentPostion = Integer.MAX_VALUE / 2;
		gallery.setUnselectedAlpha(0.3f);
		gallery.setSpacing(20);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mAppList must be non-empty, or the modulo divides by zero.
				final AdEntity mCurrentAdEntity = mAppList.get(position
						% mAppList.size());
				// If any installed package matches the ad's package name, the dialog closes and
				// that app is launched instead.
				List<String> list = PackageUtil.getAllPackageName(mContext);
				boolean isInstall = false;
				for (String pkg : list) {
					if (pkg.equals(mCurrentAdEntity.getPackage_name())) {
						isInstall = true;
						break;
					}
				}
				if (isInstall) {
					dismiss();
					PackageUtil.startAPP(mCurrentAdEntity.getPackage_name(),
							mContext);
					return;
				}
				// The APK is expected at Download_Ad/<ad name>.apk on external storage.
				String fileName = "/Download_Ad/"
						+ mCurrentAdEntity.getName() + ".apk";
				String filePath = Environment.getExternalStorageDirectory() + fileName;
				File file = new File(filePath);
				File baseDir = new File(Environment.getExternalStorageDirectory(), "Download_Ad");
				// isInsideDir rejects any name that resolves outside Download_Ad, so only a file
				// inside that folder is installed.
				if (file != null && isInsideDir(baseDir, file) && file.exists()) {
					dismiss();
					PackageUtil.installApp(mContext, filePath);
				} else {
					List<AdEntity> saveList = new ArrayList<AdEntity>();
					saveList.clear();
					saveList.add(mCurrentAdEntity);
					final String data = RequestConfig.getReportData(saveList);
					// Only report mode "imei" downloads inside the app; any other mode closes the
					// dialog and opens the server's click URL with ACTION_VIEW. getReport_mode
					// must return non-null.
					if (mCurrentAdEntity.getReport_mode().equals("imei")) {
						boolean checkIsDown = DownAppUtil
								.checkIsDownload(mCurrentAdEntity
										.getAdgroup_id());
						// When DownAppUtil says this group is already downloading, only a toast is
						// shown and nothing is reported.
						if (checkIsDown) {
							LanveriaToast.show(mContext, mContext
									.getString(ResourceUtil.getStringId(
											mContext, "lanveria_ad_start_download_app"),mCurrentAdEntity.getName()), Toast.LENGTH_LONG,
									Gravity.BOTTOM);
						} else {
							Boolean isDown = isDownMap.get(mCurrentAdEntity
									.getAdgroup_id());
							DownAppUtil.startDownApp(mContext,
									mCurrentAdEntity);
							// The download starts in every case, but the click report is sent only
							// while no successful one is recorded for this group.
							if (isDown == null) {
								AdDataManagement.getInstance().aDshowReport(
										"click", data, mContext,
										new ResponseListener<HttpResult>() {
											@Override
											public void onSuccess(
													HttpResult result) {
												if (JsonParseUtil
														.parseInstallDada(new String(
																result.result))) {
													isDownMap.put(
															mCurrentAdEntity
																	.getAdgroup_id(),
															true);
												}
											}

											@Override
											public void onError(
													HttpResult error) {
												AdDataManagement.getInstance()
														.saveReportData(
																saveList,
																"click",
																FloatWindowService.firstServerTime
																		+ (FloatWindowService.pastTime * 1000L));
											}
										});
							}
						}
					} else {
						dismiss();
					  	Uri uri = Uri.parse(ServerRequest.getRequestUrl( "click",data,mContext));
				        Intent intent = new Intent(Intent.ACTION_VIEW,uri); 
				        // This flag is required to start an activity from a context that is not an
				        // Activity.
				        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        mContext.startActivity(intent);
					}
				}
			}
		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Tells the adapter which position is current, then reports an exposure for the
				// selected ad's group until a report for that group succeeds.
				if (adapter != null) {
					adapter.setCurrentItem(position);
				}
				mCurrentPostion = position;
				AdEntity ad = mAppList.get(position % mAppList.size());
				if (isShowMap.get(ad.getAdgroup_id()) == null) {
					reportEvent(ad);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
	 * stops a sibling such as Download_AdX from matching. Returns false if a path cannot be
	 * resolved.
	 */
	private static boolean isInsideDir(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onStop() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException; here it
		// is caught and logged.
		if (mContext != null && myReceiver != null) {
			try {
				mContext.unregisterReceiver(myReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onStop();
	}
}
