package com.lanveria.made;

import com.lanveria.net.Client;
import com.lanveria.net.Server;

/**
 * Relays events for one server handle to Lua on the Lua thread. onConnectFailed does nothing.
 */
class LuaEvent$53
  implements Server.ServerListener
{
  private final int handle;
  
  LuaEvent$53(int handle)
  {
    this.handle = handle;
  }
  
  public void onAccept(Client client)
  {
    // register the accepted client under the next free handle
    LuaEvent.mClientHandle = LuaEvent.mClientHandle + 1;
    int clientHandle = LuaEvent.mClientHandle;
    LuaEvent.mClientMap.put(clientHandle, client);
    // The client is mapped and given its listener before Lua hears of it.
    LuaEvent.SetClientListener(client, clientHandle);
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$53$3(this, this.handle, clientHandle));
  }
  
  public void onClose()
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$53$2(this, this.handle));
  }
  
  public void onConnectFailed() {}
  
  public void onOpen()
  {
    AppActivity.mActivity.runOnLuaThread(new LuaEvent$53$1(this, this.handle));
  }
}
