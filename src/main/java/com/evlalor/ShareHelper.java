/*
 * Static helpers for exporting the edited picture: saveImage renders a view to a JPEG on disk, the
 * install checks look up a package by name, and shareToInstagram sends an image uri straight to
 * that app. None keeps state between calls.
 */
package com.evlalor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves the edited picture and hands it to the social apps.
 */
public class ShareHelper {

	/**
	 * Draws the view into a bitmap and writes it as a new JPEG in folder, made when missing.
	 * Returns the file's path, or null when it cannot be written.
	 */
	public static String saveImage(String folder, View view, Context context) {
		// The bitmap takes the view's current size, so the view must already be laid out; it is
		// recycled in the finally block whatever happens.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File(folder);
		// The mkdirs result is ignored; if the folder cannot be made, createTempFile throws
		// IOException and the method returns null.
		dir.mkdirs();
		try {
			// createTempFile picks a fresh name each time, so repeated saves never overwrite one
			// another.
			File file = File.createTempFile("IMG_", ".jpg", dir);
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			bitmap.recycle();
		}
	}

	public static File getStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	public static boolean isFacebookInstalled(Context context) {
		return isInstalled(context, "com.facebook.katana");
	}

	public static boolean isTwitterInstalled(Context context) {
		return isInstalled(context, "com.twitter.android");
	}

	public static boolean isInstagramInstalled(Context context) {
		return isInstalled(context, "com.instagram.android");
	}

	private static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void shareToInstagram(Uri uri, Context context) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.setPackage("com.instagram.android");
		// NEW_TASK lets the share start from any context, not only from an activity.
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(share);
	}
}
