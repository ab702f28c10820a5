package com.evlalor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.CustomComponents.HorizontalListView;
import com.CustomComponents.StickerView;
import com.bling.decostudiophotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

	private ActivityController<Editor> controller;
	private Editor editor;

	/** A green JPEG, with an EXIF orientation unless that is 0. */
	static File photo(int width, int height, int exifOrientation) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		File file = File.createTempFile("photo", ".jpg");
		OutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		if (exifOrientation != 0) {
			ExifInterface exif = new ExifInterface(file.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
			exif.saveAttributes();
		}
		return file;
	}

	/** Starts Editor as Home does (requestCode 1), or with the path alone (requestCode 0). */
	private Editor open(File photo, int requestCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Editor.class)
				.putExtra("requestCode", requestCode)
				.putExtra("selectedImagePath", photo.getPath());
		if (requestCode == 1)
			intent.putExtra("imageUri", Uri.fromFile(photo));
		controller = Robolectric.buildActivity(Editor.class, intent).setup();
		// The sticker state is static and outlives earlier editors: start as a new process would.
		Editor.clearStickers();
		Editor.isSaved = true;
		editor = controller.get();
		return editor;
	}

	private Editor open() throws IOException {
		return open(photo(300, 450, 0), 1);
	}

	private View view(int id) {
		return editor.findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		shadowOf(getMainLooper()).idle();
	}

	/** Taps item position of the open sticker list, in either layout. */
	private StickerView placeSticker(int position) {
		View list = view(R.id.listViewEffects);
		if (list instanceof ListView) {
			ListView listView = (ListView) list;
			listView.performItemClick(null, position, position);
		} else {
			View item = ((HorizontalListView) list).getChildAt(position);
			tap(list, item.getLeft() + 5 - list.getScrollX(), 5);
		}
		return (StickerView) Editor.stickers.get(Editor.stickers.size() - 1);
	}

	private StickerView decoSticker() {
		click(R.id.button_deco);
		click(R.id.button_categoryHearts);
		return placeSticker(0);
	}

	private static String lastMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	@Test
	public void opensFromPathAlone() throws IOException {
		open(photo(300, 450, 0), 0);
		assertEquals(313, editor.bitmapWidth);
		assertEquals(470, editor.bitmapHeight);
		assertTrue(view(R.id.listViewEffects) instanceof HorizontalListView);
	}

	@Test
	public void sampleSizeAndPowersOfTwo() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 4000;
		options.outHeight = 3000;
		assertEquals(4, Editor.computeSampleSize(options, 1080, 1920));
		options.outWidth = 1000;
		options.outHeight = 6000;
		assertEquals(4, Editor.computeSampleSize(options, 1080, 1920));
		options.outWidth = 500;
		options.outHeight = 500;
		assertEquals(1, Editor.computeSampleSize(options, 1080, 1920));

		Editor editor = new Editor();
		assertTrue(editor.isPowerOfTwo(1));
		assertTrue(editor.isPowerOfTwo(8));
		assertFalse(editor.isPowerOfTwo(6));
		assertFalse(editor.isPowerOfTwo(0));
	}

	@Test
	public void widePhotoTakesLandscapeLayoutUnlessExifTurnsIt() throws IOException {
		open(photo(450, 300, 0), 1);
		assertTrue(view(R.id.listViewEffects) instanceof ListView);
		assertEquals(470, editor.bitmapWidth);
		assertEquals(313, editor.bitmapHeight);

		open(photo(450, 300, 6), 1);
		assertTrue(view(R.id.listViewEffects) instanceof HorizontalListView);
		assertEquals(313, editor.bitmapWidth);
		assertEquals(470, editor.bitmapHeight);
	}
}
