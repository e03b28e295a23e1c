/*
 * Stand-in for the barcode scanner's camera manager. There is no camera here: opening the driver only
 * marks it open; the frames come from the image file CaptureActivityHandler reads.
 */
package com.ertanhydro.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {

	private final Context context;
	private boolean open;
	private Rect framingRect;

	public CameraManager(Context context) {
		this.context = context;
	}

	public boolean isOpen() {
		return open;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		open = true;
	}

	public void closeDriver() {
		open = false;
	}

	/** Sets the scan frame size in pixels, centred on the screen. */
	public void setManualFramingRect(int width, int height) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		int left = (screenWidth - width) / 2;
		int top = (screenHeight - height) / 2;
		framingRect = new Rect(left, top, left + width, top + height);
	}

	/** The scan frame set by setManualFramingRect, or null. */
	public Rect getFramingRect() {
		return framingRect;
	}
}
