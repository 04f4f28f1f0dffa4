package com.lanveria.made;

import com.lanveria.entity.core.HandMachine;

class LuaEvent$9$1
  implements Runnable
{
  LuaEvent$9$1(LuaEvent$9 outer) {}
  
  public void run()
  {
    // Cancels the pending FBLogin call because the network was unavailable.
    HandMachine.getHandMachine().luaCallEventCancel("FBLogin");
  }
}
