/*
 * Keeps the ad SDK's shared state in one lazily created instance and drives its startup. init
 * stores the credentials and opens helpers, then requests the init data; the success callback
 * validates it, points the request config at the returned hosts, sets the states and starts the
 * ad-list, classify, poster, H5, gold, install and stored-event requests. setAppState turns the
 * overall state plus the adtypes list into per-format states for wall, banner and interstitial.
 * adtypes must be assigned before setAppState(NROMAL) and getAllAdCacheData run, since both depend
 * on it. A ContentObserver on the downloads provider rebroadcasts progress for downloads that
 * DownloadCompleteBroadcastReceiver tracks.
 */
package com.lanveria.boyaaad.admanager;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.lanveria.boyaaad.Config;
import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.Entity.ClassifyAdEntity;
import com.lanveria.boyaaad.Entity.GoldAdEntity;
import com.lanveria.boyaaad.Entity.InitEntity;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.dao.DBHelper;
import com.lanveria.boyaaad.dao.DaoFactory;
import com.lanveria.boyaaad.dao.LocalReportEntity;
import com.lanveria.boyaaad.dao.impl.LocalEventDao;
import com.lanveria.boyaaad.httpUtil.HttpResult;
import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.network.ResponseListener;
import com.lanveria.boyaaad.network.request.RequestConfig;
import com.lanveria.boyaaad.network.request.ServerRequest;
import com.lanveria.boyaaad.service.FloatWindowService;
import com.lanveria.boyaaad.util.BLog;
import com.lanveria.boyaaad.util.FileUtil;
import com.lanveria.boyaaad.util.ImageCache;
import com.lanveria.boyaaad.util.JsonParseUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;
import com.lanveria.boyaaad.util.SharePerenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告全局变量和方法的管理类
 * 
 */
public class AdDataManagement {
	/**
	 * Credentials and channel passed to init; static so request code can read them without the
	 * instance.
	 */
	public static String LANVERIA_SDK_AD_ID="";
	public static String LANVERIA_SDK_AD_SEC="";
	public static String LANVERIA_SDK_AD_CHANNEL="";
	
	/**
	 * ERROR is also the starting value of every state field below, so a state reads ERROR until
	 * init data arrives.
	 */
	public static final int ERROR = 0;//正在初始化
	public static final int NROMAL = 1;//初始化成功
	public static final int NODATA = 2;//初始化成功，无数据
	public static final int INIT_FAILE = 3;//初始化失败
	
	/**
	 * Overall state; setAppState derives the three per-format states from it, so assign it only
	 * through that method.
	 */
	private int appState = ERROR;// 应用初始化状态 有数据、无数据等等
	private int appWallState = ERROR;// 推荐广告墙
	private int appBannerState = ERROR;// banner
	private int appInterstitialState = ERROR;// 插屏广告
	
	/**
	 * Ad type codes from the init response; adtypeExist searches it and it stays null until init
	 * succeeds.
	 */
	public String[] adtypes = null;

	private List<AdEntity> appWallLIst = new ArrayList<AdEntity>();// 推荐广告墙数据
	private List<AdEntity> appBannerList = new ArrayList<AdEntity>();// banner

	private List<ClassifyAdEntity> appClassifyLIst = new ArrayList<ClassifyAdEntity>();// 分区数据

	private List<AdEntity> appPosterList = new ArrayList<AdEntity>();// 专题数据

	/**
	 * setAppState reads only whether this is null to choose the interstitial state.
	 */
	private AdEntity mCacheAD;// 缓存插屏的实体 主要用于缓存图片和当图片被点击后打开或下载时要用到

	private Context mContext;

	private DBHelper dbHelper;// 用于存放上报操作

	/**
	 * The success path of initAdInfoFromServer reads initEntity, not this field; in this class
	 * only setmInitEntity assigns it.
	 */
	private InitEntity mInitEntity;// 初始化实体bean类
	private InitEntity initEntity;
	private ImageCache mCache;// 缓存
	private GoldAdEntity mGoldAdEntity;

	private String userID="";//用户id CP可以不设置，预留
	
	private String H5Value="";//h5广告数据
	private String H5GgoldValue="";//h5金币广告所返回的数据
	
	

	private static AdDataManagement uniqueInstance = null;
	
