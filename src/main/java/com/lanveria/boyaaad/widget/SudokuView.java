/*
 * Shows a grid of ad apps inside a dialog and handles taps on them. The constructor inflates the
 * layout and captures the inflated frame's size into the static viewWidth and viewHeight. It then
 * runs initView, which resizes the root and frame from the display metrics, and initEvent, which
 * wires the grid clicks. setWallList fills the grid, leaving out apps whose package is already
 * installed. A tap on an "imei" mode entry starts a download and reports a click until one report
 * has succeeded; any other mode opens the click URL with an ACTION_VIEW intent.
 */
package com.lanveria.boyaaad.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.adapter.SudokuAdapter;
import com.lanveria.boyaaad.admanager.AdDataManagement;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数独view
 * 
 */
public class SudokuView extends LinearLayout {
	public static final int STATR_DOWN = 10005;
	Context mContext;
	// 布局
	private View mRootView;

	// 关闭按钮
	private ImageButton mBtnClose;

	// app列表
	private GridView mGvAppList;
	private LoadMoreListView mLvApp;
	private SudokuAdapter mSudokuAdapter;
	private List<AdEntity> mAppList = new ArrayList<AdEntity>();

	boolean isFristLoading = true;
	
	/**
	 * Maps ad group ids to true once a click report for that group has succeeded. A missing key
	 * means the click is reported on the next tap.
	 */
	private HashMap<Integer, Boolean> isDownMap = new HashMap<Integer, Boolean>();

	private LinearLayout linearLayout;
	public static int viewWidth;
	public static int viewHeight;
	private AdEntity mCurrentAdEntity;
	private FrameLayout mFrameLayout;

