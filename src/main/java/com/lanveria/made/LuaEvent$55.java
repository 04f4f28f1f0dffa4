package com.lanveria.made;

import com.lanveria.net.Broadcast;
import com.lanveria.net.Packet;

class LuaEvent$55
  implements Broadcast.BroadcastListener
{
  /**
   * Converts and trims the packet before handing it to the Lua thread.
   */
  public void receive(Packet packet)
  {
    String pak = packet.toString().trim();
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$55$1(this, pak));
  }
}
