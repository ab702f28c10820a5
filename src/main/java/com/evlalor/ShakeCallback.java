/*
 * Implemented to react to a detected device shake.
 */
package com.evlalor;

/**
 * Told by Editor.onSensorChanged when the device is shaken.
 */
public interface ShakeCallback {
	void onShake();
}
