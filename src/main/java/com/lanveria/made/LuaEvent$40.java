package com.lanveria.made;

class LuaEvent$40
  implements Runnable
{
  /**
   * Moves the SendFeedFB read and send onto the Lua thread.
   */
  public void run()
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$40$1(this));
  }
}
