package com.lanveria.made;

class LuaEvent$59$4
  implements Runnable
{
  private final String url;
  private final String fileName;
  
  LuaEvent$59$4(LuaEvent$59 outer, String url, String fileName)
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
    AppActivity.dict_set_string("onDownloadFinish", "fileName", this.fileName);
    AppActivity.call_lua("NativeEvent.onDownloadFinish");
  }
}
