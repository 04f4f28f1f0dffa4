package com.lanveria.made;

import com.lanveria.entity.common.utils.UtilTool;

class LuaEvent$9
  implements Runnable
{
  /**
   * Without a network, it shows a toast, hides the loading view and cancels FBLogin instead of
   * sending.
   */
  public void run()
  {
    if (!Utility.instance.isNetworkAvailable())
    {
      UtilTool.showToast(AppGame.GetString("net_no_ready"));
      Utility.instance.hideLoading();
      AppActivity.mActivity.runOnLuaThread(new LuaEvent$9$1(this));
      return;
    }
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$9$2(this));
  }
}
