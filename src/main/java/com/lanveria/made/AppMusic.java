/*
 * Keeps at most one MediaPlayer for the current background track. Preloading builds and prepares
 * it, and playing reuses it when the path is unchanged. mPaused records a pause made here so that
 * resume can undo it, and Release resets all state so the next call starts fresh.
 */
package com.lanveria.made;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.lanveria.entity.common.Log;

/**
 * The engine's background music: one track at a time, at the background volume, 0.0 to 1.0. A path
 * is a file path when it starts with "/", else an asset path.
 */
public class AppMusic {

	private MediaPlayer mPlayer;
	private String mPath;
	private boolean mPaused;
	private float mVolume = 0.5f;

	public void preloadBackgroundMusic(String path) {
		// Same path with a live player keeps it, so replaying the current track restarts it
		// without reloading.
		if (path.equals(mPath) && mPlayer != null) {
			return;
		}
		// A different path releases the old player first, so two tracks never play at once.
		Release();
		mPath = path;
		try {
			mPlayer = new MediaPlayer();
			if (path.startsWith("/")) {
				mPlayer.setDataSource(path);
			} else {
				AssetFileDescriptor fd = AppActivity.mActivity.getAssets().openFd(path);
				mPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			}
			// prepare is synchronous: it blocks the calling thread until the source is ready, and
			// a bad source throws here.
			mPlayer.prepare();
			mPlayer.setVolume(mVolume, mVolume);
		} catch (Exception e) {
			Log.i("AppMusic", "cannot play " + path + ": " + e);
			// After a failure mPath is cleared too, so the next call with the same path tries
			// again.
			Release();
		}
	}

	public void playBackgroundMusic(String path, boolean isLoop) {
		preloadBackgroundMusic(path);
		if (mPlayer != null) {
			mPlayer.setLooping(isLoop);
			// seekTo(0) makes play always start from the beginning, even for a paused track.
			mPlayer.seekTo(0);
			mPlayer.start();
			mPaused = false;
		}
	}

	public void pauseBackgroundMusic() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
			mPaused = true;
		}
	}

	public void resumeBackgroundMusic() {
		// Only a pause made by pauseBackgroundMusic is resumed; a track that finished or was never
		// started stays silent.
		if (mPlayer != null && mPaused) {
			mPlayer.start();
			mPaused = false;
		}
	}

	public void rewindBackgroundMusic() {
		if (mPlayer != null) {
			mPlayer.seekTo(0);
			mPlayer.start();
			mPaused = false;
		}
	}

	public void stopBackgroundMusic() {
		Release();
	}

	public boolean isBackgroundMusicPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	public float getBackgroundVolume() {
		return mVolume;
	}

	public void setBackgroundVolume(float volume) {
		// Out-of-range values are clamped, e.g. 1.4 becomes 1.0 and -0.2 becomes 0.0; the value is
		// kept with no player and applied to the next one.
		mVolume = Math.max(0f, Math.min(1f, volume));
		if (mPlayer != null) {
			mPlayer.setVolume(mVolume, mVolume);
		}
	}

	public void end() {
		Release();
	}

	public void Release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mPath = null;
		mPaused = false;
	}
}
