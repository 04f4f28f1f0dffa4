/*
 * Advances a gallery one item every second and wraps from the last item to the first. A
 * single-thread scheduled executor runs the timer, and its task posts the selection change to the
 * gallery's UI thread. The touch listener shuts the executor down on finger down and creates a
 * fresh one on finger up, so sliding pauses while the user touches the gallery.
 */
package com.lanveria.boyaaad.widget;

import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LanveriaAutoSlidGalleryManager
{
	/**
	 * First step comes one interval after start, then one every interval, in milliseconds.
	 */
	private static final long interval = 1000L;
	ScheduledExecutorService mScheduledExecutorService;
	ScrollTask mScrollTask;
	private final int direction = 1;
	private LanveriaAutoSlidGallery mGallery;
	
	public LanveriaAutoSlidGalleryManager(LanveriaAutoSlidGallery gallery)
	{
		mGallery = gallery;
		mGallery.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction()) {   
		          case MotionEvent.ACTION_DOWN:   
		        	  stop();
		              break;    
		          case MotionEvent.ACTION_UP:   
		        	  start();
		              break;  
		          default :   
		              break;  
				}
				// Returning false lets the gallery still handle the touch and flings.
				return false;
			}
			
		});
		init();
	}
	
	public void init()
	{
		mScrollTask = new ScrollTask();
	}
	
	public void setGallery(LanveriaAutoSlidGallery gallery)
	{
		mGallery = gallery;
	}
	
	long lastTime = 0;
	long currentTime = -1;
	public void start()
	{
		// A shut-down executor cannot be restarted, so each start makes a new one.
		mScheduledExecutorService= Executors.newSingleThreadScheduledExecutor(); 
		mScheduledExecutorService.scheduleAtFixedRate(mScrollTask, interval, interval, TimeUnit.MILLISECONDS);
	}
	
	public void stop()
	{
		mScheduledExecutorService.shutdown();
	}
	
	private class ScrollTask implements Runnable
	{

		@Override
		public void run()
		{
			System.currentTimeMillis();
			if (mGallery != null)
			{
				// setSelection must run on the UI thread; the executor thread only schedules the
				// work.
				mGallery.post(new Runnable()
				{

					@Override
					public void run()
					{
						// 滚动到下一项，到末尾时回到第一项
						int nextposition = (mGallery.getSelectedItemPosition() + direction);
						if (nextposition >= mGallery.getCount()) {
							nextposition = 0;
						}
						// false jumps straight to the item without animating.
						mGallery.setSelection(nextposition,false);
						currentTime = System.currentTimeMillis();
						lastTime = currentTime;
					}
					
				});
				
			}
		}
	}
}
