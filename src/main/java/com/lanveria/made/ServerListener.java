/*
 * Bridges a network server's callbacks to Lua. Each callback builds a small Runnable holding the
 * server handle (and, for an accept, the new client's handle) and posts it to the Lua thread.
 * There the Runnable writes those ints into a named dict and calls the matching NativeNet
 * function. Accepted clients are numbered from the shared counter LuaEvent.mClientHandle and
 * stored in LuaEvent.mClientMap, so Lua can later name a client by that int.
 */
package com.lanveria.made;

import com.lanveria.net.Client;
import com.lanveria.net.Server;

/**
 * Relays events for one server handle to Lua on the Lua thread. onConnectFailed does nothing.
 */
class ServerListener
  implements Server.ServerListener
{
  /**
   * The int Lua uses to name this server; it is copied into every event posted for it.
   */
  private final int handle;
  
  ServerListener(int handle)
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
    // The call is posted rather than made here so that Lua runs only on the Lua thread; both
    // handles are copied into the Runnable because it runs later.
    AppActivity.mActivity.runOnLuaThread(new AcceptOnLua(this.handle, clientHandle));
  }
  
  public void onClose()
  {
    AppActivity.mActivity.runOnLuaThread(new CloseOnLua(this.handle));
  }
  
  public void onConnectFailed() {}
  
  public void onOpen()
  {
    AppActivity.mActivity.runOnLuaThread(new OpenOnLua(this.handle));
  }

  private static class OpenOnLua
    implements Runnable
  {
    private final int handle;

    OpenOnLua(int handle)
    {
      this.handle = handle;
    }

    /**
     * The handle is set before NativeNet.onServerOpen is called.
     */
    public void run()
    {
      AppActivity.dict_set_int("onServerOpen", "handle", this.handle);
      AppActivity.call_lua("NativeNet.onServerOpen");
    }
  }

  private static class CloseOnLua
    implements Runnable
  {
    private final int handle;

    CloseOnLua(int handle)
    {
      this.handle = handle;
    }

    /**
     * The handle is set before NativeNet.onServerClose is called.
     */
    public void run()
    {
      AppActivity.dict_set_int("onServerClose", "handle", this.handle);
      AppActivity.call_lua("NativeNet.onServerClose");
    }
  }

  private static class AcceptOnLua
    implements Runnable
  {
    private final int handle;
    private final int clientHandle;

    AcceptOnLua(int handle, int clientHandle)
    {
      this.handle = handle;
      this.clientHandle = clientHandle;
    }

    /**
     * The server handle and the new client's handle are both set before NativeNet.onServerAccept is
     * called.
     */
    public void run()
    {
      AppActivity.dict_set_int("onServerAccept", "handle", this.handle);
      AppActivity.dict_set_int("onServerAccept", "client", this.clientHandle);
      AppActivity.call_lua("NativeNet.onServerAccept");
    }
  }
}
