package com.lanveria.made;

class LuaEvent$53$3
  implements Runnable
{
  private final int handle;
  private final int clientHandle;
  
  LuaEvent$53$3(LuaEvent$53 outer, int handle, int clientHandle)
  {
    this.handle = handle;
    this.clientHandle = clientHandle;
  }
  
  /**
   * The server handle and the new client's handle are both set before NativeNet.onServerAccept is
   * called.
   */
  public void run()
  {
    AppActivity.dict_set_int("onServerAccept", "handle", this.handle);
    AppActivity.dict_set_int("onServerAccept", "client", this.clientHandle);
    AppActivity.call_lua("NativeNet.onServerAccept");
  }
}
