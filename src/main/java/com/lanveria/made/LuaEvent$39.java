package com.lanveria.made;

class LuaEvent$39
  implements Runnable
{
  /**
   * Moves the shareToFB read and send onto the Lua thread.
   */
  public void run()
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$39$1(this));
  }
}
