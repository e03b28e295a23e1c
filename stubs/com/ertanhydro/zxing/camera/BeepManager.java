/* Stand-in for the barcode scanner's beep/vibrate helper: plays nothing. */
package com.ertanhydro.zxing.camera;

import android.app.Activity;

public class BeepManager {

	public BeepManager(Activity activity) {
	}

	public void updatePrefs() {
	}

	public void playBeepSoundAndVibrate() {
	}
}