	/**
	 * 1 after the init request succeeded, 0 after it failed or before it returned.
	 */
	private int adInitSuccess = 0;//判断初始化是否成功
	
	private AdDataManagement() {
	}

	/**
	 * The first call also runs ImageLoader.getInstance().initDefault(), so the image loader is
	 * ready once any caller holds the instance.
	 */
	public static AdDataManagement getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new AdDataManagement();
			ImageLoader.getInstance().initDefault();
		}
		return uniqueInstance;
	}

	/***
	 * 初始化
	 * 
	 * @param mContext
	 * @param id
	 * @param sec
	 * @param channle
	 */
	public void init(Context mContext, String id, String sec, String channle,String userID) {
		// The DBHelper, context and cache are set before the server request so its callbacks can
		// use them.
		dbHelper = new DBHelper(mContext);
		this.mContext = mContext;
		DisplayMetrics metric = new DisplayMetrics();
		metric = mContext.getResources().getDisplayMetrics();
		LANVERIA_SDK_AD_ID = id;
		LANVERIA_SDK_AD_SEC = sec;
		LANVERIA_SDK_AD_CHANNEL = channle;
		mCache = new ImageCache();// 新建缓存类
		ScreenAdapterUtil.init(metric);//初始化尺寸适配类
		this.userID = userID;
		// Only starts the request; states stay ERROR until its callback calls setAppState.
		initAdInfoFromServer(mContext);//从服务器获取初始化信息
		// The observer is built with a null Handler; each change notification runs
		// queryDownloadStatus, which needs manager, assigned on the next line.
		downloadObserver = new DownloadChangeObserver(null);
		manager = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // notifyForDescendants is true, so changes to any single download's URI under CONTENT_URI
        // also reach the observer.
        mContext.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
	}

	/**
	 * 从服务器获取初始化信息 初始化完成后获取广告数据
	 * 
	 * @param c
	 */
	private void initAdInfoFromServer(final Context c) {
		ServerRequest.getInitFromServer(c, new ResponseListener<HttpResult>() {

			@Override
			public void onError(HttpResult msg) {
				// On failure every per-format state becomes INIT_FAILE through setAppState(ERROR).
				adInitSuccess = 0;
				BLog.i("AD", "initAdInfoFromServer faile");
				setAppState(ERROR);
			}

			@SuppressWarnings("static-access")
			@Override
			public void onSuccess(HttpResult result) {
				adInitSuccess = 1;
				
				//初始化成功时启动悬浮窗服务
				Intent intent = new Intent(c, FloatWindowService.class);
				// type 2 is the value this startup path hands to the floating window service.
				intent.putExtra("type", 2);
				c.startService(intent);
				String str = new String(result.result);
				//解析初始化数据
				JsonParseUtil.parseAdInitialization(str);
				//解析完之后，获取广告悬浮窗的图片并加载
				if(!Config.serverIconUrl.contains(".gif")){
					mCache.loadBitmap(Config.serverIconUrl, 0, true);
				}
				if(!Config.serverPressIconUrl.contains(".gif")){
					mCache.loadBitmap(Config.serverPressIconUrl, 0, true);
				}
				BLog.i("AD", "initAdInfoFromServer success");
				// parseAdInitialization is expected to fill initEntity through setInitEntity; if
				// it stays null the state is set to ERROR.
				if(initEntity!=null){
					FileUtil.deleteImage(initEntity.getImage_cache_time());

					/********************************解析出的数据判断状态**************************************************/
					String serverPath = initEntity.getServer_path();
					// All five must hold: ad_status 1, status 1, a non-empty ad_types and a
					// non-empty server_path; anything else sets ERROR.
					if ((initEntity.getAd_status() == 1)
							&& (initEntity.getStatus() == 1)
							&& (initEntity.getAd_types() != null)
							&& (initEntity.getAd_types().length != 0)
							&& (serverPath != null) && !serverPath.equals("")) {
						/******************************当数据正常时继续操作****************************************/
						
						//设置服务器地址
						RequestConfig.NORMAL_IP = serverPath;
						
						// Only report_mode "imei" changes ACTIVE_IP; any other mode appends "/" to
						// report_domain and writes PIECE_URL_AFTER instead.
						if(initEntity.getReport_mode().equals("imei")){
							RequestConfig.ACTIVE_IP = initEntity.getReport_domain() + "/";
						}else{
							RequestConfig.PIECE_URL_AFTER = initEntity.getReport_domain() + "/";
						}
						
						//广告列表初始化后开始加载对应的广告
						adtypes = initEntity.getAd_types();
						/********************************初始化成功，加载数据**********************************************/
						setAppState(NROMAL);

						//加载推荐广告墙、banner、插屏的数据
						getAllAdCacheData(initEntity.getAd_types(), c);
						//看是否有分区的广告数据如果有再加载
						if(adtypeExist("4")){
							// Type code "4" marks classify data; without it the classify request
							// is skipped.
							getClassifyData(c);
						}
						//获取特殊专题数据	
						getPosterData(mContext);
                        //获取金币广告数据
						if(initEntity.getFloatState().equals("inspired")){
							// The gold request runs only when floatState equals "inspired";
							// getH5Data below always runs.
							getH5GoldData(c);
						}
						
						getH5Data(c);
						//上报安装事件（仅第一次运行时）
						APPID = initEntity.getApp_id();
						REPORT_TYPE = initEntity.getReport_mode();
						reportInstallData(c, REPORT_TYPE);
						
						//初始化完成之后上报本地存档的数据 包括了曝光和点击事件
						List<LocalReportEntity> allExposureData = DaoFactory.getLocalEventDao().getAllLocalReportEntityList("exposure");//获得所有的曝光事件
						String exposureJsonStr = RequestConfig.getLocalReportData(allExposureData);
						// Click events are sent only from the exposure success callback, so if no
						// exposure rows are stored, stored clicks are not reported in this pass.
						if(allExposureData.size() != 0){
							aDshowLocalReport("exposure",exposureJsonStr,c,new ResponseListener<HttpResult>() {
					            @Override
					            public void onError(HttpResult result) {
					            }


					            @Override
					            public void onSuccess(HttpResult result ) {
					            	// The click rows are read before the exposure rows are
					            	// deleted. Both are read here; only the exposure rows that
					            	// were sent are removed.
					            	List<LocalReportEntity> allClickData = DaoFactory.getLocalEventDao().getAllLocalReportEntityList("click");//获得所有的点击事件
									String clickJsonStr = RequestConfig.getLocalReportData(allClickData);
									// The id passed is the id of the last exposure row read.
									DaoFactory.getLocalEventDao().deleteDataByType("exposure", allExposureData.get(allExposureData.size() - 1).getId());//曝光事件上报成功后删除本地存档的数据
									if(allClickData.size() != 0){
										aDshowLocalReport("click",clickJsonStr,c,new ResponseListener<HttpResult>() {
								            @Override
								            public void onError(HttpResult result) {
								            }
											@Override
											public void onSuccess(HttpResult result) {
							            		// Same pattern for clicks, passing the id of the
							            		// last click row read; on error nothing is deleted,
							            		// so rows stay for the next init.
							            		DaoFactory.getLocalEventDao().deleteDataByType("click", allClickData.get(allClickData.size() - 1).getId());//点击事件上报成功后删除本地存档的数据
											}
										});
									}
					            }
					        });
						}
					} else {
						setAppState(ERROR);
					}
				}else{
					setAppState(ERROR);
				}
			}
		});
	}

	/**
	 * 获取所有的广告数据并进行界面上赋值
	 * 
	 * @param adTypes 广告类型
	 */
	public void getAllAdCacheData(final String[] adTypes,final Context c) {
		// Does nothing unless the overall state is NROMAL, so it must run after
		// setAppState(NROMAL).
		if (getAppState()==NROMAL) {
			
			// 获取广告数据
			ServerRequest.getAllAdTypeDataFromServer(adTypes, c,
					new ResponseListener<HttpResult>() {

						@Override
						public void onError(HttpResult msg) {
							// Recomputes per-format states from the current lists; the overall
							// state is passed back unchanged.
							setAppState(appState);// 设置相应的状态
						}

						@Override
						public void onSuccess(HttpResult result) {
							String str = new String(result.result);
							JsonParseUtil.parseAllAdData(str, mCache); // 获取数据
							// Parsing first fills the lists and mCacheAD, so the recomputed states
							// reflect the new data.
							setAppState(appState);// 设置相应的状态
							if (mCacheAD != null) {
								float dpi=ScreenAdapterUtil.density;
								String bigImgURL="";
								// Density picks the interstitial image: 1.0 to below 1.4 uses
								// ldpi, 1.4 to below 1.8 uses mdpi; all else, including below 1.0
								// (e.g. 0.75) and 1.8 or more (e.g. 3.0), uses hdpi. Density 1.5
								// gives mdpi.
								if(dpi>=1.0F&&dpi<1.4F){
									//加载低分辨率大图
									bigImgURL=mCacheAD.getLdpiImageurl();
								}else if(dpi>=1.4F&&dpi<1.8F){
									//加载中分辨率大图
									bigImgURL=mCacheAD.getMdpiImageurl();
								}else{
									//加载高分辨率大图
									bigImgURL=mCacheAD.getHdpiImageurl();
								}
								mCache.loadBitmap(bigImgURL,0 ,true);
							}
						}
					});
		}
	
		
	}

	/**
	 * 获取分区数据
	 * 
	 * @param c
	 */
	public void getClassifyData(final Context c) {
		// Errors are ignored; the whole response goes to paserClassifyData with mCache.
		ServerRequest.getClassifyAdTypeDataFromServer(c, new ResponseListener<HttpResult>() {
					@Override
					public void onError(HttpResult msg) {
					}
					@Override
					public void onSuccess(HttpResult result) {
						String str = new String(result.result);
						JsonParseUtil.paserClassifyData(str, mCache);
					}
				});
	}

	/**
	 * 获取特殊专题数据(海报)
	 * 
	 * @param c
	 */
	public void getPosterData(final Context c) {
		ServerRequest.getSpecilaDataFromServer(c, new ResponseListener<HttpResult>() {
					@Override
					public void onError(HttpResult msg) {
					}
					@Override
					public void onSuccess(HttpResult str) {
						String result = new String(str.result);
						// Only a response that passes checkRequesState is parsed; others leave the
						// poster data unchanged.
						if(JsonParseUtil.checkRequesState(result)){
							JsonParseUtil.paserPoster(result);
						}
					}
				});
	}
	/**
	 * 获取H5页面
	 * 
	 * @param c
	 */
	public void getH5Data(final Context c) {
		ServerRequest.getH5AdTypeDataFromServer(c,new ResponseListener<HttpResult>() {
					@Override
					public void onError(HttpResult msg) {
					}
					@Override
					public void onSuccess(HttpResult result) {
						String str = new String(result.result);
						if(JsonParseUtil.checkRequesState(str)){
							// Stores the raw response text as H5Value, going through getInstance
							// like getH5GoldData does.
							AdDataManagement.getInstance().setH5Value(str);
						}
					}
				});
	}
	/**
	 * 获取H5页面金币广告数据
	 * 
	 * @param c
	 */
	public void getH5GoldData(final Context c) {
		ServerRequest.getGoldData(c,new ResponseListener<HttpResult>() {
					@Override
					public void onError(HttpResult msg) {
					}
					@Override
					public void onSuccess(HttpResult result) {
						String str = new String(result.result);
						if(JsonParseUtil.checkRequesState(str)){
							// The gold response is parsed and its raw text is also kept as
							// H5GgoldValue.
							JsonParseUtil.parseGoldAdData(str);
							AdDataManagement.getInstance().setH5GgoldValue(str);
						}
					}
				});
	}
	

	/**
	 * 获取安装事件上报数据，并将是否为第一次登录写入Sharepreference
	 * 
	 * @param c
	 * @param reportType
	 */
	public void reportInstallData(final Context c, String reportType) {
		// Sends the install report only while the "is_first" preference is true.
		if (SharePerenceUtil.getBooleanValue(c, "is_first")) {

			ServerRequest.reportInstall(reportType, c,
					new ResponseListener<HttpResult>() {
						@Override
						public void onError(HttpResult msg) {
						}
						@Override
						public void onSuccess(HttpResult result) {
							boolean isSuccess = JsonParseUtil
									.parseInstallDada(new String(result.result));
							if (isSuccess) {
								// The flag is cleared only when parseInstallDada reports success,
								// so a failed or rejected report is sent again on the next init.
								SharePerenceUtil.saveBoolean(c, false,
										"is_first");
							}
						}
					});
		}
	}

	/**
	 * 将广告事件保存到本地数据库，初始化成功后再进行上报
	 * 
	 * @param adList 需要上报的广告列表
	 * @param type 上报事件的类型，目前分为了两种事件 曝光和点击
	 * @param time 事件完成的时间
	 */
	public void saveReportData(List<AdEntity> adList,String type,long time){
		
		// Converts each ad into one stored row with the same type and time; an empty list saves an
		// empty list.
		LocalEventDao localEventDao = DaoFactory.getLocalEventDao();
		List<LocalReportEntity> localReportEntityList =  new ArrayList<LocalReportEntity>();//本地上报集合
		for(int i=0;i<adList.size();i++){
			AdEntity adEntity = adList.get(i);
        	LocalReportEntity localReportEntity = new LocalReportEntity();
			localReportEntity.setAdcampaign_id(adEntity.getAdcampaign_id());
			localReportEntity.setAdgroup_id(String.valueOf(adEntity.getAdgroup_id()));
			localReportEntity.setAdset_id(adEntity.getAdset());
			localReportEntity.setEvent_type(type);
			localReportEntity.setEvent_time(time);
			localReportEntityList.add(localReportEntity);
		}
		localEventDao.saveLocalReportEntityList(localReportEntityList);
	}
	
	/**
	 * 上报
	 * 
	 * @param type
	 *            用于上报 exposure专题 浏览，click专题 点击
	 * @param ids
	 *            专题ID
	 */
	public boolean aDshowReport(String type, String ids,final Context c,final ResponseListener<HttpResult> responseListener) {
		//执行具体的上报操作
		ServerRequest.reportAdEvent(type, ids,c,responseListener);
		// Always returns false; the outcome arrives only through responseListener.
		return false;
	}
	
	/**
	 * 上报本地存档的数据 
	 * @param type 上报的事件类型 包括了曝光事件和点击事件
	 * @param ids 具体数据
	 * @param c Context
	 * @param responseListener 上报成功或失败时的回调
	 * @return
	 */
	public boolean aDshowLocalReport(String type, String ids,final Context c,final ResponseListener<HttpResult> responseListener) {
		//执行具体的上报操作
		ServerRequest.reportLocalAdEvent(type, ids,c,responseListener);
		// Always returns false; initAdInfoFromServer uses the listener to decide when to delete
		// stored rows.
		return false;
	}
	
	/**
	 * 上报金币数
	 * @param c
	 * @param goldStr
	 */
	public void reportGoldSuccessData(final Context c, String goldStr, ResponseListener responseLister) {
		// Passes goldStr and the listener to the request layer unchanged.
		ServerRequest.reportAdGoldEvent(goldStr, c, responseLister);
	}

	/**
	 * 清除资源 包括图片缓存、 悬浮广告的移除
	 * 
	 * @param c
	 */
	public void clearAll(Context c) {
		// mCache is null if init never ran, hence the check.
		if (mCache != null) {
			mCache.clearCache();
		}

		AdWallManager.getInstance().removeRecommendBar(c);//悬浮窗移除
		AdWallManager.getInstance().stopAdService(c); 
		
		//移除后将下载监听去除
		DownloadCompleteBroadcastReceiver.downLoadHashMap.clear();
		// downloadObserver is null if init never ran.
		if(downloadObserver!=null){
			c.getContentResolver().unregisterContentObserver(downloadObserver);
		}
	}
	/**
	 * Set in init; queryDownloadStatus uses it to query the DownloadManager.
	 */
	DownloadManager manager;
	 public class DownloadChangeObserver extends ContentObserver {


	        public DownloadChangeObserver(Handler handler) {
	            super(handler);
	        }


	        /**
	         * 当所监听的Uri发生改变时，就会回调此方法
	         *
	         * @param selfChange 此值意义不大, 一般情况下该回调值false
	         */
	        @Override
	        public void onChange(boolean selfChange) {
	        	// Ignores selfChange; each change triggers a query of every tracked download.
	        	queryDownloadStatus();
	        }
	    }
	 /**
	  * Static, so one observer is held for the class; clearAll unregisters it with the context it
	  * is given.
	  */
	 private static DownloadChangeObserver downloadObserver;
	 /**
	     * 通过query查询下载状态，包括已下载数据大小，总大小，下载状态
	     */
	    @SuppressLint("NewApi")
	    private void queryDownloadStatus() {
	        Cursor c = null;
	        try {
	            DownloadManager.Query query = new DownloadManager.Query();
	            // One Query is reused, and its id filter is replaced for each tracked download;
	            // each cursor is closed before the next. With an empty map, nothing is queried.
	            for(long id:DownloadCompleteBroadcastReceiver.downLoadHashMap.keySet()){
	            	 // The id filter is replaced each pass, so each query returns at most the row
	            	 // for the current id.
	            	 query.setFilterById(id);
	            	 if (c != null) {
	            		 c.close();
	            	 }
	            	 c = manager.query(query);
	 	            if (c != null && c.moveToFirst()) {
		 	                // Column indexes are looked up per cursor; sizes are read as int.
		 	                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
		 	                int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
		 	                int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
		 	                int fileSizeIdx =
		 	                        c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
		 	                int bytesDLIdx =
		 	                        c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
		 	                String title = c.getString(titleIdx);
		 	                int fileSize = c.getInt(fileSizeIdx);
		 	                int bytesDL = c.getInt(bytesDLIdx);
		 	                int reason = c.getInt(reasonIdx);
		 	               StringBuilder sb = new StringBuilder();
		 	                sb.append(title).append("\n");
		 	                sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize);
		 	                /**下载状态，只在STATUS_PENDING（延迟），STATUS_RUNNING（正在下载），
		 	                 * STATUS_PAUSED（暂停）时广播下载进度
		 	                 */
		 	                switch (status){
		 	                    case DownloadManager.STATUS_PENDING://延缓开始下载时回调
		 	                    case DownloadManager.STATUS_RUNNING://下载进度显示
		 	                    case DownloadManager.STATUS_PAUSED://下载被暂停的时候返回的状态
		 	                        Intent it = new Intent();
		 	                        // Listeners get "com.report.download" with filesize,
		 	                        // filedownlingsize (bytes so far) and downId, the
		 	                        // DownloadManager id.
		 	                        it.setAction("com.report.download");
		 	                        it.putExtra("filesize", fileSize);
		 	                        it.putExtra("filedownlingsize",bytesDL);
		 	                        it.putExtra("downId",id);
		 	                        mContext.sendBroadcast(it);
		 	                        break;
		 	                }
	 	            }
	            }
	           
	        } catch(Exception e){
	        } finally {
	            if (c != null) {
	                c.close();
	            }
	        }
	    }
	
	/**
	 * 判断广告类型是否在初始化返回的广告类型列表中
	 * @param adtype
	 * @return
	 */
	public boolean adtypeExist(String adtype){
		// Returns false while adtypes is null; adtype must not be null because equals is called on
		// it.
		if(adtypes!=null){
			for(int ii=0;ii<adtypes.length;ii++){
				if(adtype.equals(adtypes[ii])){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * setmGoldListener stores it and getmGoldListener returns it.
	 */
	public interface GetGoldListener {
		public void getGoldState(int state, String goldValue);
	}

	public List<AdEntity> getAppBannerList() {
		return appBannerList;
	}

	public int getAppBannerState() {
		return appBannerState;
	}

	public List<ClassifyAdEntity> getAppClassifyLIst() {
		return appClassifyLIst;
	}

	public int getAppInterstitialState() {
		return appInterstitialState;
	}

	public List<AdEntity> getAppPosterList() {
		return appPosterList;
	}

	public int getAppState() {
		return appState;
	}

	public List<AdEntity> getAppWallLIst() {
		return appWallLIst;
	}

	public int getAppWallState() {
		return appWallState;
	}

	public DBHelper getDBHelper() {
		return dbHelper;
	}

	/**
	 * 
	 * @return 用户id
	 */
	public String getUserID() {
		return userID;
	}

	/**
	 * 
	 * @return 缓存的插屏数据
	 */
	public AdEntity getmCacheAD() {
		return mCacheAD;
	}
	
	public GoldAdEntity getmGoldAdEntity() {
		return mGoldAdEntity;
	}

	/**
	 * 
	 * @return 初始化数据
	 */
	public InitEntity getmInitEntity() {
		return mInitEntity;
	}

	/**
	 * 设置banner广告的状态
	 * @param bannerState
	 */
	public void setAppBannerState(int bannerState) {
		this.appBannerState = bannerState;
	}

	/**
	 * 用于缓存广告被点击的实体
	 * @param mCacheAD
	 */
	public void setmCacheAD(AdEntity mCacheAD) {
		this.mCacheAD = mCacheAD;
	}

	public void setmGoldAdEntity(GoldAdEntity mGoldAdEntity) {
		this.mGoldAdEntity = mGoldAdEntity;
	}
	
	public void setmInitEntity(InitEntity mInitEntity) {
		this.mInitEntity = mInitEntity;
	}

	public GetGoldListener getmGoldListener() {
		return mGoldListener;
	}

	public void setmGoldListener(GetGoldListener listener) {
		this.mGoldListener = listener;
	}
	
	GetGoldListener mGoldListener;

	public InitEntity getInitEntity() {
		return initEntity;
	}

	public void setInitEntity(InitEntity initEntity) {
		this.initEntity = initEntity;
	}
	/***
	 * 用于第三方用户id
	 * @param userID
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * 获取H5传过来的主要指令参数
	 * @return
	 */
	public String getH5Value() {
		return H5Value;
	}
	/**
	 * 获取H5金币广告传过来的指令参数
	 * @return
	 */
	public String getH5GgoldValue() {
		return H5GgoldValue;
	}

	/**
	 * 设置H5广告所传过来的参数
	 * @param h5Value
	 */
	public void setH5Value(String h5Value) {
		H5Value = h5Value;
	}
	/**
	 * 设置金币广告传过来的参数作为下一次再进悬浮窗的时候加载的数据
	 * @param h5Value
	 */
	public void setH5GgoldValue(String h5Value) {
		H5GgoldValue = h5Value;
	}

	public int getAdInitSuccess() {
		return adInitSuccess;
	}

	public void setAdInitSuccess(int adInitSuccess) {
		this.adInitSuccess = adInitSuccess;
	}

	public void setAppWallLIst(List<AdEntity> appWallLIst) {
		this.appWallLIst = appWallLIst;
	}

	public void setAppWallState(int wallState) {
		this.appWallState = wallState;
	}

	/**
	 * 设置插屏广告的状态
	 * 
	 * @param adState
	 */
	public void setAppInterstitialState(int adState) {
		this.appInterstitialState = adState;
	}

	public void setAppBannerList(List<AdEntity> appBannerList) {
		this.appBannerList = appBannerList;
	}

	public void setAppClassifyLIst(List<ClassifyAdEntity> appClassifyLIst) {
		this.appClassifyLIst = appClassifyLIst;
	}

	public void setAppPosterList(List<AdEntity> appPosterList) {
		this.appPosterList = appPosterList;
	}

	/**
	 * Always assign the overall state through this method, since it recomputes the three
	 * per-format states.
	 */
	public void setAppState(int appState) {
		this.appState = appState;
		
		// For NROMAL each format is ERROR if its code is absent, NODATA if its data is empty, else
		// NROMAL. E.g. adtypes {"1","5"}, three wall ads, empty banner list: wall NROMAL, banner
		// NODATA, interstitial ERROR.
		if(appState==NROMAL){
			// Code "2" is the interstitial; its data is mCacheAD rather than a list.
			if(adtypeExist("2")){
				if(mCacheAD==null){
					setAppInterstitialState(NODATA);
				}else{
					setAppInterstitialState(NROMAL);
				}
			}else{
				setAppInterstitialState(ERROR);
			}
			
			// Code "1" is the ad wall, judged by appWallLIst size.
			if(adtypeExist("1")){
				if(appWallLIst.size()==0){
					setAppWallState(NODATA);
				}else{
					setAppWallState(NROMAL);
				}
			}else{
				setAppWallState(ERROR);
			}
			
			// Code "5" is the banner, judged by appBannerList size.
			if(adtypeExist("5")){
				if(appBannerList.size()==0){
					setAppBannerState(NODATA);
				}else{
					setAppBannerState(NROMAL);
				}
			}else{
				setAppBannerState(ERROR);
			}
		}else{
			// Any state other than NROMAL, including NODATA, marks all three formats INIT_FAILE.
			setAppWallState(INIT_FAILE);
			setAppInterstitialState(INIT_FAILE);
			setAppBannerState(INIT_FAILE);
		}
	}
	//上报方式
	public static String REPORT_TYPE="";
	//appid
	public static long APPID=0;
	
	/**
	 * Downloads provider URI that init observes, including descendants.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
	
	//设置当前页数
	public static int currentPage = 1;
	//下面的参数用来设置当前推荐页的列表显示多少条信息
	public static  int pageCountLimt = 9;
	
}
