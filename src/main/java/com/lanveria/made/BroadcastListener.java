/*
 * Passes each broadcast packet to Lua as trimmed text. The text is built where the packet arrives,
 * and a task on the Lua thread stores it in the onRecvBroadcast dict and calls
 * NativeNet.onRecvBroadcast.
 */
package com.lanveria.made;

import com.lanveria.net.Broadcast;
import com.lanveria.net.Packet;

class BroadcastListener
  implements Broadcast.BroadcastListener
{
  /**
   * Converts and trims the packet before handing it to the Lua thread.
   */
  public void receive(Packet packet)
  {
    String pak = packet.toString().trim();
    // The dict and call_lua natives run only on the Lua thread, so the work is queued there
    // instead of done here.
    AppActivity.mActivity.runOnLuaThread(new RecvOnLua(pak));
  }

  private static class RecvOnLua
    implements Runnable
  {
    private final String pak;

    RecvOnLua(String pak)
    {
      this.pak = pak;
    }

    /**
     * The trimmed broadcast text is set before NativeNet.onRecvBroadcast is called.
     */
    public void run()
    {
      AppActivity.dict_set_string("onRecvBroadcast", "packet", this.pak);
      AppActivity.call_lua("NativeNet.onRecvBroadcast");
    }
  }
}
