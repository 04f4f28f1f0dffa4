/*
 * Stack-trace helpers plus an uncaught-exception handler that logs the full trace and then chains
 * to the handler that was installed before it. threadInit lazily creates one shared Debug, whose
 * handler captures the current default handler when the handler is built. threadInit then installs
 * that handler as the process-wide default.
 */
package com.lanveria.entity.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;

public class Debug
{
	// 对异常进行捕捉，能够将调用堆栈打印出来
	public static String MName()
	{       
		// Index 0 is MName itself, so index 1 names the method that called it.
		return new Throwable().getStackTrace()[1].toString();
	}
	
	public static String genStackTrace( Throwable e )
	{        	
		final Writer   result      = new StringWriter();
		final PrintWriter printWriter 	  = new PrintWriter( result );             
		e.printStackTrace( printWriter );             
		String stacktrace 	       	  = result.toString();       
		printWriter.close(); 
		return stacktrace; 
	}
	
	public static class DefaultExceptionHandler implements UncaughtExceptionHandler
	{
		private UncaughtExceptionHandler defaultUEH;
		
		public DefaultExceptionHandler()
		{
			// Captured once, when the handler is built; because threadInit builds Debug only once,
			// calling it again reinstalls the same handler, which keeps forwarding to the
			// original.
			this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		}
		
		public void uncaughtException(Thread t, Throwable e)
		{
			final String trace = Debug.genStackTrace( e );
			Log.e( t, trace );
			// hand the exception on to the previously installed handler
			if( defaultUEH != null )
			{
				defaultUEH.uncaughtException( t, e );
			}
		}
	}
	
	public static Debug self = null;
	
	public static void threadInit()
	{
		if( self == null )
		{
			self = new Debug();
		}
		self.set();
	}
	
	/**
	 * This initializer runs when Debug is constructed, so it captures the default handler before
	 * set replaces it.
	 */
	public  DefaultExceptionHandler handler = new DefaultExceptionHandler();
	
	public void set()
	{
		Thread.setDefaultUncaughtExceptionHandler( handler );
	}
}
