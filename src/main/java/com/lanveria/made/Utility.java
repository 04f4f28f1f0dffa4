package com.lanveria.made;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanveria.boyaaad.admanager.AdWallManager;
import com.lanveria.boyaaad.admanager.InterstitialAdManager;
import com.lanveria.boyaaad.widget.InterstitialAdView;
import com.lanveria.entity.common.Log;
import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.common.utils.UtilTool;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.entity.file.UploadFile;
import com.lanveria.entity.images.UploadImage;
import com.lanveria.entry.fb.LoginFB;
import com.lanveria.util.BaseDialog;
import com.lanveria.util.JSInvokeClass;
import com.lanveria.util.SmsUtil;
import com.lanveria.util.ZipUtil;
import com.lanveria.wx.WXShare;
import com.lanveria.lordland.twmttj.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.conn.util.InetAddressUtils;

public class Utility {
	public static Utility instance = new Utility();

	public interface IOkOnUIDo {
		public void okOnUIDo();
	}

	public static final int PHOTO_PICKED_WITHOUT_DATA = 1002; // 请求码
	public static final int PHOTO_PICKED_WITH_DATA = 1001; // 请求码
	private static int mHandleCount = 0;
	private static int mHandleStart = 0x1000;
	// 当前页面是否为用户反馈页面
	private static boolean isClickFBWebView = false;
	// 联系方式
	private static String contact = "";
	public static int mViewWidth = AppGame.OutScreenWidth;
	public static int mViewHeight = AppGame.OutScreenHeight;
	public static int mScreenWidth, mScreenHeight;
	public static int mViewLeft = 0;
	public static int mViewTop = 0;
	public static float mViewScale = 1;
	public static float mBatteryLevel = 1;// 电池电量
	public static boolean mIsExiting = false;

	public static int mActivityActionCode = 0;
	public static Map<String, String> mActivityActionValues = new HashMap<String, String>();

	public Map<Integer, View> mViews;
	public Map<Integer, Runnable> mViewsReleaseFunc;
	private RelativeLayout mInnerlayout;
	private RelativeLayout mBackButtonlayout;
	private boolean mProgressShow;
	private ImageView mProgress;
	private Button mBackButton;
	protected Vibrator mVibrator;

	public static int defaultBrightness = -1;

	public static boolean flag = true;
	private static final int FILECHOOSER_RESULTCODE = 1092;
	private ValueCallback<Uri> mUploadMessage;

	public static String GetIPAddress() {
		try {
			for (Iterator<NetworkInterface> en = Collections.list(
					NetworkInterface.getNetworkInterfaces()).iterator(); en.hasNext();) {
				NetworkInterface intf = en.next();
				for (InetAddress inetAddress : Collections.list(intf.getInetAddresses())) {
					if (!inetAddress.isLoopbackAddress()) {
						String ipAddress = inetAddress.getHostAddress();
						if (InetAddressUtils.isIPv4Address(ipAddress)) {
							return ipAddress;
						}
					}
				}
			}
		} catch (SocketException ex) {

		}
		return null;
	}

	private void doChoosePicture() {
		Intent photoPickerIntent = new Intent();

		photoPickerIntent.setType("image/*");
		photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
		photoPickerIntent.putExtra("return-data", true);

		mActivityActionCode = PHOTO_PICKED_WITHOUT_DATA;
		String selectfeedback_pic = UtilTool.getMsg(AppGame
				.GetString("select_feedback_pic"));
		AppActivity.mActivity.startActivityForResult(
				Intent.createChooser(photoPickerIntent, selectfeedback_pic),
				PHOTO_PICKED_WITHOUT_DATA);
	}

	private static byte[] bitmapToBytes(Bitmap bitmap) {
		byte[] rt = null;

		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			rt = baos.toByteArray();
		}

