package com.lanveria.made;

class LuaEvent$53$1
  implements Runnable
{
  private final int handle;
  
  LuaEvent$53$1(LuaEvent$53 outer, int handle)
  {
    this.handle = handle;
  }
  
  /**
   * The handle is set before NativeNet.onServerOpen is called.
   */
  public void run()
  {
    AppActivity.dict_set_int("onServerOpen", "handle", this.handle);
    AppActivity.call_lua("NativeNet.onServerOpen");
  }
}
