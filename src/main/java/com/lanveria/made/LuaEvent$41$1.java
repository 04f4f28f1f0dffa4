package com.lanveria.made;

import android.os.Bundle;

class LuaEvent$41$1
  implements Runnable
{
  LuaEvent$41$1(LuaEvent$41 outer) {}
  
  /**
   * Copies the four ShareToFbFriend dict entries into a bundle under the same keys and sends it as
   * message 205.
   */
  public void run()
  {
    System.out.println("jdoe ShareToFbFriend");
    Bundle bundle = new Bundle();
    String link = AppActivity.dict_get_string("ShareToFbFriend", "link");
    String name = AppActivity.dict_get_string("ShareToFbFriend", "name");
    String description = AppActivity.dict_get_string("ShareToFbFriend", "desciption");
    String pic = AppActivity.dict_get_string("ShareToFbFriend", "pic");
    bundle.putString("link", link);
    bundle.putString("name", name);
    bundle.putString("desciption", description);
    bundle.putString("pic", pic);
    LuaEvent.sendMessage(205, bundle);
  }
}
