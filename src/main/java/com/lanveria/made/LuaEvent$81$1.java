package com.lanveria.made;

class LuaEvent$81$1
  implements Runnable
{
  private final String filePath;
  
  LuaEvent$81$1(LuaEvent$81 outer, String filePath)
  {
    this.filePath = filePath;
  }
  
  /**
   * Passes the saved screenshot's path to Lua, not the copy's path.
   */
  public void run()
  {
    AppActivity.dict_set_string("MacthScreenShot", "path", this.filePath);
    AppActivity.call_lua("NativeEvent.MacthScreenShotComplete");
  }
}
