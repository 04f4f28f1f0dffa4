package com.lanveria.made;

import com.lanveria.download.ResumableDownloadManager;

/**
 * Relays each download event to Lua on the Lua thread, keyed by url. It uses the same dict names
 * as LuaEvent$59.
 */
class LuaEvent$60
  extends ResumableDownloadManager.DownloadEventListener
{
  public void onError(String url, int errorCode)
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$60$5(this, url, errorCode));
  }
  
  public void onFinish(String url, String fileName)
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$60$4(this, url, fileName));
  }
  
  public void onPause(String url)
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$60$3(this, url));
  }
  
  public void onProgressUpdate(String url, int progress)
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$60$2(this, url, progress));
  }
  
  public void onStart(String url)
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$60$1(this, url));
  }
}
