package com.lanveria.made;

class LuaEvent$59$1
  implements Runnable
{
  private final String url;
  
  LuaEvent$59$1(LuaEvent$59 outer, String url)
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
