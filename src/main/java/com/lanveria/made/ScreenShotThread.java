/*
 * Saves a bitmap as MatchScreenShot.png under the activity's mImagePath on its own thread, then
 * uses LuaEvent.copy_img to make MatchScreenShot_copy.png beside it. Only after both steps does it
 * queue a task that gives Lua the saved path. It must be started with start() to keep the PNG
 * encoding off the caller's thread.
 */
package com.lanveria.made;

import android.graphics.Bitmap;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the bitmap as a PNG on its own thread, copies the file, then tells Lua.
 */
class ScreenShotThread
  extends Thread
{
  private final Bitmap bmp;
  
  ScreenShotThread(Bitmap bmp)
  {
    super();
    this.bmp = bmp;
  }
  
  public void run()
  {
    // A null bitmap ends the thread with no file and no Lua call.
    if (this.bmp == null) {
      return;
    }
    // mImagePath is joined with no separator, so it has to end with one.
    String path = AppActivity.mActivity.mImagePath + "MatchScreenShot.png";
    // Any I/O failure only prints a trace, and Lua then gets no completion call.
    try
    {
      FileOutputStream stream = new FileOutputStream(path);
      if (stream != null)
      {
        // For PNG the quality value is ignored, since the format is lossless.
        this.bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.flush();
        // The stream is closed before the copy, so the copy reads the whole file.
        stream.close();
        File source = new File(path);
        File copy = new File(AppActivity.mActivity.mImagePath + "MatchScreenShot_copy.png");
        LuaEvent.copy_img(source, copy);
        // Lua is told only after copy_img has returned.
        AppActivity.mActivity.runOnLuaThread(new DoneOnLua(path));
        return;
      }
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  private static class DoneOnLua
    implements Runnable
  {
    private final String filePath;

    DoneOnLua(String filePath)
    {
      this.filePath = filePath;
    }

    /**
     * Passes the saved screenshot's path to Lua, not the copy's path.
     */
    public void run()
    {
      AppActivity.dict_set_string("MacthScreenShot", "path", this.filePath);
      AppActivity.call_lua("NativeEvent.MacthScreenShotComplete");
    }
  }
}
