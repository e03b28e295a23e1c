package com.alvetix.qingtian.util;

/**
 * Called by ShakeSensorListener when the phone is shaken.
 */
public interface ShakeListener {
	void onShake();
}
