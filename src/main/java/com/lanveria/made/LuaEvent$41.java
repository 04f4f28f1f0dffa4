package com.lanveria.made;

class LuaEvent$41
  implements Runnable
{
  /**
   * Moves the ShareToFbFriend read and send onto the Lua thread.
   */
  public void run()
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$41$1(this));
  }
}
