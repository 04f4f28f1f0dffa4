package com.lanveria.made;

import com.lanveria.net.Packet;
import com.lanveria.net.SocketBase;

/**
 * Relays socket events for one handle to Lua on the Lua thread. Sent packets are not reported.
 */
class LuaEvent$54
  implements SocketBase.SocketListener
{
  private final int handle;
  
  LuaEvent$54(int handle)
  {
    this.handle = handle;
  }
  
  public void onClose()
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$54$2(this, this.handle));
  }
  
  public void onConnect()
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$54$4(this, this.handle));
  }
  
  public void onError(int error)
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$54$5(this, this.handle, error));
  }
  
  public void onOpen()
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$54$1(this, this.handle));
  }
  
  public void onRecv(Packet packet)
  {
    // The text is built and trimmed before the hop, so the task holds a String rather than the
    // packet.
    String pak = packet.toString().trim();
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$54$3(this, this.handle, pak));
  }
  
  public void onSend(Packet packet) {}
}
