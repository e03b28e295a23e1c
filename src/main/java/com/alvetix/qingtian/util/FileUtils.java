package com.alvetix.qingtian.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photo files (camera, gallery, crop, save), storage and camera checks, and a few display
 * formats.
 */
public class FileUtils {

	/** Set by HomeActivity while it has TimerService started. */
	public static boolean serviceRunning = false;

	/** Folder for the app's photos, ending in "/". */
	public static String imageDir = Environment.getExternalStorageDirectory().getPath() + "/qingtian/";

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdCardAvailable() {
		return isSdCardMounted();
	}

	public static boolean isSdcardAvailable() {
		return isSdCardMounted();
	}

	public static boolean isCameraAvailable(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	public static boolean hasCamera(Context context) {
		return isCameraAvailable(context);
	}

	/**
	 * A new file name (no extension) from the current time. Also makes sure imageDir exists, as
	 * the camera caller creates its file there.
	 */
	public static String getPhotoName() {
		new File(imageDir).mkdirs();
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
	}

	/**
	 * The path if that file exists, otherwise null.
	 */
	public static String resolvePhotoPath(Context context, String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return path;
	}

	/**
	 * The file path behind a picked image: a file Uri, a media Uri or a media document Uri.
	 * Null when it cannot be found.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String selection = null;
		String[] selectionArgs = null;
		Uri contentUri = uri;
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// "image:42" -> row 42 of the image table
			String[] parts = DocumentsContract.getDocumentId(uri).split(":");
			contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			selection = MediaStore.Images.Media._ID + "=?";
			selectionArgs = new String[] { parts[parts.length - 1] };
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(contentUri, projection, selection,
				selectionArgs, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * An Intent for the system crop screen: a square crop returned as the Bitmap extra "data".
	 */
	public static Intent buildCropIntent(String action, Uri uri) {
		Intent intent = new Intent(action);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * Saves the bitmap as a new JPEG under imageDir + subDir and returns the file. The file does
	 * not exist afterwards when there is no bitmap or the write fails.
	 */
	public static File saveBitmap(Bitmap bitmap, String subDir) {
		File dir = new File(imageDir + subDir);
		dir.mkdirs();
		File file = new File(dir, getPhotoName() + ".jpg");
		if (bitmap == null) {
			return file;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * The whole file, or an empty array when it cannot be read.
	 */
	public static byte[] readFileBytes(String path) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bytes.toByteArray();
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" shown as "yyyy-MM-dd HH:mm". Other text is shown as it is; null as "".
	 */
	public static String formatTime(String time) {
		if (time == null) {
			return "";
		}
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * A card number in groups of four: "1234567890" -> "1234 5678 90". Null gives "".
	 */
	public static String formatCardCode(String code) {
		if (code == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		String digits = code.replace(" ", "");
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * A phone number for display: trimmed; a missing one ("null" included) gives "".
	 */
	public static String formatPhone(String phone) {
		if (phone == null || "null".equals(phone)) {
			return "";
		}
		return phone.trim();
	}
}