	@SuppressLint("InlinedApi")
	public SudokuView(Context context) {
		super(context);
		mContext = context;
		mRootView = LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(mContext,
						"lanveria_ad_sudoku_main"), this);
		mFrameLayout=(FrameLayout) findViewById(ResourceUtil.getId(mContext,
				"fl_lanveria_ad_sudo_root"));
		ViewGroup.LayoutParams mFrameLayoutparams = mFrameLayout.getLayoutParams();
		// These are read before initView resizes the frame, so they hold the layout file's values,
		// not the 85% size computed later.
		viewWidth = mFrameLayoutparams.width;
		viewHeight = mFrameLayoutparams.height;
		initView();
		initEvent();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			default:
				break;

			}
		};
	};

	
	public void initEvent() {
		mGvAppList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The list is final so the report callbacks can read the tapped entity; it
						// always holds exactly that one entry.
						final List<AdEntity> list = new ArrayList<AdEntity>();
						mCurrentAdEntity = mAppList.get(position);
						list.clear();
						list.add(mCurrentAdEntity);
						String data = RequestConfig.getReportData(list);
						if (mCurrentAdEntity.getReport_mode().equals("imei")) {
							// 已经下载的
							if (DownAppUtil.checkIsDownload(mCurrentAdEntity
									.getAdgroup_id())) {
								// When the download is already recorded, the only action is a long
								// toast with the app's name formatted into a string resource.
								LanveriaToast.show(
										mContext,
										mContext.getString(ResourceUtil
												.getStringId(
														mContext,
														"lanveria_ad_start_download_app"),
												mCurrentAdEntity.getName()),
										Toast.LENGTH_LONG, Gravity.BOTTOM);
							} else {//没有下载已过
								// The report flag is read before the download starts, and the
								// download is started on every tap in this branch.
								Boolean isDown = isDownMap.get(mCurrentAdEntity.getAdgroup_id());
								DownAppUtil.startDownApp(mContext,mCurrentAdEntity);
								// The click is reported only while no successful report is
								// recorded. A failed report leaves the key absent, so the next tap
								// reports again.
								if (isDown == null) {
									// 上报点击
									AdDataManagement.getInstance().aDshowReport(
											"click", data, mContext,
											new ResponseListener<HttpResult>() {

												@Override
												public void onSuccess(
														HttpResult response) {
													String json = new String(response.result);
													boolean isSucc = JsonParseUtil
															.parseInstallDada(json);
													// The group is marked only when the response JSON
													// parses as success; an unsuccessful parse leaves it
													// eligible for another report.
													if (isSucc) {
														isDownMap.put(
																list.get(0)
																		.getAdgroup_id(),
																true);
													}
												}

												@Override
												public void onError(
														HttpResult errorCode) {
													// The failed report is saved with a timestamp of
													// firstServerTime plus pastTime times 1000; for
													// example, pastTime 30 adds 30000.
													AdDataManagement
															.getInstance()
															.saveReportData(
																	list,
																	"click",  FloatWindowService.firstServerTime
																	+FloatWindowService.pastTime*1000L);

												}
											});
								}
							}

						} else {
							String url = ServerRequest.getRequestUrl("click",
									data, mContext);
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							// The context may not be an Activity, and starting an activity from a
							// non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}

					}
				});
	}

	public void initView() {
		// 设置整体的宽高
		linearLayout = (LinearLayout) mRootView.findViewById(ResourceUtil
				.getId(mContext, "ll_lanveria_ad_root"));
		ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
		DisplayMetrics mMetrics = new DisplayMetrics();
		mMetrics = this.getResources().getDisplayMetrics();
		ScreenAdapterUtil.init(mMetrics);
		// Sizing uses heightPixels when isScreenChange is true, otherwise widthPixels. For
		// example, with 1080 the root becomes 864x864 here and the frame 918x918 below.
		if (ScreenAdapterUtil.isScreenChange(mContext)) {
			params.height = (int) (mMetrics.heightPixels * 0.8);
			params.width = (int) (mMetrics.heightPixels * 0.8);
		} else {
			params.height = (int) (mMetrics.widthPixels * 0.8);
			params.width = (int) (mMetrics.widthPixels * 0.8);
		}
		linearLayout.setLayoutParams(params);
		// 获得FrameLayout的对象
		LinearLayout.LayoutParams mFrameLayoutparams = (LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();
		if (ScreenAdapterUtil.isScreenChange(mContext)) {
			mFrameLayoutparams.height = (int) (mMetrics.heightPixels * 0.85);
			mFrameLayoutparams.width = (int) (mMetrics.heightPixels * 0.85);
		} else {
			mFrameLayoutparams.height = (int) (mMetrics.widthPixels * 0.85);
			mFrameLayoutparams.width = (int) (mMetrics.widthPixels * 0.85);
		}
		// The two gravity bits are disjoint, so adding them equals OR-ing them, giving CENTER.
		mFrameLayoutparams.gravity = Gravity.CENTER_HORIZONTAL
				+ Gravity.CENTER_VERTICAL;
		mFrameLayout.setLayoutParams(mFrameLayoutparams);
		// 初始化各个控件
		mGvAppList = (GridView) mRootView.findViewById(ResourceUtil.getId(
				mContext, "gv_lanveria_ad_app"));
		mBtnClose = (ImageButton) mRootView.findViewById(ResourceUtil.getId(
				mContext, "btn_lanveria_ad_sudo_close"));
		mBtnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button does nothing until setDialog has supplied the dialog.
				if (mDlg != null) {
					mDlg.dismiss();
				}
			}
		});
	}
	
	/** 设置数独对话框总体背景色
	 * @param color 颜色资源id
	 */
	public void setSudokuDialogBgColor(int color){
		if (linearLayout !=null) {
			// The argument is a color resource id resolved through the resources, not a raw color
			// value.
			linearLayout.setBackgroundColor(this.getResources().getColor(color));
		}
	}
	
	/** 设置数独对话框总体背景
	 * @param drawbleId
	 */
	public void setSudokuDialogBgDrawble(int drawbleId) {
		if (linearLayout != null) {
			linearLayout.setBackgroundDrawable(this.getResources().getDrawable(drawbleId));
		}
	}
	
	Dialog mDlg;

	public void setDialog(Dialog dlg) {
		mDlg = dlg;
	}

	public void setWallList(List<AdEntity> list) {

		if (mAppList != null) {
			// The current contents are replaced with the new list before the installed apps are
			// filtered out.
			mAppList.clear();
			mAppList.addAll(list);
			List<String> allPackageName = PackageUtil.getAllPackageName(mContext);
			// The loop walks the input list while removing from mAppList, so removals never
			// disturb the iteration. A null entry is skipped but stays in the shown list.
			for (int i = 0;i<list.size();i++) {
				AdEntity app = list.get(i);
				for (int j = 0;j<allPackageName.size();j++) {
					if (app != null && app.getPackage_name().equals(allPackageName.get(j))) {
						mAppList.remove(app);
						break;
					}
				}

			}
			// A new adapter is created on each call, so the grid shows only the latest filtered
			// list.
			mSudokuAdapter = new SudokuAdapter(mContext, mAppList);
			 mGvAppList.setAdapter(mSudokuAdapter);
		}
	}
}
