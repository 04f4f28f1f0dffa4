package com.lanveria.made;

class LuaEvent$60$1
  implements Runnable
{
  private final String url;
  
  LuaEvent$60$1(LuaEvent$60 outer, String url)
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
