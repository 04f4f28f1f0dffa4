package com.lanveria.made;

import android.os.Bundle;

class LuaEvent$40$1
  implements Runnable
{
  LuaEvent$40$1(LuaEvent$40 outer) {}
  
  /**
   * Forwards the SendFeedFB dict entries as message 204, the same code shareToFB uses. message is
   * sent under key desciption.
   */
  public void run()
  {
    System.out.println("jdoe SendFeedFB");
    String name = AppActivity.dict_get_string("SendFeedFB", "name");
    String link = AppActivity.dict_get_string("SendFeedFB", "link");
    String pic = AppActivity.dict_get_string("SendFeedFB", "pic");
    String message = AppActivity.dict_get_string("SendFeedFB", "message");
    Bundle bundle = new Bundle();
    bundle.putString("name", name);
    bundle.putString("link", link);
    bundle.putString("pic", pic);
    bundle.putString("desciption", message);
    LuaEvent.sendMessage(204, bundle);
  }
}
