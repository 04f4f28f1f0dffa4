package com.lanveria.made;

class LuaEvent$54$3
  implements Runnable
{
  private final int handle;
  private final String pak;
  
  LuaEvent$54$3(LuaEvent$54 outer, int handle, String pak)
  {
    this.handle = handle;
    this.pak = pak;
  }
  
  /**
   * Passes the trimmed packet text, with its socket handle, to NativeNet.onClientRecv.
   */
  public void run()
  {
    AppActivity.dict_set_int("onClientRecv", "handle", this.handle);
    AppActivity.dict_set_string("onClientRecv", "packet", this.pak);
    AppActivity.call_lua("NativeNet.onClientRecv");
  }
}
