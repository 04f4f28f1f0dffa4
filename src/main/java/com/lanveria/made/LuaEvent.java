/*
 * Connects a script layer to Android through one static class. Each public entry point reads its
 * arguments from named dict entries through AppActivity.dict_get_*, then does one of three things:
 * it answers at once by writing results back into the same dict, it posts work to the handler's
 * thread through runOnUIThread, or it forwards a Message to AppActivity's handler through one of
 * the sendMessage overloads. The on* callbacks run the other way: they queue a Runnable with
 * runOnLuaThread that fills a dict and then calls the matching NativeEvent function by name
 * through call_lua. Socket clients, socket servers and download listeners live in static maps
 * keyed by integer handle or by URL, so later calls can find them. Dict values are read before
 * anything is posted, and posted Runnables capture them in final locals rather than reading the
 * dict again.
 */
package com.lanveria.made;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.download.ResumableDownloadManager;
import com.lanveria.entity.airpush.RemindTomorrowBroadcast;
import com.lanveria.entity.common.APNUtil;
import com.lanveria.entity.common.Log;
import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.common.utils.UtilTool;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.entity.godsdk.GodSDKHelper;
import com.lanveria.entity.sysInfo.SystemInfo;
import com.lanveria.iap.gashPay.GashPayDialog;
import com.lanveria.net.BroadCastHelper;
import com.lanveria.net.Broadcast;
import com.lanveria.net.Client;
import com.lanveria.net.Packet;
import com.lanveria.net.Server;
import com.lanveria.patchupdate.ApkInstall;
import com.lanveria.patchupdate.ApkMerge;
import com.lanveria.patchupdate.PatchUpdateDir;
import com.lanveria.report.util.ReportWidelyUtil;
import com.lanveria.thirdpart.Umen;
import com.lanveria.util.GPSUtil;
import com.lanveria.util.MD5Util;
import com.lanveria.util.ScreenShot;
import com.lanveria.util.Sha1;
import com.lanveria.util.SimUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaEvent {
  /**
   * Set by runOnUIThread to the calling thread while that call is in progress, and used as the
   * monitor it waits on. It is reset to null at the end of every runOnUIThread call.
   */
  public static Thread mLuaThread = null;
  public static boolean isLuaBackToJava = false;

  /**
   * Holds the listener passed to each launched download, keyed by URL, so resumeDownloadTask can
   * reattach the same listener later. Launching the same URL twice replaces the earlier entry.
   */
  private static HashMap<String, ResumableDownloadManager.DownloadEventListener> sDownloadEventListenerMap = new HashMap<>();

  /**
   * Open servers by handle. mServerHandle is incremented before each use, so the first server gets
   * 1048577 and no server ever gets 0. DelServer treats 0 as no handle at all.
   */
  private static HashMap<Integer, Server> mServerMap = new HashMap<>();
  private static int mServerHandle = 1048576;
  /**
   * Open clients by handle, with a counter of their own that follows the same increment-before-use
   * scheme. A client and a server can therefore carry the same number, which causes no clash
   * because the two maps are separate.
   */
  static HashMap<Integer, Client> mClientMap = new HashMap<>();
  static int mClientHandle = 1048576;

  /**
   * Copies json_data into the IAPPayInfo entry of the same dict, then lets sendMessage(String,int)
   * fetch the payload from HandMachine.getParm("IAPPayInfo") and post it under bundle key data.
   * GoogleCheckOut, HamiPay, east2Pay and the tw*Pay methods follow this same pattern and differ
   * only in the handler code.
   */
  public static void AlixPaySimpleStandard() {
    AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", AppActivity.dict_get_string("IAPPayInfo", "json_data"));
    sendMessage("IAPPayInfo", HandMachine.HANDLER_ALIX_PAY_SIMPLE_STANDARD);
  }

  public static void CheckDeviceNetwork() {
    // Writes 1 or 0 for availability. The type and name that follow are read from Utility's static
    // fields after isNetworkAvailable has been called.
    AppActivity.dict_set_int("CheckDeviceNetwork", "result", Utility.instance.isNetworkAvailable() ? 1 : 0);
	AppActivity.dict_set_int("CheckDeviceNetwork", "type", Utility.mNetworkType);
	AppActivity.dict_set_string("CheckDeviceNetwork", "name", Utility.mNetworkTypeName);
  }  

  public static void ClearOSTimeout() {  
    // The default id 1000 matches the default in SetOSTimeout, so a call that names no id clears
    // the timer that an id-less SetOSTimeout started.
    int id = AppActivity.dict_get_int("OSTimeout", "id", 1000);
    AppGame.ClearTimeout(id);
  }

  /**
   * Writes result 0 when no client holds the handle, including handle 0, which NewClient never
   * issues. Result 1 only means the packet was passed to client.send; this method does not report
   * how the send itself turns out.
   */
  public static void ClientSend() {
    int handle = AppActivity.dict_get_int("ClientSend", "handle", 0);
    Client client = mClientMap.get(handle);
    if (client == null){
      AppActivity.dict_set_int("ClientSend", "result", 0);
    } else {
      String packet = AppActivity.dict_get_string("ClientSend", "packet");
      client.send(new Packet(packet));
      AppActivity.dict_set_int("ClientSend", "result", 1);
    }
  }

  public static void CloseLoadDialog() {
    Log.i("Time", "lua close loading dialog");
    // Hides the loading view directly on the calling thread. The close-dialog message below is
    // sent afterwards, from the Lua thread.
    LuaEvent.HideLoading();
    // The handler message is not sent straight from here. It is built and sent from a Runnable
    // queued with runOnLuaThread.
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        Message msg = new Message();
        msg.what = AppActivity.HANDLER_CLOSE_LOADING_DIALOG;
        AppActivity.getHandler().sendMessage(msg);
      }
    });
  }

  public static void CloseStartScreen() {
    Log.i("Time", "lua close start screen");
    // This uses the same Lua-thread hop as CloseLoadDialog, but it carries the start-dialog code
    // and does not hide the loading view.
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        Message msg = new Message();
        msg.what = AppActivity.HANDLER_CLOSE_START_DIALOG;
        AppActivity.getHandler().sendMessage(msg);
      }
    });
  }

  public static void CloseView() {
    // handle and flagStr are captured as finals before the post. The UI-side closeView therefore
    // sees the values from this call even if the dict changes before the post runs.
    final int handle = AppActivity.dict_get_int("CloseView", "handle", 0);
    final String flagStr = AppActivity.dict_get_string("CloseView", "flagStr");
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.closeView(handle, flagStr);
      }
    });
  }

  /**
   * Re-serializes a JSON string. It tries an object first, then an array, and if neither parses it
   * writes back the input unchanged, so result is always written.
   */
  public static void DecodeJsonUnicode() {
    String original = AppActivity.dict_get_string("DecodeJsonUnicode", "str");

    try {
      // Parsing turns escape sequences inside string values into characters, and toString writes
      // the parsed value back out without the input's original whitespace.
      JSONObject result = new JSONObject(original);
      original = result.toString();
      AppActivity.dict_set_string("DecodeJsonUnicode", "result", original);
    } catch (JSONException e) {
      e.printStackTrace();
      // The array parse is reached only after the object parse has thrown. A top-level JSON array
      // such as [1,2] therefore takes this branch.
      try {
        JSONArray result = new JSONArray(original);
        original = result.toString();
        AppActivity.dict_set_string("DecodeJsonUnicode", "result", original);
      } catch (JSONException e1) {
        e1.printStackTrace();
        AppActivity.dict_set_string("DecodeJsonUnicode", "result", original);
      }
    }
  }

  /**
   * Closes the client before removing it from the map. Result is 0 for an unknown handle and 1
   * when a client was found and closed.
   */
  public static void DelClient() {
    int handle = AppActivity.dict_get_int("DelClient", "handle", 0);
    Client client = mClientMap.get(handle);
    if (client == null){     
      AppActivity.dict_set_int("DelClient", "result", 0);
    } else {
      client.close();
      mClientMap.remove(Integer.valueOf(handle));
      AppActivity.dict_set_int("DelClient", "result", 1);
    }
  }

  public static void DelServer() {
    int handle = AppActivity.dict_get_int("DelServer", "handle", 0);
    
    // With handle 0, nothing is written at all, so the caller's result entry keeps whatever value
    // it had before.
    if(handle != 0){
      Server server = mServerMap.get(handle);
      if (server == null){
        AppActivity.dict_set_int("DelServer", "result", 0);
      } else {
        // The server is closed first and then dropped from mServerMap. A second DelServer with the
        // same handle finds nothing and writes result 0.
        server.close();
        mServerMap.remove(Integer.valueOf(handle));
        AppActivity.dict_set_int("DelServer", "result", 1);
      }
    }
  }

  public static void DelView() {
    // The handle is read here and used later on the UI side. Creations posted earlier through the
    // same handler run before this delete.
    final int handle = AppActivity.dict_get_int("DelView", "handle", 0);
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.delView(handle);
      }
    });
  } 

  public static void DeviceShake() {
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.deviceShake();
      }
    });
  }

  /**
   * Packs imgUrl and imgName into one JSON object string under the DownloadImage key, then sends
   * it. For example, imgUrl img/1.png and imgName 1 become {"imgUrl":"img/1.png","imgName":"1"}.
   */
  public static void DownloadImage() {
    AppActivity.dict_set_string("DownloadImage", "DownloadImage",
        String.format("{\"imgUrl\":\"%s\",\"imgName\":\"%s\"}", 
            AppActivity.dict_get_string("DownloadImage", "imgUrl"),
            AppActivity.dict_get_string("DownloadImage", "imgName")));
    sendMessage("DownloadImage", HandMachine.HANDLER_DOWNLOAD_IMAGE);
  }

  /**
   * Builds the same JSON object as DownloadImage, but reads from and writes to the DownloadImage2
   * dict and sends the second download code.
   */
  public static void DownloadImageExt() {
    AppActivity.dict_set_string("DownloadImage2", "DownloadImage2",
        String.format("{\"imgUrl\":\"%s\",\"imgName\":\"%s\"}", 
            AppActivity.dict_get_string("DownloadImage2", "imgUrl"),
            AppActivity.dict_get_string("DownloadImage2", "imgName")));
    sendMessage("DownloadImage2", HandMachine.HANDLER_DOWNLOAD_IMAGE2);
  }

  /**
   * Sends HANDLER_EXIT straight from the calling thread with no bundle. ExitApp, by contrast, runs
   * Utility.exitApp through runOnUIThread.
   */
  public static void Exit() {
    Message msg = new Message();
    msg.what = HandMachine.HANDLER_EXIT;
    AppActivity.getHandler().sendMessage(msg);
  }

  public static void ExitApp() {
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.exitApp();
      }
    });
  }  

  public static void ExitAppOnBackground() {
    // The time is read as an int and widened to long for the bundle. Any positive value schedules
    // the exit notification; 0, a negative value or a missing entry cancels it, and the cancel
    // message carries a null bundle.
    long exittime = AppActivity.dict_get_int("ExitAppOnBackground", "time", 0);
    if (exittime > 0){
      Bundle bundle = new Bundle();
      bundle.putLong("time", exittime);    
      sendMessage(HandMachine.HANDLER_START_NOTIFICATION_EXITAPP, bundle);    
    } else {
      sendMessage(HandMachine.HANDLER_CANCEL_NOTIFICATION_EXITAPP, null);
    }  
  }

  public static void ExtiAppWithAd() { 
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.extiAppWithAd();
      }
    });
  }

  /**
   * The network check runs on the handler's thread through FBLoginRunnable, and the outcome is
   * then passed back to the Lua thread.
   */
  public static void FBLogin() {
    LuaEvent.runOnUIThread(false, new LuaEvent.FBLoginRunnable());
  }

  /**
   * Hops twice: run executes on the handler's thread, then queues exactly one of two Lua-thread
   * tasks. Each FBLogin call is followed either by a cancel or by the login message, never both.
   */
  static class FBLoginRunnable implements Runnable {
    /**
     * Without a network, it shows a toast, hides the loading view and cancels FBLogin instead of
     * sending.
     */
    @Override
    public void run() {
      if (!Utility.instance.isNetworkAvailable())
      {
        UtilTool.showToast(AppGame.GetString("net_no_ready"));
        Utility.instance.hideLoading();
        AppActivity.mActivity.runOnLuaThread(new CancelOnLua());
        return;
      }
      AppActivity.mActivity.runOnLuaThread(new SendOnLua());
    }

    private static class CancelOnLua
      implements Runnable
    {
      public void run()
      {
        // Cancels the pending FBLogin call because the network was unavailable.
        HandMachine.getHandMachine().luaCallEventCancel("FBLogin");
      }
    }

    private static class SendOnLua
      implements Runnable
    {
      public void run()
      {
        // This runs only after the network check has passed.
        LuaEvent.sendMessage("FBLogin", HandMachine.HANDLER_FB_LOGIN);
      }
    }
  }

  public static void FBLogout() {
    // Only uninstall == 1 sends the logout message. Any other value, including a missing entry
    // that defaults to 0, does nothing.
    int uninstall = AppActivity.dict_get_int("FBLogout", "uninstall", 0);
    if(uninstall == 1){
      sendMessage("FBLogout", HandMachine.HANDLER_FB_LOGOUT);
    }
  }

  public static void FlurryError() {
    String type = AppActivity.dict_get_string("FlurryError", "type");
    String error = AppActivity.dict_get_string("FlurryError", "error");
    Umen.error(error);
  }

  public static void FlurryEvent() {
    // The value read from eventName is passed to Umen.event unchanged.
    String json = AppActivity.dict_get_string("FlurryEvent", "eventName");
    Umen.event(json);
  }

  public static void FlurryUser() {
    String uid = AppActivity.dict_get_string("FlurryUser", "uid");
    int sex = AppActivity.dict_get_int("FlurryUser", "sex", 0);
  }

  /**
   * Reads the BGDP_CHANNEL meta-data entry of this package. If the package has no meta-data
   * bundle, the resulting exception is caught and channelid stays empty. If the bundle exists but
   * lacks the key, getString yields null and null is written.
   */
  public static void GetBGDPChannel() {
    ApplicationInfo appInfo;
	String channelid = "";
	try {
	  appInfo = AppActivity.mActivity.getPackageManager().getApplicationInfo(
              AppActivity.mActivity.getPackageName(), PackageManager.GET_META_DATA);
	  channelid = appInfo.metaData.getString("BGDP_CHANNEL");
	} catch (Exception e) {
	  e.printStackTrace();
	}

    AppActivity.dict_set_string("GetBGDPChannel", "channelid", channelid);
  }

  public static void GetBatteryLevel() {
    // The battery value is stored as a double under a key with the same name as the dict.
    AppActivity.dict_set_double("GetBatteryLevel", "GetBatteryLevel", Utility.instance.getBatteryInfo());
  }

  /**
   * Read-and-clear: the stored clientid is returned once and then reset to the empty string. A
   * second call returns the empty string until something stores a new id.
   */
  public static void GetClientId() {
    SharedPreferences sharedPreferences = AppActivity.mActivity.getSharedPreferences("GetuiPush", Context.MODE_PRIVATE);
    String clientid = sharedPreferences.getString("clientid", "");
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("clientid", "");
    // commit writes synchronously, so the cleared value is on disk before this method returns.
    editor.commit();
    AppActivity.dict_set_string("GetuiPush", "clientid", clientid);
  }

  /**
   * The URL travels in msg.obj rather than in a bundle. Nothing is written back to the dict here.
   */
  public static void GetContentFromGZURL() {
    String url = AppActivity.dict_get_string("GetContentFromGZURL", "url");
    Message msg = new Message();
    msg.what = HandMachine.HANDLER_GETGZ;
    msg.obj = url;
    AppActivity.getHandler().sendMessage(msg);
  }

  public static void GetDeviceBrightness() {
    // Reads the raw brightness on the calling thread and keeps it in mIntegerResult. It is then
    // mapped onto 0..1, the inverse of SetDeviceBrightness.
    LuaEvent.mIntegerResult = Utility.instance.getBrightness();

    double value = 0;
    // Raw values of 25 or below give 0. 255 gives (255-25)/230 = 1.0, and 140 gives 115/230 = 0.5.
    if(LuaEvent.mIntegerResult > 25) {
      value = (LuaEvent.mIntegerResult - 25) / 230.0;
    }
    AppActivity.dict_set_double("GetDeviceBrightness", "value", value);
  }

  public static void GetIPAddress() {
    String ip_address = Utility.GetIPAddress();
    if(ip_address == null) {
      ip_address = "0.0.0.0";
    }
    AppActivity.dict_set_string("GetIPAddress", "ipaddress", ip_address);
  }

  /**
   * Read-and-clear, like GetClientId: ruleid is returned once, then reset to 0 and committed
   * synchronously.
   */
  public static void GetRuleId() {
    SharedPreferences sharedPreferences = AppActivity.mActivity.getSharedPreferences("GetuiPush", Context.MODE_PRIVATE);
    int ruleid = sharedPreferences.getInt("ruleid", 0);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putInt("ruleid", 0);
    editor.commit();
    AppActivity.dict_set_int("GetuiPush", "ruleid", ruleid);
  }

  public static void GoBackWebView() {
    final int handle = AppActivity.dict_get_int("GoBackWebView", "handle", 0);
    LuaEvent.mBooleanResult = false;
    // Whether a back step is possible is decided synchronously on the calling thread, and result
    // is written before any navigation happens.
    LuaEvent.mBooleanResult = Utility.instance.canGoBackWebView(handle);
    AppActivity.dict_set_int("GoBackWebView", "result", LuaEvent.mBooleanResult ? 1 : 0);

    // Only when going back is possible does the UI thread step back and then queue onWebViewGoBack
    // with the same handle. The notification therefore follows the navigation.
    if(LuaEvent.mBooleanResult) {
      LuaEvent.runOnUIThread(false, new Runnable() {
        public void run() {
          Utility.instance.goBackWebView(handle);
          LuaEvent.onWebViewGoBack(handle);
        }
      });
    }
  }

  public static void GoogleCheckOut() {
	  System.out.println("devlog GoogleCheckOut");
	  AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", AppActivity.dict_get_string("IAPPayInfo", "json_data"));
	  sendMessage("IAPPayInfo", HandMachine.HANDLER_CHECKOUT_PAY);
	}

  public static void GuestZwLogin() {
    // Handled inline through HandMachine.handle with an empty argument, rather than through a
    // handler message.
    HandMachine.getHandMachine().handle(HandMachine.GUESTZW_LOGIN, "");
  }

  public static void HamiPay() {
    AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", AppActivity.dict_get_string("IAPPayInfo", "json_data"));
    sendMessage("IAPPayInfo", HandMachine.HANDLER_HAMI_PAY);
  }

  public static void HideLoading(){
    // Runs on the caller's thread, not through runOnUIThread. ShowLoading does the same.
    Utility.instance.hideLoading();
  }

  public static void HideView() {
    final int handle = AppActivity.dict_get_int("HideView", "handle", 0);
    final String flagStr = AppActivity.dict_get_string("HideView", "flagStr");
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.hideView(handle, flagStr);
      }
    });
  }

  public static void HitAlert() {
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.hitAlert();
      }
    });
  }

  public static void HttpPost() {
    // Each call creates a new AppHttpPost and runs its Execute.
    new AppHttpPost().Execute();
  }

  public static void IAPGetProductCount() {
    // Always reports a product count of 0.
    AppActivity.dict_set_int("IAPGetProductCount", "count", 0);
  }

  public static void IAPSetSiteMid() {
    int sitemid = AppActivity.dict_get_int("IAPSetSiteMid", "sitemid", 0);    
  }

  /**
   * Fills app_info with build and device facts in one call. version_code and debug are ints, with
   * debug as 1 or 0, and the rest are strings.
   */
  public static void InitAppInfo() {
    AppActivity.dict_set_string("app_info", "product", AppGame.productName);
    AppActivity.dict_set_string("app_info", "project", AppGame.projectName);
    AppActivity.dict_set_string("app_info", "target_platform", AppGame.targetPlatform);
    AppActivity.dict_set_string("app_info", "bundle_version", AppGame.versionName);
    AppActivity.dict_set_int("app_info", "version_code", AppGame.versionCode);    
    AppActivity.dict_set_string("app_info", "os_version", Build.VERSION.RELEASE);
    AppActivity.dict_set_string("app_info", "device_name", Build.MODEL);
    // Build.VERSION.SDK is the string form of the API level, so this is written as a string rather
    // than an int.
    AppActivity.dict_set_string("app_info", "version_sdk", Build.VERSION.SDK);
    AppActivity.dict_set_int("app_info", "debug", AppActivity.isDebug() ? 1 : 0);
    AppActivity.dict_set_string("app_info", "mac_address", SimUtil.getLocalMacAddress());
    // Writes into a different dict, Google_GCM, in the same call.
    AppActivity.dict_set_string("Google_GCM", "registration_ids", AppActivity.regid);
  }

  public static void MergeNewApk() {
    new ApkMerge().Execute();
  }

  /**
   * Unlike NewServer, a port of 0 is not rejected here. Every call allocates a new handle.
   */
  public static void NewClient() {
    String ip = AppActivity.dict_get_string("NewClient", "ip");
    int port = AppActivity.dict_get_int("NewClient", "port", 0);
    ++mClientHandle;
    int handle = mClientHandle;
    
    Client client = new Client(ip, port);
    // The client is stored in the map and gets its listener before open is called. Events raised
    // during open then carry the handle, and DelClient can already find the client.
    mClientMap.put(handle, client);
    AppActivity.dict_set_int("NewClient", "handle", handle);
    SetClientListener(client, handle);
    client.open();
  }

  public static void NewFullScreenWebView() {
    final int x = AppActivity.dict_get_int("NewWebView", "x", 0);
    final int y = AppActivity.dict_get_int("NewWebView", "y", 0);
    final int width = AppActivity.dict_get_int("NewWebView", "width", 0);
    final int height = AppActivity.dict_get_int("NewWebView", "height", 0);
    // The handle is allocated synchronously, so it can be returned before the view exists. Later
    // posts such as SetWebViewUrl queue behind the creation on the same handler and run after it.
    final int handle = Utility.instance.newViewHandle();
    // Reads from the NewWebView dict, the same dict NewWebView uses, and differs only in calling
    // newFullScreenWebView.
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.newFullScreenWebView(handle, x, y, width, height);
      }
    });
    AppActivity.dict_set_int("NewWebView", "handle", handle);
  }

  public static void NewServer() {
    int port = AppActivity.dict_get_int("NewServer", "port", 0);
    
    // Port 0, including a missing entry, writes result 0 and creates nothing. On success only
    // handle is written; the result entry is left as it was.
    if(port == 0){
      AppActivity.dict_set_int("NewServer", "result", 0);
    } else {
      ++ mServerHandle;
      int handle = mServerHandle;
           
      Server server = new Server(port);
      // The listener gets the handle before open, so server events can be tied back to this entry.
      server.setServerListener(new ServerListener(handle));
      // mServerHandle equals handle at this point, so the map key and the handle returned to the
      // caller are the same.
      mServerMap.put(mServerHandle, server);
      AppActivity.dict_set_int("NewServer", "handle", handle);          
      server.open();
    }
  }

  public static void NewWebView() {
    final int x = AppActivity.dict_get_int("NewWebView", "x", 0);
    final int y = AppActivity.dict_get_int("NewWebView", "y", 0);
    final int width = AppActivity.dict_get_int("NewWebView", "width", 0);
    final int height = AppActivity.dict_get_int("NewWebView", "height", 0);
    // The handle comes from Utility.newViewHandle, not from the socket counters, so view handles
    // and socket handles are counted independently.
    final int handle = Utility.instance.newViewHandle();
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.newWebView(handle, x, y, width, height);
      }
    });
    AppActivity.dict_set_int("NewWebView", "handle", handle);
  }

  public static void OpenUrl() {
    final String url = AppActivity.dict_get_string("OpenUrl", "url"); 
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.openUrl(url);
      }
    });
  }

  public static void OutLog() {
    // Logs at verbose level under the caller's own tag.
    String tag = AppActivity.dict_get_string("OutLog", "tag");
    String msg = AppActivity.dict_get_string("OutLog", "msg");
    Log.v(tag, msg);
  }

  public static void PatchApkInstall() {
    // The APK path comes from the patchUpdate dict's newApkPath entry.
    String apk = AppActivity.dict_get_string("patchUpdate", "newApkPath");
    new ApkInstall().startInstall(apk);
  }

  public static void PatchUpdateDir() {
    PatchUpdateDir.createDir();
  }

  public static void PopupErrorDialog() {
   final String msg = AppActivity.dict_get_string("PopupErrorDialog", "msg"); 
   LuaEvent.runOnUIThread(false, new Runnable() {
    public void run() {
      Utility.instance.popupErrorDialog(msg); 
     }
   });
  }

  public static void RebootApp() {
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.rebootApp();
      }
    });
  }

  public static void RemindTomorrowBroadcast() {
    // A missing entry defaults to 1 and turns the reminder on. 0 cancels it, and any other value
    // does nothing.
    final int isOpenRemind = AppActivity.dict_get_int("RemindTomorrow", "isOpenRemind", 1);
    if (isOpenRemind == 1) { 
      RemindTomorrowBroadcast.initRemindTomorrowBroadcast(AppActivity.mActivity);
    } else if (isOpenRemind == 0) {
      RemindTomorrowBroadcast.cancelRemindTomorrowBroadcast(AppActivity.mActivity);
    }
  }

  public static void ReportWidelyEvent() {
	  // api and pay_mode are handed over through setExtraParams before the event id is reported.
	  // event_id defaults to 0 when absent.
	  final int eventid = AppActivity.dict_get_int("ReportWidelyEvent", "event_id", 0);
	  final String payMode = AppActivity.dict_get_string("ReportWidelyEvent", "pay_mode");
	  String api = AppActivity.dict_get_string("ReportWidelyEvent", "api");
	  ReportWidelyUtil.setExtraParams(api, payMode);
	  ReportWidelyUtil.event(eventid);
  }

  public static void SendFeedFB() {
    // This uses the same two-hop pattern as FBLogin, but with no check on the UI side.
    LuaEvent.runOnUIThread(false, new LuaEvent.SendFeedFBRunnable());
  }

  static class SendFeedFBRunnable implements Runnable {
    /**
     * Moves the SendFeedFB read and send onto the Lua thread.
     */
    @Override
    public void run() {
      AppActivity.mActivity.runOnLuaThread(new SendOnLua());
    }

    private static class SendOnLua
      implements Runnable
    {
      /**
       * Forwards the SendFeedFB dict entries as message 204, the same code shareToFB uses. message is
       * sent under key desciption.
       */
      public void run()
      {
        System.out.println("jdoe SendFeedFB");
        String name = AppActivity.dict_get_string("SendFeedFB", "name");
        String link = AppActivity.dict_get_string("SendFeedFB", "link");
        String pic = AppActivity.dict_get_string("SendFeedFB", "pic");
        String message = AppActivity.dict_get_string("SendFeedFB", "message");
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("link", link);
        bundle.putString("pic", pic);
        bundle.putString("desciption", message);
        LuaEvent.sendMessage(HandMachine.HANDLER__SHARE_FEEDDLG, bundle);
      }
    }
  }

  /**
   * Packs url, appid and message into JSON stored under the isWxAvailable dict. isWxAvailable
   * writes that same entry, so each call overwrites the other's value before the message is sent.
   */
  public static void SendFeedWx() {
    AppActivity.dict_set_string("isWxAvailable", "isWxAvailable",
            String.format("{\"url\":\"%s\",\"appid\":\"%s\",\"message\":\"%s\"}",
                AppActivity.dict_get_string("SendFeedWx", "url"),
                AppActivity.dict_get_string("SendFeedWx", "appid"),
                AppActivity.dict_get_string("SendFeedWx", "message")));
    sendMessage("isWxAvailable", HandMachine.HANDLER_WX_SHARE);
  }

  public static void SetClientListener(Client client, int handle) {
    // Each listener carries its handle, so client events can be matched to the mClientMap entry.
    client.setSocketListener(new ClientListener(handle));
  }

  /**
   * Saves the current brightness as the default. The save happens on the handler's thread, after
   * this method has returned.
   */
  public static void SetDefaultDeviceBrightness() {
    LuaEvent.runOnUIThread(false, new Runnable(){
      @Override
      public void run() {
        Utility.defaultBrightness = Utility.instance.getBrightness();
      }
    });
  }

  public static void SetDeviceBrightness() {
    double value = AppActivity.dict_get_double("SetDeviceBrightness", "value", 0);
    // Maps 0..1 onto 25..255, with the cast truncating toward zero. For example, 0.5 gives 25+115
    // = 140, 1.0 gives 255, and 0.01 gives 2.3, truncated to 2, for 27.
    final int brightness = 25 + (int)(value * 230);
    LuaEvent.runOnUIThread(false, new Runnable(){
      @Override
      public void run() {
        Utility.instance.setBrightness(brightness);
      }
    });
  }

  /**
   * The id defaults to 1000 and the delay to 1 ms when the entries are missing.
   */
  public static void SetOSTimeout() {
    int id = AppActivity.dict_get_int("OSTimeout", "id", 1000);
    int ms = AppActivity.dict_get_int("OSTimeout", "ms", 1);
    AppGame.SetTimeout(id, ms);
  }

  public static void SetWebViewUrl() {
    // The URL is applied on the UI side after any NewWebView creation posted earlier has run.
    final int handle = AppActivity.dict_get_int("SetWebViewUrl", "handle", 0);
    final String url = AppActivity.dict_get_string("SetWebViewUrl", "url");
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.setWebViewUrl(handle, url);
      }
    });
  }

  public static void ShareToFbFriend() {
    // Same pattern as SendFeedFB, but with its own dict and message code.
    LuaEvent.runOnUIThread(false, new LuaEvent.ShareToFbFriendRunnable());
  }

  static class ShareToFbFriendRunnable implements Runnable {
    /**
     * Moves the ShareToFbFriend read and send onto the Lua thread.
     */
    @Override
    public void run() {
      AppActivity.mActivity.runOnLuaThread(new SendOnLua());
    }

    private static class SendOnLua
      implements Runnable
    {
      /**
       * Copies the four ShareToFbFriend dict entries into a bundle under the same keys and sends it as
       * message 205.
       */
      public void run()
      {
        System.out.println("jdoe ShareToFbFriend");
        Bundle bundle = new Bundle();
        String link = AppActivity.dict_get_string("ShareToFbFriend", "link");
        String name = AppActivity.dict_get_string("ShareToFbFriend", "name");
        String description = AppActivity.dict_get_string("ShareToFbFriend", "desciption");
        String pic = AppActivity.dict_get_string("ShareToFbFriend", "pic");
        bundle.putString("link", link);
        bundle.putString("name", name);
        bundle.putString("desciption", description);
        bundle.putString("pic", pic);
        LuaEvent.sendMessage(HandMachine.HANDLER__FACEBOOK_SHARE_FRIEND, bundle);
      }
    }
  }

  public static void ShowAlert() {
    final String title = AppActivity.dict_get_string("ShowAlert", "title");
    final String content = AppActivity.dict_get_string("ShowAlert", "content");
    final String cancelBut = AppActivity.dict_get_string("ShowAlert", "cancelBut");
    final String okBut = AppActivity.dict_get_string("ShowAlert", "okBut");
    // Any nonzero close value is passed as true.
    final int close = AppActivity.dict_get_int("ShowAlert", "close", 0);
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.showAlert(title, content, cancelBut, okBut, close != 0);
      }
    });
  }

  public static void ShowLoading(){
    // Any nonzero mask is passed as true. This runs on the calling thread.
    int mask = AppActivity.dict_get_int("ShowLoading", "mask", 0);
    Utility.instance.showLoading(mask != 0);
  }

  public static void ShowView() {
    // contact is passed through with flagStr. Both are captured before the post.
    final int handle = AppActivity.dict_get_int("ShowView", "handle", 0);
    final String flagStr = AppActivity.dict_get_string("ShowView", "flagStr");
    final String contact = AppActivity.dict_get_string("ShowView", "contact");
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.showView(handle, flagStr, contact);
      }
    });
  }

  public static void StartBroadcast() {
    // port and cast_port are passed to startBroadcast in that order.
    int sport = AppActivity.dict_get_int("StartBroadcast", "port", 0);
    int tport = AppActivity.dict_get_int("StartBroadcast", "cast_port", 0);
    BroadCastHelper.startBroadcast(sport, tport);
  }

  public static void StartRecvBroadcast() {
    int port = AppActivity.dict_get_int("StartRecvBroadcast", "port", 0);
    // A new BroadcastListener is created for each start.
    Broadcast.startRecv(port, new BroadcastListener());
  }

  public static void StopBroadcast() {
	  BroadCastHelper.stopBroadcast();
  }

  public static void StopRecvBroadcast() {
    Broadcast.stopRecv();
  }

  /**
   * All three strings are captured before the post. No result is written here.
   */
  public static void UpDumpFile() {
    final String url = AppActivity.dict_get_string("UpDumpFile", "url");
    final String data = AppActivity.dict_get_string("UpDumpFile", "data");
    final String filepath = AppActivity.dict_get_string("UpDumpFile", "filepath");
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.upDumpFile(url, data, filepath);
      }
    });
  }

  public static void UpLoadImage() {
    // Not the same as UploadImage: this sends the UploadImage parameter from HandMachine.getParm
    // through the handler as message 810, while UploadImage calls Utility directly on the UI side.
    sendMessage("UploadImage", 810);
  }

  public static void UpdateApp() {
    final String url = AppActivity.dict_get_string("UpdateApp", "url");
    // Only force == 1 counts as a forced update. Any other value, including the default 0, means
    // not forced.
    final int force = AppActivity.dict_get_int("UpdateApp", "force", 0);
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.updateApp(url, force == 1);
      }
    });
  }

  public static void UploadImage() {
    // url and data are read from the UploadImage dict, the same dict name whose HandMachine
    // parameter UpLoadImage sends.
    final String url = AppActivity.dict_get_string("UploadImage", "url");
    final String data = AppActivity.dict_get_string("UploadImage", "data");
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.uploadImage(url, data);
      }
    });
  }

  public static void VerifyMD5() {
    MD5Util.startVerify();
  }

  public static void Version_sync() {
    HandMachine.getHandMachine().handle(HandMachine.VERSION, "");
  }

  public static void addShortcut() {
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.addShortcut();
      }
    });
  }

  public static void becomeActive() {
    // No dict data is set before this NativeEvent call.
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        AppActivity.call_lua("NativeEvent.onBecomeActive");
      }
    });
  }

  /**
   * A null phone number posts nothing. Otherwise the call intent is started on the UI side.
   */
  public static void callPhone() {
    final String phoneNum = AppActivity.dict_get_string("callPhone", "phoneNum");
    if (phoneNum != null) {
      LuaEvent.runOnUIThread(false, new Runnable(){
        public void run() {
          try {
            // Builds a tel: URI from the raw number. Any exception from starting the call is
            // swallowed, so a failure is silent to the caller.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
            AppActivity.mActivity.startActivity(intent);
          } catch (Exception e) {}
        }
      });
    }
  }

  public static void changeWebViewPosAndSize() {
    // All five values are read before the post, so a later call to this method does not change the
    // pending one.
    final int handle = AppActivity.dict_get_int("changeWebViewPosAndSize", "handle", 0);
    final int x = AppActivity.dict_get_int("changeWebViewPosAndSize", "x", 0);
    final int y = AppActivity.dict_get_int("changeWebViewPosAndSize", "y", 0);
    final int width = AppActivity.dict_get_int("changeWebViewPosAndSize", "width", 0);
    final int height = AppActivity.dict_get_int("changeWebViewPosAndSize", "height", 0);
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.changeWebViewPosAndSize(handle, x, y, width, height);
      }
    });
  }

  public static void checkGooglePay() {
    // Uses the PayUrl dict, copying json_data into PayUrl before sending.
    AppActivity.dict_set_string("PayUrl", "PayUrl", AppActivity.dict_get_string("PayUrl", "json_data"));
    sendMessage("PayUrl", HandMachine.HANDLER_CHECK_GOOGLE_PAY);
  }

  public static void checkOutDeliver() {
    // For example, signature abc and chips 10 become "signature":"abc","chips":"10"; chips is
    // always sent as a JSON string, even when it is numeric.
    AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo",
            // signedData is itself JSON, so each value is quoted and escaped
            String.format("{\"signedData\":%s," +
                            "\"signature\":%s,\"chips\":%s}",
                    JSONObject.quote(AppActivity.dict_get_string("IAPPayInfo", "signedData")),
                    JSONObject.quote(AppActivity.dict_get_string("IAPPayInfo", "signature")),
                    JSONObject.quote(AppActivity.dict_get_string("IAPPayInfo", "chips"))));
    sendMessage("IAPPayInfo", HandMachine.HANDLER_CHECKOUT_PAY_ORDER);
  }

  public static void choosePicture() {
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.choosePicture();
      }
    });
  }

  public static void closeZxingView() {
    // Sends a named event with a null parameter bundle through the string-event overload.
    sendMessage("kCloseZxingView", null);
  }

  public static void composeSharePic() {
    final int type = AppActivity.dict_get_int("composeSharePic", "type", 0);
    // headPicPath from the dict is appended to mImagePath, so it must be relative to that
    // directory.
    final String headPicPath = AppActivity.mActivity.mImagePath + AppActivity.dict_get_string("composeSharePic", "headPicPath");

    final Bundle bundle = new Bundle();
    // Type 0 adds coins and multiplier, and type 1 adds rank, defaulting to 1. Any other type
    // sends an empty bundle.
    switch (type) {
      case 0:
        final String coins = AppActivity.dict_get_string("composeSharePic", "coins");
        final int multiplier = AppActivity.dict_get_int("composeSharePic", "multiplier", 0);
        bundle.putString("coins", coins);
        bundle.putInt("multiplier", multiplier);
        break;
      case 1:
        final int rank = AppActivity.dict_get_int("composeSharePic", "rank", 1);
        bundle.putInt("rank", rank);
        break;
    }

    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.composeSharePic(type, headPicPath, bundle);
      }
    });
  }

  public static void copyTextToClipBoard() {
    final String clipText = AppActivity.dict_get_string("copyTextToClipBoard", "clipText");
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        try {
          Log.d("devtag", "clipText is:" + clipText);
          // Uses the android.text ClipboardManager API. Any exception is printed, and the clip is
          // simply not set.
          android.text.ClipboardManager clip = (ClipboardManager)AppActivity.mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
          clip.setText(clipText);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Copies the whole of s into t through a channel transfer, and t is created or truncated first.
   * An IOException from opening or transferring still propagates after the finally block has tried
   * to close everything.
   */
  public static void copy_img(File s, File t) throws IOException {
    FileInputStream  fi = null;
    FileOutputStream fo = null;
    FileChannel in = null;
    FileChannel out = null;
    try {
      fi  = new FileInputStream(s);
      fo  = new FileOutputStream(t);
      in  = fi.getChannel();  //得到对应的文件通道
      out = fo.getChannel();  //得到对应的文件通道
      in.transferTo(0, in.size(), out);  //连接两个通道，并且从in通道读取，然后写入out通道
    } catch(Error ignored) {
    } finally{
      try {
        // Each stream is closed before its channel. The null checks cover a failure that happens
        // before any stream or channel was opened.
        if (fi != null) fi.close();
        if (in != null) in.close();
        if (fo != null) fo.close();
        if (out != null) out.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Calls the four-argument createMirrorImage with -1 and 1. createVerticalImage passes the same
   * two factors swapped.
   */
  public static void createCrossImage() {
    final String loadPath = AppActivity.dict_get_string("CrossImage", "loadPath");
    final String dstPath = AppActivity.dict_get_string("CrossImage", "dstPath");
    Utility.instance.createMirrorImage(loadPath, dstPath, -1, 1);
  }

  /**
   * Uses the three-path overload, with loadPath, storePath and filePath from the MirrorImage dict.
   */
  public static void createMirrorImage() {
    final String loadPath = AppActivity.dict_get_string("MirrorImage", "loadPath");
    final String storePath = AppActivity.dict_get_string("MirrorImage", "storePath");
    final String filePath = AppActivity.dict_get_string("MirrorImage", "filePath");
    Utility.instance.createMirrorImage(loadPath, storePath, filePath);
  }

  public static void createVerticalImage() {
  final String loadPath = AppActivity.dict_get_string("VerticalImage", "loadPath");
  final String dstPath = AppActivity.dict_get_string("VerticalImage", "dstPath");
  Utility.instance.createMirrorImage(loadPath, dstPath, 1, -1);
}

  public static void deleteDownloadTask() {
    String url = AppActivity.dict_get_string("deleteDownloadTask", "url");
    // ret is 1 when the manager reports that it deleted the task, and 0 otherwise.
    boolean ret = ResumableDownloadManager.getInstance().deleteDownloadTask(url);
    AppActivity.dict_set_int("deleteDownloadTask", "ret", ret ? 1 : 0);
  }

  /**
   * Deletes depth-first: files first, then each subdirectory's contents, then the directory
   * itself. For example, a folder a holding b/c.txt loses c.txt, then b, then a. A path that is
   * neither a file nor a directory is left alone, and delete results are not checked.
   */
  public static void deleteFile(File file) {
    if (file.isFile()) {
      file.delete();
    } else  if (file.isDirectory()) {
      File[] files = file.listFiles();
      // An empty or unlistable directory is deleted at once and the method returns, without
      // reaching the delete after the loop.
      if (files == null || files.length == 0) {
        file.delete();
        return;
      } else {
        for (int i = 0; i < files.length; ++i) {
          deleteFile(files[i]);
        }
      }
      file.delete();
    }
  }

  public static void deleteFolder() {
    String path = AppActivity.dict_get_string("deleteFolder", "folderPath");
    System.out.println("devlog path=" + path);
    deleteFile(new File(path));
  }

  public static void east2Pay() {
    AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", AppActivity.dict_get_string("IAPPayInfo", "json_data"));
    sendMessage("IAPPayInfo", HandMachine.HANDLER_EAST_2_PAY);
  }

  /**
   * Extracts pmode from json_data and passes the full JSON plus pmode to GodSDKHelper. Malformed
   * JSON or a missing pmode only prints the exception and makes no pay request.
   */
  public static void fortumoPay() {
    System.out.println("devlog fortumoPay");
    String data = AppActivity.dict_get_string("IAPPayInfo", "json_data");
    try {
      JSONObject jsonObj = new JSONObject(data);
      String pmode = jsonObj.getString("pmode");
      GodSDKHelper.getInstance().requestGodSDKPay(data, pmode);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows the dialog with Activity.runOnUiThread rather than the handler. The dialog receives the
   * whole json_data string.
   */
  public static void gashPay() {
	  final String data = AppActivity.dict_get_string("IAPPayInfo", "json_data");
	  try {
		  AppActivity.mActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  GashPayDialog gashPayDialog = new GashPayDialog(AppActivity.mActivity, data, null);
                  gashPayDialog.show();
              }
          });
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
  }

  public static void getAppId() {
    // Reads appid from the parsechannel preferences without clearing it, unlike GetClientId.
    // getAppKey does the same for appkey.
    AppActivity.dict_set_string("parsechannel", "appid", AppActivity.mActivity.getSharedPreferences("parsechannel", Context.MODE_PRIVATE).getString("appid", ""));
  }

  public static void getAppKey() {
    AppActivity.dict_set_string("parsechannel", "appkey", AppActivity.mActivity.getSharedPreferences("parsechannel", Context.MODE_PRIVATE).getString("appkey", ""));
  }

  public static void getContact() {
    // The contact list is written as a single string under phoneContact.contact.
    AppActivity.dict_set_string("phoneContact","contact", Utility.getContactList());
  }

  /**
   * Lists subdirectory names in the download directory, each followed by one space. Directories x
   * and y give "x y ". Plain files are skipped, and an empty directory gives the empty string.
   */
  public static void getDownloadedInterExpList() {
    File shared = new File(ResumableDownloadManager.getInstance().getDownloadDir());
    String exps = "";
    File[] items = shared.listFiles();
    for(File file:items ) {
      if (file.isDirectory()) {
        exps = exps + file.getName() + " ";
      }
    }
    AppActivity.dict_set_string("getDownloadedInterExpList", "ret", exps);
  }

  public static void getEngineImagePath() {
    AppActivity.dict_set_string("getEngineImagePath", "ret", AppActivity.mActivity.mImagePath);
  }

  public static void getEngineStorageRoot() {
    // Appends /../ without normalizing the path. An image path of /data/app/images becomes
    // /data/app/images/../, which refers to its parent.
    AppActivity.dict_set_string("getEngineStorageRoot", "ret", AppActivity.mActivity.mImagePath + "/../");
  }

  public static void getGPS() {
    AppActivity.dict_set_string("gps_info", "gps_pos", GPSUtil.getGPSPos());
  }

  public static void getInterExpResDir() {
    // Appends /emotion/ to the image path.
    AppActivity.dict_set_string("getInterExpResDir", "ret", AppActivity.mActivity.mImagePath + "/emotion/");
  }

  public static void getInternalUpdatePathForLua() {
    SystemInfo.getInternalUpdatePathForLua(AppActivity.mActivity);
  }
  public static void getNetworkType() {
    // Returns the network type as a string, unlike CheckDeviceNetwork, which writes an int type
    // code.
    AppActivity.dict_set_string("networkType", "type", APNUtil.getNetworkType());
  }

  public static void getPhoneNum() {
    AppActivity.dict_set_string("GetPhoneNum", "phoneNum", Utility.getPhoneNum());
  }

  public static void getSimCardOperator() {
    String simNameOperator= SimUtil.getSimNameOperator();
    AppActivity.dict_set_string("SimCardOperator", "operator", simNameOperator);
    // The operator is logged after it has been written.
    Log.i("SimNameOperator = ", simNameOperator);
  }
  
  public static void getSimCardType() {
    // The SIM type is written as an int.
    AppActivity.dict_set_int("SimCardType", "type", SimUtil.getSimType());
  }
  
  public static void getSubscriberId() {
    // The subscriber id is written under SimSubscriberId.id.
    AppActivity.dict_set_string("SimSubscriberId", "id", SimUtil.getSubscriberId());
  }

  public static void getTextBounds() {
    String text = AppActivity.dict_get_string("getTextBounds", "text");
    String fontName = AppActivity.dict_get_string("getTextBounds", "fontName");
    int fontSize = AppActivity.dict_get_int("getTextBounds", "fontSize", 0);
    int widthLimit = AppActivity.dict_get_int("getTextBounds", "widthLimit", 0);
    // Only the width of the measured bounds is returned. widthLimit defaults to 0 when absent.
    int width = AppBitmap.getTextBounds(text, fontName, fontSize, widthLimit).width();
    AppActivity.dict_set_int("getTextBounds", "result", width);
  }

  public static void hideBackButton() {
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.hideBackButton();
      }
    });
  }

  public static void init() {
    String path = AppActivity.mActivity.mImagePath;
    // batchSaveBmp runs only when the image path has been set.
    if(path != null){
      SDTools.batchSaveBmp(AppActivity.mActivity, path);
    }
  }

  public static void initAdSdk() { 
    String user_id = AppActivity.dict_get_string("initAdSdk", "userid");
    System.out.println("AdDataManagement.getInstance()  showLanveriaAD userid= " + user_id);
    // Only the user id varies between calls. The other init arguments are fixed strings.
    AdDataManagement.getInstance().init(AppActivity.mActivity, "YOUR_AD_APP_ID", "YOUR_AD_APP_SECRET", "", user_id);
  }

  /**
   * Builds a signed store URL. The signed text joins channel, appid, sitemid, the fixed string and
   * the millisecond timestamp with |. With appid 114, sitemid 42 and t 1000 it reads 7|114|42|,
   * then the fixed string, then |1000. The same timeStamp is also sent as the t parameter.
   */
  public static void initFBWebMarketUrl() {
    int channel = 7;
    int appid = AppActivity.dict_get_int("FBWebMarketUrl", "appid", 114);
    String sitemid = AppActivity.dict_get_string("FBWebMarketUrl", "sitemid");
    String string = "YOUR_SIGN_SALT";
    long timeStamp = System.currentTimeMillis();
    String temps = channel + "|" + appid + "|" + sitemid + "|" + string + "|" + timeStamp;
    String sign = Sha1.Encrypt(temps);

    Configuration config = AppActivity.mActivity.getResources().getConfiguration();
    String lc = "TW";
    // Only a device country of HK changes lc. Every other country, including none, gives TW.
    if(config.locale.getCountry() != null && config.locale.getCountry().equals("HK")){
      lc = "HK";
    }

    String url = "http://pay.game.example/m/index.php?app=ddz&sid=" + channel + "&appid=" + appid + "&sitemid=" + sitemid + "&lc=" + lc + "&t=" + timeStamp + "&sig=" + sign;
    AppActivity.dict_set_string("FBWebMarketUrl", "url", url);
    System.err.println("url:" + url);
  }

  public static void inviteCallBack(final int result) {
    // The dict write and the call_lua both happen inside the Lua-thread Runnable, so the value is
    // in place on the same thread just before NativeEvent reads it.
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        AppActivity.dict_set_int("inviteCallBack", "result", result);
        AppActivity.call_lua("NativeEvent.inviteCallBack");
      }
    });
  }

  public static void isFileOrDirectoryExist() {
    String path = AppActivity.dict_get_string("isFileOrDirectoryExist", "path");
    // Reports 1 when the path exists as either a file or a directory, and 0 otherwise.
    AppActivity.dict_set_int("isFileOrDirectoryExist", "ret", new File(path).exists() ? 1 : 0);
  }

  public static void isPackageInstalled() {
    final String packageName = AppActivity.dict_get_string("isPackageInstalled", "packageName");
    final String startVersion = AppActivity.dict_get_string("isPackageInstalled", "startVersion");
    // No result is written here. The check runs later on the UI side.
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.isPackageInstalled(packageName, startVersion);
      }
    });
  }

  public static void isSdcardCanWrite() {
    String sDStateString = android.os.Environment.getExternalStorageState();
    // Any state other than MEDIA_MOUNTED, including a read-only mount, sets noSdcard to 1.
    if (!sDStateString.equals(android.os.Environment.MEDIA_MOUNTED)) {
      AppActivity.dict_set_int("sdcard", "noSdcard", 1);
    } else {
      AppActivity.dict_set_int("sdcard", "noSdcard", 0);
    }
  }

  public static void isWxAvailable() {
    // Wraps appid as {"appid":"..."} in the isWxAvailable entry, which SendFeedWx also writes.
    AppActivity.dict_set_string("isWxAvailable", "isWxAvailable",
            String.format("{\"appid\":\"%s\"}", AppActivity.dict_get_string("isWxAvailable", "appid")));
    sendMessage("isWxAvailable", HandMachine.HANDLER_WX_AVAILABLE);
  }

  public static void killProcess() {
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.killProcess();
      }
    });
  }

  /**
   * The listener is recorded only after launchNewDownloadTask returns, keyed by URL, for
   * resumeDownloadTask to reuse.
   */
  public static void launchNewDownloadTask() {
    String url = AppActivity.dict_get_string("launchNewDownloadTask", "url");
    LuaDownloadEventListener listener = new LuaDownloadEventListener();
    ResumableDownloadManager.getInstance().launchNewDownloadTask(url, listener);
    sDownloadEventListenerMap.put(url, listener);
  }  

  public static void newBackButton() {
    // Position and size are captured before the post. The button is created on the UI side.
    final int x = AppActivity.dict_get_int("newBackButton", "x", 0);
    final int y = AppActivity.dict_get_int("newBackButton", "y", 0);
    final int width = AppActivity.dict_get_int("newBackButton", "width", 0);
    final int height = AppActivity.dict_get_int("newBackButton", "height", 0);
    LuaEvent.runOnUIThread(false, new Runnable(){
      public void run() {
        Utility.instance.newBackButton(x, y, width, height);
      }
    });
  }

  public static void onAlertButtonClick(final int butIndex) {
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        // Fills the dict and calls Lua on the same Lua-thread Runnable, so butIndex is set
        // immediately before onAlertButtonClick reads it.
        AppActivity.dict_set_int("AlertButtonClick", "butIndex", butIndex);
        AppActivity.call_lua("NativeEvent.onAlertButtonClick");
      }
    });
  }

  public static void onBackButtonClick() {  
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        AppActivity.call_lua("NativeEvent.onBackButtonClick");
      }
    });
  }
  
  public static void onChoosePictureComplete(final int result, final String filePath) {
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        AppActivity.dict_set_int("onChoosePictureComplete", "result", result);
        AppActivity.dict_set_string("onChoosePictureComplete", "path", filePath);
        AppActivity.call_lua("NativeEvent.onChoosePictureComplete");
      }
    });
  }

  public static void onComposeSharePicComplete(final String filePath) {
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        AppActivity.dict_set_string("onComposeSharePicComplete", "filePath", filePath);
        AppActivity.call_lua("NativeEvent.onComposeSharePicComplete");
      }
    });
  }

  public static void onDumpFileUpload(final int result) {
    AppActivity.mActivity.runOnLuaThread(new Runnable(){
      public void run() {
        AppActivity.dict_set_int("onDumpFileUpload", "result", result);
        AppActivity.call_lua("NativeEvent.onDumpFileUpload");
      }
    });
  }

  public static void onFailedPay() {  
      AppActivity.mActivity.runOnLuaThread(new Runnable(){
          public void run() {
               System.out.println("devlog java NativeEvent.onFailedPay");
              AppActivity.call_lua("NativeEvent.onPayFailed");
          }
    });
  }

  public static void onImageDownloadComplete(final String imgUrl, final String imgPath) {
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        AppActivity.dict_set_string("ImageDownloadComplete", "imgUrl", imgUrl);
        // A null imgPath is sent as the empty string, while imgUrl is passed as given.
        AppActivity.dict_set_string("ImageDownloadComplete", "imgPath", imgPath == null ? "" : imgPath);
        AppActivity.call_lua("NativeEvent.onImageDownloadComplete");
      }
    });
  }

  public static void onImageUploadComplete(final int result, final String path, final String resultData) {
    AppActivity.mActivity.runOnLuaThread(new Runnable(){
      public void run() {
        AppActivity.dict_set_int("ImageUploadComplete", "result", result);
        AppActivity.dict_set_string("ImageUploadComplete", "path", path);
        AppActivity.dict_set_string("ImageUploadComplete", "jsonData", resultData);
        AppActivity.call_lua("NativeEvent.onImageUploadComplete");
      }
    });
  }

  public static void onIsPackageInstalled(final boolean installed) {
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        AppActivity.dict_set_int("onIsPackageInstalled", "installed", installed ? 1 : 0);
        AppActivity.call_lua("NativeEvent.onIsPackageInstalled");
      }
    });
  }

  /**
   * Unlike the other callbacks, this writes the dict and calls Lua directly on the caller's
   * thread, without runOnLuaThread. A null result becomes the empty string.
   */
  public static void onKeyDown(String key, String result) {
    AppActivity.dict_set_string("KeyDown", "key", key);
    AppActivity.dict_set_string("KeyDown", "result", result == null ? "" : result);
    AppActivity.call_lua("NativeEvent.onKeyDown");
  }

  public static void onLoginSuccess() {
    // A mid of 0 or a missing entry sends nothing. Any other value goes out in a bundle under mid.
    int mid = AppActivity.dict_get_int("onLoginSuccess", "mid", 0);
    if(mid != 0){
      Bundle bundle = new Bundle();
      bundle.putInt("mid", mid);
      sendMessage(HandMachine.HANDLER_ONLOGINSUCCESS, bundle);
    }
  }

  public static void onParseQRCodePicComplete(final int success, final String result){
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        AppActivity.dict_set_int("onParseQRCodePicComplete", "success", success);
        AppActivity.dict_set_string("onParseQRCodePicComplete", "result", result);
        AppActivity.call_lua("NativeEvent.onParseQRCodePicComplete");
      }
    });
  }

  public static void onPayResult(final String result) {
    Log.i("bymade", "god sdk pay result = " + result);
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        // The pay result is written into the lanveria_godsdk dict before NativeEvent.onPayResult
        // is called.
        AppActivity.dict_set_string("lanveria_godsdk", "pay_result", result);
        AppActivity.call_lua("NativeEvent.onPayResult");
      }
    });
  }

  public static void onSaveInstanceState() {  
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() { 
        AppActivity.call_lua("NativeEvent.onSaveInstanceState");
      }
    });
  }

  public static void onSendDensity(final String density) {
    System.out.println("onSendDensity density="+density);
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        System.out.println("onSendDensity 111");
        // density arrives as a string and is passed through unchanged.
        AppActivity.dict_set_string("onSendDensity", "density", density);
        AppActivity.call_lua("NativeEvent.onSendDensity");
      }
    });
  }

  public static void onSendFeed(final int result){
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        AppActivity.dict_set_int("SendFeed", "result", result);
        AppActivity.call_lua("NativeEvent.onSendFeed");
      }
    });
  }

  public static void onSendFeedbackPicComplete(final int result, final String desc){
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        AppActivity.dict_set_int("onSendFeedbackPicComplete", "result", result);
        AppActivity.dict_set_string("onSendFeedbackPicComplete", "desc", desc);
        AppActivity.call_lua("NativeEvent.onSendFeedbackPicComplete");
      }
    });   
  }

  public static void onShareResult(final int result) {
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        AppActivity.dict_set_int("onShareResult", "result", result);
        AppActivity.call_lua("NativeEvent.onShareResult");
      }
    });     
  }

  public static void onSuccessPay(final String data, final String pmode) {
      AppActivity.mActivity.runOnLuaThread(new Runnable() {
          public void run() {
              System.out.println("devlog java NativeEvent.onSuccessPay");
              // Both the payload and pmode are set in the onPaySuccess dict before Lua is called.
              // onFailedPay sends no data.
              AppActivity.dict_set_string("onPaySuccess", "result", data);
              AppActivity.dict_set_string("onPaySuccess", "pmode", pmode);
              AppActivity.call_lua("NativeEvent.onPaySuccess");
          }
      });
  }

  public static void onUnzipFileComplete(final String srcPath, final int result){
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        // srcPath lets the script match a completion to the unzipFile request that started it.
        AppActivity.dict_set_string("onUnzipFileComplete", "srcPath", srcPath);          
        AppActivity.dict_set_int("onUnzipFileComplete", "result", result);
        AppActivity.call_lua("NativeEvent.onUnzipFileComplete");
      }
    });  
  }

  public static void onWebViewDidFinishLoad(final int handle, final int result){
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        // handle lets the script match the load result to the web view it belongs to.
        AppActivity.dict_set_int("WebViewDidFinishLoad", "handle", handle);
        AppActivity.dict_set_int("WebViewDidFinishLoad", "result", result);
        AppActivity.call_lua("NativeEvent.onWebViewDidFinishLoad");
      }
    });     
  }

  public static void onWebViewGoBack(final int handle){
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        // GoBackWebView queues this after a successful back step.
        AppActivity.dict_set_int("onWebViewGoBack", "handle", handle);
        AppActivity.call_lua("NativeEvent.onWebViewGoBack");
      }
    });
  }

  public static void onWebViewShouldStartLoad(final int handle, final String request){
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        AppActivity.dict_set_int("WebViewShouldStartLoad", "handle", handle);
        // The request text is passed along with its web view handle.
        AppActivity.dict_set_string("WebViewShouldStartLoad", "request", request);
        AppActivity.call_lua("NativeEvent.onWebViewShouldStartLoad");
      }
    });    
  } 

  public static void onZxingDecodeSuccess(final String result){
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        AppActivity.dict_set_string("onZxingDecodeSuccess", "result", result);
        AppActivity.call_lua("NativeEvent.onZxingDecodeSuccess");
      }
    });   
  }

  public static void openZxingView() {
    // Packs position and size into a JSON string with every number quoted, in the order x, y, h,
    // w. For example, x 10, y 20, width 300 and height 400 give
    // {"x":"10","y":"20","h":"400","w":"300"}.
    int x = AppActivity.dict_get_int("openZxingView", "x", 0);
    int y = AppActivity.dict_get_int("openZxingView", "y", 0);
    int w = AppActivity.dict_get_int("openZxingView", "width", 0);
    int h = AppActivity.dict_get_int("openZxingView", "height", 0);
    String data = String.format("{\"x\":\"%d\",\"y\":\"%d\",\"h\":\"%d\",\"w\":\"%d\"}", x, y, h, w);
    Bundle bundle = new Bundle();
    bundle.putString("data", data);
    sendMessage("kOpenZxingView", bundle);
  }

  public static void pauseDownloadTask() {
    String url = AppActivity.dict_get_string("pauseDownloadTask", "url");
    // Pauses by URL. The listener stays in sDownloadEventListenerMap, so a later resume can reuse
    // it.
    ResumableDownloadManager.getInstance().pauseDownloadTask(url);
  }

  public static void queryDownloadProgress() {
    String url = AppActivity.dict_get_string("queryDownloadProgress", "url");
    // The progress value from the manager is written as an int.
    int progress = ResumableDownloadManager.getInstance().queryDownloadProgress(url);
    AppActivity.dict_set_int("queryDownloadProgress", "progress", progress);
  }

  public static void queryDownloadStatus() {
    String url = AppActivity.dict_get_string("queryDownloadStatus", "url");
    // The status code from the manager is written as an int.
    int status = ResumableDownloadManager.getInstance().queryDownloadStatus(url);
    AppActivity.dict_set_int("queryDownloadStatus", "status", status);
  }  

  public static void resignActive() {
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        AppActivity.call_lua("NativeEvent.onResignActive");
      }
    });   
  }

  public static void resumeDownloadTask() {
    String url = AppActivity.dict_get_string("resumeDownloadTask", "url");
    // Reuses the listener recorded at launch. A URL that was never launched through
    // launchNewDownloadTask gets a new DefaultDownloadEventListener instead.
    ResumableDownloadManager.DownloadEventListener listener = sDownloadEventListenerMap.get(url);
    if (listener == null) {
      listener = new DefaultDownloadEventListener(); 
    }
    ResumableDownloadManager.getInstance().resumeDownloadTask(url, listener);
  }

  /**
   * Cleared by the posted Runnable when wait is true. The waiting thread polls it to know when
   * that Runnable has run.
   */
  public static Boolean mThreadWait = false;

  public static Boolean mBooleanResult = false;
  /**
   * Starts at 255 and is overwritten by GetDeviceBrightness with the raw brightness.
   */
  public static int mIntegerResult = 255;
  public static double mDoubleResult = 0;
  public static int mViewHandle = 0;

  /**
   * Posts runnable to AppActivity's handler. With wait false it returns at once. With wait true it
   * blocks the calling thread until the posted Runnable has run. Every call in this class passes
   * false.
   */
  public static void runOnUIThread(final boolean wait, final Runnable runnable) {
    
    // The current thread becomes the monitor object waited on below.
    mLuaThread = Thread.currentThread();
    mThreadWait = true;

    AppActivity.getHandler().post(new Runnable() {
      public void run() {
        runnable.run();
        // Only the waiting form clears the flag from the handler side. In the non-waiting form the
        // caller clears it itself further down.
        if (wait){
          mThreadWait = false;
        }
      }
    });
    
    if (wait)
    {
      try
      {
        do {
          synchronized (mLuaThread) {
            // wait(10) returns after about 10 ms even without a notify, so the loop rechecks
            // mThreadWait at that interval. Nothing in this class calls notify.
            mLuaThread.wait(10);
          }
        } while (mThreadWait);
      }
      catch (InterruptedException ie)
      {
        // The interrupt status is restored and waiting stops. The posted Runnable may still be
        // pending when this method returns.
        Thread.currentThread().interrupt();
      }
    }
    else {
      mThreadWait = false;
    }

    mLuaThread = null;
  }

  public static void screenShot() {
    // Captures the GL surface at the full display size on the calling thread, then hands the
    // bitmap to ScreenShotThread to finish off the main path.
    DisplayMetrics dm = new DisplayMetrics();
    AppActivity.mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    int w = dm.widthPixels;
    int h = dm.heightPixels;
    Bitmap bmp = ScreenShot.createMatchBitmapFromGLSurface(0, 0, w, h);
    ScreenShotThread thread = new ScreenShotThread(bmp);
    thread.start();
  }

  public static void sendFeedbackPicture() {
    final String url = AppActivity.dict_get_string("sendFeedbackPicture", "url");
    final String method = AppActivity.dict_get_string("sendFeedbackPicture", "method");
    final String path = AppActivity.dict_get_string("sendFeedbackPicture", "path");
    final String data = AppActivity.dict_get_string("sendFeedbackPicture", "data");
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        // The arguments go to sendFeedbackPicture in a different order from the reads: data comes
        // before path.
        Utility.instance.sendFeedbackPicture(url, method, data, path);
      }
    });
  }

  /**
   * Sends a bare message code. The bundle may be null, as ExitAppOnBackground passes when
   * cancelling.
   */
  public static void sendMessage(int event, Bundle bundle) {
    Message msg = new Message();
    msg.what = event;    
    msg.setData(bundle);
    AppActivity.getHandler().sendMessage(msg);
  }

  /**
   * The payload is whatever HandMachine.getParm returns for needParmEvent, stored under data. The
   * dict-backed pay and share methods rely on this overload.
   */
  public static void sendMessage(String needParmEvent, int event) {
    String eventParm = HandMachine.getHandMachine().getParm(needParmEvent);
    Message msg = new Message();
    Bundle bundle = new Bundle();
    bundle.putString("data", eventParm);
    msg.what = event;
    msg.setData(bundle);
    AppActivity.getHandler().sendMessage(msg);    
  }

  /**
   * Every named event shares the code HANDMACHINE_STRING. The handler tells them apart by the
   * event string, and param is nested under data even when it is null.
   */
  public static void sendMessage(String event, Bundle param) {
    Message msg = new Message();
    Bundle bundle = new Bundle();
    bundle.putBundle("data", param);
    bundle.putString("event", event);
    msg.what = HandMachine.HANDMACHINE_STRING;
    msg.setData(bundle);    
    AppActivity.getHandler().sendMessage(msg);
  }

  public static void sendSmsToCantact() {
    // contact and smsTx from the sendContact dict go straight to Utility.sendSmsToContact.
    Utility.sendSmsToContact(AppActivity.dict_get_string("sendContact", "contact"),
        AppActivity.dict_get_string("sendContact", "smsTx"));
  }

  public static void setBgMusic() {  
    // Music and sound settings are handled inline through HandMachine with an empty argument.
    HandMachine.getHandMachine().handle(HandMachine.SETMUSIC, "");
  }
  
  public static void setBgSound() {  
    HandMachine.getHandMachine().handle(HandMachine.SETSOUND, "");
  }

  public static void setFrameRate() {
    // A frame rate of 0, or a missing entry, leaves the renderer's rate unchanged.
    int frameRate = AppActivity.dict_get_int("frame_rate_new", "fr", 0);
    if(frameRate != 0){
      AppRenderer.setFrameRate(frameRate);
    }
  }

  public static void sha1() {
    String algorithm = "SHA1";
    String input = AppActivity.dict_get_string("sha1", "input");
    // Hashes the input with the SHA1 algorithm through UtilTool. The output format is whatever
    // encodeString produces.
    String out = UtilTool.encodeString(algorithm, input);
    AppActivity.dict_set_string("sha1", "output", out);    
  }

  public static void shareCallBack(final int result) {
      AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        AppActivity.dict_set_int("shareCallBack", "result", result);
        AppActivity.call_lua("NativeEvent.shareCallBack");
      }
    });  
  }

  public static void shareToFB() {
    LuaEvent.runOnUIThread(false, new LuaEvent.ShareToFBRunnable());
  }

  static class ShareToFBRunnable implements Runnable {
    /**
     * Moves the shareToFB read and send onto the Lua thread.
     */
    @Override
    public void run() {
      AppActivity.mActivity.runOnLuaThread(new SendOnLua());
    }

    /**
     * Hands the shareToFB fields to message 204 and renames them on the way: title goes under name and
     * imgPath under pic.
     */
    private static class SendOnLua
      implements Runnable
    {
      public void run()
      {
        System.out.println("jdoe shareToFB");
        String title = AppActivity.dict_get_string("shareToFB", "title");
        String text = AppActivity.dict_get_string("shareToFB", "text");
        String imgPath = AppActivity.dict_get_string("shareToFB", "imgPath");
        String shareValue = AppActivity.dict_get_string("shareToFB", "shareValue");
        Bundle bundle = new Bundle();
        bundle.putString("name", title);
        bundle.putString("pic", imgPath);
        bundle.putString("desciption", text);
        bundle.putString("shareValue", shareValue);
        LuaEvent.sendMessage(HandMachine.HANDLER__SHARE_FEEDDLG, bundle);
      }
    }
  }

  /**
   * Both Weixin share methods append imgPath to mImagePath. An empty imgPath therefore passes the
   * bare image directory.
   */
  public static void shareToWeixin() {
    System.out.println("static void shareToWeixin()");
    final String appid = AppActivity.dict_get_string("shareToWeixin", "appid");
    final int type = AppActivity.dict_get_int("shareToWeixin", "type", 0);
    final String text = AppActivity.dict_get_string("shareToWeixin", "text");
    final String imgPath = AppActivity.mActivity.mImagePath + AppActivity.dict_get_string("shareToWeixin", "imgPath");
    final String webpageUrl = AppActivity.dict_get_string("shareToWeixin", "webpageUrl");
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.shareToWeixin(appid, type, text, imgPath, webpageUrl);
      }
    });
  }

  /**
   * Same fields as shareToWeixin, read from the shareToWeixinTimeline dict and sent to the
   * timeline share.
   */
  public static void shareToWeixinTimeline() {
    final String appid = AppActivity.dict_get_string("shareToWeixinTimeline", "appid");
    final int type = AppActivity.dict_get_int("shareToWeixinTimeline", "type", 0);
    final String text = AppActivity.dict_get_string("shareToWeixinTimeline", "text");
    final String imgPath = AppActivity.mActivity.mImagePath + AppActivity.dict_get_string("shareToWeixinTimeline", "imgPath");
    final String webpageUrl = AppActivity.dict_get_string("shareToWeixinTimeline", "webpageUrl");
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.shareToWeixinTimeline(appid, type, text, imgPath, webpageUrl);
      }
    });
  }

  /**
   * Always returns false at once. The Lua notification is only queued, so it cannot affect the
   * return value.
   */
  public static boolean shouldOverrideUrlLoading(final int handle, final String request){
    AppActivity.mActivity.runOnLuaThread(new Runnable() {
      public void run() {
        AppActivity.dict_set_int("shouldOverrideUrlLoading", "handle", handle);
        AppActivity.dict_set_string("shouldOverrideUrlLoading", "request", request);
        AppActivity.call_lua("NativeEvent.shouldOverrideUrlLoading");
      }
    }); 
    return false;
  }

  public static void showLanveriaAD() { 
    // The value is read from the LanveriaAD key and defaults to 0 when absent.
    final int flag = AppActivity.dict_get_int("showLanveriaAD", "LanveriaAD", 0);
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.showLanveriaAD(flag);
      }
    });
  }

  public static void showMorePayWeb() {
    // Unlike the other pay methods, this copies payurl from the FBMorePayWebUrl dict into
    // IAPPayInfo, not json_data.
    AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", AppActivity.dict_get_string("FBMorePayWebUrl", "payurl"));
    sendMessage("IAPPayInfo", HandMachine.HANDLER_MOREWEB_PAY);
  }

  public static void showMsg(final int msgNum) {
    System.out.println("devlog num=" + msgNum);
    AppActivity.mActivity.runOnLuaThread(new Runnable(){
      public void run() {
        AppActivity.dict_set_int("webJSShowMsgDialog", "num", msgNum);
        AppActivity.call_lua("NativeEvent.webJSShowMsgDialog");
      }
    });
  }

  public static void showToast() {
    final String text = AppActivity.dict_get_string("ShowToast", "text");
    // Shows the toast through Activity.runOnUiThread rather than the handler used by
    // runOnUIThread.
    AppActivity.mActivity.runOnUiThread(new Runnable() {
      public void run() {
        UtilTool.showToast(text);
      }
    });
  }

  /**
   * Does the same as fortumoPay without the log line. Bad JSON or a missing pmode only prints the
   * exception.
   */
  public static void startGodSDKPay() {
    String data = AppActivity.dict_get_string("IAPPayInfo", "json_data");
    try {
      JSONObject jsonObj = new JSONObject(data);
      String pmode = jsonObj.getString("pmode");
      GodSDKHelper.getInstance().requestGodSDKPay(data, pmode);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public static void twFetPay() {
    AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", AppActivity.dict_get_string("IAPPayInfo", "json_data"));
    sendMessage("IAPPayInfo", HandMachine.HANDLER_FET_PAY);
  }

  public static void twTeleWebPay() {
    AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", AppActivity.dict_get_string("IAPPayInfo", "json_data"));
    sendMessage("IAPPayInfo", HandMachine.HANDLER_TELEWEB_PAY);
  }

  public static void twWGPay() {
    AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", AppActivity.dict_get_string("IAPPayInfo", "json_data"));
    sendMessage("IAPPayInfo", HandMachine.HANDLER_WG_PAY);
  }

  public static void twmPay() {
    AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", AppActivity.dict_get_string("IAPPayInfo", "json_data"));
    sendMessage("IAPPayInfo", HandMachine.HANDLER_TWM_PAY);
  }

  public static void unzipFile() {
    // Both paths are captured before the post. NativeEvent.onUnzipFileComplete reports the outcome
    // with srcPath.
    final String srcPath = AppActivity.dict_get_string("unzipFile", "srcPath");
    final String destPath = AppActivity.dict_get_string("unzipFile", "destPath");
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.unzipFile(srcPath, destPath);
      }
    });
  }

  public static void updateReplaceVersion() {
    String replaceUri = AppActivity.dict_get_string("replaceVersion", "replaceUri");
    Log.d("devtag", "updateReplaceVersion uri is:" + replaceUri);
    // The replace URI is logged first and then passed with the activity to
    // Utility.updateReplaceVersion.
    Utility.updateReplaceVersion(AppActivity.mActivity, replaceUri); 
  }

  public static void updateVersion() {
    // on the Lua thread, where HandMachine can read updateVersion/updateUrl from the dict
    HandMachine.getHandMachine().handle(HandMachine.UPDATEVERSION, "");
  }

  public static void webviewPayResponseCallback() {
    // All four values are read on the calling thread and forwarded together to the web view with
    // that handle on the UI side.
    final int handle = AppActivity.dict_get_int("webviewPayResponseCallback", "handle", 0);
    final String result = AppActivity.dict_get_string("webviewPayResponseCallback", "result");
    final String orderid = AppActivity.dict_get_string("webviewPayResponseCallback", "orderid");
    final String msg = AppActivity.dict_get_string("webviewPayResponseCallback", "msg");
    LuaEvent.runOnUIThread(false, new Runnable() {
      public void run() {
        Utility.instance.webviewPayResponseCallback(handle, result, orderid, msg);
      }
    });
  }
}
