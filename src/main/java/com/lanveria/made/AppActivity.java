/*
 * Hosts a native engine with Lua scripting on a GL surface view and gives that engine static entry
 * points for its key-value stores, audio, dialogs, text input and process control. The public
 * dict_*, sys_* and call_lua wrappers reach native code only when called on the GL thread; on any
 * other thread they return a default or -1. onCreate sets the static mActivity, shows the start
 * dialog, and creates a main-thread Handler that carries UI requests from other threads. onCreate
 * also posts HANDLER_INIT, whose onInit builds the layout, audio players, accelerometer and GL
 * view, then sets mActivityInited. Most static methods dereference mActivity or the audio players
 * without null checks, so they need onCreate and onInit to have run first. Lifecycle callbacks
 * forward to LuaEvent, Utility and LoginFB only after onInit has finished.
 */
package com.lanveria.made;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.lanveria.entity.common.LanveriaProgressDialog;
import com.lanveria.entity.common.Log;
import com.lanveria.entry.fb.LoginFB;
import com.lanveria.lordland.twmttj.Game;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.UUID;

/**
 * This file defined some common interface
 * You can modify  it but do not modify the package path!!!
 * 
 */

public class AppActivity extends Activity {
    
    /**
     * some statistics flags
     */
    public static final int kTrue = 1;
    public static final int kFalse = 0;	
	/**
	 * Used as a third value beside kTrue and kFalse, for a flag that is neither set nor cleared.
	 */
	public static final int kNone = -1;
	
    
    /**
     * Values of Message.what that mHandler handles itself; any other value goes to
     * onHandleMessage. sendMessage uses the caller's ID as what, so an ID equal to one of these
     * codes runs that case instead.
     */
    private static final int HANDLER_SHOW_DIALOG = 1;
    private static final int HANDLER_SHOW_EDIT = 2;    
    public static final int HANDLER_CLOSE_START_DIALOG = 3;
    public static final int HANDLER_OPENGL_NOT_SUPPORT = 4;
    public static final int HANDLER_ONRESUME = 6;
    public static final int HANDLER_CLOSE_LOADING_DIALOG = 7;
    public static final int HANDLER_INIT = 8;
    
   
    /**
     * Three states kept by isDebug: 0 means not yet checked, 1 means no debug script was found, 2
     * means scripts/debug.lua exists in the assets.
     */
    public static int mIsDebug =0;
 
    /**
     * Assigned at the start of onCreate; static methods use it without a null check, so they need
     * onCreate to have run.
     */
    public static AppActivity mActivity  = null;
    public Dialog mDialog;
	
    /**
     * Assigned in onInit and null before it; checkThread returns false while it is null.
     */
    public AppGLSurfaceView mGLView;
    public int mWidth;
    public int mHeight;
	/**
	 * Both players are created in onInit; the static audio methods call them directly, so they
	 * need onInit to have run, and terminateProcess null-checks them because it can run earlier.
	 */
	private static AppSound mSoundPlayer;
    private static AppMusic mBackgroundMusicPlayer;
    private static Handler mHandler;
    /**
     * Records the requested accelerometer state, so onResume re-enables the sensor after onPause
     * disabled it, and a request made before onInit still sets the flag.
     */
    private static boolean mAccelerometerEnabled = false;
    private static AppAccelerometer mAccelerometer;
    
    /**
     * Display density read in onInit from the default display's metrics.
     */
    public static float density;
    private AppStartDialog	mStartDialog;
    protected Timer mTimer;
    /**
     * A new random value for each activity instance, given to the engine as android_app_info/uuid
     * in OnSetEnv.
     */
    String mUUID = UUID.randomUUID().toString();
	/**
	 * Set in OnBeforeLuaLoad with a trailing slash; onCreate restores it from saved state only
	 * when it is still null.
	 */
	public String mImagePath = null;
	public String mAudioPath = null;
    private AppEditBoxDialog mEdit = null;

	// This is used to check if activity  is created
	public static boolean mActivityCreated = false;	
	public static boolean mActivityInited = false;  // set once onInit has finished
    /**
     * Set to true in onStart.
     */
    public static boolean mIsActivityCreate = false;
	
	
	static {
		// The native methods declared in this class bind to this library, so it is loaded in the
		// static initializer before any of them can run.
		System.loadLibrary("lanveria20");
	}
	
    /**
     *  used for send encoding hash
     */
    private void calculateHashKey(String packageName){
        try 
        {
	        android.content.pm.PackageInfo info = getPackageManager().getPackageInfo(
	                packageName,
	            PackageManager.GET_SIGNATURES);
	        for (android.content.pm.Signature signature : info.signatures) 
	        {
	            // A new digest is made for each signature, so each logged hash covers one
	            // certificate only.
	            java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            Log.d("KeyHash:", android.util.Base64.encodeToString(md.digest(), android.util.Base64.DEFAULT));
	        }
	    } 
        catch (android.content.pm.PackageManager.NameNotFoundException e) 
	    {
	    	e.printStackTrace();
	    } 
        catch (java.security.NoSuchAlgorithmException e) 
	    {
	    	e.printStackTrace();
	    }
    }
    
