/*
 * Forwards download events to Lua, one Runnable per event queued on the Lua thread. Each task
 * writes the url, plus any progress, file name or error code, into a dict with the event's name.
 * It then calls the NativeEvent function of the same name, e.g. the onDownloadFinish dict and
 * NativeEvent.onDownloadFinish. The url is what tells Lua which download an event is for, since
 * the dicts are shared by all downloads.
 */
package com.lanveria.made;

import com.lanveria.download.ResumableDownloadManager;

/**
 * Relays each download event to Lua on the Lua thread, keyed by url. DefaultDownloadEventListener
 * uses the same dict names.
 */
class LuaDownloadEventListener
  extends ResumableDownloadManager.DownloadEventListener
{
  public void onError(String url, int errorCode)
  {
    // Queued rather than run here, because the dict natives only run on the Lua thread.
    AppActivity.mActivity.runOnLuaThread(new ErrorOnLua(url, errorCode));
  }
  
  public void onFinish(String url, String fileName)
  {
    AppActivity.mActivity.runOnLuaThread(new FinishOnLua(url, fileName));
  }
  
  public void onPause(String url)
  {
    AppActivity.mActivity.runOnLuaThread(new PauseOnLua(url));
  }
  
  public void onProgressUpdate(String url, int progress)
  {
    // Every progress update becomes its own task and its own Lua call; none are merged.
    AppActivity.mActivity.runOnLuaThread(new ProgressOnLua(url, progress));
  }
  
  public void onStart(String url)
  {
    AppActivity.mActivity.runOnLuaThread(new StartOnLua(url));
  }

  /**
   * Each task holds final copies of its values, so Lua sees them as they were when the event
   * arrived.
   */
  private static class StartOnLua
    implements Runnable
  {
    private final String url;

    StartOnLua(String url)
    {
      this.url = url;
    }

    /**
     * The url is set before NativeEvent.onDownloadStart is called.
     */
    public void run()
    {
      AppActivity.dict_set_string("onDownloadStart", "url", this.url);
      AppActivity.call_lua("NativeEvent.onDownloadStart");
    }
  }

  private static class ProgressOnLua
    implements Runnable
  {
    private final String url;
    private final int progress;

    ProgressOnLua(String url, int progress)
    {
      this.url = url;
      this.progress = progress;
    }

    /**
     * The url and progress are set together, then NativeEvent.onDownloadProgressUpdate is called
     * once per update.
     */
    public void run()
    {
      AppActivity.dict_set_string("onDownloadProgressUpdate", "url", this.url);
      AppActivity.dict_set_int("onDownloadProgressUpdate", "progress", this.progress);
      AppActivity.call_lua("NativeEvent.onDownloadProgressUpdate");
    }
  }

  private static class PauseOnLua
    implements Runnable
  {
    private final String url;

    PauseOnLua(String url)
    {
      this.url = url;
    }

    /**
     * The url is set before NativeEvent.onDownloadPause is called.
     */
    public void run()
    {
      AppActivity.dict_set_string("onDownloadPause", "url", this.url);
      AppActivity.call_lua("NativeEvent.onDownloadPause");
    }
  }

  private static class FinishOnLua
    implements Runnable
  {
    private final String url;
    private final String fileName;

    FinishOnLua(String url, String fileName)
    {
      this.url = url;
      this.fileName = fileName;
    }

    /**
     * The url and file name are set before NativeEvent.onDownloadFinish is called.
     */
    public void run()
    {
      AppActivity.dict_set_string("onDownloadFinish", "url", this.url);
      // The file name is passed as the download manager reported it.
      AppActivity.dict_set_string("onDownloadFinish", "fileName", this.fileName);
      AppActivity.call_lua("NativeEvent.onDownloadFinish");
    }
  }

  private static class ErrorOnLua
    implements Runnable
  {
    private final String url;
    private final int errorCode;

    ErrorOnLua(String url, int errorCode)
    {
      this.url = url;
      this.errorCode = errorCode;
    }

    /**
     * The url and error code are set before NativeEvent.onDownloadError is called.
     */
    public void run()
    {
      AppActivity.dict_set_string("onDownloadError", "url", this.url);
      // The shared onDownloadError keys are overwritten by the next error, so
      // NativeEvent.onDownloadError has to read them during this call.
      AppActivity.dict_set_int("onDownloadError", "errorCode", this.errorCode);
      AppActivity.call_lua("NativeEvent.onDownloadError");
    }
  }
}
