/*
 * Shows a list of ads as an auto-sliding poster gallery with page dots, inside a box whose buttons
 * depend on the type passed in. The constructor registers a receiver for download-progress
 * broadcasts, looks up and sizes the views, and wires the buttons to the caller's callbacks.
 * setAdapter must be called afterwards to supply the ads, start sliding and handle taps. A tapped
 * ad is launched if installed, installed from an APK already downloaded, or else downloaded or
 * opened as a link along with a click report. The receiver is unregistered only when the dialog
 * given to setmDialog is dismissed.
 */
package com.lanveria.boyaaad.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.adapter.PosterGalleryAdapter;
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

public class BannerAdView extends LinearLayout {
	private LinearLayout mllBtnRoot;
	private LanveriaDots mDots;
	private LanveriaAutoSlidGallery mGallery;
	private Button mBtnExit, mBtnContinue;
	private RelativeLayout mGalleryRelative, mBannerRoot;
	private PosterGalleryAdapter mGelleryAdapter;
	private ImageButton mBtnSingleClose;
	private LanveriaAutoSlidGalleryManager mGelleyManager;
	private OnBannerListener onBannerListener;
	private OnBannerCloselListener onBannerCloselListener;
	/**
	 * Replaced by setAdapter and read by both the item click handler and the receiver; until
	 * setAdapter runs it is empty, so broadcasts change nothing.
	 */
	private List<AdEntity> mBannerList = new ArrayList<AdEntity>();
	boolean firstDown = true;
	private View mRootView;
	private Context mContext;
	/**
	 * Type 1 shows the two-button row; any other value hides it and shows the single close button
	 * instead.
	 */
	private int type = 1;
	private static final String ACTION = "com.report.download";
	private Dialog mDialog;
	/**
	 * Keyed by ad group id; an entry is added only after the server accepts a click report, so a
	 * missing entry means the click still has to be reported.
	 */
	private HashMap<Integer, Boolean> isDownMap = new HashMap<Integer, Boolean>();

	public Dialog getmDialog() {
		return mDialog;
	}

    /**
     * Keeps the dots in step with the selection whether it moved by touch or by the auto-slide
     * manager.
     */
    private AdapterView.OnItemSelectedListener onPosterItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
            if(mDots != null) {
            	mDots.setSelectIndex(position);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    private Bitmap mDotSelected;
	private Bitmap mDotUnSelected;

	@SuppressLint("HandlerLeak") class InterstitialAdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	}

