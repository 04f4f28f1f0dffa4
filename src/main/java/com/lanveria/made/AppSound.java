/*
 * Plays sound effects through one SoundPool. mSoundIds caches the pool's sound id per path so each
 * file is loaded once. mStreamIds records the streams started here so that stopAllEffects can stop
 * them. Sounds load lazily on first play unless preloaded.
 */
package com.lanveria.made;

import android.media.AudioManager;
import android.media.SoundPool;

import com.lanveria.entity.common.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The engine's sound effects. A path is a file path when it starts with "/", else an asset path.
 * Effects play at the effects volume, 0.0 to 1.0.
 */
public class AppSound {

	/**
	 * At most 8 streams play at once, all on the music stream.
	 */
	private SoundPool mSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	private final HashMap<String, Integer> mSoundIds = new HashMap<String, Integer>();
	private final ArrayList<Integer> mStreamIds = new ArrayList<Integer>();
	private float mVolume = 0.5f;

	public void preloadEffect(String path) {
		soundId(path);
	}

	public void unloadEffect(String path) {
		// Dropping the path from the cache means a later play or preload loads it again.
		Integer soundId = mSoundIds.remove(path);
		if (soundId != null) {
			mSoundPool.unload(soundId);
		}
	}

	/**
	 * @return the stream id for pauseEffect, resumeEffect and stopEffect; 0 when the effect could
	 *         not be played (e.g. not loaded yet)
	 */
	public int playEffect(String path, boolean isLoop) {
		// Loop -1 repeats until stopped and 0 plays once; a streamId of 0 is returned but not
		// recorded.
		int streamId = mSoundPool.play(soundId(path), mVolume, mVolume, 1, isLoop ? -1 : 0, 1f);
		if (streamId != 0) {
			mStreamIds.add(streamId);
		}
		return streamId;
	}

	public void pauseEffect(int streamId) {
		mSoundPool.pause(streamId);
	}

	public void resumeEffect(int streamId) {
		mSoundPool.resume(streamId);
	}

	public void stopEffect(int streamId) {
		mSoundPool.stop(streamId);
		// Integer.valueOf makes remove drop the matching stream id, not the element at that index.
		mStreamIds.remove(Integer.valueOf(streamId));
	}

	public void pauseAllEffects() {
		// autoPause covers every active stream in the pool, whether or not it is in mStreamIds.
		mSoundPool.autoPause();
	}

	public void resumeAllEffects() {
		mSoundPool.autoResume();
	}

	public void stopAllEffects() {
		for (Integer streamId : mStreamIds) {
			mSoundPool.stop(streamId);
		}
		mStreamIds.clear();
	}

	public float getEffectsVolume() {
		return mVolume;
	}

	public void setEffectsVolume(float volume) {
		// Clamped like the music volume; only later plays use it, streams already playing keep
		// their volume.
		mVolume = Math.max(0f, Math.min(1f, volume));
	}

	public void end() {
		stopAllEffects();
	}

	public void Release() {
		mSoundIds.clear();
		mStreamIds.clear();
		// mSoundPool is not replaced after release, so Release ends this object's use.
		mSoundPool.release();
	}

	private int soundId(String path) {
		Integer soundId = mSoundIds.get(path);
		if (soundId == null) {
			try {
				// A "/" path loads from the file system; any other path is opened as an asset
				// descriptor.
				soundId = path.startsWith("/") ? mSoundPool.load(path, 1)
						: mSoundPool.load(AppActivity.mActivity.getAssets().openFd(path), 1);
			} catch (Exception e) {
				Log.i("AppSound", "cannot load " + path + ": " + e);
				return 0;
			}
			// Only successful loads are cached, so a path that failed is tried again on every
			// call.
			mSoundIds.put(path, soundId);
		}
		return soundId;
	}
}