		return rt;
	}

	public static String getContactList() {
		StringBuffer stringBuffer = new StringBuffer();
		Activity mActivity = AppActivity.mActivity;
		ContentResolver resolver = mActivity.getContentResolver();
		String PHONE_PROJECTION[] = new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER
		};

		List<String> contactsList = new ArrayList<String>();
		HashSet<String> seenNumbers = new HashSet<String>();
		// 获取手机联系人
		Cursor cursor = resolver.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONE_PROJECTION,
				null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {

				String phoneNumber = cursor.getString(1);

				if (TextUtils.isEmpty(phoneNumber))
					continue;

				if (seenNumbers.contains(phoneNumber)) {
					continue;
				} else {
					seenNumbers.add(phoneNumber);
				}

				String contactName = cursor.getString(0);
				contactsList.add(contactName + "*" + phoneNumber);

			}
			cursor.close();
		}

		// 获取sim联系人
		Cursor cursor1 = resolver.query(Uri.parse("content://icc/adn"),
				PHONE_PROJECTION, null, null, null);

		if (cursor1 != null) {
			while (cursor1.moveToNext()) {
				String phoneNumber = cursor1.getString(1);

				if (TextUtils.isEmpty(phoneNumber))
					continue;

				if (seenNumbers.contains(phoneNumber)) {
					continue;
				} else {
					seenNumbers.add(phoneNumber);
				}

				String contactName = cursor1.getString(0);
				contactsList.add(contactName + "*" + phoneNumber);

			}

			cursor1.close();
		}

		// 对联系人进行排序
		Comparator<Object> comparator = Collator.getInstance(Locale.CHINA);
		Object arr[] = contactsList.toArray();
		Arrays.sort(arr, comparator);

		for (int i = 0; i < arr.length; i++) {
			if (i == 0) {
				stringBuffer.append(arr[i]);
			} else {
				stringBuffer.append("|" + arr[i]);
			}
		}
		return stringBuffer.toString();
	}

	private Bitmap getImageResThumbnail(int resId, int width, int height) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		bitmap = BitmapFactory.decodeResource(
				AppActivity.mActivity.getResources(), resId, options);
		options.inJustDecodeBounds = false;
		int h = options.outHeight;
		int w = options.outWidth;
		int beWidth = w / width;
		int beHeight = h / height;
		int be = 1;
		if (beWidth < beHeight) {
			be = beWidth;
		} else {
			be = beHeight;
		}
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		bitmap = BitmapFactory.decodeResource(
				AppActivity.mActivity.getResources(), resId, options);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

		return bitmap;
	}

	private Bitmap getImageThumbnail(String imagePath, int width, int height) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		bitmap = BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;

		int h = options.outHeight;
		int w = options.outWidth;
		int beWidth = w / width;
		int beHeight = h / height;
		int be = 1;
		if (beWidth < beHeight) {
			be = beWidth;
		} else {
			be = beHeight;
		}
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		if (bitmap == null) {
			return null;
		} else {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}

		return bitmap;
	}

	public static String getPhoneNum() {
		return ((TelephonyManager)AppActivity.mActivity.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
	}

	private String getRealPathFromURI(Uri contentUri) {
		return UploadImage.getPath(AppActivity.mActivity, contentUri);
	}

	public static File screenshot(Activity activity, View v) {
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));

		byte[] bitmapBytes = bitmapToBytes(bitmap);

		if (bitmapBytes != null) {
			BufferedOutputStream writer = null;
			try {
				writer = new BufferedOutputStream(activity.openFileOutput(
						"screenshot_" + ".png", Context.MODE_PRIVATE));
				writer.write(bitmapBytes, 0, bitmapBytes.length);
				writer.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		String path = activity.getFilesDir().getAbsolutePath() + "/"
				+ "screenshot_" + ".png";
		return new File(path);
	}

	public static void sendSMS(String content, String number,
			Boolean isMulti) {
		if (isMulti) {
			SmsUtil.sendMultiSms(AppGame.mActivity, number, content,
					new SmsUtil.SendSmsCallBack() {
						@Override
						public void sendSuccesfully() {

							BaseDialog.showReportMessage("簡訊發送成功");
						}

						@Override
						public void sendFailed() {

						}

						@Override
						public void sendCancel() {

						}
					});
		} else {
			SmsUtil.sendSms(AppGame.mActivity, number, content,
					new SmsUtil.SendSmsCallBack() {
						@Override
						public void sendSuccesfully() {

						}

						@Override
						public void sendFailed() {

						}

						@Override
						public void sendCancel() {

						}
					});
		}
	}

	public static Void sendSmsToContact(String contactsList, String contentString) {
		String allSms[] = contactsList.split("\\|");
		boolean isMulti = false;

		for (int i = 0; i < allSms.length; i++) {
			String number[] = allSms[i].split("\\*");
			if (i == allSms.length - 1) {
				isMulti = true;
				sendSMS(contentString, number[1], isMulti);
			} else {
				isMulti = false;
				sendSMS(contentString, number[1], isMulti);
			}

		}

		return null;
	}

	// 检查网络是否可用和网络类型
	public static String mNetworkTypeName = "unknow";
	public static int mNetworkType = 0;
	public boolean isNetworkAvailable() {
		boolean rt = false;
		ConnectivityManager connectivity = (ConnectivityManager) AppActivity.mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				mNetworkTypeName = info.getTypeName();
				mNetworkType = info.getType();
				rt = info.isAvailable() && info.isConnected();
			}
		}

		return rt;
	}

	public void addShortcut() {
		SharedPreferences settings = AppActivity.mActivity
				.getSharedPreferences("InstallShortcut", Context.MODE_PRIVATE);
		if (settings.getBoolean("InstallShortcut", false)) {
			return;
		}

		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");

		// 快捷方式的名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				AppActivity.mActivity.getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(
						AppActivity.mActivity, R.drawable.icon));
		shortcut.putExtra("duplicate", false);

		Intent mIntent = new Intent(Intent.ACTION_MAIN);
		mIntent.setClass(AppActivity.mActivity,
				AppActivity.mActivity.getClass());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mIntent);
		AppActivity.mActivity.sendBroadcast(shortcut);

		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("InstallShortcut", true);
		editor.commit();
	}

	public static void updateReplaceVersion(Context context, String filePath) {
		Intent apkIntent = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri.parse("file://" + filePath);
		apkIntent.setDataAndType(data, "application/vnd.android.package-archive");
		apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//创建Notification
		long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.icon, "下载完成", when);
		notification.flags = Notification.DEFAULT_LIGHTS;
		notification.setLatestEventInfo(context, "下载完成",
				URLDecoder.decode(filePath.substring(filePath.lastIndexOf("/") + 1)),
				PendingIntent.getActivity(context, 0, apkIntent, 0));
		NotificationManager mNotificationManager = (NotificationManager) AppActivity.mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(2, notification);
		context.startActivity(apkIntent);
	}

	public static String zipFile(String filePaths) {
		String[] paths = filePaths.split(",");
		String srcPath = paths[paths.length - 1];
		File srcFile = new File(srcPath);
		int dotIndex = srcPath.lastIndexOf(".");
		String baseName = dotIndex != -1 ? srcPath.substring(0, dotIndex) : "";
		String zipPath = baseName + ".zip";
		try {
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(srcFile));
			byte[] buffer = new byte[1024];
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(zipPath)));
			out.putNextEntry(new ZipEntry(srcFile.getName()));
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
				out.flush();
			}
			in.close();
			out.close();
		} catch (Exception e) {

		}
		return zipPath;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// 文件选择器界面的回调事件
		System.out.println("lucionliu onActivityResult");
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null != mUploadMessage) {
				Uri result = intent == null || resultCode != Activity.RESULT_OK
						? null
						: intent.getData();
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
			return;

		} else if (requestCode == mActivityActionCode) {
			switch (mActivityActionCode) {
			case PHOTO_PICKED_WITHOUT_DATA: {
				if (intent == null) {
					break;
				}
				Uri uri;
				Bitmap bitmap = (Bitmap) intent.getParcelableExtra("data");
				String selectingThumbnailPath;
				String fileName;
				if (bitmap != null) {

					SDTools.saveBitmap(AppActivity.mActivity,
							AppActivity.mActivity.mImagePath, "feedback",
							bitmap);
					selectingThumbnailPath = AppActivity.mActivity.mImagePath
							+ "/" + "feedback.png";

					bitmap = getImageThumbnail(selectingThumbnailPath, 50, 50);
					if (bitmap == null) {
						bitmap = (Bitmap) intent.getParcelableExtra("data");
					}
				} else {
					uri = intent.getData();
					if (uri == null) {
						break;
					}
					selectingThumbnailPath = getRealPathFromURI(uri);
					bitmap = getImageThumbnail(selectingThumbnailPath, 50, 50);
					if (bitmap == null) {
						break;
					}
				}

				try {
					fileName = AppActivity.mActivity.mImagePath + "/"
							+ "feedback_thumbnail.png";
					File f = new File(fileName);

					FileOutputStream out = new FileOutputStream(f);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					bitmap.recycle();
					out.flush();
					out.close();
				} catch (FileNotFoundException e) {
					LuaEvent.onChoosePictureComplete(0, "");
					e.printStackTrace();
				} catch (IOException e) {
					LuaEvent.onChoosePictureComplete(0, "");
					e.printStackTrace();
				}

				LuaEvent.onChoosePictureComplete(1, selectingThumbnailPath);
			}
			break;
			case PHOTO_PICKED_WITH_DATA: {
				if (intent == null) {
					LuaEvent.onImageUploadComplete(0, null, "");
				} else {
					String avataUrl = mActivityActionValues.get("url");
					String turnstring = mActivityActionValues.get("data");
					UploadImage ui = new UploadImage();
					ui.setCallback(new UploadImage.UploadImageCallback() {
						@Override
						public void onFailed() {
							LuaEvent.onImageUploadComplete(0, null, "");
						}

						@Override
						public void onSuccessed(String avataUrl) {
							LuaEvent.onImageUploadComplete(1, "upload.png",
									avataUrl);
						}
					});
					ui.uploadPhoto(AppActivity.mActivity, intent, turnstring,
							avataUrl);
				}
			}
			break;
			}
		} else {
			switch (mActivityActionCode) {
			case PHOTO_PICKED_WITH_DATA: {
				LuaEvent.onImageUploadComplete(0, null, "");
			}
			break;
			}
		}
	}

	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("mActivityActionCode", mActivityActionCode);

		String avataUrl = mActivityActionValues.get("url");
		String turnstring = mActivityActionValues.get("data");
		if (avataUrl != null) {
			savedInstanceState.putString("mActivityActionValues.url", avataUrl);
		}
		if (turnstring != null) {
			savedInstanceState
					.putString("mActivityActionValues.data", turnstring);
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		mActivityActionCode = savedInstanceState.getInt("mActivityActionCode");
		String avataUrl = savedInstanceState
				.getString("mActivityActionValues.url");
		String turnstring = savedInstanceState
				.getString("mActivityActionValues.data");
		if (avataUrl != null) {
			mActivityActionValues.put("url", avataUrl);
		}
		if (turnstring != null) {
			mActivityActionValues.put("data", turnstring);
		}
	}

	public boolean canGoBackWebView(int handle) {
		WebView webView = (WebView) mViews.get(handle);
		if (webView != null) {
			return webView.canGoBack();
		} else {
			return false;
		}
	}

	public void changeWebViewPosAndSize(int handle, int x, int y, int w, int h) {
		int nx, ny, nw, nh;
		nx = (int) (x * mViewScale) + mViewLeft;
		ny = (int) (y * mViewScale) + mViewTop;
		nw = (int) (w * mViewScale);
		nh = (int) (h * mViewScale);

		((View) mViews.get(handle).getParent()).setPadding(nx, ny, mScreenWidth - nw - nx, mScreenHeight
				- nh - ny);

	}

	public void choosePicture() {
		doChoosePicture();
	}

	public void closeView(int handle, String viewType) {
		System.out.println("lucionliu java closeView");
		delView(handle);
		if (viewType.equals("feedback")) {
			isClickFBWebView = false;
		}
	}

	public void composeSharePic(int type, String headPicPath, Bundle data) {
		Bitmap image = BitmapFactory.decodeResource(
				AppActivity.mActivity.getResources(),
				R.drawable.game_result_share);

		File path = new File(AppActivity.mActivity.mImagePath + "sns_share");
		if (!path.exists()) {
			path.mkdirs();
		} else {
			File[] flist = path.listFiles();
			for (File f : flist) {
				f.delete();
			}
		}
		String imageName = System.currentTimeMillis() + ".png";
		try {
			File imageFile = new File(AppActivity.mActivity.mImagePath
					+ "sns_share" + "/" + imageName);
			FileOutputStream out = new FileOutputStream(imageFile);
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		LuaEvent.onComposeSharePicComplete("sns_share" + "/" + imageName);
	}

	public void createMirrorImage(String fileName, String newFileName,
			String orientation) {
		try {
			String filePath = AppActivity.mActivity.mImagePath;
			if (flag) {
				File dirFile = new File(filePath, orientation);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
					flag = false;
				}
			}
			File mImageFile = new File(filePath, newFileName);

			if (!mImageFile.exists()) {
				InputStream mImageInputStream = AppActivity.mActivity
						.getAssets().open("images/" + fileName);
				Bitmap bitmap = BitmapFactory.decodeStream(mImageInputStream);
				Matrix m = new Matrix();
				m.postScale(-1, 1);
				Bitmap mirror = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), m, true);

				FileOutputStream mFileOuputStream = new FileOutputStream(
						mImageFile);
				if (mFileOuputStream != null) {
					mirror.compress(Bitmap.CompressFormat.PNG, 90,
							mFileOuputStream);
					mFileOuputStream.flush();
					mFileOuputStream.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void createMirrorImage(String fileName, String newFileName,
			int scaleX, int scaleY) {

		try {
			String filePath = AppActivity.mActivity.mImagePath;
			System.out.println("filePath:" +filePath+ " scaleX:" + scaleX + " scaleY:" + scaleY);
			File mImageFile = new File(filePath, newFileName);
			if (mImageFile != null && !mImageFile.exists()) {
				InputStream mImageInputStream = AppActivity.mActivity
						.getAssets().open("images/" + fileName);
				Bitmap bitmap = BitmapFactory.decodeStream(mImageInputStream);
				Matrix m = new Matrix();
				m.postScale(scaleX, scaleY);
				Bitmap mirror = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), m, true);

				FileOutputStream mFileOuputStream = new FileOutputStream(
						mImageFile);
				if (mFileOuputStream != null) {
					System.out.println("save png success");
					mirror.compress(Bitmap.CompressFormat.PNG, 90,
							mFileOuputStream);
					mFileOuputStream.flush();
					mFileOuputStream.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void delView(int handle) {
		View view = mViews.get(handle);
		Runnable p = mViewsReleaseFunc.get(handle);
		if (view != null) {
			view.setVisibility(View.GONE);
			if (p != null) {
				p.run();
			} else {
				AppActivity.mActivity.getWindowManager().removeView(view);
			}
		}
		mViews.remove(handle);
		mViewsReleaseFunc.remove(handle);
	}

	public void deviceShake() {
		mVibrator.vibrate(300);
	}

	public void exitApp() {
		HandMachine.getHandMachine().handle(HandMachine.HANDLER_EXIT_APP, "");
		
		AppGame.terminateProcess();
	}
	
	public void extiAppWithAd(){
		System.out.println("lucionliu:extiAppWithAd");
		final InterstitialAdManager interstitialAdManager = new InterstitialAdManager();
		int adId = interstitialAdManager.showInterstitialAdDialog(AppActivity.mActivity, new InterstitialAdView.OnInterstitiaSinglelListener() {
			@Override
			public void closeDialogListerer() {
				interstitialAdManager.cancelInterstitialAdDialog();
				HandMachine.getHandMachine().handle(HandMachine.HANDLER_EXIT_APP, "");
				AppGame.terminateProcess();
			}
		}); 
		System.out.println("lucionliu:=");
		if (adId == 0){
			System.out.println("lucionliu:addid == 0");
			HandMachine.getHandMachine().handle(HandMachine.HANDLER_EXIT_APP, "");
			AppGame.terminateProcess();	
		}
		
	}

	public float getBatteryInfo() {
		return mBatteryLevel;
	}

	public int getBrightness() {
		int brightness = 0;
		ContentResolver resolver = AppActivity.mActivity.getContentResolver();

		try {
			brightness = android.provider.Settings.System.getInt(resolver,
					android.provider.Settings.System.SCREEN_BRIGHTNESS);

		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();

			brightness = 255;
		}
		return brightness;
	}

	public void goBackWebView(int handle) {
		WebView webView = (WebView) mViews.get(handle);
		if (webView != null) {
			webView.goBack();
		}
	}

	public void hideBackButton() {
		if (mBackButton != null && mBackButtonlayout != null) {
			mBackButtonlayout.removeView(mBackButton);
			mBackButton = null;
		}
	}

	public void hideLoading() {
		AppActivity.mActivity.runOnLuaThreadPost(new Runnable() {
			@Override
			public void run() {
				Log.d("Utility", "hideLoading");
				if (AppActivity.mActivity.mGLView != null) {
					AppActivity.mActivity.mGLView.setCanTouch(true);
				}
				if (mProgressShow) {
					mProgressShow = false;

					mProgress.setAnimation(null);
					mProgress.setVisibility(View.GONE);
				}
			}
		});

	}

	public void hideView(int handle, String viewType) {

		View view = mViews.get(handle);
		if (view != null) {
			view.setVisibility(View.GONE);

			if (viewType.equals("feedback")) {
				fbWebView
						.loadUrl("javascript:moblie2js({'type':'hide'})");
				isClickFBWebView = false;
			}
		}
	}

	public void hitAlert() {
		AppActivity.mActivity.dismissDialog();
	}

	public void init(AppActivity mActivity) {
		mVibrator = (Vibrator) mActivity
				.getSystemService(Context.VIBRATOR_SERVICE);

		mViews = new HashMap<Integer, View>();
		mViewsReleaseFunc = new HashMap<Integer, Runnable>();

		Display d = mActivity.getWindowManager().getDefaultDisplay();
		mScreenWidth = d.getWidth();
		mScreenHeight = d.getHeight();
		if (mScreenWidth < mScreenHeight) {
			Log.d("Jonathan",
					"Jonathan: mScreenWidth < mScreenHeight. now switch them");
			int t = mScreenWidth;
			mScreenWidth = mScreenHeight;
			mScreenHeight = t;
		}
		// no design size given (the launcher sets -1): the screen's own, at scale 1
		if (mViewWidth <= 0 || mViewHeight <= 0) {
			mViewWidth = mScreenWidth;
			mViewHeight = mScreenHeight;
		}

		float screenRatio = (float) mScreenWidth / (float) mScreenHeight;
		float viewRatio = (float) mViewWidth / (float) mViewHeight;
		if (screenRatio == viewRatio) {
			mViewScale = (float) mScreenHeight / (float) mViewHeight;
			mViewLeft = 0;
			mViewTop = 0;
		} else if (screenRatio > viewRatio) {
			mViewScale = (float) mScreenHeight / (float) mViewHeight;
			mViewTop = 0;
			mViewLeft = (int) (mScreenWidth - (float) mViewWidth * mViewScale) / 2;
		} else {
			mViewScale = (float) mScreenWidth / (float) mViewWidth;
			mViewLeft = 0;
			mViewTop = (int) (mScreenHeight - (float) mViewHeight * mViewScale) / 2;
		}

		// 创建开始正在等待的画面

		mProgress = (ImageView) AppActivity.mActivity.findViewById(AppGame.GetId("progressBar1"));

		mProgressShow = false;

		MobclickAgent.setDebugMode(true);
		MobclickAgent.setCatchUncaughtExceptions(true);
		MobclickAgent.updateOnlineConfig(AppActivity.mActivity);

		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int level = intent.getIntExtra("level", 0);
				int total = intent.getIntExtra("scale", 0);
				mBatteryLevel = (float) level / (float) total;
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = AppActivity.mActivity.registerReceiver(mBroadcastReceiver,
				filter);
		int level = batteryStatus.getIntExtra("level", 0);
		int total = batteryStatus.getIntExtra("scale", 0);
		mBatteryLevel = (float) level / (float) total;
	}

	public boolean isLoading() {
		return mProgressShow;
	}

	public void isPackageInstalled(String packageName, String version) {
		boolean result = false;
		try {
			PackageInfo pi = AppActivity.mActivity.getPackageManager()
					.getPackageInfo(packageName, 0);
			if (pi != null) {
				String curVersion = pi.versionName;
				if (curVersion == null || version == null) {
					result = true;
				} else {
					int i = 0;
					result = false;

					String curV[] = curVersion.split("\\.");
					String version_exp[] = version.split("\\.");
					for (i = 0; i < curV.length && i < version_exp.length; i++) {
						if (!curV[i].equals(version_exp[i])) {
							break;
						}
					}
					if (i < curV.length && i < version_exp.length) {
						int a = Integer.valueOf(curV[i]);
						int b = Integer.valueOf(version_exp[i]);
						if (a > b) {
							result = true;
						}
					} else if (curV.length - version_exp.length > 0) {
						result = true;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
			e.printStackTrace();
		}
		if (result == true) {
			LuaEvent.onIsPackageInstalled(true);
		} else
			LuaEvent.onIsPackageInstalled(false);
	}

	public void killProcess() {
		AppGame.terminateProcess();
	}

	public void newBackButton(int x, int y, int w, int h) {
		mBackButtonlayout = new RelativeLayout(AppActivity.mActivity);

		int nx = (int) (x * mViewScale) + mViewLeft;
		int ny = (int) (y * mViewScale) + mViewTop;
		int nw = (int) (w * mViewScale);
		int nh = (int) (h * mViewScale);

		mBackButtonlayout.setPadding(nx, ny, mScreenWidth - nw - nx,
				mScreenHeight - nh - ny);

		mBackButton = new Button(AppActivity.mActivity);

		mBackButton.setBackgroundResource(R.drawable.bt_back);
		mBackButton.setWidth(nw);
		mBackButton.setHeight(nh);
		mBackButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				LuaEvent.onBackButtonClick();
			}
		});

		if (mBackButtonlayout != null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mBackButtonlayout.addView(mBackButton);
			AppActivity.mActivity.addContentView(mBackButtonlayout, params);
		}
	}
	
	private static BroadcastReceiver mBroadcastReceiver;
	

	public int newFullScreenWebView(int handle, int x, int y, int w, int h) {
		// 重写的WebView
		WebView webView = new WebView(AppActivity.mActivity) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& AppActivity.mActivity.mGLView != null) {
					AppActivity.mActivity.mGLView.onKeyDown(keyCode, event);
					result = true;
				} else {
					result = super.onKeyDown(keyCode, event);
				}
				return result;
			}
		};
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				AppActivity.mActivity.startActivity(intent);
			}

		});

		int nx, ny, nw, nh;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mInnerlayout = new RelativeLayout(AppActivity.mActivity);
		mInnerlayout.addView(webView, params);
		nx = (int) (x * mViewScale) + mViewLeft;
		ny = (int) (y * mViewScale) + mViewTop;
		nw = (int) (w * mViewScale);
		nh = (int) (h * mViewScale);

		mInnerlayout.setPadding(nx, ny, mScreenWidth - nw - nx, mScreenHeight
				- nh - ny);

		RelativeLayout layout = new RelativeLayout(AppActivity.mActivity);
		layout.addView(mInnerlayout, params);
		AppActivity.mActivity.addContentView(layout, params);

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		webView.setVisibility(View.INVISIBLE);
		webView.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
				AppActivity.mActivity.getResources().getDisplayMetrics().widthPixels, // < 宽
				(int) (nh * AppActivity.mActivity.getResources()
						.getDisplayMetrics().density));
		webView.setLayoutParams(pp);

		mViews.put(handle, webView);
		mViewsReleaseFunc.put(handle, new Runnable() {
			@Override
			public void run() {

			}
		});

		return handle;
	}

	public int newViewHandle() {
		mHandleCount++;
		return mHandleCount + mHandleStart;
	}

	public int newWebView(int handle, int x, int y, int w, int h) {
		WebView webView = new WebView(AppActivity.mActivity) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& AppActivity.mActivity.mGLView != null) {
					AppActivity.mActivity.mGLView.onKeyDown(keyCode, event);
					result = true;
				} else {
					result = super.onKeyDown(keyCode, event);
				}
				return result;
			}
		};
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				AppActivity.mActivity.startActivity(intent);
			}
		});
		int nx, ny, nw, nh;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mInnerlayout = new RelativeLayout(AppActivity.mActivity);
		mInnerlayout.addView(webView);
		nx = (int) (x * mViewScale) + mViewLeft;
		ny = (int) (y * mViewScale) + mViewTop;
		nw = (int) (w * mViewScale);
		nh = (int) (h * mViewScale);

		mInnerlayout.setPadding(nx, ny, mScreenWidth - nw - nx, mScreenHeight
				- nh - ny);

		RelativeLayout layout = new RelativeLayout(AppActivity.mActivity);
		layout.addView(mInnerlayout, params);
		AppActivity.mActivity.addContentView(layout, params);

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setVisibility(View.INVISIBLE);
		webView.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
				AppActivity.mActivity.getResources().getDisplayMetrics().widthPixels, // < 宽
				(int) (nh * AppActivity.mActivity.getResources()
						.getDisplayMetrics().density));
		webView.setLayoutParams(pp);

		mViews.put(handle, webView);
		mViewsReleaseFunc.put(handle, new Runnable() {
			@Override
			public void run() {
			}
		});

		return handle;
	}

	public void onPause() {
		AppActivity.mActivity.unregisterReceiver(mBroadcastReceiver);
	}

	public void onResume() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = AppActivity.mActivity.registerReceiver(
				mBroadcastReceiver, filter);
		int level = batteryStatus.getIntExtra("level", 0);
		int total = batteryStatus.getIntExtra("scale", 0);
		mBatteryLevel = (float) level / (float) total;
		HandMachine.getHandMachine().handle(HandMachine.HANDLER_ONRESUME_APP, "");
	}

	public void openUrl(String url) {
		try {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				AppActivity.mActivity.startActivity(intent);
			}
		} catch (ActivityNotFoundException ex) {

		}
	}

	// Shows an error dialog with a button that reboots the app
	public void popupErrorDialog(String message) {
		String rebootString = AppActivity.mActivity.getString(AppGame.GetString("reboot"));
		String errorTitle = AppActivity.mActivity.getString(AppGame.GetString("error_title"));

		AppActivity.mActivity.showDialog(errorTitle, message, rebootString, new Runnable() {
			public void run() {
				rebootApp();
			}
		}, null, null, null);
	}

	public void rebootApp() {
		Intent intent = AppActivity.mActivity.getPackageManager().getLaunchIntentForPackage(AppActivity.mActivity.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent restartIntent = PendingIntent.getActivity(AppActivity.mActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager mgr = (AlarmManager) AppActivity.mActivity.getSystemService(Context.ALARM_SERVICE);
		long alarmTime = System.currentTimeMillis() + 2000;
		mgr.set(AlarmManager.RTC, alarmTime, restartIntent);

		AppActivity.terminateProcess();
	}

	public void sendFeedbackPicture(String url, String method, String data,
									String path) {
		UploadImage ui = new UploadImage();
		ui.setCallback(new UploadImage.UploadImageCallback() {

			@Override
			public void onFailed() {
				LuaEvent.onSendFeedbackPicComplete(0, "");
			}

			@Override
			public void onSuccessed(String robotFeedback) {
				LuaEvent.onSendFeedbackPicComplete(1, robotFeedback);
			}
		});
		ui.sendFeedbackPicture(AppActivity.mActivity, url, method, data,
				path);
	}

	public void setBrightness(int brightness) {
		ContentResolver resolver = AppActivity.mActivity.getContentResolver();

		// 设置为手动调节
		android.provider.Settings.System.putInt(resolver,
				android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
				android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

		WindowManager.LayoutParams lp = AppActivity.mActivity.getWindow()
				.getAttributes();
		float percent = Float.valueOf(brightness) * 0.003921569F;

		lp.screenBrightness = percent;
		AppActivity.mActivity.getWindow().setAttributes(lp);

		Uri uri = android.provider.Settings.System
				.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS);

		android.provider.Settings.System.putInt(resolver,
				android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);

		resolver.notifyChange(uri, null);
	}

	// Escapes text for use inside a quoted JavaScript string literal
	private static String escapeJs(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\"", "\\\"").replace("\n", "\\n")
				.replace("\r", "\\r");
	}

	public void setWebViewUrl(final int handle, String url) {
		final WebView view = (WebView) mViews.get(handle);
		if (view != null) {
			System.out.println("lucionliu setWebViewUrl 11111");
			view.setWebChromeClient(new WebChromeClient() {
				public void openFileChooser(ValueCallback<Uri> uploadMsg) {
					System.out.println("lucionliu setWebViewUrl 2222");
					mUploadMessage = uploadMsg;
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");
					AppActivity.mActivity.startActivityForResult(
							Intent.createChooser(i, "选择文件"), FILECHOOSER_RESULTCODE);
				}

				public void openFileChooser(ValueCallback<Uri> uploadMsg,
						String acceptType) {
					System.out.println("lucionliu setWebViewUrl 3333");
					mUploadMessage = uploadMsg;
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("*/*");
					AppActivity.mActivity.startActivityForResult(
							Intent.createChooser(i, "选择文件"), FILECHOOSER_RESULTCODE);
				}

				public void openFileChooser(ValueCallback<Uri> uploadMsg,
						String acceptType, String capture) {
					System.out.println("lucionliu setWebViewUrl 44444");
					mUploadMessage = uploadMsg;
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");
					AppActivity.mActivity.startActivityForResult(
							Intent.createChooser(i, "选择文件"), FILECHOOSER_RESULTCODE);
				}
			});

			view.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// 判断是否成功进入联系方式的
					System.out.println("lucionliu onpagefinished");
					if (fbWebView != null
							&& isClickFBWebView == true) {

						System.out.println("lucionliu contact" + contact);
						String feedbackUrl = "javascript:moblie2js({'type':'open','contact':'"
								+ escapeJs(contact) + "'})";
						fbWebView.loadUrl(feedbackUrl);

						System.out.println("lucionliu feedbackUrl"
								+ feedbackUrl);
					}

					if (url.indexOf("jump") >= 1) {
						LuaEvent.shouldOverrideUrlLoading(handle, url);
					} else {
						LuaEvent.onWebViewDidFinishLoad(handle, 1);
					}

					if (view.getVisibility() == View.VISIBLE)
						LuaEvent.HideLoading();

					view.requestFocus();
				}

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					if (view.getVisibility() == View.VISIBLE)
						LuaEvent.ShowLoading();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean rv = true;
					if (url.indexOf(lanveriaSchemes) == 0) {
						String arg = url.substring(lanveriaSchemes.length());

						LuaEvent.onWebViewShouldStartLoad(handle, arg);
					} else {
						if (url.indexOf("jump") >= 1 || url.contains("buy=")) {
							Log.d("Activity Goto",
									"Now  here is Utility shouldOverrideUrlLoading");
							LuaEvent.shouldOverrideUrlLoading(handle, url);
						} else {
							view.loadUrl(url);
							LuaEvent.shouldOverrideUrlLoading(handle, url);
						}
					}

					return rv;
				}

				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					handler.cancel();
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					LuaEvent.onWebViewDidFinishLoad(handle, 0);
					LuaEvent.HideLoading();
				}

			});

			view.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			WebSettings settings = view.getSettings();
			settings.setJavaScriptEnabled(true);
			// the feedback page's object, in place before the page loads
			view.addJavascriptInterface(new JSInvokeClass(), "js2mobile");
			settings.setSupportZoom(false);
			settings.setLoadWithOverviewMode(true);
			settings.setBuiltInZoomControls(false);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

			view.loadUrl(url);
		}
	}

	public static String lanveriaSchemes = "lanveria://ddz/";
	public static WebView fbWebView = null;

	public void shareToFB(String title, String text, String imagePath) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("imagePath", imagePath);
		bundle.putString("text", text);
		LoginFB.instance().sendFeed(bundle);
	}

	public void shareToWeixin(String appId, int type, String text,
			String imgPath, String webpageUrl) {
		System.out.println("utility shareToWeixin");
		Bundle bundle = new Bundle();
		bundle.putString("appid", appId);
		bundle.putInt("type", type);
		bundle.putString("text", text);
		bundle.putString("imgPath", imgPath);
		bundle.putString("webpageUrl", webpageUrl);
		WXShare.instance().shareToWeixin(bundle);
	}

	public void shareToWeixinTimeline(String appId, int type, String text,
			String imgPath, String webpageUrl) {
		Bundle bundle = new Bundle();
		bundle.putString("appid", appId);
		bundle.putInt("type", type);
		bundle.putString("text", text);
		bundle.putString("imgPath", imgPath);
		bundle.putString("webpageUrl", webpageUrl);
		WXShare.instance().shareToWeixinTimeline(bundle);
	}

	public void showAlert(String title, String msg, String leftBt,
			String rightBt, boolean hasPwd) {
		AppActivity.mActivity.showDialog(title, msg, rightBt,
				new Runnable() {
					public void run() {
						LuaEvent.onAlertButtonClick(1);
					}
				}, null, leftBt, new Runnable() {
					public void run() {
						LuaEvent.onAlertButtonClick(0);
					}
				});

	}

	public void showLanveriaAD(int flag) {
		System.out.println("flag=" + flag);
		if (flag == 1) {

			AdWallManager.getInstance().showRecommendBar(AppActivity.mActivity);
		} else {

			AdWallManager.getInstance()
					.removeRecommendBar(AppActivity.mActivity);
		}
	}

	public void showLoading(final boolean mask) {
		AppActivity.mActivity.runOnLuaThreadPost(new Runnable() {
			public void run() {
				Log.d("Utility", "showLoading, mProgressShow = "
						+ mProgressShow);
				if (!mProgressShow) {
					if (mask) {
						if (AppActivity.mActivity.mGLView != null) {
							AppActivity.mActivity.mGLView.setCanTouch(false);
						}
					}

					mProgressShow = true;

					RotateAnimation am = new RotateAnimation(0, 359,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					am.setDuration(800);
					am.setRepeatCount(Animation.INFINITE);
					am.setInterpolator(new Interpolator() {
						@Override
						public float getInterpolation(float t) {
							return (float) Math.floor(t * 12f) / 12f;
						}
					});

					mProgress.setAnimation(am);
					am.start();
					mProgress.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	public void showView(int handle, String viewType, String str) {
		System.out.println("lucionliu handle=" + handle);
		View view = mViews.get(handle);
		if (view != null) {
			System.out.println("lucionliu view is not null");
			view.setVisibility(View.VISIBLE);
			// 显示用户反馈
			if (viewType.equals("feedback")) {
				isClickFBWebView = true;
				fbWebView = (WebView) view;
				System.out.println("lucionliu str=" + str);
				contact = str;

				// 打开反馈页
				String feedbackUrl = "javascript:moblie2js({'type':'open'})";
				fbWebView.loadUrl(feedbackUrl);

			}

		}
	}

	public void startNotification(String title, String info, int minutes) {
		Intent intent = new Intent(AppActivity.mActivity, AppActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (minutes == 0) {
			Notification notification = new Notification();
			int iconId = AppGame.GetDrawable("icon");//实例化通知栏图标
			final long when = System.currentTimeMillis() + minutes * 1000;
			notification.icon = iconId;//设置icon
			notification.tickerText = info;//设置收到消息时通知栏显示的tips
			notification.when = when;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			PendingIntent contentIntent = PendingIntent.getActivity(
					AppActivity.mActivity, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(AppActivity.mActivity,
					AppActivity.mActivity.getString(AppGame.GetString("app_name")),
					info,
					contentIntent);
			NotificationManager nm = (NotificationManager) AppActivity.mActivity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(title, 1, notification);

		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis() + minutes * 60 * 1000L);
			calendar.add(Calendar.SECOND, 10);

			// AppNotification shows the info once the alarm fires, as it does for Lua's local ones
			Intent alarm = new Intent(AppActivity.mActivity, AppNotification.class);
			alarm.setAction(title);
			alarm.putExtra("content", info);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(
					AppActivity.mActivity, 0, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) AppActivity.mActivity
					.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(), pendingIntent);
		}
	}

	public void unzipFile(final String filePath, final String dstPath) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				int result = 0;
				File dstDir = new File(dstPath);
				if (!dstDir.exists()) {
					dstDir.mkdirs();
				}

				result = ZipUtil.Unzip(filePath, dstPath) ? 1 : 0;

				LuaEvent.onUnzipFileComplete(filePath, result);
			}
		}).start();

	}

	public void upDumpFile(String url, String api, String filepath) {
		(new UploadFile()).onThreadRun(AppActivity.mActivity, filepath, api, url);
	}

	public void updateApp(String url, boolean force) {
		Uri uri = Uri.parse(url);
		if (uri != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			AppActivity.mActivity.startActivity(intent);
		}

		// 是否强制更新
		if (force) {
			AppActivity.terminateProcess();
		}
	}

	/**
	 * 上传头像
	 * 
	 * @param url
	 *            上传url
	 * @param turnString
	 *            数据转存字符串
	 */
	public void uploadImage(String url, String turnString) {
		Intent i = new Intent();
		i.setType("image/*");
		i.setAction(Intent.ACTION_GET_CONTENT);
		i.putExtra("crop", "true");
		i.putExtra("aspectX", 1);
		i.putExtra("aspectY", 1);
		i.putExtra("outputX", 256);
		i.putExtra("outputY", 256);
		i.putExtra("return-data", true);

		mActivityActionValues.put("url", url);
		mActivityActionValues.put("data", turnString);
		mActivityActionCode = PHOTO_PICKED_WITH_DATA;
		String photoPickerTitle = UtilTool.getMsg(AppGame
				.GetString("selportrait_title"));
		AppActivity.mActivity.startActivityForResult(
				Intent.createChooser(i, photoPickerTitle),
				PHOTO_PICKED_WITH_DATA);
	}

	public void webviewPayResponseCallback(int handle, String op, String code,
			String msg) {
		final WebView webView = (WebView) mViews.get(handle);
		String payResponseCallbackString = "javascript:payResponseCallback(\""
				+ escapeJs(op) + "\", \"" + escapeJs(code) + "\", \""
				+ escapeJs(msg) + "\")";
		if (webView != null) {

			webView.loadUrl(payResponseCallbackString);
		}
	}
}
