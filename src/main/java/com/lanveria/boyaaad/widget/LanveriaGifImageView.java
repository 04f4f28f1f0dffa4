/*
 * Shows an animated GIF decoded with android.graphics.Movie, and falls back to ordinary ImageView
 * drawing when no movie is loaded. setMoveData reads a whole file into memory, decodes it, records
 * its pixel size and turns on looping. onDraw then draws the frame for the current time and calls
 * invalidate to schedule the next one, while onMeasure forces the view to the movie's size. Every
 * time an image or movie is set, its height and width are passed to MyWindowManager.updateWindow.
 * stopMovie clears the movie, so later draws return to the plain image.
 */
package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * 这是显示Gif动图的图片控件
 */
public class LanveriaGifImageView extends ImageView {

	/**
	 * Pixel size of the decoded movie, applied by onMeasure only while mMovie is non-null.
	 */
	private int mImageWidth, mImageHeight;

	private Movie mMovie;
	private Bitmap mStartButton;
	/**
	 * Uptime in milliseconds when the current loop began; 0 means no loop is running, so the next
	 * playMovie call starts a fresh one.
	 */
	private long mMovieStart;

	/**
	 * When true, onDraw loops the movie without end; when false, isPlaying plays a single loop and
	 * then the first frame stays on screen.
	 */
	private boolean isAutoPlay;
	/** 是否播放 */
	private boolean isPlaying;

	public LanveriaGifImageView(Context context) {
		super(context);
	}

	public LanveriaGifImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LanveriaGifImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Reads the stream to its end in 4096-byte chunks and returns every byte read; the stream is
	 * left open. An empty stream gives an empty array.
	 */
	public static byte[] InputStreamTOByte(InputStream in) throws IOException {

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[4096];
		int count = -1;
		while ((count = in.read(data, 0, 4096)) != -1)
			outStream.write(data, 0, count);

		data = null;
		return outStream.toByteArray();
	}

	/**
	 * 通过反射读取TypedArray中的资源id，读取后回收array
	 */
	private int getResourceId(TypedArray array, Context context, AttributeSet attrs) {
		// Reads TypedArray's private mValue field by reflection and returns its resourceId, or 0
		// on any failure. The array is recycled in every case, so callers must not touch it
		// afterwards.
		try {
			Field mValue = TypedArray.class.getDeclaredField("mValue");
			mValue.setAccessible(true);
			TypedValue tv = (TypedValue) mValue.get(array);
			return tv.resourceId;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (array != null)
				array.recycle();
		}
	}

	/**
	 * Draws the frame for the time since mMovieStart, wrapped by the duration, and returns true
	 * once a full loop has passed, resetting mMovieStart so the next call starts over. Example:
	 * duration 800, start 1000, now 1900 gives relTime 900 % 800 = 100, and since 900 >= 800 it
	 * returns true.
	 */
	private boolean playMovie(Canvas canvas) {
		long now = SystemClock.uptimeMillis();
		if (mMovieStart == 0) {
			mMovieStart = now;
		}

		int duration = mMovie.duration();
		// A zero duration would make the modulo below divide by zero, so a 1000 ms loop is used
		// instead.
		if (duration == 0) {
			duration = 1000;
		}
		int relTime = (int) ((now - mMovieStart) % duration);
		mMovie.setTime(relTime);
		mMovie.draw(canvas, 0, 0);
		if (now - mMovieStart >= duration) {
			mMovieStart = 0;
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) { // display normal image or error message
			super.onDraw(canvas);
			return;
		}

		// Calling invalidate after each frame requests another draw, and that is what keeps the
		// animation moving.
		if (isAutoPlay) { // 自动播放
			playMovie(canvas);
			invalidate();
		} else { // 当isPlaying为false时，显示封面
			if (isPlaying) {
				// Stops after one full loop, so the next draw shows frame 0.
				isPlaying = !playMovie(canvas);
				invalidate();
			} else {
				mMovie.setTime(0);
				mMovie.draw(canvas, 0, 0);
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super still runs to meet the measure contract; the movie size then overrides it and
		// ignores both specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (mMovie != null) {
			setMeasuredDimension(mImageWidth, mImageHeight);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// bm must be non-null, because its size is read before the image is set.
		MyWindowManager.updateWindow(bm.getHeight(), bm.getWidth());
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageResource(int resId) {
		// The cast requires resId to name a bitmap drawable; any other drawable type throws
		// ClassCastException.
		Drawable drawable = getResources().getDrawable(resId);
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap bitmap = bd.getBitmap();
		MyWindowManager.updateWindow(bitmap.getHeight(), bitmap.getWidth());
		super.setImageResource(resId);
	}

	/**
	 * 从文件加载Gif动图，加载失败时显示resId对应的图片
	 */
	public void setMoveData(String path, int resId) {
		// On a decode failure, a zero-sized movie or any exception, the movie and both play flags
		// are cleared and resId is shown instead; on success both flags are set so the movie
		// loops.
		InputStream is = null;
		File file = new File(path);
		try {
			is = new BufferedInputStream(new FileInputStream(file));
			is.mark(4096);
			byte[] data = InputStreamTOByte(is);
			mMovie = Movie.decodeByteArray(data, 0, data.length);
			if (mMovie != null) {
				mImageWidth = mMovie.width();
				mImageHeight = mMovie.height();

				// A movie with zero width or height cannot be measured or drawn, so it is handled
				// like a failed decode.
				if (mImageWidth == 0 || mImageHeight == 0) {
					mMovie = null;
					isAutoPlay = false;
					isPlaying = false;
					setImageResource(resId);
				} else {
					MyWindowManager.updateWindow(mImageHeight, mImageWidth);
					// Sets the size right away; onMeasure applies the same values on the next
					// layout pass.
					setMeasuredDimension(mImageWidth, mImageHeight);
					isPlaying = true;
					isAutoPlay = true;

				}
				invalidate();
			} else {
				setImageResource(resId);
			}
		} catch (Exception e) {
			mMovie = null;
			isPlaying = false;
			isAutoPlay = false;
			setImageResource(resId);
			e.printStackTrace();
			invalidate();
		} finally {
			// Any exception raised during this cleanup is swallowed, so it cannot replace the
			// outcome of the load.
			if (is != null) {
				try {
					is.close();
					is.reset();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 关闭图片
	 */
	public void stopMovie() {
		// With mMovie null, onDraw and onMeasure fall back to normal ImageView behaviour.
		isPlaying = false;
		isAutoPlay = false;
		mMovie = null;
		invalidate();
	}
}
