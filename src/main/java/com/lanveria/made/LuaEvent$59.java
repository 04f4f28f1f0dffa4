package com.lanveria.made;

import com.lanveria.download.ResumableDownloadManager;

/**
 * Relays each download event to Lua on the Lua thread, keyed by url. It uses the same dict names
 * as LuaEvent$60.
 */
class LuaEvent$59
  extends ResumableDownloadManager.DownloadEventListener
{
  public void onError(String url, int errorCode)
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$59$5(this, url, errorCode));
  }
  
  public void onFinish(String url, String fileName)
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$59$4(this, url, fileName));
  }
  
  public void onPause(String url)
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$59$3(this, url));
  }
  
  public void onProgressUpdate(String url, int progress)
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$59$2(this, url, progress));
  }
  
  public void onStart(String url)
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$59$1(this, url));
  }
}
