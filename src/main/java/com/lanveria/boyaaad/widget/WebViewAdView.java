/*
 * Shows an HTML5 ad page in a web view inside a dialog. It passes the page three lists: the ad
 * data, the apk files already downloaded and the installed package names. Links the page opens are
 * not followed; they are read as commands to report a click, download or install an app, or report
 * exposures. A broadcast receiver registered at construction sends download progress back to the
 * page. The receiver is unregistered when the dialog set through setDialog is dismissed.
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
import com.lanveria.boyaaad.util.ScreenAdapterUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewAdView extends LinearLayout {
	private Context mContext;
	private View mRootView;
	boolean firstDown = true;
	/**
	 * Keyed by adgroup id. A missing entry means no click report has yet been confirmed for that
	 * group, so the next click sends one.
	 */
	private HashMap<Integer, Boolean> isDownMap = new HashMap<Integer, Boolean>();
	LinearLayout linearLayout;
	private String h5ListValue;
	
	/**
	 * Static, so it is shared by every instance. It maps an adgroup id to the page-side id taken
	 * from a getdata link's "id" parameter, and DownReveiver uses it to address the page's
	 * progress bar.
	 */
	public static HashMap<Integer, String> h5MAp = new  HashMap<Integer, String>();
	
	private ImageView mCloseBtn;
	private CusWebView webview;
	private FrameLayout mFrameLayout;
	/**
	 * Starts empty so the loop in setData runs zero times when the download folder is missing.
	 */
	File[] filelist = {};
	public WebViewAdView(Context context) {
		super(context);
		mContext = context;
		// Passing this as the root attaches the inflated layout to this view, so the views looked
		// up in initView are found under mRootView.
		mRootView=LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(mContext, "lanveria_ad_h5_main"),this);
		initView();
		initEvent();
	}
	
	public void initEvent(){
		mCloseBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mDlg is only set by setDialog. Without that call, the close button does nothing.
				if(mDlg!=null){
					mDlg.cancel();
				}
			}
		});
	}
	DownReveiver myReceiver;
	
	/**
	 * The receiver is registered before any view lookup. Its only unregistration is in the dismiss
	 * listener that setDialog installs.
	 */
	public void initView() {
		try {
			myReceiver=new DownReveiver();
			IntentFilter iFilter=new IntentFilter();
			iFilter.addAction(ACTION);
			mContext.registerReceiver(myReceiver, iFilter);
			
			webview = (CusWebView) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_wb"));
			mCloseBtn = (ImageView) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_h5_btn_close"));
			mFrameLayout = (FrameLayout) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_h5_fl_root"));
			linearLayout = (LinearLayout) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_ll_webview_loading"));
			
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();
			DisplayMetrics dm = new DisplayMetrics();
			dm = getResources().getDisplayMetrics();
			ScreenAdapterUtil.init(dm);
			
			// When isScreenChange is true, both sizes come from heightPixels, otherwise from
			// widthPixels. The 800 test on heightPixels only picks the height factor. Example:
			// heightPixels 720 with isScreenChange true gives height (int)(720*0.95)=684 and width
			// 576.
			if(ScreenAdapterUtil.isScreenChange(mContext)){
				if(dm.heightPixels>800){
					lp.height = (int) (dm.heightPixels * 0.93);
				}else{
					lp.height = (int) (dm.heightPixels * 0.95);
				}
				lp.width = (int) (dm.heightPixels * 0.8);
			}else{
				if(dm.heightPixels>800){
					lp.height = (int) (dm.widthPixels * 0.93);
				}else{
					lp.height = (int) (dm.widthPixels * 0.95);
				}
				lp.width = (int) (dm.widthPixels * 0.8);
			}
			mFrameLayout.setLayoutParams(lp);

			WebSettings ws = webview.getSettings();
			ws.setJavaScriptEnabled(true);
			ws.setSaveFormData(false);
			ws.setSavePassword(false);
			ws.setSupportZoom(false);

			webview.setWebViewClient(new MyWebViewClient());
			webview.setWebChromeClient(new WebChromeClient());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	String downList="";
	String installAppList="";
	/**
	 * Fills downList and installAppList, which onPageFinished reads, and loads the URL only after
	 * both are ready.
	 */
	public void setData(String url, final String listvalue) {
		this.h5ListValue=listvalue;
		// Collect downloaded apk files that are not currently being downloaded
		File dir=new File(Environment.getExternalStoragePublicDirectory("/Download_Ad").getAbsolutePath());
		if(dir!=null&&dir.isDirectory()){
			filelist=dir.listFiles();
		}
		if(filelist==null){ // the folder can't be read
			filelist=new File[0];
		}
		JSONArray rootArray=new JSONArray();
		for(int i=0;i<filelist.length;i++){
			String fileName=filelist[i].getName();
			// Everything before the first ".apk" is the name, so "game.apk" gives "game" and
			// "a.apk.bak" gives "a". A name is left out while downLoadHashMap holds an entity with
			// that name, meaning it is still downloading.
			if(fileName.contains(".apk")){
				int n = fileName.indexOf(".apk");
				String str = fileName.substring(0, n);
				Set<Map.Entry<Long, AdEntity>> maps = DownloadCompleteBroadcastReceiver.downLoadHashMap.entrySet();
				boolean isHas = false;
				for (Map.Entry<Long, AdEntity> map : maps) {
					AdEntity downEntity = map.getValue();
					if (downEntity.getName().equals(str)) {
						isHas = true;
					}
				}
				if (!isHas) {
					rootArray.put(str);
				}
			}
		}
		JSONArray installArray=new JSONArray();
		List<String> installPackList = PackageUtil.getAllPackageName(mContext);
		for(int i=0;i<installPackList.size();i++){
			installArray.put(installPackList.get(i));
		}
		installAppList = installArray.toString();
		downList = rootArray.toString();
		
		// Loaded last so the lists above are set before the page can finish and call ad.show.
		webview.loadUrl(url);
	}
	Dialog mDlg;

	public void setDialog(Dialog mDlg) {
		this.mDlg = mDlg;
		// Unregisters the receiver once and nulls it, so later dismissals skip the unregister
		// call.
		mDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				if(mContext!=null&&myReceiver!=null){
					try {
						mContext.unregisterReceiver(myReceiver);
					} catch (Exception e) {
						e.printStackTrace();
					}
					myReceiver=null;
				}
			}
		});
	}

	private Handler handler = new Handler();

	@SuppressLint("HandlerLeak")
	class InterstitialAdHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			int messageId = msg.what;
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
				// The list value and downList go through scriptString so quotes and '%' survive
				// the javascript: URL. installAppList is wrapped in single quotes as it is. The
				// loading overlay is cleared only after the call is issued.
				webview.loadUrl("javascript:ad.show(" + scriptString(h5ListValue.trim()) + " "
						+ ","+scriptString(downList)+" "
						+ ",'"+installAppList+"')");
				linearLayout.setBackgroundColor(Color.TRANSPARENT);
				webview.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Always returns true, so the web view never navigates by itself. A link starting with
			// getdata is a click or install command, and one starting with reportdata is an
			// exposure report.
			try {
				String encodedUrl = url;
				url=URLDecoder.decode(url);
				Log.i("AD", url);
				if (url.startsWith("http://getdata")) {
					AdEntity mAdEntity = new AdEntity();
					int typeValue=0;
					// split before decoding, as a value such as the link may hold '&' and '='
					String[] params = encodedUrl.split("&");
						for (int i = 0; i < params.length; i++) {
							params[i] = URLDecoder.decode(params[i]);
							if (params[i].contains("adgroup_id")) {
								String[] values = params[i].split("=");
								if (values.length >= 2) {
									mAdEntity.setAdgroup_id(Integer.valueOf(values[1]));
								}
							}else if(params[i].startsWith("adset_id")){
								String[] values = params[i].split("=");
								if (values.length >= 2) {
									mAdEntity.setAdset(values[1]);
								}
							}else if(params[i].startsWith("adcampaign_id")){
								String[] values = params[i].split("=");
								if (values.length >= 2) {
									mAdEntity.setAdcampaign_id(values[1]);
								}
							}else if(params[i].startsWith("name")){
								String[] values = params[i].split("=");
								if (values.length >= 2) {
									mAdEntity.setName(values[1]);
								}
							}else if(params[i].startsWith("link_ur")){
								String[] values = params[i].split("=", 2);
								if (values.length >= 2) {
									mAdEntity.setLink_url(values[1]);
									
								}
							}else if(params[i].startsWith("report_mode")){
								String[] values = params[i].split("=");
								if (values.length >= 2) {
									mAdEntity.setReport_mode(values[1]);
								}
							}else if(params[i].startsWith("type")) {
								String[] values = params[i].split("=");
								if (values.length >= 2) {
									typeValue=Integer.valueOf(values[1]);
								}
							}else if(params[i].startsWith("id")){
								String [] values=params[i].split("=");
								if(values.length>=2){
									// Reads the adgroup id already parsed, so adgroup_id must come
									// before id in the link for the key to be right.
									h5MAp.put(mAdEntity.getAdgroup_id(), values[1]);
								}
							}
						}
						
							// Type 0 means a click. Any other type opens an apk that is already
							// downloaded.
							if(typeValue==0){
								List<AdEntity> mAdList = new ArrayList<AdEntity>();
								mAdList.clear();
								mAdList.add(mAdEntity);
								String mAdPostDataStr = RequestConfig.getReportData(mAdList);
								// In "imei" mode the app is downloaded in-process and a click is
								// reported. Other modes hand the click URL to an external viewer.
								if(mAdEntity.getReport_mode().equals("imei")){
									// Skip if this app is already being downloaded
									if(DownAppUtil.checkIsDownload(mAdEntity.getAdgroup_id())){
										LanveriaToast.show(mContext, mContext.getString(ResourceUtil.getStringId(mContext, "lanveria_ad_start_download_app"), mAdEntity.getName()),Toast.LENGTH_LONG, Gravity.BOTTOM);
										return true;
									}
									DownAppUtil.startDownApp(mContext, mAdEntity);
									// The entry is set only when parseInstallDada accepts the
									// reply, so a rejected reply lets the next click report again.
									// A failed request saves the report with a time of
									// firstServerTime plus pastTime times 1000, computed as a
									// long.
									if(isDownMap.get(mAdEntity.getAdgroup_id())==null){
										AdDataManagement.getInstance().aDshowReport("click", mAdPostDataStr, mContext, new ResponseListener<HttpResult>() {

											@Override
											public void onSuccess(HttpResult resp) {
												if (JsonParseUtil.parseInstallDada(new String(resp.result))) {
													isDownMap.put(mAdEntity.getAdgroup_id(), true);
												}
											}

											@Override
											public void onError(HttpResult error) {
												AdDataManagement.getInstance().saveReportData(mAdList, "click", FloatWindowService.firstServerTime + FloatWindowService.pastTime * 1000L);
											}
										});
									}
								}else{
									Uri uri= Uri.parse(ServerRequest.getRequestUrl("click", mAdPostDataStr, mContext));
									Intent intent=new Intent(Intent.ACTION_VIEW, uri);
									// NEW_TASK is needed because mContext may not be an activity.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
									mContext.startActivity(intent);
								}
							}
							else{
								File myFile =
							   	null ;
						    //设置文件路径
							myFile = new  File(Environment.getExternalStorageDirectory()
							   + "/Download_Ad/" + mAdEntity.getName() +".apk");
							
							File downloadDir = new File(Environment.getExternalStorageDirectory(), "Download_Ad");
							if ( myFile != null && isInsideDir(downloadDir, myFile) && myFile.exists())
							{
								mDlg.dismiss();
								  Intent intent = new   Intent();
								  intent.setAction(android.content.Intent.ACTION_VIEW); 
								  intent.addCategory( "android.intent.category.DEFAULT"); 
								  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setType( "application/vnd.android.package-archive"); 
								  intent.setDataAndType(Uri.parse( "file://"  + Environment.getExternalStorageDirectory()
								   + "/Download_Ad/" + mAdEntity.getName() +".apk"),
								   "application/vnd.android.package-archive" );
								mContext.startActivity(intent);
		               }
					}
				
				}
				// With no '?', indexOf gives -1 and substring(0) passes the whole URL to
				// parseHtml5.
				if (url.startsWith("http://reportdata")) {
					int index = url.indexOf("?");
					url = url.substring(index + 1);
					List<AdEntity> msAdEntities = JsonParseUtil.parseHtml5(url);

					String mPostDataStr = RequestConfig.getReportData(msAdEntities);
					// The success reply is ignored. On error the same entities are saved for a
					// later report, with the same time formula as clicks.
					AdDataManagement.getInstance().aDshowReport("exposure", mPostDataStr, mContext, new ResponseListener<HttpResult>() {

						@Override
						public void onSuccess(HttpResult resp) {
						}

						@Override
						public void onError(HttpResult error) {
							AdDataManagement.getInstance().saveReportData(msAdEntities, "exposure",
									FloatWindowService.firstServerTime + FloatWindowService.pastTime * 1000L);
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	}
	/**
	 * text as a script string in a javascript: URL, which the web view percent-decodes before it
	 * runs it
	 */
	static String scriptString(String text) {
		// Example: 50% becomes "50%25" inside quotes, which the web view decodes back to "50%".
		return JSONObject.quote(text).replace("%", "%25");
	}
	private static boolean isInsideDir(File dir, File file) {
		try {
			// The trailing separator stops a sibling such as Download_AdX from passing the prefix
			// test. An IOException counts as outside.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * The receiver listens for this action. The broadcast must carry downId, filesize and
	 * filedownlingsize extras.
	 */
	private static final String ACTION="com.report.download";
	class DownReveiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(ACTION.equals(intent.getAction())){
				long downId=intent.getLongExtra("downId", 0);
				AdEntity downEntity = DownloadCompleteBroadcastReceiver.downLoadHashMap.get(downId);
				if (downEntity!=null) {
					String h5Id=h5MAp.get(downEntity.getAdgroup_id());
					if(h5Id!=null&&!h5Id.equals("")){
						webview.loadUrl("javascript:ad.changeProgressBar("+intent.getIntExtra("filesize", 0)+","+intent.getIntExtra("filedownlingsize", 0)+",'"+h5Id+"')");
					}
				}
			}
		}
		
	}
	
}
