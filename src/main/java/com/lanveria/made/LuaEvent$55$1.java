package com.lanveria.made;

class LuaEvent$55$1
  implements Runnable
{
  private final String pak;
  
  LuaEvent$55$1(LuaEvent$55 outer, String pak)
  {
    this.pak = pak;
  }
  
  /**
   * The trimmed broadcast text is set before NativeNet.onRecvBroadcast is called.
   */
  public void run()
  {
    AppActivity.dict_set_string("onRecvBroadcast", "packet", this.pak);
    AppActivity.call_lua("NativeNet.onRecvBroadcast");
  }
}