    /**
     * A static method that call a lua function named @title from lua script 
     *  @param  title Name of lua function.
     */
    private static native int callLua(String title);
    
    /**
     * Returns -1 without calling Lua when the caller is not on the GL thread; otherwise it returns
     * what the native call returns.
     */
    public static int call_lua(String title) {
    	if (!checkThread()) {
    		return -1;
    	}
    	return callLua(title);
    }
    
    /**
     * Check whether the current thread is the GL thread
     * @return true if called on the GL thread
     * 
     */
    public static boolean checkThread() {
		// Returns false until onInit has set mGLView; mActivity is dereferenced, so a call before
		// onCreate throws a NullPointerException.
		return mActivity.mGLView != null && mActivity.mGLView.isGLThread();
    }

	/**
	 * Resets ruleid in the GetuiPush preferences to 0; commit writes synchronously, so the value
	 * is stored before terminateProcess kills the process.
	 */
	private static void clearPushRuleid() {
		SharedPreferences prefs = mActivity.getSharedPreferences("GetuiPush", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		
		prefsEditor.putInt("ruleid", 0);
		prefsEditor.commit();
    }
    
    public static void closeIMEEdit()
    {
    	// mEdit is cleared after closing, so the next HANDLER_SHOW_EDIT creates a fresh dialog.
    	if(mActivity.mEdit != null) {
    		mActivity.mEdit.close();
    		mActivity.mEdit = null;
    	}
    }

    private static native int dictDelete(String key);
    
    public static int dict_delete(String key) {
    	if (!checkThread()) {
    		return -1;
    	}
    	return dictDelete(key);
    }

    private static native double dictGetDouble(String key, String subKey, double defVal);
    
    /**
     * Like the other dict getters, this returns the caller's default off the GL thread, so the
     * caller cannot tell a missing key from a wrong thread.
     */
    public static double dict_get_double(String key, String subKey, double defVal) {
    	if (!checkThread()) {
    		return defVal;
    	}
    	return dictGetDouble(key, subKey, defVal);
    }

    private static native int dictGetInt(String key, String subKey, int defVal);
    
    public static int dict_get_int(String key, String subKey, int defVal) {
    	if (!checkThread()) {
    		return defVal;
    	}
    	return dictGetInt(key, subKey, defVal);
    }

    private static native byte[] dictGetString(String key, String subKey);
    
    /**
     * Returns null off the GL thread, but returns an empty string when the native side gives null
     * or no bytes, so only null means the call did not run.
     */
    public static String dict_get_string(String key, String subKey) {
    	if (!checkThread()) {
    		return null;
    	}
    	byte[] tmp = dictGetString(key, subKey);
    	if (tmp == null || tmp.length == 0) {
    		return "";
    	}
    	// Bytes are decoded with the platform default charset, which is the same charset
    	// dict_set_string uses to encode them.
    	return new String(tmp);
    }
    
    private static native int dictSetDouble(String key, String subKey, double val);
    
    public static int dict_set_double(String key, String subKey, double val) {
    	if (!checkThread()) {
    		return -1;
    	}
    	return dictSetDouble(key, subKey, val);
    }
    
    private static native int dictSetInt(String key, String subKey, int val);
    
    public static int dict_set_int(String key, String subKey, int val) {
    	if (!checkThread()) {
    		return -1;
    	}
    	return dictSetInt(key, subKey, val);
    }
    
    private static native int dictSetString(String key, String subKey, byte[] val);
    
    public static int dict_set_string(String key, String subKey, String val) {
    	if (!checkThread()) {
    		return -1;
    	}
    	
    	// Null and empty strings both reach native code as a null array; dict_get_string later
    	// reads either one back as an empty string.
    	if (val == null || val.length() == 0) {
    		return dictSetString(key, subKey, null);
    	}
    	
    	return dictSetString(key, subKey, val.getBytes());
    }

    /**
     * The flag changes even when the accelerometer does not exist yet, so onResume applies it
     * later.
     */
    public static void disableAccelerometer() {
        mAccelerometerEnabled = false;
        if (mAccelerometer != null) {
            mAccelerometer.disable();
        }
    }

    public static void enableAccelerometer() {
        mAccelerometerEnabled = true;
        if (mAccelerometer != null) {
            mAccelerometer.enable();
        }
    }
    /**
     * This static method seem unused in this class
     */
    public static void end() {
        // Both players are dereferenced, so this needs onInit to have created them.
        mBackgroundMusicPlayer.end();
        mSoundPlayer.end();
    }
    
    /**
     * Reads versionCode of this app's own package; a NameNotFoundException is rethrown as a
     * RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    
    
    public static float getBackgroundMusicVolume() {
        return mBackgroundMusicPlayer.getBackgroundVolume();
    }
    /**
     * Return the current effect's volume. 
     * <p>
     * The volume value is float type that is ranged from 0.0 to 1.0.
     * @return the current effect's volume.
     */
    public static float getEffectsVolume() {
        return mSoundPlayer.getEffectsVolume();
    }
    
    private SharedPreferences getGcmPreferences(Context context) {
     
        // Registration data lives in a private preference file named after the Game class's simple
        // name.
        return getSharedPreferences(
        		Game.class.getSimpleName(),Context.MODE_PRIVATE);
    }
    /**
     *  used for communicating with thread that tries loading lua
     */
    public static Handler getHandler() {
    	return mHandler;
    }
    
    /**
     * Whether the background music is playing.
     * <p>
     * @return If is playing return true, or return false.
     */
    public static boolean isBackgroundMusicPlaying() {
    	return mBackgroundMusicPlayer.isBackgroundMusicPlaying();
    }
    
	/**
	 * The asset check runs only on the first call; later calls return the cached result. If the
	 * asset is missing, open throws IOException and the state stays 1.
	 */
	static public boolean isDebug() {	    
		if (mIsDebug == 0) {
			AssetManager am = mActivity.getAssets();
			mIsDebug = 1;
			try {
				if (am.open("scripts/debug.lua") != null) {
					mIsDebug = 2;
				}
			} catch (IOException e) {
			}
		}
		return mIsDebug == 2;
	}

	/**
	 * Declared here for the edit box code to pass back the final text and the character limit.
	 */
	public static native void nativeCloseIme(byte[] text, int charsMax);

    /**
     * used for communicating with lua: shows the input box on the UI thread
     * @param textData  
     * @param title 
     */
	public static void openIMEEdit(byte[] textData, byte[] title, int inputMode, int inputFlag, int reserved, int maxLength) 
    {
		// Can be called from any thread; the dialog is built later on the main thread by
		// mHandler's HANDLER_SHOW_EDIT case.
		Message message = new Message();
        message.what = HANDLER_SHOW_EDIT;
    	// Null or empty byte arrays become empty strings; other arrays are decoded with the
    	// default charset.
    	String strTextData = (textData == null || textData.length <= 0) ? "" : new String(textData);
    	String strTitle = (title == null || title.length <= 0) ? "" : new String(title);

    	// the return type is always Done
    	EditBoxMessage msg = new AppActivity.EditBoxMessage(strTitle, strTextData, inputMode, inputFlag, AppEditBoxDialog.kKeyboardReturnTypeDone, maxLength);
        message.obj = msg;
        mHandler.sendMessage(message);
	}

    
    /**
     * Fills appid and appkey in the parsechannel preferences from the CHANNEL meta-data, but only
     * when either stored value is empty. A value such as "abc-def" splits into appid "abc" and
     * appkey "def"; in "a-b-c" only "a" and "b" are kept. A value without a dash stores the
     * default constants. No CHANNEL entry writes nothing, and any exception, such as missing
     * meta-data, is printed and leaves the preferences unchanged.
     */
    private void parseChannel(){
    	try{
	    	SharedPreferences prefs = mActivity.getSharedPreferences("parsechannel", Context.MODE_PRIVATE);
	    	String appid = prefs.getString("appid", "");
			String appkey = prefs.getString("appkey", "");
			
			if(appid == null || appid.equals("") || appkey == null || appkey.equals("")){
		    	ApplicationInfo appInfo = null;
				appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
				Object obj = appInfo.metaData.get("CHANNEL");
				
				if(obj != null){
					String value = obj.toString();
					
					if(value != null && value.contains("-")){
						String delims = "-";
						String[] items = value.split(delims);
						String tmpappid = items[0];
						String tmpappkey = items[1];
						SharedPreferences.Editor prefsEditor = prefs.edit();
						prefsEditor.putString("appid", tmpappid);
						prefsEditor.putString("appkey", tmpappkey);
						prefsEditor.commit();
					}else{
						SharedPreferences.Editor prefsEditor = prefs.edit();
						prefsEditor.putString("appid", DEFAULTAPPID);
						prefsEditor.putString("appkey", DEFAULTAPPKEY);
						prefsEditor.commit();
					}
				}
			}
	    	
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    public static void pauseAllEffects() {
        mSoundPlayer.pauseAllEffects();
    }
    /**
     * used for pausing background music
     */
    public static void pauseBackgroundMusic() {
    	mBackgroundMusicPlayer.pauseBackgroundMusic();
    }
    
    public static void pauseEffect(int soundId) {
        mSoundPlayer.pauseEffect(soundId);
    }
    
    public static void playBackgroundMusic(String path, boolean isLoop) {
    	mBackgroundMusicPlayer.playBackgroundMusic(path, isLoop);
    }
    
    public static int playEffect(String path, boolean isLoop) {
        return mSoundPlayer.playEffect(path, isLoop);
    }
    
    public static void preloadBackgroundMusic(String path) {
    	mBackgroundMusicPlayer.preloadBackgroundMusic(path);
    }
    /**
     * Preload specified effect file.
	 * <p>
     * @param path The path of the effect file.
     */
    public static void preloadEffect(String path) {
        mSoundPlayer.preloadEffect(path);
    }
    
    public static void resumeAllEffects() {
        mSoundPlayer.resumeAllEffects();
    }
    
    public static void resumeBackgroundMusic(){
    	mBackgroundMusicPlayer.resumeBackgroundMusic();
    }
    
    public static void resumeEffect(int soundId) {
        mSoundPlayer.resumeEffect(soundId);
    }
    
    public static void rewindBackgroundMusic() {
    	mBackgroundMusicPlayer.rewindBackgroundMusic();
    }
      
    
    /**
     * Puts the text under the key "data" and sends it to the main-thread handler with messageID as
     * what, so it is usually handled by onHandleMessage.
     */
    public static void sendMessage(int messageID, String message){
		Message msg=new Message();
		Bundle bundle=new Bundle();
		bundle.putString("data", message);
		msg.what=messageID;
		msg.setData(bundle);
		AppActivity.getHandler().sendMessage(msg);
    }
    
    private void sendRegistrationIdToBackend() {
    }
   
   /** Sets the time interval between animation frames
	 *  @param interval the time interval between the frames, it's the length of time measured in second.
   */
    
    public static void setAnimationInterval(double interval) {
    	// Converts seconds to nanoseconds and truncates; for example 1/60 s gives 16666666.67,
    	// stored as 16666666.
    	AppRenderer.animationInterval = (long)(interval *1000000000);
    }
    public static void setBackgroundMusicVolume(float volume) {
        mBackgroundMusicPlayer.setBackgroundVolume(volume);
    }

    public static void setEffectsVolume(float volume) {
        mSoundPlayer.setEffectsVolume(volume);
    }

    /**
     * Builds and shows the dialog at once on mActivity, unlike showMessageBox, which routes
     * through mHandler.
     */
    public static void showDialog(String title, String message,int icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        
        builder.setIcon(icon);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(AppGame.GetString("okBut"), null);
        builder.show();
    }
    
    /**
     * Safe to call from the GL thread because the dialog is shown later by mHandler's
     * HANDLER_SHOW_DIALOG case on the main thread.
     */
    public static void showMessageBox(String title,String content){
    	Message message = new Message();
        message.what = HANDLER_SHOW_DIALOG;
        
        message.obj = new DialogMessage(title, content);
        mHandler.sendMessage(message);
    }
    
    public static void stopAllEffects() {
        mSoundPlayer.stopAllEffects();
    }
    /**
     * used for stopping background music
     */
    public static void stopBackgroundMusic() {
    	mBackgroundMusicPlayer.stopBackgroundMusic();
    }
    
    public static void stopEffect(int soundId) {
        mSoundPlayer.stopEffect(soundId);
    }
    
    /**
     * Stores the registration ID together with the current versionCode, so getRegistrationId can
     * reject it after an app update.
     */
    private void storeRegistrationId(Context context, String mRegid) {
        final SharedPreferences prefs = getGcmPreferences(context);
     
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        Log.i("STUDIO", "STUDIO regID = " + mRegid);
        
        editor.putString(PROPERTY_REG_ID, mRegid);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }
    

	
	private static native double sysGetDouble(String key, double defVal);
	
	/**
	 * 系统获取一个数值
	 * @param key 键值
	 * @param defVal 默认值
	 * @return 系统中存在此键值则返回系统值, 否则返回默认值
	 */
	static public double sys_get_double(String key, double defVal) {
		if (!checkThread()) {
			return defVal;
		}
		return sysGetDouble(key, defVal);
	}

	private static native int sysGetInt(String key, int defVal);
	
	/**
	 * 系统获取一个数值
	 * @param key 键值
	 * @param defVal 默认值
	 * @return 系统中存在此键值则返回系统值, 否则返回默认值
	 */
	static public int sys_get_int(String key, int defVal) {
		if (!checkThread()) {
			return defVal;
		}
		return sysGetInt(key, defVal);
	}

	private static native String sysGetString(String key);
	
	/**
	 * 系统获取一个字符串
	 * @param key 键值
	 * @return 系统中存在此键值则返回系统值, 否则返回 null
	 */
	static public String sys_get_string(String key) {
		// If the native method is not linked, the UnsatisfiedLinkError is caught, a process kill
		// is scheduled on the UI thread through LuaEvent, and null is returned.
		if (!checkThread()) {
			return null;
		}
		try {
			return sysGetString(key);
		} catch (UnsatisfiedLinkError err) {
			Runnable killRunnable = new Runnable() {
				@Override
				public void run() {
					Utility.instance.killProcess();
				}
			};
			LuaEvent.runOnUIThread(false, killRunnable);
		}
		return null;
	}

	private static native int sysSetDouble(String key, double val);
	
	/**
	 * 系统设置一个数值
	 * @param key 键值
	 * @param val 需设置的值
	 */
	static public int sys_set_double(String key, double val) {
		if (!checkThread()) {
			return -1;
		}
		return sysSetDouble(key, val);
	}

	private static native int sysSetInt(String key, int val);
	
	/**
	 * 系统设置一个数值
	 * @param key 键值
	 * @param val 需设置的值
	 */
	static public int sys_set_int(String key, int val) {
		if (!checkThread()) {
			return -1;
		}
		return sysSetInt(key, val);
	}

	private static native int sysSetString(String key, String val);
	
	/**
	 * 系统设置一个字符串
	 * @param key 键值
	 * @param val 需设置的值
	 */
	static public int sys_set_string(String key, String val) {
		if (!checkThread()) {
			return -1;
		}
		return sysSetString(key, val);
	}
    
    
    /**
     * Finishes the activity, releases any audio players that exist, clears the push rule ID and
     * then kills its own process; nothing after killProcess runs.
     */
    public static void terminateProcess() { 
    	if (mActivity != null) {
    		mActivity.finish();
    	}
    	
    	if (mBackgroundMusicPlayer != null) {
    		mBackgroundMusicPlayer.Release();
    	}
    	
    	if (mSoundPlayer != null) {
    		mSoundPlayer.Release();
    	}
    	
    	clearPushRuleid();
    	
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    public static void unloadEffect(String path) {
        mSoundPlayer.unloadEffect(path);
    }
    
    
    
    /**
     *  modify before loading lua
     */
    protected void OnBeforeLuaLoad() {
    	// The image path gets a trailing slash appended and the audio path does not.
    	mImagePath = sys_get_string("storage_images") + "/";
    	mAudioPath = sys_get_string("storage_audio");
		LuaEvent.InitAppInfo();
	}
    
    /**
     *  Sets the log switches and passes the app info to the engine
     */
    public void OnSetEnv() {    
		// Log switches follow isDebug: both are 1 when scripts/debug.lua is bundled and 0
		// otherwise.
		if (isDebug()) {
			sys_set_int("log", 1);
			sys_set_int("android_log", 1);
		} else {
			sys_set_int("log", 0);
			sys_set_int("android_log", 0);
		}
		
		// Socket logging is always off, whatever the debug state.
		dict_set_int("log", "socket", 0);
		
		// The subclass hook runs after the log switches are set and before the app info below is
		// written.
		onBeforeInitGL();
		
		String Packages = getPackageName();
		PackageInfo PackagesInfo = null;
		ApplicationInfo apkInfo = null;
		PackageManager pm = getApplication().getPackageManager();
		try {
			apkInfo = pm.getApplicationInfo(Packages, 0);
			PackagesInfo = pm.getPackageInfo(Packages, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		int version_code = PackagesInfo.versionCode;
		String version_name = PackagesInfo.versionName;
		String ApkPath = apkInfo.sourceDir;
		String LibPath = getApplicationInfo().dataDir + "/lib";
		String FilesPath = getApplication().getFilesDir().toString();
		String SdPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String lang = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();
		TelephonyManager telephonyManager = (TelephonyManager) mActivity
				.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		String device_id = (telephonyManager != null) ? telephonyManager
				.getDeviceId() : "";
		// Each value goes under the android_app_info dictionary key, with its own subkey.
		dict_set_int("android_app_info", "version_code", version_code);
		dict_set_string("android_app_info", "version_name", version_name);
		dict_set_string("android_app_info", "packages", Packages);
		dict_set_string("android_app_info", "apk_path", ApkPath);
		dict_set_string("android_app_info", "lib_path", LibPath);
		dict_set_string("android_app_info", "files_path", FilesPath);
		dict_set_string("android_app_info", "sd_path", SdPath);
		dict_set_string("android_app_info", "lang", lang);
		dict_set_string("android_app_info", "country", country);
		dict_set_string("android_app_info", "uuid", mUUID);
		dict_set_string("android_app_info", "device_id", device_id);
		// Calls the private natives directly, without the thread check. The stored code defaults
		// to 0, so a first run always counts as newer. For example, stored 12 and current 13 store
		// 13 and delete files/update/; equal codes leave the directory in place.
		int last_version_code = dictGetInt("android_app_info", "last_version_code", 0);
		if (last_version_code < version_code) {
			dictSetInt("android_app_info", "last_version_code", version_code);
			String updatePath = mActivity.getFilesDir().toString() + "/update/";
			File updateFile = new File(updatePath);
			LuaEvent.deleteFile(updateFile);
		}
    }
    
    /**
     * Written by parseChannel when the CHANNEL meta-data contains no dash.
     */
    private final String DEFAULTAPPID = "YOUR_APP_ID";
	private final String DEFAULTAPPKEY = "YOUR_APP_KEY";
    protected static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;  
    /**
     * Preference keys shared by storeRegistrationId and getRegistrationId.
     */
    protected static final String PROPERTY_REG_ID = "registration_id";
    protected static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Created on first use inside registerInBackground and kept across calls.
     */
    protected static GoogleCloudMessaging gcm;
	protected static Context context;
	
	protected static String SENDER_ID = "YOUR_GCM_SENDER_ID";
	protected static final String TAG = "studio GCM";
	/**
	 * Holds the last ID returned by registerInBackground.
	 */
	protected static String regid = "";
    
    /**
     * Returns false for any result other than SUCCESS; it logs only when the error cannot be
     * resolved by the user, and shows no resolution dialog.
     */
    protected boolean checkPlayServices() {	
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (!GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }
    
    /**
     *  Close dialog
     */
    public void dismissDialog(){
    	// mDialog is cleared even when it was not showing, so the next showDialog starts with no
    	// reference to an old dialog.
    	if(mDialog != null && mDialog.isShowing()){
    		mDialog.dismiss();
    	}
    	mDialog = null;
    }
    
    /**
     *  Close startup dialog
     */
    public void dismissStartDialog(boolean animate){
    	// With animate false the dialog is hidden before it is dismissed. The field is cleared in
    	// both cases, so showStartDialog later builds a new one.
    	if(mStartDialog != null){
	    	if(mStartDialog.isShowing()){
	    		if(animate){
	    			mStartDialog.dismiss();
	    		}else{
	    			mStartDialog.hide();
	    			mStartDialog.dismiss();
	    		}
	    	}
	    	
	        mStartDialog = null;
    	}
    }
    /**
     *  Return path of image
     *  @return Path of image
     */
    public String getImagePath() {
    	return mImagePath;
    }

    /**
     * Returns an empty string when there is no stored ID, or when the ID was stored under another
     * versionCode. The Integer.MIN_VALUE default makes a missing version never match a real code.
     */
    protected String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        
        if (registrationId.equals("")) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // A registration ID stored by another app version is treated as missing.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    
    /**
     * Override the onActivityResult method in the activity
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The result code is sent as text with the request code as what; for example, request 100
    	// with RESULT_OK gives what 100 and data "-1".
    	System.out.println("AppActivity resultCode = " + resultCode);
    	System.out.println("AppActivity requestCode = " + requestCode);
    	sendMessage(requestCode, resultCode + "");
    	// picture pick, avatar upload and the web view's file chooser read the result Intent
    	Utility.instance.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called before initialize GLSurfaceView
     */
    protected void onBeforeInitGL(){
    	
    }
    /**
     * Do the initialization when activity creates
     *
     */
    protected void onCreate(Bundle savedInstanceState) {
        // mActivity is set before parseChannel and isDebug because both read it, and Log.init
        // needs isDebug's result.
        PushManager.getInstance().initialize(this.getApplicationContext()); 
    	
    	mActivity = this; 
    	
    	parseChannel();
    	
		Log.init(this, isDebug() ? 1 : 0);
		Log.i("Time", "onCreate");
        super.onCreate(savedInstanceState);

        // Locks the screen to landscape; requestWindowFeature must come before setContentView,
        // which runs later in onInit.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Stays visible until HANDLER_CLOSE_START_DIALOG or onDestroy dismisses it.
        mStartDialog = new AppStartDialog(this);
        mStartDialog.show();
        
    	// The handler is created on the main thread, so every message and posted runnable it
    	// receives runs there.
    	mHandler = new Handler(){
    		public void handleMessage(Message msg) {
    			switch (msg.what) {
    			case HANDLER_SHOW_DIALOG:
    				if (msg != null) {
    					DialogMessage dialogMessage = (DialogMessage) msg.obj;
    					showDialog(dialogMessage.title, dialogMessage.message);
    				}
    				break;
    			case HANDLER_SHOW_EDIT:
    				{
	    				EditBoxMessage editBoxMessage = (EditBoxMessage) msg.obj;
	    				mActivity.mEdit = new AppEditBoxDialog(mActivity, editBoxMessage.title, editBoxMessage.content, 
	    						editBoxMessage.inputMode, editBoxMessage.inputFlag, editBoxMessage.returnType, editBoxMessage.maxLength);
	    				mActivity.mEdit.show();
	    				break;
    				}
    				
    			case HANDLER_CLOSE_START_DIALOG:{
    				Log.i("Time", "close start_dialog");
    				dismissStartDialog(true);
    				LanveriaProgressDialog.dismissDlg();
    				break;
    			}
    			case HANDLER_CLOSE_LOADING_DIALOG:{
    				// Queued on the GL thread, so the dialog is dismissed after GL events already
    				// queued; with no GL view it stays open.
    				if(mGLView != null)mGLView.queueEvent(new Runnable() {
    					
						@Override
						public void run() {
							LanveriaProgressDialog.dismissDlg();
						}
					});
    				break;
    			}
			case HANDLER_OPENGL_NOT_SUPPORT:
				// OpenGL is not supported on this device
				new AlertDialog.Builder(AppActivity.this)
						.setTitle("message")
						.setMessage("device not support!")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// The only button ends the process, because the app cannot
										// run without OpenGL.
										terminateProcess();
									}
								}).create().show();
				break;
                case HANDLER_ONRESUME :
                    // Resumes rendering and queues an empty event onto the GL thread's queue.
                    if (mGLView != null) {
                        mGLView.onResume();
                        mGLView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                    break;
                case HANDLER_INIT:
                    onInit();
                    break;

                default:
                    onHandleMessage(msg);
                    break;
                }
            }
        };
        // onInit runs in a later main-thread message, after onCreate returns; onPause and onResume
        // calls before it see mActivityInited false and skip their work.
        mHandler.sendEmptyMessage(HANDLER_INIT);

        if (savedInstanceState != null) {
            String imagePath = savedInstanceState.getString("mImagePath");
            // A path already set wins over the saved one.
            if (mImagePath == null && imagePath != null) {
                mImagePath = imagePath;
            }
        }
        
        // Facebook Link - Create
        LoginFB.instance().onCreateUihelper(savedInstanceState);
        // Facebook Link - end
        
        //计算Facebook密钥的hash
        calculateHashKey("com.lanveria.lordland.twmttj");	//you should use your own packagename

        Log.i("Time", "onCreate end");

        try {
            // An empty AsyncTask is run once from the main thread; a NoClassDefFoundError from it
            // is printed and ignored.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }
            }.execute();
        } catch (java.lang.NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    /**
     *  Create a dialog
     *  @param id is dialog id
     */
    protected Dialog onCreateDialog(int id) {
    	// Returning null means no managed dialog is created for any ID.
    	return null;
    }
	/**
	 * Close the dialogs and the Facebook helper when the activity is destroyed
	 * 
	 * */
    protected void onDestroy() {
    	
    	// Dialogs are dismissed before super.onDestroy so they are not left attached to a window
    	// that is going away.
    	dismissStartDialog(true);
    	LanveriaProgressDialog.dismissDlg();
    	super.onDestroy();
		
    	// Facebook Link - Destroy
    	LoginFB.instance().onDestroyUihelper();
    	// Facebook Link - end
    }
    
    /**
     * The runnable runs on the GL thread; it is dropped without notice when mGLView is still null.
     */
    public void runOnLuaThread(final Runnable runnable) {
    	if (mGLView != null) {
    		mGLView.queueEvent(runnable);
    	}
    }
    
    /**
     * Goes to the GL thread first and then posts to the main thread, so the runnable runs on the
     * UI thread after GL events queued before it.
     */
    public void runOnLuaThreadPost(final Runnable runnable) {
    	if (mGLView != null) {
    		mGLView.queueEvent(new Runnable() {
				
				@Override
				public void run() {
					mHandler.post(runnable);
				}
			});
    	}
    }
    /**
     * Default hook returns false.
     */
    protected boolean onHandleKeyDown(int keyCode, KeyEvent event){
    	return false;
    }
    
    /**
     * Receives every handler message whose what is not one of the codes handled above; empty by
     * default.
     */
    protected void onHandleMessage(Message msg) {};
    
    protected void onInit() {

        setContentView(AppGame.GetLayout("main"));
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // On a locked screen the activity finishes, leaving mGLView and the players null and
        // mActivityInited false.
        if( keyguardManager.inKeyguardRestrictedInputMode()) {
        	//it is locked      
        	finish();
        } else {    
	        DisplayMetrics metric = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metric);
	        
	        mWidth = metric.widthPixels;
	        mHeight = metric.heightPixels;
	        density = metric.density;
	        
	        mAccelerometer =new  AppAccelerometer(this);
	        mBackgroundMusicPlayer = new AppMusic();
	        mSoundPlayer = new AppSound();
	       
	        AppBitmap.setContext(this);
	        
	        mGLView = (AppGLSurfaceView)findViewById(AppGame.GetId("gl_surfaceview"));
	        mGLView.requestFocus();
	        
	        Utility.instance.init(this);
	        
	        // Set before mGLView.onResume, so from here on onPause and onResume do their full
	        // work.
	        mActivityInited = true;
	        
	        mGLView.onResume();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// the back key is always consumed
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		// The back key is consumed and nothing else happens; other keys go to the default
    		// handling.
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
	/**
	 * Pause all renders and sensors when activity pauses (when the user press
	 * HOME button or another activity raise)
	 * 
	 */
    @Override
    protected void onPause() {
    	// Before onInit has finished there is nothing to pause beyond the framework's own work.
    	if (!mActivityInited) {
    		super.onPause();
    		return ;
    	}
    	
    	LuaEvent.resignActive();
        Utility.instance.onPause();
        super.onPause();
    	
    	// The enabled flag is left unchanged, so onResume can turn the sensor back on.
    	if(mAccelerometerEnabled && mAccelerometer != null){
    		mAccelerometer.disable();
    	}
    	if (mGLView != null) {
    		mGLView.onPause();
    	}
    	
    	//facebook
    	LoginFB.instance().onPauseUihelper();
    }
	/**
	 * @see super.onPrepareDialog(int, Dialog)	  
	 * Call the super method
	 */    
	protected void onPrepareDialog(int id, Dialog dialog){
    	super.onPrepareDialog(id, dialog);
    }

    /**
     * @see super.onRestart()	  
     * Call the super method
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Resume all renders and sensors when activity resume
     *  (when the user starts the app 
     *  from  later position at activity stack) 
     * 
     */
    @Override
	protected void onResume() {
		super.onResume();
		// super.onResume runs first, because the framework requires it even when initialisation is
		// not finished.
		if (!mActivityInited) 
			return;
		// activity resumes

		if (mAccelerometerEnabled && mAccelerometer != null) {
			mAccelerometer.enable();
		}

        Utility.instance.onResume();
        LuaEvent.becomeActive();
    
		if (mGLView != null) {
			mGLView.onResume();
		}
		//facebook
		LoginFB.instance().onResumeUihelper();
		
	}
	/**
	 * Saves the image path and the Facebook helper state
	 * 
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Restored in onCreate when the activity is recreated.
		outState.putString("mImagePath", mImagePath);
		// Facebook Link - SaveInstanceState
		LoginFB.instance().onSaveInstanceStatetUihelper(outState);
		// Facebook Link - end	
	}
    /**
     * Call the super method  
     */
    @Override
    protected void onStart() {
    	// Set before super.onStart, on every start, not only the first.
    	mIsActivityCreate = true;
        super.onStart();
    }

    /**
     * Call the super method  
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * Registers on a background thread and stores the ID on success; an IOException becomes an
     * error string, and onPostExecute ignores the result either way.
     */
    protected void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;

                    // Persist the regID - no need to register again.
                    storeRegistrationId(context, regid);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {

            }
        }.execute(null, null, null);
    }
    
    /**
     * Show a simple message dialog with an Ok button
     * 
     * @param title
     * @param confirm
     */
    protected void showDialog(String title, String confirm) {
    	// The Ok button only closes the dialog.
    	new AlertDialog.Builder(this).setTitle(title)
         .setMessage(confirm)
         .setPositiveButton("Ok", new DialogInterface.OnClickListener() {     
          @Override     
          public void onClick(DialogInterface dialog, int which) {    
          }    
         }).create().show();  
    }
    
    /**
     * Replaces any dialog already in mDialog. The dialog cannot be cancelled, so only its buttons
     * close it. Ok runs okOnUIDo before okRun, and each callback is skipped when it is null.
     */
    public void showDialog(String title,String content, String strOk,final Runnable okRun,final Utility.IOkOnUIDo okOnUIDo,String strCancel,final Runnable cancelRun) {
    	dismissDialog();
    	mDialog = new AlertDialog.Builder(mActivity)
        .setTitle(title)
        .setMessage(content)
        .setCancelable(false)
        .setPositiveButton(strOk, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				if(okOnUIDo != null){
					okOnUIDo.okOnUIDo();
				}
				
				if(okRun != null){
	    			okRun.run();
				}
			}
		})
        .setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				
				if(cancelRun != null)
					cancelRun.run();
			}
		})
		.create();
    	mDialog.show();
    }
    
