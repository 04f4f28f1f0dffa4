/*
 * Shows a dialog with a circular menu of ad entries. It reports each entry's exposure once, and a
 * tap on an entry either opens the installed app, installs an APK already in the Download_Ad
 * folder, starts a download, or opens a click URL. setAdapter must be called with the list; it
 * calls create() so the views exist before the menu is filled. Per-ad-group maps remember which
 * exposure and click reports the server accepted, so those reports are not sent again. A broadcast
 * receiver copies download progress into the matching entries, and onStop unregisters it.
 */
package com.lanveria.boyaaad.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanveria.boyaaad.Entity.AdEntity;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LanveriaSectorDialog extends Dialog
{

	private Context mContext;
	RelativeLayout mCenterLayout; 
	private Button mCloseBtn;
	private CircleMenuLayout mCircleMenuLayout;
	
	Bitmap centerBitmap;
	List<AdEntity> mAppList;

	/**
	 * Keyed by ad group id; an entry is put only after the server accepts a click report, and only
	 * its presence is checked, never its value.
	 */
	private HashMap<Integer, Boolean> isDownMap = new HashMap<Integer, Boolean>();
	/**
	 * Same scheme as isDownMap, but for exposure reports.
	 */
	private HashMap<Integer, Boolean> isShowMap = new HashMap<Integer, Boolean>();
	boolean firstDown = true; 
	
	public LanveriaSectorDialog(Context context)
	{
		super(context);
		this.mContext = context;
	}

	public LanveriaSectorDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		this.mContext = context;
	}

	/**
	 * Only this constructor decodes centerBitmap; the other two leave it null, so onCreate falls
	 * back to the 100 by 100 size.
	 */
	public LanveriaSectorDialog(Context context, int theme)
	{
		super(context, theme);
		this.mContext = context;
		centerBitmap =BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(mContext, "lanveria_ad_sector_center_bg"));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(mContext,
				"lanveria_ad_sector_main"));
		mCenterLayout = (RelativeLayout) findViewById(ResourceUtil.getId(
				mContext, "lanveria_ad_rl_center"));
		mCircleMenuLayout = (CircleMenuLayout) findViewById(ResourceUtil.getId(
				mContext, "lanveria_ad_menulayout"));
		mCloseBtn = (Button) findViewById(ResourceUtil.getId(
				mContext, "lanveria_ad_secter_close"));
		mCenterLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();				
			}
		});
		
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();				
			}
		});
		
		int menuMSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int menuHSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		mCircleMenuLayout.measure(menuMSpec, menuHSpec);
		// Sizes the center area to the center background bitmap, or to 100 by 100 when no bitmap
		// was decoded.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCenterLayout.getLayoutParams();
		if (centerBitmap!= null) {
			layoutParams.width = centerBitmap.getWidth();
			layoutParams.height = centerBitmap.getHeight();
		}else {
			layoutParams.width = 100;
			layoutParams.height = 100;
		}
		
		try
		{
			// A failure to register is printed and ignored, so the dialog still shows without
			// progress updates.
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION);
			mContext.registerReceiver(myReceiver, filter);

		} catch (Exception e)
		{

			e.printStackTrace();
		}
	}
	
	/**
	 * Wraps the single entry in a list for the exposure report. Only a successful response that
	 * parseInstallDada accepts marks the group as shown. A failed request saves the list locally
	 * with a time of firstServerTime plus pastTime times 1000, and leaves the group unmarked so a
	 * later selection sends the report again.
	 */
	public void reportEvent(final AdEntity adEntity) 
	{
		List<AdEntity> data = new ArrayList<AdEntity>();
		data.clear();
		data.add(adEntity);
		
		String json = RequestConfig.getReportData(data);
		AdDataManagement.getInstance().aDshowReport("exposure", json, mContext,
			new ResponseListener<HttpResult>()
			{
				@Override
				public void onSuccess(HttpResult t)
				{
					String jsonData = new String(t.result);
					if (JsonParseUtil.parseInstallDada(jsonData))
					{
						isShowMap.put(adEntity.getAdgroup_id(), true);
					}
					
				}
						
				@Override
				public void onError(HttpResult result)
				{
					// 保存本地报告数据
					AdDataManagement.getInstance().saveReportData(data, "exposure", FloatWindowService.firstServerTime + FloatWindowService.pastTime * 1000L);
				}
			});
	}
	public void setAdapter(List<AdEntity> appList)
	{
		create(); // finds the views, if the dialog has not shown yet
		try
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION);
			mContext.registerReceiver(myReceiver, filter);

		} catch (Exception e)
		{

			e.printStackTrace();
		}
		mAppList = appList;
		if (mCircleMenuLayout != null)
		{
			// A new list starts with no recorded reports, so every entry in it is reported afresh.
			isDownMap.clear();
			isShowMap.clear();
			mCircleMenuLayout.removeAllViews();
			mCircleMenuLayout.setMenuAdapter(mAppList);
		}
		
		
		/** 第一次上报展示广告 */
		if (mAppList.size() > 0)
		{
			// The first entry is reported as soon as the list is set; later entries are reported
			// from itemSelected.
			reportEvent(mAppList.get(0));
		}
		
		mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
			
			@Override
			public void itemClick(View view, int pos) {
				Toast.makeText(getContext(), pos + "", Toast.LENGTH_SHORT).show();
				// pos indexes mAppList directly, so menu positions must follow the list order.
				final AdEntity mCurrentAdEntity = mAppList.get(pos);
				
				// Checks whether the ad's package is installed by comparing it with every
				// installed package name.
				List<String> allPackageName = PackageUtil.getAllPackageName(mContext);
				boolean flag = false;
				/** 判断包名*/
				for (String name : allPackageName)
				{
					if (name.equals(mCurrentAdEntity.getPackage_name()))
					{
						flag = true;
						break;
					}
				}
				
				if (flag)
				{
					/** 打开应用*/
					dismiss();
					PackageUtil.startAPP(mCurrentAdEntity.getPackage_name(), mContext);
				}else
				{
					/** 判断下载文件夹 */
					String fileName = "/Download_Ad/" + mCurrentAdEntity.getName() + ".apk";
					// For an entry named Foo, this gives the external storage directory followed
					// by /Download_Ad/Foo.apk.
					String filePath = Environment.getExternalStorageDirectory() + fileName;
					File file = new File(filePath);
					File downloadDir = new File(Environment.getExternalStorageDirectory(), "Download_Ad");
					// The APK is installed only if it exists and its canonical path lies inside
					// Download_Ad. Otherwise the tap falls through to the download or click
					// branch.
					if (file != null && file.exists() && isInsideFolder(downloadDir, file)) {
						dismiss();
						PackageUtil.installApp(mContext, filePath);
					} else {
						
					
						List<AdEntity> data = new ArrayList<AdEntity>();
						data.clear();
						/** 请求服务器 */
						data.add(mCurrentAdEntity);
						final String json = RequestConfig.getReportData(data);
						
						// In "imei" mode the app downloads the APK itself. In any other mode the
						// dialog closes and the click URL is opened instead.
						if (mCurrentAdEntity.getReport_mode().equals("imei"))
						{
							// If a download for this ad group is already running, the tap only
							// shows a toast and starts nothing.
							boolean checkIsDownload = DownAppUtil.checkIsDownload(mCurrentAdEntity.getAdgroup_id());
							if (checkIsDownload)
							{
								LanveriaToast.show(mContext, mContext.getString(ResourceUtil.getStringId(mContext, "lanveria_ad_start_download_app"), mCurrentAdEntity.getName()), Toast.LENGTH_LONG, Gravity.BOTTOM);
							}else {
								
								// A null value means no click report has been accepted yet. The
								// download starts on every such tap, but the click report is sent
								// only until one succeeds.
								Boolean down = isDownMap.get(mCurrentAdEntity.getAdgroup_id());
								/** 添加下载任务 */
								DownAppUtil.startDownApp(mContext, mCurrentAdEntity);
								if (down == null) {
									AdDataManagement.getInstance().aDshowReport("click", json, mContext,
											new ResponseListener<HttpResult>()
											{
												@Override
												public void onSuccess(HttpResult t)
												{
													String jsonData = new String(t.result);
													if (JsonParseUtil.parseInstallDada(jsonData))
													{
														isDownMap.put(mCurrentAdEntity.getAdgroup_id(), true);
													}
													
												}

												@Override
												public void onError(HttpResult result)
												{
													// 保存本地报告数据
													AdDataManagement.getInstance().saveReportData(data, "click", FloatWindowService.firstServerTime + FloatWindowService.pastTime * 1000L);
												}
											});
								}
							}
							
						} else 
						{
							dismiss();
							/** 无imei上报 访问地址 */
							//拼接地址参数
							String src = ServerRequest.getRequestUrl("click", json, mContext);
							//启动广告
							Uri uri = Uri.parse(src);  
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}						
					}
					 
					
				}
			}
			
			@Override
			public void itemSelected(View view, int pos)
			{
				// 上报展示广告
				AdEntity mCurrentAdEntity = mAppList.get(pos);
				// Sends the exposure report only while no report for this ad group has been
				// accepted.
				Boolean isShowReport = isShowMap.get(mCurrentAdEntity.getAdgroup_id());
				if (isShowReport == null)
				{
					reportEvent(mCurrentAdEntity);
				}
			}
		});
	}
	/**
	 * Canonical paths resolve ".." segments and symbolic links before the prefix test. The
	 * trailing separator keeps a sibling such as Download_AdX from matching. An IOException counts
	 * as outside the folder.
	 */
	private static boolean isInsideFolder(File folder, File file)
	{
		try
		{
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e)
		{
			return false;
		}
	}

	private static final String ACTION = "com.report.download";
	
	private BroadcastReceiver myReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Looks up the download id from the broadcast (0 if absent) in
			// DownloadCompleteBroadcastReceiver.downLoadHashMap. It then copies the total and
			// downloaded sizes onto every list entry with the same ad group id.
			if (ACTION.equals(intent.getAction()))
			{
				for (AdEntity adEntity : mAppList)
				{
					for (int i = 0; i < mAppList.size(); i++)
					{
						long id = intent.getLongExtra("downId", 0);
						AdEntity entity = DownloadCompleteBroadcastReceiver.downLoadHashMap.get(id);
						if (entity != null)
						{
														
							if (adEntity.getAdgroup_id() == entity.getAdgroup_id())
							{
								int totalSize = intent.getIntExtra("filesize", 0);
								int downSize = intent.getIntExtra("filedownlingsize", 0);
								adEntity.setTotalSize(totalSize);
								adEntity.setDownSize(downSize);
								

							}
						}
					}

				}

			}
		}
	};
	
	
	@Override
	protected void onStop()
	{
		
		// The receiver may already be unregistered or never registered; Android then throws, which
		// is caught here so the dialog still stops.
		if (mContext != null && myReceiver != null)
		{
			try
			{
				mContext.unregisterReceiver(myReceiver);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		super.onStop();
	}


	
}
