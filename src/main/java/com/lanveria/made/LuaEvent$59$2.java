package com.lanveria.made;

class LuaEvent$59$2
  implements Runnable
{
  private final String url;
  private final int progress;
  
  LuaEvent$59$2(LuaEvent$59 outer, String url, int progress)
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
