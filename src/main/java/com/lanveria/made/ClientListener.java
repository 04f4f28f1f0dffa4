/*
 * Forwards the socket events of one handle to Lua. Each callback captures the handle and any
 * payload in a small Runnable and queues it on the Lua thread. There it writes the values into a
 * dict named after the event and calls the matching NativeNet function. The dicts are shared by
 * all sockets, so the handle is what tells Lua which socket an event belongs to.
 */
package com.lanveria.made;

import com.lanveria.net.Packet;
import com.lanveria.net.SocketBase;

/**
 * Relays socket events for one handle to Lua on the Lua thread. Sent packets are not reported.
 */
class ClientListener
  implements SocketBase.SocketListener
{
  /**
   * Fixed for the life of the listener; every event from this listener reports this handle.
   */
  private final int handle;
  
  ClientListener(int handle)
  {
    this.handle = handle;
  }
  
  public void onClose()
  {
    // The close and all other events are queued, because the dict natives may only run on the Lua
    // thread.
    AppActivity.mActivity.runOnLuaThread(new CloseOnLua(this.handle));
  }
  
  public void onConnect()
  {
    AppActivity.mActivity.runOnLuaThread(new ConnectOnLua(this.handle));
  }
  
  public void onError(int error)
  {
    // The error code is passed through as given, beside the handle.
    AppActivity.mActivity.runOnLuaThread(new ErrorOnLua(this.handle, error));
  }
  
  public void onOpen()
  {
    AppActivity.mActivity.runOnLuaThread(new OpenOnLua(this.handle));
  }
  
  public void onRecv(Packet packet)
  {
    // The text is built and trimmed before the hop, so the task holds a String rather than the
    // packet.
    String pak = packet.toString().trim();
    AppActivity.mActivity.runOnLuaThread(new RecvOnLua(this.handle, pak));
  }
  
  public void onSend(Packet packet) {}

  /**
   * Each task copies its values into final fields, so Lua sees them as they were when the event
   * arrived.
   */
  private static class OpenOnLua
    implements Runnable
  {
    private final int handle;

    OpenOnLua(int handle)
    {
      this.handle = handle;
    }

    /**
     * The handle is set before NativeNet.onClientOpen is called.
     */
    public void run()
    {
      AppActivity.dict_set_int("onClientOpen", "handle", this.handle);
      AppActivity.call_lua("NativeNet.onClientOpen");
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
     * The handle is set before NativeNet.onClientClose is called.
     */
    public void run()
    {
      AppActivity.dict_set_int("onClientClose", "handle", this.handle);
      AppActivity.call_lua("NativeNet.onClientClose");
    }
  }

  private static class RecvOnLua
    implements Runnable
  {
    private final int handle;
    private final String pak;

    RecvOnLua(int handle, String pak)
    {
      this.handle = handle;
      this.pak = pak;
    }

    /**
     * Passes the trimmed packet text, with its socket handle, to NativeNet.onClientRecv.
     */
    public void run()
    {
      AppActivity.dict_set_int("onClientRecv", "handle", this.handle);
      // The onClientRecv keys are shared by all sockets and overwritten by the next receive, so
      // NativeNet.onClientRecv has to read them during this call.
      AppActivity.dict_set_string("onClientRecv", "packet", this.pak);
      AppActivity.call_lua("NativeNet.onClientRecv");
    }
  }

  private static class ConnectOnLua
    implements Runnable
  {
    private final int handle;

    ConnectOnLua(int handle)
    {
      this.handle = handle;
    }

    /**
     * The handle is set before NativeNet.onClientConnect is called.
     */
    public void run()
    {
      AppActivity.dict_set_int("onClientConnect", "handle", this.handle);
      AppActivity.call_lua("NativeNet.onClientConnect");
    }
  }

  private static class ErrorOnLua
    implements Runnable
  {
    private final int handle;
    private final int error;

    ErrorOnLua(int handle, int error)
    {
      this.handle = handle;
      this.error = error;
    }

    /**
     * The socket handle and error code are set before NativeNet.onClientError is called.
     */
    public void run()
    {
      AppActivity.dict_set_int("onClientError", "handle", this.handle);
      // Both keys are set before the call, so Lua always reads the handle and error of the same
      // event.
      AppActivity.dict_set_int("onClientError", "error", this.error);
      AppActivity.call_lua("NativeNet.onClientError");
    }
  }
}
