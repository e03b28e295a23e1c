/* Stand-in for the barcode scanner's dialog listener: OK or cancel on the camera error dialog finishes the activity. */
package com.ertanhydro.zxing.capture;

import android.app.Activity;
import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	private final Activity activity;

	public CancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
