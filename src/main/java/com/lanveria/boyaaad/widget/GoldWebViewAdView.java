/*
 * Shows a pop-up panel holding an ad web page sized to the screen, and links that page with native
 * code both ways. setData collects the APK names already in the Download_Ad folder (minus ones
 * still tracked as downloads) and the installed package names, then loads the page. When the page
 * finishes loading, onPageFinished passes these lists and the web view size to the page's ad.show.
 * The page calls back by navigating to special URLs, which shouldOverrideUrlLoading parses into an
 * AdEntity and turns into a download, app launch, gold report, install prompt or exposure report.
 * A receiver forwards download progress to the page until the dialog given to setDialog is
 * dismissed.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.admanager.AdWallManager;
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
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class GoldWebViewAdView extends LinearLayout{
	private Context mContext;
	private CusWebView webview;
	private View mRootView; 
	private ImageView mCloseBtn;
	/**
	 * Null until setData runs, and read in onPageFinished, so setData must come before the page
	 * finishes loading.
	 */
	private String h5ListValue;
	private FrameLayout mFrameLayout;
	/**
	 * p holds the frame's params and pView the web view's; pView's final size is also sent to the
	 * page.
	 */
	LinearLayout.LayoutParams p,pView;
	LinearLayout linearLayout;
	ProgressBar bar;
	/**
	 * Dialog that hosts this view: the close button cancels it, the install path dismisses it, and
	 * its dismissal unregisters the receiver.
	 */
	Dialog mDlg;
	DownReveiver myReceiver ;
	boolean firstDown = true;
	private Handler handler = new Handler();
	/**
	 * Ad group ids whose click report the server confirmed, so this instance reports each group's
	 * click only once.
	 */
	private HashMap<Integer, Boolean> isDownMap = new HashMap<Integer, Boolean>();
	/**
	 * Static and shared by all instances: maps an ad group id to the page's button id, filled from
	 * the id parameter of getdata URLs and read by DownReveiver.
	 */
	public static HashMap<Integer, String> h5MAp = new HashMap<Integer, String>();
	/**
	 * Starts empty so the loop in setData runs zero times when the folder is missing.
	 */
	File[] filelist = new File[0];
	/**
	 * downList and installAppList hold JSON array text built by setData and stay empty strings
	 * until then.
	 */
	String downList = "";
	String installAppList = "";
	private static final String ACTION = "com.report.download";
	
	public GoldWebViewAdView(Context context) {
		super(context);
		mContext = context;
		// With this view as root, inflate attaches the layout here and returns the root, so
		// mRootView is this same view.
		mRootView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(mContext, "lanveria_ad_goldh5_main"), this);
		// initView must run first, as initEvent uses mCloseBtn, which initView assigns.
		initView();
		initEvent();
		
	}
	public void getData(){
		
	}
	public void initEvent(){
		mCloseBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Until setDialog is called, the close button does nothing.
				if(mDlg != null){
					mDlg.cancel();
				}
			}
		});
	}
	public void initView(){
		try {
			// Registered once per instance here and unregistered only by the dismiss listener
			// installed in setDialog.
			myReceiver = new DownReveiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION);
			mContext.registerReceiver(myReceiver, intentFilter);
			webview = (CusWebView) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_goldwb"));
			mCloseBtn = (ImageView) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_goldh5_btn_close"));
			mFrameLayout = (FrameLayout) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_goldh5_fl_root"));
			linearLayout = (LinearLayout) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_ll_goldwebview_loading"));
			bar = (ProgressBar) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_pb_h5gold"));
			  
			// The casts require both views to sit inside LinearLayout parents.
			p = (LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();  
			pView = (LinearLayout.LayoutParams) webview.getLayoutParams();
			//计算弹出窗口的宽和高
			 DisplayMetrics  mDisplayMetrics = new DisplayMetrics() ; 
			 mDisplayMetrics = getResources().getDisplayMetrics( ) ; 
			 ScreenAdapterUtil.init(mDisplayMetrics);
			// Both branches give a frame 0.85 of one screen side and a web view of frame/1.34 by
			// frame/1.28. With a height of 1000 px, the first branch gives a frame of about
			// 850×1275 and a web view of about 634×996.
			if(ScreenAdapterUtil.isScreenChange(mContext)){
			    p.height = (int) (mDisplayMetrics.heightPixels * 0.85);
			    p.width = (int) (p.height * 1.5);
			    pView.height = (int) (p.height / 1.34);
			    pView.width = (int) (p.width / 1.28);

			 }else{
				// This branch derives the frame height from the screen width. With a width of 1000
				// px, the frame is about 850×680 and the web view about 634×531.
				p.height = (int) (mDisplayMetrics.widthPixels * 0.85);
		        p.width = (int) (p.height * 0.8);  
		        pView.height = (int) (p.height / 1.34);
			    pView.width = (int) (p.width / 1.28);

			 }
			mFrameLayout.setLayoutParams(p);
			webview.setLayoutParams(pView);
			
			WebSettings settings = webview.getSettings(); 
			// JavaScript is required because native code drives the page through javascript: URLs
			// (ad.show, ad.changeProgressBar).
			settings.setJavaScriptEnabled(true);
			settings.setSaveFormData(false);//不保存表单数据
			settings.setSavePassword(false);//不保存用户名密码
		    settings.setSupportZoom(false); 
			
			webview.setWebViewClient(new MyWebViewClient());
			webview.setWebChromeClient(new WebChromeClient());
	
			webview.setBackgroundColor(Color.TRANSPARENT);
			webview.setHorizontalScrollBarEnabled(false);
			webview.setVerticalScrollBarEnabled(false);
			//禁用长按事件
			webview.setOnLongClickListener(new View.OnLongClickListener() {		
				@Override
				public boolean onLongClick(View v) {
					// Returning true consumes the event, so the web view's own long-press handling
					// never runs.
					return true;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
			

	}
	public void setData(String htmlUrl, String h5List){
		h5ListValue = h5List;
		// Only names containing .apk count, cut at the first .apk: "Game.apk" gives "Game".
		File file = new File(Environment.getExternalStoragePublicDirectory("/Download_Ad").getAbsolutePath());
		if(file != null && file.isDirectory()){
			filelist = file.listFiles();
		}
		if(filelist == null){ // the folder can't be read
			filelist = new File[0];
		}
		JSONArray downArray = new JSONArray();
		for(int i = 0; i < filelist.length; i ++){
			boolean isContain = false;
			String  name = filelist[i].getName();
			if(name.contains(".apk")){
				name = name.substring(0, name.indexOf(".apk"));
				// A name matching any entry in downLoadHashMap is left out, so only files no
				// longer tracked there reach the page.
				for(Map.Entry<Long, AdEntity> entry : DownloadCompleteBroadcastReceiver.downLoadHashMap.entrySet()){
					if(entry.getValue().getName().equals(name)){
						 isContain = true;
					}
				}
				if(!isContain){
					downArray.put(name);
				}
			}
		}
		JSONArray installArray = new JSONArray();
		List<String> list = PackageUtil.getAllPackageName(mContext);
		for(int i = 0; i < list.size(); i ++){
			installArray.put(list.get(i));
		}
	
	
		installAppList = installArray.toString();
		downList = downArray.toString();
		final String url = htmlUrl;
		// Posting runs the load on the view's message queue, after the lists above are ready for
		// onPageFinished.
		webview.post(new Runnable() {

			@Override
			public void run() {
				webview.loadUrl(url);
			}
		});
	
	}
	@SuppressLint("HandlerLeak")
	class InterstitialAdHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			int msgId = msg.what;
		}
	}
	class DownReveiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(ACTION.equals(intent.getAction())){
				// A missing downId reads as 0. Progress is forwarded only when the page has
				// registered a button for that ad group, e.g.
				// ad.changeProgressBar(5000,1200,'b3').
				long id = intent.getLongExtra("downId", 0L);
				AdEntity mAdEntity = DownloadCompleteBroadcastReceiver.downLoadHashMap.get(id);
				if(mAdEntity != null){
					String buttonId = h5MAp.get(mAdEntity.getAdgroup_id());
					if(buttonId != null && !buttonId.equals("")){
						webview.loadUrl("javascript:ad.changeProgressBar("+
								intent.getIntExtra("filesize", 0) + "," + intent.getIntExtra("filedownlingsize", 0) +
								",'" + buttonId + "'" + ")");
					}
				}
			
			}

		}
		
	}
	private class MyWebViewClient extends WebViewClient {
		
	
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			try {
				// Spinner goes away once the page loads; any exception in this block is ignored.
				bar.setVisibility(GONE);
				JSONObject json = new JSONObject();
				int newWidth = pView.width;
				int newHeight = pView.height;
				json.put("width", newWidth);
				json.put("height",  newHeight);
				json.put("density", ScreenAdapterUtil.density);
				// The h5 list and download list pass through WebViewAdView.scriptString, while
				// installAppList and the size JSON are wrapped directly in single quotes.
				webview.loadUrl("javascript:ad.show("+WebViewAdView.scriptString(h5ListValue.trim())+ " ," + WebViewAdView.scriptString(downList) + " ,'" + installAppList + "' ,'" + json.toString() + "')");
				linearLayout.setBackgroundColor(Color.TRANSPARENT);
				webview.setVisibility(VISIBLE);
			} catch (Exception e) {
			
			}
			
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				// The decoded form is used only for the prefix test and the log.
				String decodeUrl = URLDecoder.decode(url);
				Log.i("AD",decodeUrl );
				if(decodeUrl.startsWith("http://getdata")){
					final AdEntity mAdEntity = new AdEntity();
					int type = 0;
					// split before decoding, as a value such as the link may hold '&' and '='
					String[] datas = url.split("&");
					for(int i = 0; i < datas.length; i ++){
						datas[i] = URLDecoder.decode(datas[i]);
						// Only adgroup_id is matched with contains. It is therefore the only key
						// still found in the first segment, which begins with the URL prefix, and
						// it is tested before "id" so it is not taken as a button id.
						if(datas[i].contains("adgroup_id")){
							String[] strings = datas[i].split("=");
							if(strings.length >= 2){
								mAdEntity.setAdgroup_id(Integer.valueOf(strings[1]));
							}
						}else if(datas[i].startsWith("adset_id")){
							String[] strings = datas[i].split("=");
							if(strings.length >= 2){
								mAdEntity.setAdset(strings[1]);
							}
						}else if(datas[i].startsWith("adcampaign_id")){
							String[] strings = datas[i].split("=");
							if(strings.length >= 2){
								mAdEntity.setAdcampaign_id(strings[1]);
							}
						}else if(datas[i].startsWith("name")){
							String[] strings = datas[i].split("=");
							if(strings.length >= 2){
								mAdEntity.setName(strings[1]);
							}
						}else if(datas[i].startsWith("link_ur")){
							// A limit of 2 keeps any '=' inside the value: "link_url=p?a=b" yields
							// "p?a=b".
							String[] strings = datas[i].split("=", 2);
							if(strings.length >= 2){
								mAdEntity.setLink_url(strings[1]);
							}
						}else if(datas[i].startsWith("report_mode")){
							String[] strings = datas[i].split("=");
							if(strings.length >= 2){
								mAdEntity.setReport_mode(strings[1]);
							}
						}else if(datas[i].startsWith("type")){
							String[] strings = datas[i].split("=");
							if(strings.length >= 2){
								// A non-numeric type throws NumberFormatException, which the outer
								// catch absorbs, and the method still returns true.
								type = Integer.valueOf(strings[1]);
							}
						}else if(datas[i].startsWith("id")){
							String[] strings = datas[i].split("=");
							if(strings.length >= 2){
								// The button id is stored under whatever adgroup_id is set so far,
								// so adgroup_id must come before id in the query.
								h5MAp.put(mAdEntity.getAdgroup_id(), strings[1]);
							}
						}else if(datas[i].startsWith("package_name")){
							String[] strings = datas[i].split("=");
							if(strings.length >= 2){
								mAdEntity.setPackage_name(strings[1]);
							}
						}
					}
					// Type 1 is a click: report_mode "imei" starts an in-app download, and any
					// other mode opens the server's click URL outside the app.
					if(type == 1){
						final List<AdEntity> mAdEntitys = new ArrayList<AdEntity>();
						mAdEntitys.clear();
						mAdEntitys.add(mAdEntity);
						String request = RequestConfig.getReportData(mAdEntitys);
						if(mAdEntity.getReport_mode().equals("imei")){
							// If this ad group is already downloading, only a toast is shown and
							// no second download starts.
							if(DownAppUtil.checkIsDownload(mAdEntity.getAdgroup_id())){
								LanveriaToast.show(mContext, 
										String.format(mContext.getString(ResourceUtil.getStringId(mContext, "lanveria_ad_start_download_app")),
												mAdEntity.getName()), Toast.LENGTH_LONG, Gravity.BOTTOM);
								return true;
							}
							DownAppUtil.startDownApp(mContext, mAdEntity);
							
							// The click is reported only while no success is recorded for this
							// group; isDownMap is set only when parseInstallDada returns true.
							if (isDownMap.get(mAdEntity.getAdgroup_id()) == null) {
								AdDataManagement.getInstance().aDshowReport(
										"click", request, mContext,
										new ResponseListener<HttpResult>() {
											@Override
											public void onSuccess(
													HttpResult t) {
												String value = new String(
														t.result);
												boolean isDownload = JsonParseUtil
														.parseInstallDada(value);
												if (isDownload) {
													isDownMap
															.put(mAdEntity
																	.getAdgroup_id(),
																	true);
												}
											}
	
											@Override
											public void onError(
													HttpResult mHttpResult) {
												// A failed click report is handed to saveReportData
												// with the same entity list and a computed time.
												AdDataManagement
														.getInstance()
														.saveReportData(
																mAdEntitys,
																"click",
																FloatWindowService.firstServerTime
																		+ FloatWindowService.pastTime
																		* 1000L);
											}
										});
							}
							return true;
						}else{
							String url1 = ServerRequest.getRequestUrl("click", request, mContext);
							AdWallManager.getInstance().cancelSudokuDialog();
							Uri uri = Uri.parse(url1);
							Intent intent = new Intent(Intent.ACTION_VIEW,uri); 
							// FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be an
							// Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
							return true;
						}
						

					}else if(type == 2){
						// Type 2 launches an installed app by package name and closes the sudoku
						// dialog.
						Log.i("AD", mAdEntity.getPackage_name());
						PackageUtil.startAPP(mAdEntity.getPackage_name(),mContext );
						AdWallManager.getInstance().cancelSudokuDialog();
						return true;
					}else if(type == 3){
						bar.setVisibility(VISIBLE);
						if(AdDataManagement.getInstance().getmGoldListener() != null){
							//listener不为空
							AdDataManagement.getInstance().reportGoldSuccessData(mContext, 
									String.valueOf(mAdEntity.getAdgroup_id()), new ResponseListener<HttpResult>() {

										@Override
										public void onSuccess(HttpResult t) {
											String value = new String(t.result);
											int status = JsonParseUtil.parseGetGoldSuccess(value);
											AdDataManagement.getInstance().getH5GoldData(mContext);
											updateUi(status);
											AdDataManagement.getInstance().getmGoldListener().getGoldState(status,String.valueOf(mAdEntity.getAdgroup_id()));
											
										}

										@Override
										public void onError(HttpResult t) {
											updateUi(0);

											AdDataManagement.getInstance().getmGoldListener().getGoldState(0,String.valueOf(mAdEntity.getAdgroup_id()));
										}
							});
							
							return true;
						}
						AdDataManagement.getInstance().reportGoldSuccessData(mContext, 
								String.valueOf(mAdEntity.getAdgroup_id()), new ResponseListener<HttpResult>() {

									@Override
									public void onSuccess(HttpResult t) {
										String value = new String(t.result);
										int status = JsonParseUtil.parseGetGoldSuccess(value);
										updateUi(status);
										AdDataManagement.getInstance().getH5GoldData(mContext);
										
									}

									@Override
									public void onError(HttpResult t) {
										updateUi(0);
									}
						});
						return true;
					}else{
						// Any other type opens the installer for an APK already in Download_Ad.
						String fileName = "/Download_Ad/"+mAdEntity.getName()+".apk";
						String filePath = Environment.getExternalStorageDirectory() + fileName;
						File file = new File(filePath);
						File baseDir = new File(Environment.getExternalStorageDirectory(), "Download_Ad");
						// A name containing ../ that resolves outside Download_Ad fails this
						// check, so the installer is not launched.
						boolean insideBase = file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator);
						if(file != null && insideBase && file.exists()){
							// Dismissing also unregisters the progress receiver through the
							// listener from setDialog.
							mDlg.dismiss();
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.addCategory("android.intent.category.DEFAULT");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setType("application/vnd.android.package-archive");
							intent.setDataAndType(Uri.parse("file://" + filePath),"application/vnd.android.package-archive");
						    mContext.startActivity(intent);
						}
						return true;
					}

				}else if(decodeUrl.startsWith("http://reportdata")){
					try {
						// Without a '?', indexOf gives -1 and the whole decoded URL is parsed as
						// the query.
						String query = decodeUrl.substring(decodeUrl.indexOf("?") + 1);
						List<AdEntity> appWallList = JsonParseUtil.parseHtml5(query);
						String request = RequestConfig.getReportData(appWallList);
						AdDataManagement.getInstance().aDshowReport("exposure", request, mContext,new ResponseListener<HttpResult>() {
							
							@Override
							public void onSuccess(HttpResult t) {

							}
							@Override
							public void onError(HttpResult mHttpResult) {
								AdDataManagement.getInstance().saveReportData(appWallList,"exposure",FloatWindowService.firstServerTime
																		+ FloatWindowService.pastTime
																		* 1000L);
							}
						});
						
					} catch (Exception e) {
						e.printStackTrace();
					}				
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Every URL returns true, so the web view never navigates by itself, and unmatched
			// URLs are simply dropped.
			return true;
		}

	}
	/**
	 * Must be called before the close button or the install path can use mDlg. The listener nulls
	 * myReceiver after unregistering, so a second dismissal does nothing.
	 */
	public void setDialog(Dialog dlg){
		mDlg = dlg;
		mDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(mContext != null){
					if(myReceiver != null){
						try {
							mContext.unregisterReceiver(myReceiver);
						} catch (Exception e) {
							e.printStackTrace();
						}
						myReceiver = null;
					}
				}
			}
		});
	
	}
	/**
	 * Posts to the handler created with this view, so callers on network threads can use it. State
	 * 1 closes the sudoku dialog with no toast; 0 and 9 show their messages, and any other state
	 * shows an empty toast.
	 */
	public void updateUi(final int state){
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				String str = "";
				if(state == 0){
					str = mContext.getString(ResourceUtil.getStringId(mContext,
							"lanveria_ad_get_faile"));
				}else if(state == 9){
					str = mContext.getString(ResourceUtil.getStringId(mContext,
							"lanveria_ad_get_server_faile"));
				}
				if(state == 1){
					AdWallManager.getInstance().cancelSudokuDialog();
				}
				bar.setVisibility(GONE);
				if(state != 1){
					LanveriaToast.show(mContext, str, Toast.LENGTH_LONG, Gravity.BOTTOM);
				}
				
			}
		});

	}
}