	/**
	 * Order matters: type must be set before initView because resizeGallery reads it, and initView
	 * must find the views before initEvent and setDot use them.
	 */
	public BannerAdView(Context context, int type) {
		super(context);
		this.type = type;
		mContext = context;
		// Inflating with this view as the root attaches the layout to it, so mRootView is this
		// view itself.
		mRootView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "lanveria_ad_banner"), this);
		this.initView();
		initEvent();
		
		mDotSelected = BitmapFactory.decodeResource(getResources(), ResourceUtil.getDrawableId(mContext, "lanveria_ad_dot_selected"));
		mDotUnSelected = BitmapFactory.decodeResource(getResources(), ResourceUtil.getDrawableId(mContext, "lanveria_ad_dot_default"));
		mDots.setDot(mDotSelected, mDotUnSelected);
	}

	
	/**
	 * A tap is ignored while the matching listener is null; continue maps to onCancelListener and
	 * exit to onSureListener.
	 */
	public void initEvent() {
		mBtnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onBannerListener != null){
					onBannerListener.onCancelListener();
				}
			}
		});

		mBtnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onBannerListener != null){
					onBannerListener.onSureListener();
				}
			}
		});
		
		mBtnSingleClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onBannerCloselListener != null){
					onBannerCloselListener.closeDialogListerer();
				}
			}
		});
	}

	public void initView() {
		// If registration fails the view is still built, but download progress is then never
		// shown.
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION);
			mContext.registerReceiver(myReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mGalleryRelative = (RelativeLayout) mRootView.findViewById(ResourceUtil.getId(mContext, "rl_poster"));
		mGallery = (LanveriaAutoSlidGallery) mRootView.findViewById(ResourceUtil.getId(mContext, "bsg_poster"));
		mDots = (LanveriaDots) mRootView.findViewById(ResourceUtil.getId(mContext, "dots_poster"));
		mBtnContinue = (Button) mRootView.findViewById(ResourceUtil.getId(mContext, "btn_ad_banner_continue"));
		mBtnExit = (Button) mRootView.findViewById(ResourceUtil.getId(mContext, "btn_ad_banner_exit"));
		mllBtnRoot = (LinearLayout) mRootView.findViewById(ResourceUtil.getId(mContext, "ll_banner_btn_root"));
		mBannerRoot = (RelativeLayout) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_banner_ad_root"));
		mBtnSingleClose = (ImageButton) mRootView.findViewById(ResourceUtil.getId(mContext, "btn_banner_single_close"));
		// Needs the button row, banner root and close button found above, so it must stay last.
		resizeGallery(mGalleryRelative);
	}

	// 重新计算Gallery的宽高
	public void resizeGallery(RelativeLayout gallery) {
		// 得到屏幕的宽高
		DisplayMetrics dm = new DisplayMetrics();
		dm = mContext.getResources().getDisplayMetrics();
		ScreenAdapterUtil.init(dm);
		// Measuring the button row with no constraints gives its natural height before any layout
		// pass, which the size calculation below subtracts.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		mllBtnRoot.measure(w, h);
		RelativeLayout.LayoutParams galleryParam = (RelativeLayout.LayoutParams) gallery.getLayoutParams();
		RelativeLayout.LayoutParams linearParam = (RelativeLayout.LayoutParams)mllBtnRoot.getLayoutParams();
		LayoutParams linearBannerrParam = (LinearLayout.LayoutParams)mBannerRoot.getLayoutParams();
		// The gallery is kept square at 80% of the screen width, or of the height when
		// isScreenChange returns true. Example with a 1080 px wide screen and a 120 px button row:
		// type 1 gives 864 - 120 = 744 px for the gallery side and the row width; other types give
		// 864 px and set the banner root to that width.
		if (type == 1) {
			mllBtnRoot.setVisibility(View.VISIBLE);
			mBtnSingleClose.setVisibility(View.GONE);
			// 判断屏幕横竖屏
			if (ScreenAdapterUtil.isScreenChange(mContext)) {
				galleryParam.height = (int) (dm.heightPixels * 0.8)- mllBtnRoot.getMeasuredHeight();
				galleryParam.width = (int) (dm.heightPixels * 0.8)- mllBtnRoot.getMeasuredHeight();
				linearParam.width = (int) (dm.heightPixels * 0.8)- mllBtnRoot.getMeasuredHeight();
			} else {
				galleryParam.height = (int) (dm.widthPixels * 0.8)- mllBtnRoot.getMeasuredHeight();
				galleryParam.width = (int) (dm.widthPixels * 0.8)- mllBtnRoot.getMeasuredHeight();
				linearParam.width = (int) (dm.widthPixels * 0.8)- mllBtnRoot.getMeasuredHeight();
			}
			mllBtnRoot.setLayoutParams(linearParam);
		}else{
			mllBtnRoot.setVisibility(View.GONE);
			mBtnSingleClose.setVisibility(View.VISIBLE);
			if (ScreenAdapterUtil.isScreenChange(mContext)) {
				galleryParam.height = (int) (dm.heightPixels * 0.8);
				galleryParam.width = (int) (dm.heightPixels * 0.8);
			} else {
				galleryParam.height = (int) (dm.widthPixels * 0.8);
				galleryParam.width = (int) (dm.widthPixels * 0.8);
			}
			if (ScreenAdapterUtil.isScreenChange(mContext)) {
				linearBannerrParam.width = galleryParam.width;
			} else {
				linearBannerrParam.width = galleryParam.width;
			}
		}
		// The changed params only take effect once set back on the views.
		gallery.setLayoutParams(galleryParam);
		mBannerRoot.setLayoutParams(linearBannerrParam);
	}
	
	/**
	 * Each call builds a new adapter and a new auto-slide manager, so it is meant to be called
	 * once per view.
	 */
	public void setAdapter(final List<AdEntity> bannerList){
		mBannerList = bannerList;
		mGelleryAdapter = new PosterGalleryAdapter(mContext, bannerList);
        mGallery.setAdapter(mGelleryAdapter);
        mGallery.setOnItemSelectedListener(onPosterItemSelectedListener);
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mBannerList, which is the same list the adapter shows.
				final AdEntity mAdEntity = mBannerList.get(position);
				// Installed state comes from an exact match on the ad's package name.
				List<String> allPackageName = PackageUtil.getAllPackageName(mContext);
				boolean isInstalled = false;
				for (String packageName : allPackageName) {
					if (packageName.equals(mAdEntity.getPackage_name())) {
						isInstalled = true;
						break;
					}
				}
				// 存在则直接启动
				if (isInstalled) {
					PackageUtil.startAPP(mAdEntity.getPackage_name(), mContext);
				} else {
					// Expected APK location is <external storage>/Download_Ad/<ad name>.apk; for
					// an ad named Foo that is Download_Ad/Foo.apk.
					String apkPath = "/Download_Ad/"+ mAdEntity.getName() + ".apk";
					apkPath = Environment.getExternalStorageDirectory() + apkPath;
					File file = new File(apkPath);
					File apkDir = new File(Environment.getExternalStorageDirectory(), "Download_Ad");
					// If the name resolves outside Download_Ad, for example one containing "../",
					// the file is not installed and the tap goes on to the download path.
					if (file != null && file.exists() && isInsideDir(apkDir, file)) {
						PackageUtil.installApp(mContext, apkPath);
						return;
					}

					// The report helper takes a list, so the single tapped ad is wrapped in one.
					final List<AdEntity> ads = new ArrayList<AdEntity>();
					ads.clear();
					ads.add(mAdEntity);
					String postData = RequestConfig.getReportData(ads);
					// In "imei" mode the app is downloaded in place and the click reported in the
					// background; any other mode opens a click URL built from the same report data
					// with an ACTION_VIEW intent.
					if(mAdEntity.getReport_mode().equals("imei")){
					// When checkIsDownload is true for this ad group, the tap only shows a toast
					// naming the ad.
					if (DownAppUtil.checkIsDownload(mAdEntity.getAdgroup_id())) {
						String tip = mContext.getString(ResourceUtil
								.getStringId(mContext,
										"lanveria_ad_start_download_app"),
								mAdEntity.getName());
						LanveriaToast.show(mContext, tip, Toast.LENGTH_LONG,
								Gravity.BOTTOM);
					} else {
						DownAppUtil.startDownApp(mContext, mAdEntity);
						// Reports the click once per ad group for the life of this view; further
						// taps are not reported after the server accepts one.
						if(isDownMap.get(mAdEntity.getAdgroup_id())==null){
							AdDataManagement.getInstance().aDshowReport("click", postData, mContext,new ResponseListener<HttpResult>() {

								@Override
								public void onSuccess(HttpResult result) {
									// The entry is stored only when parseInstallDada accepts the
									// response body, so a rejected reply lets the next tap report
									// again.
									if(JsonParseUtil.parseInstallDada(new String(result.result))){
										isDownMap.put(mAdEntity.getAdgroup_id(), true);
									}
								}

								@Override
								public void onError(HttpResult result) {
									// A failed report is saved with a timestamp of firstServerTime
									// plus pastTime scaled by 1000.
									AdDataManagement.getInstance().saveReportData(ads, "click", FloatWindowService.firstServerTime + FloatWindowService.pastTime*1000L);
								}
							});
						}
					}
					}else{
						String url = ServerRequest.getRequestUrl("click", postData, mContext);
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						mContext.startActivity(intent);
					}
				}
			}
		});
		// 设置dot的初始值
        mDots.setDotcount(bannerList.size());
        // The dot count matches the number of ads, with the first dot selected to match the
        // gallery's starting item.
        mDots.setMarginPs(2);
        mDots.setSelectIndex(0);
        
		// 自动滚动
		mGelleyManager = new LanveriaAutoSlidGalleryManager(mGallery);
        // Starts stepping the gallery every second; touching it pauses the stepping until the
        // finger lifts.
        mGelleyManager.start();	
	}
	
	
	
	/**
	 * The separator appended to the base stops a sibling such as Download_AdX from passing the
	 * prefix test, and canonical paths resolve ".." first. An IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Arguments are string resource ids; -1 leaves that button's text unchanged.
	 */
	public void setButtonText(int leftStr,int rigStr){
		if (mBtnContinue != null && leftStr != -1 ) {
			mBtnContinue.setText(leftStr);
		}
		if(mBtnExit != null && rigStr != -1){
			mBtnExit.setText(rigStr);
		}
	}
	
	/**
	 * colorId is a color resource id; nothing happens if the banner root was not found.
	 */
	public void setDialogBgColor(int colorId)
	{
		if (mBannerRoot != null)
		{
			mBannerRoot.setBackgroundColor(BannerAdView.this.getResources().getColor(colorId));
		}
	}

	public void setDialogBgDrawble(int drawableId)
	{
		if (mBannerRoot != null)
		{
			mBannerRoot.setBackgroundDrawable(BannerAdView.this.getResources().getDrawable(drawableId));
		}
	}
		
	public void setOnBannerListener(OnBannerListener onBannerListener){
		this.onBannerListener = onBannerListener;
	}

	public void setOnBannerSinglelListener(
			OnBannerCloselListener onBannerCloselListener) {
		this.onBannerCloselListener = onBannerCloselListener;
	}
	
	public interface OnBannerListener {
		public void onCancelListener();
		public void onSureListener();
	}
	
	public interface OnBannerCloselListener{
		public void closeDialogListerer();
	}


	/**
	 * Matches a progress broadcast to ads by ad group id, looking up the ad through the download
	 * id in DownloadCompleteBroadcastReceiver.downLoadHashMap, then stores the sizes on the
	 * matching ads and refreshes the gallery.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (ACTION.equals(intent.getAction())) {
				for (AdEntity mAdEntity : mBannerList) {
					for (int i = 0; i < mBannerList.size(); i++) {
						// A missing downId extra reads as 0; a missing size extra stores 0.
						long getdownloadID = intent.getLongExtra("downId", 0);
						//如果当前下载的广告组ID和广告信息中相匹配
						AdEntity adEntity = DownloadCompleteBroadcastReceiver.downLoadHashMap.get(getdownloadID);
						if (adEntity != null && mAdEntity.getAdgroup_id() == adEntity.getAdgroup_id()) {
							mAdEntity.setTotalSize(intent.getIntExtra("filesize", 0));
							mAdEntity.setDownSize(intent.getIntExtra("filedownlingsize", 0));
							if(mGelleryAdapter != null){
								mGelleryAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Setting the dialog replaces any dismiss listener it had; a failed unregister, such as when
	 * registration never succeeded, is logged and ignored.
	 */
	public void setmDialog(Dialog mDialog) {
		this.mDialog = mDialog;
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				//Dismiss的时候Unregister
				if (mContext != null && myReceiver != null) {
					try {
						mContext.unregisterReceiver(myReceiver);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		});
	}
}
