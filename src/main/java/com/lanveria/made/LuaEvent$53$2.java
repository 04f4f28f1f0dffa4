package com.lanveria.made;

class LuaEvent$53$2
  implements Runnable
{
  private final int handle;
  
  LuaEvent$53$2(LuaEvent$53 outer, int handle)
  {
    this.handle = handle;
  }
  
  /**
   * The handle is set before NativeNet.onServerClose is called.
   */
  public void run()
  {
    AppActivity.dict_set_int("onServerClose", "handle", this.handle);
    AppActivity.call_lua("NativeNet.onServerClose");
  }
}
