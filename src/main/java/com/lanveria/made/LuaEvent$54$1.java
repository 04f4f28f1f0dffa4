package com.lanveria.made;

class LuaEvent$54$1
  implements Runnable
{
  private final int handle;
  
  LuaEvent$54$1(LuaEvent$54 outer, int handle)
  {
    this.handle = handle;
  }
  
  /**
   * The handle is set before NativeNet.onClientOpen is called.
   */
  public void run()
  {
    AppActivity.dict_set_int("onClientOpen", "handle", this.handle);
    AppActivity.call_lua("NativeNet.onClientOpen");
  }
}
