package com.lanveria.made;

class LuaEvent$54$5
  implements Runnable
{
  private final int handle;
  private final int error;
  
  LuaEvent$54$5(LuaEvent$54 outer, int handle, int error)
  {
    this.handle = handle;
    this.error = error;
  }
  
  /**
   * The socket handle and error code are set before NativeNet.onClientError is called.
   */
  public void run()
  {
    AppActivity.dict_set_int("onClientError", "handle", this.handle);
    AppActivity.dict_set_int("onClientError", "error", this.error);
    AppActivity.call_lua("NativeNet.onClientError");
  }
}
