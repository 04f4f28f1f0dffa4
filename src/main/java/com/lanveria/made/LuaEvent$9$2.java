package com.lanveria.made;

class LuaEvent$9$2
  implements Runnable
{
  LuaEvent$9$2(LuaEvent$9 outer) {}
  
  public void run()
  {
    // This runs only after the network check has passed.
    LuaEvent.sendMessage("FBLogin", 110);
  }
}
