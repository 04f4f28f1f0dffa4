/*
 * Runs a set of third-party SDK plugins as one singleton. initSDK checks the manifest version,
 * reads the plugin list from an assets XML file, builds each plugin by reflection, calls its
 * initSDK and keeps it in a map keyed by class name. Every plugin reports to one shared inner
 * listener, which passes results to the app's listener on the main thread. quit, release, lookup
 * by type and special-method calls all work off that map and list, so initSDK must run first. A
 * separate static path reads a channel symbol from an asset file or from the APK's ZIP comment.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.CallbackStatus.SDKStatus;
import com.lanveria.godsdk.callback.CallbackStatus.SpecialMethodStatus;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.core.GodSDKConfigParser.Plugin;
import com.lanveria.godsdk.core.utils.Debug;
import com.lanveria.godsdk.core.utils.ReflectUtils;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GodSDK implements ISDKPlugin {

	/**
	 * Supplies the request codes handed out by getActivityRequestCode, one per next() call, until
	 * hasNext() is false.
	 */
	public interface IGodSDKIterator<T> {
		public boolean hasNext();

		public T next();
	}

	public static final String LANVERIA_GODSDK_VERSION_CODE = "LANVERIA_GODSDK_VERSION_CODE";
	public static final String LANVERIA_GODSDK_VERSION_NAME = "LANVERIA_GODSDK_VERSION_NAME";

	private static final int GODSDK_VERSION_CODE = 2;
	private static final String GODSDK_VERSION_NAME = "0.0.0.2beta";
	private static final String TAG = "GodSDK";

	public static String GODSDK_CONFIG_FILENAME = "GodSDKPlugins.xml";
	public static String GODSDK_CHANNEL_SYMBOL_FILENAME = "GodSDKChannelSymbol.txt";
	/**
	 * Cached channel symbol. It stays null until first read, and is set to the empty string when a
	 * read fails.
	 */
	private static String GODSDK_SYMBOL = null;

	private static GodSDK instance = null;
	private static Debug mDebug;

	/**
	 * Created in initPluginInfo before any plugin is initialised, so runOnMainThread can post
	 * plugin callbacks from that point on.
	 */
	private static Handler sMainThreadHandler;
	private static Context sUIContext;

	private IGodSDKIterator<Integer> mActivityRequestCodeIterator;

	private boolean mDebugMode = false;

	private SDKListener mOutsideSdkListener = null;

	/**
	 * Passed to every plugin's initSDK and quit. Each event is sent on to mOutsideSdkListener
	 * through runOnMainThread, and is dropped when no outside listener is set.
	 */
	private SDKListener mInsideListener = new SDKListener() {
		/**
		 * 初始化成功
		 * 
		 * @data {@link CallbackStatus#obtain()}
		 */
		@Override
		public void onInitSuccess(final CallbackStatus status) {
			mDebug.i("真实第三方SDK 初始化成功");
			if (null != mOutsideSdkListener) {
				runOnMainThread(new Runnable() {

					@Override
					public void run() {
						mOutsideSdkListener.onInitSuccess(status);
					}
				});
			}
		}

		/**
		 * 初始化失败
		 * 
		 * @data {@link CallbackStatus#obtain()}
		 */
		@Override
		public void onInitFailed(final CallbackStatus status) {
			mDebug.i("真实第三方SDK 初始化失败");
			if (null != mOutsideSdkListener) {
				runOnMainThread(new Runnable() {

					@Override
					public void run() {
						mOutsideSdkListener.onInitFailed(status);
					}
				});
			}
		}

		/**
		 * 所有SDK退出成功才会回调mOutsideSdkListener.onQuitSuccess
		 * 
		 * @data {@link CallbackStatus#obtain()}
		 */
		@Override
		public void onQuitSuccess(final CallbackStatus status) {
			mDebug.i("真实第三方SDK 退出成功");
			// The counter is reset to 0 by quit. With two plugins that need quitting, the first
			// success brings it to 1 (no callback) and the second to 2, which equals the list
			// size, so the app hears of success once.
			mAlreadyQuitSDKNum++;
			if (mQuitRequiredClassName.size() == mAlreadyQuitSDKNum && null != mOutsideSdkListener) {// 所有配置需要退出的SDK都退出成功，才退出成功
				runOnMainThread(new Runnable() {

					@Override
					public void run() {
						mOutsideSdkListener.onQuitSuccess(status);
					}
				});
			}
		}

		/**
		 * 第三方SDK退出被取消
		 * 
		 * @data {@link CallbackStatus#obtain()}
		 */
		@Override
		public void onQuitCancel(final CallbackStatus status) {
			mDebug.i("真实第三方SDK 退出取消");
			if (null == mOutsideSdkListener) {
				return;
			}
			runOnMainThread(new Runnable() {

				@Override
				public void run() {
					mOutsideSdkListener.onQuitCancel(status);
				}
			});
		}
	};
	/**
	 * Keyed by the plugin class name from the config. It holds only the plugins that were
	 * constructed, so names excluded in initSDK are absent.
	 */
	private Map<String, SDKPluginProtocol> mSDKObjectMap;
	private List<Plugin> mPluginList = null;
	private boolean mIsInitSuccess = false;
	/**
	 * Guards mIsInitSuccess, so a flag set during init is seen by isInitSuccess from other
	 * threads.
	 */
	private Object mInitLock = new Object();

	/**
	 * Once true, isQuitRequired returns the cached answer and no longer asks the plugins.
	 */
	private boolean mIsQuitRequiredChecked = false;
	/**
	 * Filled by isQuitRequired with the plugins whose isQuitRequired returned true. quit iterates
	 * it, and its size is the target for the quit-success count.
	 */
	private List<String> mQuitRequiredClassName = new ArrayList<String>();

	private int mAlreadyQuitSDKNum = 0;

	public static GodSDK getInstance() {
		// The unsynchronized check skips locking once the instance exists. syncInit repeats the
		// check under the class lock so two racing callers still create only one object.
		if (null == instance) {
			syncInit();
		}
		return instance;
	}

	private static synchronized void syncInit() {
		if (null == instance) {
			instance = new GodSDK();
		}
	}

	/**
	 * 获取渠道标识
	 * 
	 * @return
	 */
	public static String getChannelSymbol(Context context) {
		// 第一种方式：
		if (TextUtils.isEmpty(GODSDK_SYMBOL)) {
			// The asset file is read only while the symbol is null. After a failed read it is "",
			// so this step is skipped on later calls and only the ZIP comment path below runs.
			syncInitChannelSymbol(context);
		}
		// 第二种方式：
		if (TextUtils.isEmpty(GODSDK_SYMBOL)) {
			// Still empty after the asset read: fall back to the comment stored at the end of the
			// installed APK.
			syncInitChannelSymbolByEOCDField(context);
		}

		return GODSDK_SYMBOL;
	}

	private static synchronized void syncInitChannelSymbol(Context context) {
		if (null == GODSDK_SYMBOL) {
			InputStreamReader is = null;
			StringBuilder content = null;
			BufferedReader br = null;
			try {
				is = new InputStreamReader(context.getResources().getAssets()
						.open(GODSDK_CHANNEL_SYMBOL_FILENAME));
				br = new BufferedReader(is);
				String line = "";
				content = new StringBuilder();
				while (null != (line = br.readLine())) {
					content.append(line);
				}
				br.close();
				br = null;
				is.close();
				is = null;
				// All lines are joined and every space is removed. For example, an asset holding
				// "ab c" and "d" gives "abcd".
				GODSDK_SYMBOL = content.toString().replace(" ", "").trim();
			} catch (IOException e) {
				// 读取失败时置为空串
				GODSDK_SYMBOL = "";
			} finally {
				if (null != br) {
					try {
						br.close();
					} catch (IOException e) {
					}
				}
				if (null != is) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	/**
	 * 获取chanelId的值
	 * 
	 * @param context
	 */
	private static synchronized void syncInitChannelSymbolByEOCDField(
			Context context) {
		// The APK path comes from applicationInfo.sourceDir. If the package can't be found, the
		// stack trace is printed and the symbol is left unchanged.
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			String sourceDir = packInfo.applicationInfo.sourceDir;
			File sourceFile = new File(sourceDir);
			readComment(sourceFile);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	private static void readComment(File file) {
		RandomAccessFile accessFile = null;
		try {
			accessFile = new RandomAccessFile(file, "r");
			long index = accessFile.length();
			long startIndex = 1;
			// 从文件末尾向前查找ZIP中央目录结束标记(PK\5\6)
			while (index - startIndex >= 0) {
				accessFile.seek(index - startIndex);
				int readByte = accessFile.readByte();
				if (readByte == 0x6) {
					accessFile.seek(index - startIndex - 3);
					byte[] endBuff = new byte[4];
					accessFile.readFully(endBuff);
					if (endBuff[0] == 0x50 && endBuff[1] == 0x4b
							&& endBuff[2] == 0x5 && endBuff[3] == 0x6) {
						// After the signature the read position sits at the remaining 18 fixed
						// bytes of the record. The last two bytes are the comment length in
						// little-endian order; for example, 0x0A and 0x00 give 10.
						byte[] buff = new byte[18];
						accessFile.readFully(buff);
						int commentLength = (buff[18 - 3 + 1] & 0xff)
								| ((buff[18 - 3 + 2] & 0xff) << 8);
						System.out.println("" + commentLength);
						// With a zero length the symbol keeps its earlier value. With a comment
						// like "channel=abc;x=1", splitting on ',' or ';' keeps "channel=abc", and
						// the part after '=' gives "abc". A piece with no '=' throws, and the
						// catch sets "".
						if (commentLength > 0) {
							byte[] comment = new byte[commentLength];
							accessFile.readFully(comment);
							// 获取channelId
							GODSDK_SYMBOL = new String(comment, "UTF-8")
									.split("[,;]")[0].split("=")[1];
						}
						// Only the last signature found from the end is used. If none is found,
						// the loop ends at offset 0 and the symbol is left unchanged.
						break;
					}
				}
				startIndex++;
			}
		} catch (Exception e) {
			mDebug.e("readComment Exception ", e);
			GODSDK_SYMBOL = "";
		} finally {
			if (null != accessFile) {
				try {
					accessFile.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 执行runnable中的时务
	 * 
	 * @param runnable
	 */
	public static void runOnMainThread(Runnable runnable) {
		// The main-thread handler is preferred. Without it, an Activity stored in sUIContext is
		// used, and with neither the runnable is never run.
		if (null != sMainThreadHandler) {
			sMainThreadHandler.post(runnable);
		} else if (null != sUIContext && sUIContext instanceof Activity) {
			((Activity) sUIContext).runOnUiThread(runnable);
		}
	}

	private GodSDK() {
		// The Debug object is stored in a static field, so the static channel-symbol code logs
		// through whichever instance built it.
		mDebug = new Debug(this);
	}

	/**
	 * 初始化SDK插件，根据assets下面的GodSDKPlugins.xml文件的配置，获取sdk的初始化参数，并调用统一的SDK初始化方法
	 * 
	 * @param mainActivity
	 *            {@link Activity}
	 * @param iterator
	 *            Activity Request Code 的来源
	 * @param noInitSdkClassNames
	 *            不需要初始化的SDK类名
	 */
	@Override
	public boolean initSDK(Activity mainActivity,
			IGodSDKIterator<Integer> iterator, String... noInitSdkClassNames) {
		// A successful init is never repeated. After a failure the flag is false, so calling
		// initSDK again retries the whole plugin setup.
		if (isInitSuccess()) {
			mDebug.i("GodSDK.initSDK已经调用过");
			return true;
		}

		boolean result = initPluginInfo(mainActivity, noInitSdkClassNames);

		// Stored whatever the init result, so request codes are available even when a plugin
		// failed.
		setActivityRequestCodeIterator(iterator);

		/* 初始化IAP下支持的Pmode */
		GodSDKIAP.getInstance().getSupportingPmodes();
		/* 初始化Account下support的logintag */
		GodSDKAccount.getInstance().getSupportLoginTags();

		return result;
	}

	private void setActivityRequestCodeIterator(IGodSDKIterator<Integer> iterator) {
		mActivityRequestCodeIterator = iterator;
	}

	/**
	 * Synchronized so two callers never take the same code from the iterator. It throws when no
	 * iterator was given or when the iterator has run out.
	 */
	synchronized int getActivityRequestCode() throws Exception {
		int result = Integer.MIN_VALUE;

		if (null == mActivityRequestCodeIterator) {
			throw new Exception("没有设置可以获取Activity Request Code 的Iterator!");
		} else if (!mActivityRequestCodeIterator.hasNext()) {
			throw new Exception("没有足够的Activity Request Code可供使用!");
		}

		result = mActivityRequestCodeIterator.next().intValue();

		return result;
	}

	private void setIsInitSuccess(boolean result) {
		synchronized (mInitLock) {
			mIsInitSuccess = result;
		}
	}

	public boolean isInitSuccess() {
		synchronized (mInitLock) {
			return mIsInitSuccess;
		}
	}

	public Debug getDebugger() {
		return mDebug;
	}

	List<Plugin> getPluginList() {
		return mPluginList;
	}

	List<Plugin> getPluginListByType(PluginType pluginType) throws Exception {
		List<Plugin> result = null;

		// Returns null, not an empty list, when the config has not been loaded or lists no
		// plugins.
		if (null != mPluginList && mPluginList.size() != 0) {
			result = new ArrayList<Plugin>();
			for (Plugin plugin : mPluginList) {
				try {
					// The plugin type from the config is parsed as a bit mask. A type of "3"
					// matches a request of 1 (3 & 1 == 1) but not a request of 4 (3 & 4 == 0). A
					// non-numeric type is logged and skipped.
					int type = Integer.valueOf(plugin.getPluginType());
					int pluginTypeValue = pluginType.getType();
					// 插件类型包含所请求类型的所有位时才匹配
					if ((type & pluginTypeValue) == pluginTypeValue) {
						result.add(plugin);
					}
				} catch (NumberFormatException e) {
					mDebug.e("Plugin Type NumberFormatException plugin.getPluginType() = " + plugin.getPluginType(), e);
				}
			}
		}

		return result;
	}

	/**
	 * Matches against the bit mask of the given plugin's own type.
	 */
	List<Plugin> getPluginListByType(IPlugin plugin) throws Exception {
		return getPluginListByType(plugin.getPluginType());
	}

	/**
	 * Returns null before initSDK has built the map, or when the class was excluded or failed
	 * before being stored.
	 */
	SDKPluginProtocol getPluginObjectByClassName(String className) {
		if (null == mSDKObjectMap) {
			return null;
		}
		return mSDKObjectMap.get(className);
	}

	@Override
	public void setSDKListener(SDKListener sdkListener) {
		// Must be set before initSDK to receive its failure callbacks, because each callback
		// checks this field when it is sent.
		mOutsideSdkListener = sdkListener;
	}

	SDKListener getSDKListener() {
		return mOutsideSdkListener;
	}

	private boolean initPluginInfo(Activity mainActivity,
			String... noInitSdkClassNames) {
		try {
			// The handler must exist before any plugin's initSDK, since plugins may report through
			// mInsideListener, which posts with runOnMainThread.
			initMainThreadHandler();// 在runOnMainThread之前执行。
			initSDKObjectMap();

			boolean isGodSDKVersionConfigRight = isVersionConfigRight(mainActivity);
			if (isGodSDKVersionConfigRight) {
				InputStream inputStream = mainActivity.getAssets().open(
						GODSDK_CONFIG_FILENAME);
				List<Plugin> pluginList = GodSDKConfigParser.parse(inputStream,
						"UTF-8");
				mPluginList = pluginList;
				List<String> noInitSdkClassNameList = null;
				// An empty or null exclusion list leaves this null, so every configured plugin is
				// initialised.
				if (null != noInitSdkClassNames && noInitSdkClassNames.length > 0) {
					noInitSdkClassNameList = Arrays
							.asList(noInitSdkClassNames);
				}
				for (Plugin plugin : pluginList) {
					String className = plugin.getClassName();
					if (null != noInitSdkClassNameList
							&& noInitSdkClassNameList.contains(className)) {
						mDebug.i("class class == " + plugin.getClassName()
								+ "does not init");
						continue;
					}
					// Each plugin is constructed, stored in the map and registered for Activity
					// lifecycle events before its initSDK is called. This means the map already
					// holds it when it calls back.
					Class pluginClass = ReflectUtils
							.getClass(className);
					SDKPluginProtocol sdkPluginObject = (SDKPluginProtocol) ReflectUtils
							.constructObject(pluginClass, null, null);
					mSDKObjectMap.put(className, sdkPluginObject);

					// 添加ActivityLifeListener接口，实现监听Activity生命周期的方法
					ActivityAgent.addListener(sdkPluginObject
							.getActivityLifeCycleListener());

					Map<String, String> initParams = plugin.getParams();
					boolean result = (Boolean) ReflectUtils.invokeMethod(
							pluginClass, "initSDK", new Class[] {
									Activity.class, Map.class,
									SDKListener.class }, sdkPluginObject,
									new Object[] { mainActivity, initParams,
											mInsideListener });

					mDebug.i("class class == " + plugin.getClassName()
							+ ", initSDK result == " + result);
					// A false result stops the loop through the catch below. The plugins already
					// stored stay in the map, and the ones after it are never built.
					if (!result) {
						throw new Exception(plugin.getClassName() + "初始化异常");
					}
				}
				setIsInitSuccess(true);
				return true;
			} else {
				// A version mismatch reports INIT_FAILED with GODSDK_VERSION_NOT_RIGHT. Any
				// exception, including a missing XML file or a failed reflection call, reports
				// INIT_FAILED with EXCEPTION.
				if (null != mOutsideSdkListener) {
					runOnMainThread(new Runnable() {
						@Override
						public void run() {
							CallbackStatus status = CallbackStatus.obtain();
							status.setMainStatus(SDKStatus.INIT_FAILED);
							status.setSubStatus(SDKStatus.GODSDK_VERSION_NOT_RIGHT);
							status.setMsg("GodSDK版本号配置不正确");
							mOutsideSdkListener.onInitFailed(status);
						}
					});
				}
				setIsInitSuccess(false);
				return false;
			}
		} catch (Exception e) {
			setIsInitSuccess(false);
			mDebug.e("真实第三方SDK初始化异常", e);
			if (null != mOutsideSdkListener) {
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(SDKStatus.INIT_FAILED);
						status.setSubStatus(SDKStatus.EXCEPTION);
						status.setMsg("GodSDK初始化异常");
						mOutsideSdkListener.onInitFailed(status);
					}
				});
			}
			return false;
		}
	}

	private boolean isVersionConfigRight(Context context) {
		boolean result = false;
		String godSDKVersionName = getVersionName();
		int godSDKVersionCode = getVersionCode();

		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			if (null != bundle) {
				String manifestGodSDKVersionName = bundle
						.getString(LANVERIA_GODSDK_VERSION_NAME);
				int manifestGodSDKVersionCode = bundle
						.getInt(LANVERIA_GODSDK_VERSION_CODE);
				mDebug.i("GodSDK VersionCode == " + godSDKVersionCode
						+ ", GodSDK Manifest VersionCode == "
						+ manifestGodSDKVersionCode);
				mDebug.i("GodSDK VersionName == " + godSDKVersionName
						+ ", GodSDK Manifest VersionName == "
						+ manifestGodSDKVersionName);

				result = (godSDKVersionName.equals(manifestGodSDKVersionName)
						&& (godSDKVersionCode == manifestGodSDKVersionCode));
			}
		} catch (PackageManager.NameNotFoundException e) {
			mDebug.e("isVersionConfigRight Exception ", e);
		}
		return result;
	}

	private synchronized void initMainThreadHandler() {
		if (null == sMainThreadHandler) {
			sMainThreadHandler = new Handler(Looper.getMainLooper());
		}
	}

	private void initSDKObjectMap() {
		if (null == mSDKObjectMap) {
			mSDKObjectMap = new HashMap<String, SDKPluginProtocol>();
		}
	}

	@Override
	public void setDebugMode(boolean enabled) {
		mDebugMode = enabled;
	}

	@Override
	public boolean getDebugMode() {
		return mDebugMode;
	}

	@Override
	public String getDebugTag() {
		return TAG;
	}

	@Override
	public String getVersionName() {
		return GODSDK_VERSION_NAME;
	}

	@Override
	public int getVersionCode() {
		return GODSDK_VERSION_CODE;
	}

	@Override
	public PluginType getPluginType() {
		return PluginType.SDK;
	}

	@Override
	public synchronized boolean isQuitRequired() {
		boolean result = false;
		if (mIsQuitRequiredChecked) {// 已经检查过了，就直接返回结果
			// The cached answer is just whether the list is non-empty. The list is not rebuilt, so
			// plugins added later are not seen.
			result = (null != mQuitRequiredClassName && mQuitRequiredClassName
					.size() > 0);
		} else {
			if (null != mQuitRequiredClassName) {
				mQuitRequiredClassName.clear();
			} else {
				mQuitRequiredClassName = new ArrayList<String>();
			}
			try {
				// Before initSDK the map is null. The call then throws into the catch, which
				// returns false and leaves the flag unset, so the next call scans again.
				Set<String> classNames = mSDKObjectMap.keySet();
				for (String className : classNames) {
					Class<SDKPluginProtocol> clazz = SDKPluginProtocol.class;
					SDKPluginProtocol sdkObject = mSDKObjectMap.get(className);
					boolean isRequired = (Boolean) ReflectUtils.invokeMethod(
							clazz, "isQuitRequired", null, sdkObject, null);
					if (isRequired) {
						result = true;
						mQuitRequiredClassName.add(className);
					}
				}
				// Set only after every plugin answered. A scan stopped by an exception is redone
				// in full on the next call, starting from a cleared list.
				mIsQuitRequiredChecked = true;
			} catch (Exception e) {
				mDebug.e("isQuitRequired Exception", e);
			}
		}
		return result;
	}

	@Override
	public void quit(Activity activity) {
		if (isQuitRequired()) {
			// Reset before any plugin is told to quit, so each quit round counts its successes
			// from zero.
			mAlreadyQuitSDKNum = 0;
			Iterator<String> iter = mQuitRequiredClassName.iterator();
			String className;
			while (iter.hasNext()) {
				className = iter.next();
				// A plugin whose quit call throws is logged and skipped, and the others are still
				// asked to quit.
				try {
					Class<SDKPluginProtocol> clazz = SDKPluginProtocol.class;
					SDKPluginProtocol sdkObject = mSDKObjectMap.get(className);
					ReflectUtils.invokeMethod(clazz, "quit", new Class[] {
							Activity.class, SDKListener.class }, sdkObject,
							new Object[] { activity, mInsideListener });
				} catch (Exception e) {
					mDebug.e(className + " quit Exception", e);
				}
			}
		}
	}

	@Override
	public void release(Activity activity) {
		// Every stored plugin is released, not just those that needed quitting. An exception from
		// one plugin is ignored so the rest still run.
		if (null != mSDKObjectMap && mSDKObjectMap.size() > 0) {
			Set<String> classNames = mSDKObjectMap.keySet();
			for (String className : classNames) {
				try {
					Class<SDKPluginProtocol> clazz = SDKPluginProtocol.class;
					SDKPluginProtocol sdkObject = mSDKObjectMap.get(className);
					ReflectUtils.invokeMethod(clazz, "release",
							new Class[] { Activity.class }, sdkObject,
							new Object[] { activity });
				} catch (Exception e) {
				}
			}
		}
	}

	public Object callSpecialMethod(final String sdkName,
			String sdkSpecialMethodName, Map params,
			final SpecialMethodListener listener) {
		try {
			// sdkName must be a class name used as a map key. If it is unknown, null is returned
			// and the listener is not called.
			if (null != mSDKObjectMap && mSDKObjectMap.containsKey(sdkName)) {
				Object sdkObject = mSDKObjectMap.get(sdkName);
				// The method is looked up by name on that class with a (Map,
				// SpecialMethodListener) signature, and its return value is passed back to the
				// caller.
				return ReflectUtils.invokeMethod(sdkName,
						sdkSpecialMethodName,
						new Class[] { Map.class, SpecialMethodListener.class },
						sdkObject, new Object[] { params, listener });
			}
		} catch (Exception e) {
			mDebug.e("callSpecialMethod " + sdkSpecialMethodName + "Exception", e);
			// On failure the listener gets CALL_FAILED with EXCEPTION on the main thread, and the
			// method returns null.
			if (null != listener) {
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(SpecialMethodStatus.CALL_FAILED);
						status.setSubStatus(SpecialMethodStatus.EXCEPTION);
						status.setMsg("callSpecialMethod发生异常");
						listener.onCallFailed(status, null);
					}
				});
			}
		}
		return null;
	}
}