    /**
     * show the start_dialog
     */
    public void showStartDialog(){
    	// Builds a dialog when none exists, does nothing when one is showing, and otherwise shows
    	// the existing one again.
    	if(mStartDialog == null){
    		mStartDialog = new AppStartDialog(this);
    	}else if(mStartDialog.isShowing()){
    		return;
    	}
    	
    	mStartDialog.show();
    }
    
	/**
	 * Carries openIMEEdit's arguments to the HANDLER_SHOW_EDIT case, which passes them unchanged
	 * to AppEditBoxDialog.
	 */
	public static class EditBoxMessage{
		public String content;
		public String title;
		public int inputMode;
		public int inputFlag;
		public int returnType;
		public int maxLength;
		public EditBoxMessage(String aTitle, String aContent, int aInputMode, int aInputFlag, int aReturnType, int aMaxLength){
			content = aContent;
			title = aTitle;
			inputMode = aInputMode;
			inputFlag = aInputFlag;
			returnType = aReturnType;
			maxLength = aMaxLength;
		}
	};

	/**
	 * Carries the message box of showMessageBox to the UI thread.
	 */
	public static class DialogMessage{
		public String title;
		public String message;
		public DialogMessage(String aTitle, String aMessage){
			title = aTitle;
			message = aMessage;
		}
	}
    
}
