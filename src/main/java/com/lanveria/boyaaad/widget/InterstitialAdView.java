/*
 * Shows an interstitial ad in a dialog-hosted layout: the constructor inflates the layout, sizes
 * the image area from the screen and wires the click handlers. setAdEntity copies ad fields into
 * an entity the view owns and loads the density-matched image into the view. getAdBitmap instead
 * loads the bitmap through the cache and posts a message, and the handler then calls setAdImage to
 * show and resize it. Clicking the image launches the installed app, installs an already
 * downloaded APK, starts a download with a click report, or opens a click URL. A receiver
 * registered at construction shows download progress and is unregistered when the dialog passed to
 * setmDialog is dismissed.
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
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.httpUtil.HttpResult;
import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.network.ResponseListener;
import com.lanveria.boyaaad.network.request.RequestConfig;
import com.lanveria.boyaaad.network.request.ServerRequest;
import com.lanveria.boyaaad.service.FloatWindowService;
import com.lanveria.boyaaad.util.DownAppUtil;
import com.lanveria.boyaaad.util.ImageCache;
import com.lanveria.boyaaad.util.JsonParseUtil;
import com.lanveria.boyaaad.util.PackageUtil;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InterstitialAdView extends LinearLayout {
  Button adExitBtn;
  Button adCloseBtn;
  ImageButton mBtnSingleButton;
  ImageView adImageView;
  HorizontalProgressBarView barView;
  Bitmap bitmap = null;
  LinearLayout llBtn;
  RelativeLayout layout;
  TextView mTverror;

  /**
   * Message codes read by InterstitialAdHandler: SHOW_AD_IMAGE and SHOW_AD_IMAGE_FAILE both call
   * setAdImage, while SHOW_AD_NODATA_IMAGE only clears getBitmapSuccess.
   */
  public static final int SHOW_AD_IMAGE = 10002;
  public static final int SHOW_AD_NODATA_IMAGE = 10003;
  public static final int SHOW_AD_IMAGE_FAILE = 10004;
  public static final int STATR_DOWN = 10005;
  /**
   * Action of the progress broadcasts this view registers for; onReceive checks it again before
   * reading extras.
   */
  private static final String ACTION = "com.report.download";

  /**
   * setAdEntity copies fields into this object instead of keeping the caller's entity, so the
   * sizes written by progress broadcasts change only this copy.
   */
  private AdEntity mAdEntity = new AdEntity();
  private Context mContext;
  private Dialog mDialog;
  private ImageCache mImageCache;
  private OnInterstitialListener onInterstitialListener;
  private OnInterstitiaSinglelListener onInterstitiaSinglelListener;
  private View mRootView;

  /**
   * Written by getAdBitmap from whether the cache returned a bitmap, and read back through
   * isGetBitmapSuccess.
   */
  boolean getBitmapSuccess = false;
  /**
   * Stays true until a click report's response parses as success, so each new imei-mode download
   * sends the click report until then.
   */
  boolean firstDown = true;

  /**
   * Constructor argument; resizeImageSize subtracts the button row height only when it equals 1.
   */
  private int type;
  InterstitialAdHandler interstitialAdHandler;

  /**
   * @param context 上下文
   * @param type 插屏主体大小模式，1 时为底部按钮留出空间
   */
  public InterstitialAdView(Context context, int type) {
    super(context);
    this.type = type;
    this.mContext = context;
    interstitialAdHandler = new InterstitialAdHandler();
    mImageCache = new ImageCache();

    // Inflates with this view as root, so the children are attached here; initView must run next
    // to find them, and setEvent after that because it sets listeners on the views found.
    mRootView = LayoutInflater.from(context).inflate(
            ResourceUtil.getLayoutId(mContext, "lanveria_ad_interstitial_main"), this);

    initView();
    setEvent();
  }

  /**
   * 按屏幕密度加载广告图片，并通知显示
   */
  public void getAdBitmap() {
    if (mAdEntity != null) {
      float density = ScreenAdapterUtil.density;
      String url = "";
      // Density bands: [1, 1.4) takes the ldpi URL, [1.4, 1.8) the mdpi URL, and anything else the
      // hdpi URL, including values below 1. For example, 1.5 gives mdpi and 0.75 or 2.0 gives
      // hdpi.
      if (density >= 1 && density < 1.4f) {
        url = mAdEntity.getLdpiImageurl();
      } else if (density >= 1.4f && density < 1.8f) {
        url = mAdEntity.getMdpiImageurl();
      } else {
        url = mAdEntity.getHdpiImageurl();
      }
      // The result is kept in the field so that setAdImage, run later from the handler, can
      // display it.
      bitmap = mImageCache.loadBitmap(url, 0, true);
    }
    // Both outcomes post to the handler instead of touching views here, so setAdImage runs on the
    // looper of the thread that built this view.
    if (bitmap != null) {
      Message message = Message.obtain();
      setGetBitmapSuccess(true);
      message.what = SHOW_AD_IMAGE;
      interstitialAdHandler.sendMessage(message);
    } else {
      getBitmapSuccess = false;
      Message message = Message.obtain();
      message.what = SHOW_AD_IMAGE_FAILE;
      interstitialAdHandler.sendMessage(message);
    }
  }

  public Dialog getmDialog() {
    return mDialog;
  }

  public void hideBottomButton(boolean flag) {
    // true shows only the single close image button; false shows the two-button row instead.
    if (flag) {
      llBtn.setVisibility(View.GONE);
      mBtnSingleButton.setVisibility(View.VISIBLE);
    } else {
      llBtn.setVisibility(View.VISIBLE);
      mBtnSingleButton.setVisibility(View.GONE);
    }
  }

  public void initView() {
    try {
      // Registers for progress broadcasts as soon as the view is built; the matching unregister is
      // in the dismiss listener set by setmDialog, and any exception from registering is printed
      // and ignored.
      IntentFilter filter = new IntentFilter();
      filter.addAction(ACTION);
      mContext.registerReceiver(myReceiver, filter);
    } catch (Exception e) {
      e.printStackTrace();
    }
    adImageView = (ImageView) mRootView.findViewById(ResourceUtil.getId(mContext, "image_interstitial_ad"));

    adCloseBtn = (Button) mRootView.findViewById(ResourceUtil.getId(mContext, "btn_interstitial_close"));

    mBtnSingleButton = (ImageButton) mRootView.findViewById(ResourceUtil.getId(mContext, "btn_interstitial_single_close"));

    adExitBtn = (Button) mRootView.findViewById(ResourceUtil.getId(mContext, "btn_interstitial_exit"));
    layout = (RelativeLayout) mRootView.findViewById(ResourceUtil.getId(mContext, "rl_interstitial_root"));
    llBtn = (LinearLayout) mRootView.findViewById(ResourceUtil.getId(mContext, "ll_interstitial_btn_root"));
    mTverror = (TextView) mRootView.findViewById(ResourceUtil.getId(mContext, "interstitial_error_tv"));
    barView = (HorizontalProgressBarView) mRootView.findViewById(ResourceUtil.getId(mContext, "lanveria_ad_interstitial_progressbar"));

    // Sizing needs every view found above, so it runs last.
    this.resizeImageSize();
  }

  public boolean isGetBitmapSuccess() {
    return getBitmapSuccess;
  }

  /**
   * 按屏幕尺寸调整广告大小
   */
  public void resizeImageSize() {
    adImageView.setVisibility(View.VISIBLE);
    layout.setVisibility(View.VISIBLE);

    // Both specs are UNSPECIFIED with size 0, so swapping them in measure makes no difference; the
    // row measures at its natural size and gives the getMeasuredHeight used below.
    final int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    final int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    llBtn.measure(height, width);

    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();

    RelativeLayout.LayoutParams llwidthParams = (RelativeLayout.LayoutParams) llBtn.getLayoutParams();

    DisplayMetrics dm = new DisplayMetrics();
    dm = mContext.getResources().getDisplayMetrics();

    LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) layout.getLayoutParams();

    // With type 1 the image is a square of 80% of the chosen screen side minus the button row
    // height, and the row gets the same width. For example, widthPixels 1000 and a 120px row give
    // 800 - 120 = 680 for both image sides and the row. isScreenChange decides whether
    // heightPixels or widthPixels is used.
    if (type == 1) {
      if (ScreenAdapterUtil.isScreenChange(mContext)) {
        params.height = (int) (dm.heightPixels * 0.8) - llBtn.getMeasuredHeight();
        params.width = (int) (dm.heightPixels * 0.8) - llBtn.getMeasuredHeight();
        llwidthParams.width = (int) (dm.heightPixels * 0.8) - llBtn.getMeasuredHeight();
      } else {
        params.height = (int) (dm.widthPixels * 0.8) - llBtn.getMeasuredHeight();
        params.width = (int) (dm.widthPixels * 0.8) - llBtn.getMeasuredHeight();
        llwidthParams.width = (int) (dm.widthPixels * 0.8) - llBtn.getMeasuredHeight();
      }
      llBtn.setLayoutParams(llwidthParams);
    } else {
      if (ScreenAdapterUtil.isScreenChange(mContext)) {
        params.height = (int) (dm.heightPixels * 0.8);
        params.width = (int) (dm.heightPixels * 0.8);
      } else {
        params.height = (int) (dm.widthPixels * 0.8);
        params.width = (int) (dm.widthPixels * 0.8);
      }
    }
    adImageView.setLayoutParams(params);

    // Both branches assign the same value, so the container always takes the image width.
    if (ScreenAdapterUtil.isScreenChange(mContext)) {
      parentParams.width = params.width;
    } else {
      parentParams.width = params.width;
    }

    layout.setLayoutParams(parentParams);
  }

  /**
   * 设置数据
   */
  public void setAdEntity(AdEntity adEntity) {
    // A null entity is ignored and the previous data stays. Only the fields listed are copied, and
    // setAdImageView then loads the image for them.
    if (adEntity != null) {
      mAdEntity.setAdcampaign_id(adEntity.getAdcampaign_id());
      mAdEntity.setAdgroup_id(adEntity.getAdgroup_id());
      mAdEntity.setAdset(adEntity.getAdset());
      mAdEntity.setName(adEntity.getName());
      mAdEntity.setPackage_name(adEntity.getPackage_name());
      mAdEntity.setDescription(adEntity.getDescription());
      mAdEntity.setTitle(adEntity.getTitle());
      mAdEntity.setHdpiImageurl(adEntity.getHdpiImageurl());
      mAdEntity.setMdpiImageurl(adEntity.getMdpiImageurl());
      mAdEntity.setLdpiImageurl(adEntity.getLdpiImageurl());
      mAdEntity.setLink_url(adEntity.getLink_url());
      mAdEntity.setReport_mode(adEntity.getReport_mode());
      setAdImageView();
    }

  }

  /**
   * 显示广告图片并设置广告大小
   */
  public void setAdImage() {
    // With a null bitmap the current drawable is kept, but the views are still shown and resized;
    // this is how the failure message is handled as well.
    if (bitmap != null) {
      adImageView.setImageBitmap(bitmap);
    }
    adImageView.setVisibility(View.VISIBLE);
    layout.setVisibility(View.VISIBLE);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();

    DisplayMetrics dm = new DisplayMetrics();
    dm = mContext.getResources().getDisplayMetrics();

    // Replaces the sizing from resizeImageSize: a square with side 60% of heightPixels when
    // isScreenChange is true, otherwise 50%. For example, heightPixels 1920 gives 1152 or 960.
    if (ScreenAdapterUtil.isScreenChange(mContext)) {
      params.height = (int) (dm.heightPixels * 0.6);
      params.width = params.height;
    } else {
      params.height = (int) (dm.heightPixels * 0.5);
      params.width = params.height;
    }
    adImageView.setLayoutParams(params);

    LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
    if (ScreenAdapterUtil.isScreenChange(mContext)) {
      parentParams.width = params.width;
    } else {
      parentParams.width = params.width;
    }

    layout.setLayoutParams(parentParams);
  }

  /**
   * 按屏幕密度把广告图片加载到视图
   */
  public void setAdImageView() {
    // Uses the same density bands as getAdBitmap, but loads through ImageLoader, so neither bitmap
    // nor getBitmapSuccess is changed here.
    if (mAdEntity != null) {
      float density = ScreenAdapterUtil.density;
      String url = "";
      if (density >= 1 && density < 1.4f) {
        url = mAdEntity.getLdpiImageurl();
      } else if (density >= 1.4f && density < 1.8f) {
        url = mAdEntity.getMdpiImageurl();
      } else {
        url = mAdEntity.getHdpiImageurl();
      }

      ImageLoader.getInstance().load(url, adImageView,
              ResourceUtil.getDrawableId(mContext, "lanveria_ad_act_bg"));
    }
  }

  /**
   * 设置按钮文字
   *
   * @param closeStr
   * @param exitStr
   */
  public void setButtonText(int closeStr, int exitStr) {
    // -1 means keep the current text; the arguments are string resource ids.
    if (adCloseBtn != null && closeStr != -1) {
      adCloseBtn.setText(closeStr);
    }
    if (adExitBtn != null && exitStr != -1) {
      adExitBtn.setText(exitStr);
    }
  }

  /**
   * 设置背景颜色
   */
  public void setDialogBgColor(int color) {
    if (layout != null) {
      // color is a resource id resolved through getColor, not an ARGB value.
      layout.setBackgroundColor(getResources().getColor(color));
    }
  }

  /**
   * 设置背景图片
   */
  public void setDialogBgDrawble(int resid) {
    if (layout != null) {
      layout.setBackgroundDrawable(getResources().getDrawable(resid));
    }
  }

  /**
   * 设置错误状态
   */
  public void setError() {

    // Shows the container, the button row and the lanveria_ad_no_ad_tip text; the image view's
    // visibility is not changed here.
    layout.setVisibility(View.VISIBLE);
    llBtn.setVisibility(View.VISIBLE);
    mTverror.setVisibility(View.VISIBLE);
    mTverror.setText(ResourceUtil.getStringId(mContext, "lanveria_ad_no_ad_tip"));
  }

  public void setEvent() {
    adImageView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // Holds only the current entity; it feeds the report parameters and is captured by the
        // error callback for saving.
        List<AdEntity> ads = new ArrayList<AdEntity>();
        List<String> toplist = PackageUtil.getAllPackageName(mContext);
        boolean flag = false;
        // Scans installed package names; a match launches that app instead of downloading.
        for (String packageName : toplist) {
          if (packageName.equals(mAdEntity.getPackage_name())) {
            flag = true;
            break;
          }
        }
        if (flag) {
          PackageUtil.startAPP(mAdEntity.getPackage_name(), mContext);
        } else {
          // The APK is looked up under external storage as Download_Ad/<name>.apk, for example
          // Download_Ad/Foo.apk for the name Foo. It is installed only if its canonical path stays
          // inside Download_Ad, so a name with ".." segments that leads out of the folder goes to
          // the download branch.
          String fileName = "/Download_Ad/" + mAdEntity.getName() + ".apk";
          String filePath = Environment.getExternalStorageDirectory() + fileName;
          File tempFile = new File(filePath);
          File downloadDir = new File(Environment.getExternalStorageDirectory(), "Download_Ad");
          if (tempFile != null && tempFile.exists() && isInsideFolder(downloadDir, tempFile)) {
            PackageUtil.installApp(mContext, filePath);
          } else {
            ads.clear();
            ads.add(mAdEntity);
            String paramsStr = RequestConfig.getReportData(ads);
            // Report mode "imei" downloads through DownAppUtil; any other mode opens a click URL
            // instead.
            if (mAdEntity.getReport_mode().equals("imei")) {
              // When checkIsDownload reports this ad group, only a toast with the app name is
              // shown and no new download starts.
              if (DownAppUtil.checkIsDownload(mAdEntity.getAdgroup_id())) {
                String message = mContext.getString(ResourceUtil.getStringId(
                        mContext, "lanveria_ad_start_download_app"), mAdEntity.getName());
                LanveriaToast.show(mContext, message,
                        Toast.LENGTH_LONG, Gravity.BOTTOM);
              } else {
                DownAppUtil.startDownApp(mContext, mAdEntity);
                if (firstDown) {
                  AdDataManagement.getInstance().aDshowReport("click", paramsStr,
                          mContext, new ResponseListener<HttpResult>() {

                            @Override
                            public void onError(HttpResult t) {
                              // On a failed report the data is saved with a timestamp of
                              // firstServerTime plus pastTime times 1000L, computed in long
                              // arithmetic.
                              AdDataManagement.getInstance().saveReportData(ads, "click",
                                      FloatWindowService.firstServerTime
                                              + FloatWindowService.pastTime * 1000L);
                            }

                            @Override
                            public void onSuccess(HttpResult t) {
                              // firstDown is cleared only when parseInstallDada returns true, so
                              // later downloads skip the click report.
                              boolean flag = JsonParseUtil.parseInstallDada(new String(t.result));
                              if(flag){
                                firstDown=false;
                              }
                            }
                          });
                }
              }
            } else {
              // The click is reported through the request URL itself, opened by whatever app
              // handles ACTION_VIEW for it.
              Uri uri = Uri.parse(ServerRequest.getRequestUrl("click",
                      paramsStr, mContext));
              Intent intent = new Intent(Intent.ACTION_VIEW, uri);
              mContext.startActivity(intent);
            }
          }
        }
      }
    });

    // Close and exit forward to the cancel and sure callbacks and do nothing when no listener is
    // set.
    adCloseBtn.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if(onInterstitialListener != null){
          onInterstitialListener.onCancelListener();
        }
      }
    });

    adExitBtn.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if(onInterstitialListener != null){
          onInterstitialListener.onSureListener();
        }
      }
    });

    mBtnSingleButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if(onInterstitiaSinglelListener != null){
          onInterstitiaSinglelListener.closeDialogListerer();
        }
      }
    });
  }

  /**
   * The separator is appended so that a sibling folder such as Download_Ad2 does not pass the
   * prefix test. Canonical paths resolve ".." segments, and an IOException counts as outside.
   */
  private static boolean isInsideFolder(File base, File file) {
    try {
      String basePath = base.getCanonicalPath() + File.separator;
      return file.getCanonicalPath().startsWith(basePath);
    } catch (IOException e) {
      return false;
    }
  }

  public void setGetBitmapSuccess(boolean getBitmapSuccess) {
    this.getBitmapSuccess = getBitmapSuccess;
  }

  public void setOnInterstitiaSinglelListener(
          OnInterstitiaSinglelListener onInterstitiaSinglelListener) {
    this.onInterstitiaSinglelListener = onInterstitiaSinglelListener;
  }

  public void setOnInterstitialListener(OnInterstitialListener l) {
    this.onInterstitialListener = l;
  }

  /**
   * dialog must be non-null. This replaces any dismiss listener already on the dialog, and
   * dismissing it unregisters the progress receiver.
   */
  public void setmDialog(Dialog mDialog) {
    this.mDialog = mDialog;
    this.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

      @Override
      public void onDismiss(DialogInterface dialog) {
        if (null != mContext && null != myReceiver) {
          try {
            mContext.unregisterReceiver(myReceiver);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });
  }
  private BroadcastReceiver myReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (ACTION.equals(intent.getAction())) {
        // downId defaults to 0 when missing. The entity looked up in the shared downLoadHashMap
        // must exist and have this ad's group id, so broadcasts for other ads are ignored.
        long tempId = intent.getLongExtra("downId", 0);
        AdEntity tempAdEntity = DownloadCompleteBroadcastReceiver.downLoadHashMap.get(tempId);
        if (tempAdEntity == null
                || mAdEntity.getAdgroup_id() != tempAdEntity.getAdgroup_id()) {
          return;
        }
        // Missing size extras default to 0; the bar becomes visible on the first matching
        // broadcast.
        mAdEntity.setTotalSize(intent.getIntExtra("filesize", 0));
        mAdEntity.setDownSize(intent.getIntExtra("filedownlingsize", 0));
        int progress = (int) (mAdEntity.getDownSize() / mAdEntity.getTotalSize() * 100.0);
        barView.setProgress(progress);
        barView.setVisibility(View.VISIBLE);
      }
    }
  };

  /**
   * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
   * that constructed the view.
   */
  @SuppressLint("HandlerLeak")
  class InterstitialAdHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SHOW_AD_IMAGE:
          setAdImage();
          break;
        case SHOW_AD_NODATA_IMAGE:
          getBitmapSuccess = false;
          break;
        case SHOW_AD_IMAGE_FAILE:
          setAdImage();
          break;
      }
    }

  }

  /**
   * Callbacks for the two-button row: the exit button calls onSureListener and the close button
   * calls onCancelListener.
   */
  public interface OnInterstitialListener {
    public void onSureListener();

    public void onCancelListener();
  }

  /**
   * Callback for the single close button shown by hideBottomButton(true).
   */
  public interface OnInterstitiaSinglelListener {
    public void closeDialogListerer();
  }
}
