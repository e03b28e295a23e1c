/*
 * Stand-in for the barcode scanner's capture handler. With no camera, the one frame the capture "sees"
 * is the image file named by the system property qingtian.capture.image (PNG/JPG path). Shortly after
 * the handler is made it decodes that image with zxing and hands the Result to the activity on the main
 * thread, as a decoded camera frame would be. No property, no file or no code in it: nothing is decoded.
 */
package com.ertanhydro.zxing.capture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alvetix.qingtian.activity.QRcodeActivity;
import com.ertanhydro.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CaptureActivityHandler extends Handler {

	/** System property naming the image file that stands for the camera frame. */
	public static final String imageProperty = "qingtian.capture.image";

	private static final int decodeFrame = 1;

	private final QRcodeActivity activity;
	private final String characterSet;
	private final CameraManager cameraManager;
	private Vector decodeFormats;
	private boolean running = true;

	public CaptureActivityHandler(QRcodeActivity activity, Vector decodeFormats, String characterSet,
			CameraManager cameraManager) {
		super(Looper.getMainLooper());
		this.activity = activity;
		this.decodeFormats = decodeFormats;
		this.characterSet = characterSet;
		this.cameraManager = cameraManager;
		// The frame arrives after the caller has stored this handler, as from a started preview.
		sendEmptyMessage(decodeFrame);
	}

	public void setDecodeFormats(Vector decodeFormats) {
		this.decodeFormats = decodeFormats;
	}

	public void quitSynchronously() {
		running = false;
		removeCallbacksAndMessages(null);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != decodeFrame || !running || !cameraManager.isOpen()) {
			return;
		}
		String path = System.getProperty(imageProperty);
		if (path == null || path.length() == 0) {
			return;
		}
		Bitmap frame = BitmapFactory.decodeFile(path);
		if (frame == null) {
			return;
		}
		Result result = decode(frame);
		if (result != null) {
			activity.handleDecodeResult(result, frame, 1.0f);
		}
	}

	private Result decode(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
			for (Object format : decodeFormats) {
				formats.add((BarcodeFormat) format);
			}
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new MultiFormatReader().decode(image, hints);
		} catch (ReaderException e) {
			return null;
		}
	}
}
