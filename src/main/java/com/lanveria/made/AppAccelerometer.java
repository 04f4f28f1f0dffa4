/*
 * Wraps the system SensorManager so the accelerometer can be switched on and off. enable registers
 * this object as the listener for the default accelerometer, and disable removes it again.
 */
package com.lanveria.made;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The accelerometer, switched on and off by the engine (enable/disableAccelerometer) and by the
 * activity's pause and resume. Its readings are for the engine library; no Java code reads them.
 */
public class AppAccelerometer implements SensorEventListener {

	private final SensorManager mSensorManager;

	public AppAccelerometer(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void enable() {
		// SENSOR_DELAY_GAME asks the platform for the update rate it offers for games.
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void disable() {
		// The one-argument unregisterListener drops this listener from every sensor it was
		// registered with.
		mSensorManager.unregisterListener(this);
	}

	public void onSensorChanged(SensorEvent event) {
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
