package com.lanveria.made;

class LuaEvent$54$2
  implements Runnable
{
  private final int handle;
  
  LuaEvent$54$2(LuaEvent$54 outer, int handle)
  {
    this.handle = handle;
  }
  
  /**
   * The handle is set before NativeNet.onClientClose is called.
   */
  public void run()
  {
    AppActivity.dict_set_int("onClientClose", "handle", this.handle);
    AppActivity.call_lua("NativeNet.onClientClose");
  }
}
