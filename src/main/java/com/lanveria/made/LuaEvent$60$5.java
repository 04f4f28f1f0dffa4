package com.lanveria.made;

class LuaEvent$60$5
  implements Runnable
{
  private final String url;
  private final int errorCode;
  
  LuaEvent$60$5(LuaEvent$60 outer, String url, int errorCode)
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
    AppActivity.dict_set_int("onDownloadError", "errorCode", this.errorCode);
    AppActivity.call_lua("NativeEvent.onDownloadError");
  }
}
