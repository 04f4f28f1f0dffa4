package com.lanveria.made;

class LuaEvent$60$3
  implements Runnable
{
  private final String url;
  
  LuaEvent$60$3(LuaEvent$60 outer, String url)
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
