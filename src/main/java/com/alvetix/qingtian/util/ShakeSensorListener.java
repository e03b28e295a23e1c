/*
 * Registered on the default accelerometer by start(), the listener turns each reading into an
 * acceleration magnitude and calls the callback set through setShakeCallback() at most once per
 * minInterval; stop() unregisters it.
 */
package com.alvetix.qingtian.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer shake detector. A shake is an acceleration whose magnitude exceeds shakeThreshold;
 * shakes closer together than minInterval ms count once. Listens only between start() and stop().
 */
public class ShakeSensorListener implements SensorEventListener {

	private static final float shakeThreshold = 17f; // m/s², about 1.7 g
	private static final long minInterval = 1000;

	private final SensorManager sensorManager;
	private ShakeListener callback;
	/**
	 * Starts at 0, so the first reading over the threshold always counts.
	 */
	private long lastShakeTime;

	public ShakeSensorListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setShakeCallback(ShakeListener callback) {
		this.callback = callback;
	}

	public void start() {
		// getSystemService may give null; start() and stop() then do nothing.
		if (sensorManager == null) {
			return;
		}
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// A phone lying still reads about 9.8 from gravity, under the threshold; a reading of (12,
		// 10, 8) gives sqrt(308) ≈ 17.5, which counts.
		double magnitude = Math.sqrt(x * x + y * y + z * z);
		long now = System.currentTimeMillis();
		if (magnitude > shakeThreshold && now - lastShakeTime > minInterval) {
			// The time is stored even when no callback is set.
			lastShakeTime = now;
			if (callback != null) {
				callback.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
