package com.lanveria.made;

class LuaEvent$54$4
  implements Runnable
{
  private final int handle;
  
  LuaEvent$54$4(LuaEvent$54 outer, int handle)
  {
    this.handle = handle;
  }
  
  /**
   * The handle is set before NativeNet.onClientConnect is called.
   */
  public void run()
  {
    AppActivity.dict_set_int("onClientConnect", "handle", this.handle);
    AppActivity.call_lua("NativeNet.onClientConnect");
  }
}
