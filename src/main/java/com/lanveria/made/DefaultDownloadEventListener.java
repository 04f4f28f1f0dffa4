package com.lanveria.made;

/**
 * The listener of a resumed download that was not launched in this run; it tells Lua the same as
 * LuaDownloadEventListener.
 */
class DefaultDownloadEventListener
  extends LuaDownloadEventListener
{
}
