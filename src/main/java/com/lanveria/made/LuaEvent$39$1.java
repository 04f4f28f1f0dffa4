package com.lanveria.made;

import android.os.Bundle;

/**
 * Hands the shareToFB fields to message 204 and renames them on the way: title goes under name and
 * imgPath under pic.
 */
class LuaEvent$39$1
  implements Runnable
{
  LuaEvent$39$1(LuaEvent$39 outer) {}
  
  public void run()
  {
    System.out.println("jdoe shareToFB");
    String title = AppActivity.dict_get_string("shareToFB", "title");
    String text = AppActivity.dict_get_string("shareToFB", "text");
    String imgPath = AppActivity.dict_get_string("shareToFB", "imgPath");
    String shareValue = AppActivity.dict_get_string("shareToFB", "shareValue");
    Bundle bundle = new Bundle();
    bundle.putString("name", title);
    bundle.putString("pic", imgPath);
    bundle.putString("desciption", text);
    bundle.putString("shareValue", shareValue);
    LuaEvent.sendMessage(204, bundle);
  }
}
