/*
 * Robolectric tests that drive Editor through its real layout: each opens it on a generated JPEG,
 * resets the static sticker state, then clicks buttons, dispatches touches and checks views,
 * dialogs, toasts, saved files and logged ad requests. Helpers build photos with a chosen EXIF
 * orientation, place stickers from whichever list the layout uses, and feed fake accelerometer
 * readings. Native graphics mode is used so the saved picture's pixels can be read back.
 */
package com.evlalor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.view.ViewGroup;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

	private ActivityController<Editor> controller;
	private Editor editor;

	/** A green JPEG, with an EXIF orientation unless that is 0. */
	static File photo(int width, int height, int exifOrientation) throws IOException {
		// Solid green, so tests can tell photo pixels from sticker pixels in a saved picture.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		File file = File.createTempFile("photo", ".jpg");
		OutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		// Orientation 0 writes no tag at all, leaving the file a plain JPEG.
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
		// setup takes the activity through create, start and resume, so the layout is in place
		// before any test step.
		controller = Robolectric.buildActivity(Editor.class, intent).setup();
		// The sticker state is static and outlives earlier editors: start as a new process would.
		Editor.clearStickers();
		Editor.isSaved = true;
		Editor.categoryPanelOpen = false;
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
		// Idling the main looper runs whatever the click posted before the test checks its
		// effects.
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
		// A wide photo gives a vertical ListView, where performItemClick is enough; the
		// HorizontalListView reacts only to real touches, so the test taps 5 pixels inside the
		// item's left edge, subtracting the scroll because the list adds it back in its hit test.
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
		// Returns null once the latest dialog has been dismissed, so a stale message is not
		// mistaken for a new one.
		return dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	@Test
	public void opensFromPathAlone() throws IOException {
		// Without an imageUri the editor still loads from the path alone; a 300 by 450 photo comes
		// out 313 by 470 and gets the HorizontalListView.
		open(photo(300, 450, 0), 0);
		assertEquals(313, editor.bitmapWidth);
		assertEquals(470, editor.bitmapHeight);
		assertTrue(view(R.id.listViewEffects) instanceof HorizontalListView);

		// An empty file is not a decodable image; with either requestCode the editor must finish
		// instead of showing.
		File noImage = File.createTempFile("photo", ".jpg");
		for (int requestCode = 0; requestCode <= 1; requestCode++)
			assertTrue("what is no image closes the editor",
					open(noImage, requestCode).isFinishing());
	}

	@Test
	public void sampleSizeAndPowersOfTwo() {
		// Only outWidth and outHeight are set, as a bounds-only decode would leave them; the
		// target is 1080 by 1920.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 4000;
		options.outHeight = 3000;
		assertEquals(4, Editor.computeSampleSize(options, 1080, 1920));
		options.outWidth = 1000;
		options.outHeight = 6000;
		assertEquals(4, Editor.computeSampleSize(options, 1080, 1920));
		options.outWidth = 500;
		options.outHeight = 500;
		// A 500 by 500 image already inside the target is not scaled down, giving 1.
		assertEquals(1, Editor.computeSampleSize(options, 1080, 1920));

		// Constructed directly rather than launched; 0 counts as not a power of two.
		Editor editor = new Editor();
		assertTrue(editor.isPowerOfTwo(1));
		assertTrue(editor.isPowerOfTwo(8));
		assertFalse(editor.isPowerOfTwo(6));
		assertFalse(editor.isPowerOfTwo(0));
	}

	@Test
	public void widePhotoTakesLandscapeLayoutUnlessExifTurnsIt() throws IOException {
		// A 450 by 300 photo is wide, so it gets the vertical ListView and the swapped size 470 by
		// 313.
		open(photo(450, 300, 0), 1);
		assertTrue(view(R.id.listViewEffects) instanceof ListView);
		assertEquals(470, editor.bitmapWidth);
		assertEquals(313, editor.bitmapHeight);

		// EXIF orientation 6 turns the same pixels upright into portrait, so the editor treats it
		// like the 300 by 450 photo.
		open(photo(450, 300, 6), 1);
		assertTrue(view(R.id.listViewEffects) instanceof HorizontalListView);
		assertEquals(313, editor.bitmapWidth);
		assertEquals(470, editor.bitmapHeight);
	}

	@Test
	public void tutorialShowsOnFirstStartOnly() throws IOException {
		// Each test starts with fresh app data, so this first open shows the tutorial; the pager
		// makes the last page, with its click listener, only after moving to item 2.
		open();
		View tutorial = view(R.id.tutorial_LinearLayout);
		ViewPager pager = (ViewPager) view(R.id.pager);
		assertEquals(View.VISIBLE, tutorial.getVisibility());
		pager.setCurrentItem(2);
		shadowOf(getMainLooper()).idle();
		// Only the last page has a click listener, so clicking whichever child has one closes the
		// tutorial.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners())
				pager.getChildAt(i).performClick();
		}
		assertEquals(View.GONE, tutorial.getVisibility());

		// A second open in the same test is no longer the first start, so the pager gets no
		// adapter.
		open();
		assertNull(((ViewPager) view(R.id.pager)).getAdapter());
		View deco = view(R.id.button_deco);
		int[] at = new int[2];
		deco.getLocationInWindow(at);
		// The tap goes through the whole window at the deco button's on-screen spot, 10 pixels in,
		// proving the hidden tutorial does not swallow it.
		tap(editor.getWindow().getDecorView(), at[0] + 10, at[1] + 10);
		assertTrue("the tutorial lets taps through", deco.isSelected());
	}

	@Test
	public void decoRowOpensEachCategoryAndCloses() throws IOException {
		open();
		View row = view(R.id.categories_linearLayout);
		click(R.id.button_deco);
		assertEquals(View.VISIBLE, row.getVisibility());
		click(R.id.button_deco);
		assertEquals(View.GONE, row.getVisibility());

		int[] buttons = { R.id.button_categoryAnim, R.id.button_categoryHearts,
				R.id.button_categoryMisc, R.id.button_categoryCake, R.id.button_categoryRibbon,
				R.id.button_categoryFlowers, R.id.button_categoryStars };
		String[] names = { "anim", "hearts", "misc", "cake", "ribbon", "flowers", "stars" };
		AdapterView<?> list = (AdapterView<?>) view(R.id.listViewEffects);
		for (int i = 0; i < buttons.length; i++) {
			// Each category reopens the row first, since picking one hides it; every category is
			// expected to hold three stickers named after it.
			click(R.id.button_deco);
			click(buttons[i]);
			assertEquals(View.GONE, row.getVisibility());
			assertEquals(View.VISIBLE, list.getVisibility());
			assertEquals(3, list.getAdapter().getCount());
			assertEquals(names[i] + "_3", list.getAdapter().getItem(2));
		}
	}

	@Test
	public void fxAndTxtOpenAndCloseTheirLists() throws IOException {
		open(photo(450, 300, 0), 1); // leaves its landscape ListView behind
		// This portrait editor must bind to its own list even though a landscape editor ran just
		// before it.
		open();
		AdapterView<?> list = (AdapterView<?>) view(R.id.listViewEffects);
		int[] buttons = { R.id.button_fx, R.id.button_txt };
		String[] names = { "fx_1", "txt_1" };
		for (int i = 0; i < buttons.length; i++) {
			click(buttons[i]);
			assertEquals(View.VISIBLE, list.getVisibility());
			assertEquals(names[i], list.getAdapter().getItem(0));
			click(buttons[i]);
			assertEquals(View.GONE, list.getVisibility());
		}
	}

	@Test
	public void tapOnListPlacesSelectedStickerInEitherLayout() throws IOException {
		open();
		StickerView first = decoSticker();
		click(R.id.button_deco);
		click(R.id.button_categoryStars);
		StickerView second = placeSticker(2);
		assertEquals(2, Editor.stickers.size());
		// A placed sticker goes into the sticker layer and the list closes after the pick.
		assertSame(view(R.id.relative_layout_for_stickers), second.getParent());
		assertEquals(View.GONE, view(R.id.listViewEffects).getVisibility());
		assertTrue(second.getDrawable() != null);
		// the newest sticker is the selected one
		click(R.id.button_deletePicture);
		// Delete removes only second, the selected one, leaving first at index 0.
		assertEquals(1, Editor.stickers.size());
		assertSame(first, Editor.stickers.get(0));

		open(photo(450, 300, 0), 1);
		click(R.id.button_fx);
		assertTrue(placeSticker(1).getDrawable() != null);
		// The fresh editor begins with no stickers, so one placement gives a count of 1.
		assertEquals(1, Editor.stickers.size());
	}

	@Test
	public void touchSelectsAndDragsStickerAndBackgroundClearsSelection() throws IOException {
		open();
		StickerView first = decoSticker();
		click(R.id.button_fx);
		placeSticker(1);
		// Down at 10,10 selects first and records the point; the move to 60,40 adds 60 − 10 = 50
		// and 40 − 10 = 30 to its translation.
		touch(first, MotionEvent.ACTION_DOWN, 10, 10);
		touch(first, MotionEvent.ACTION_MOVE, 60, 40);
		touch(first, MotionEvent.ACTION_UP, 60, 40);
		assertEquals(50, first.getTranslationX(), 0.01);
		assertEquals(30, first.getTranslationY(), 0.01);
		// first was selected by the touch, so delete detaches it and leaves the fx sticker.
		click(R.id.button_deletePicture);
		assertEquals(1, Editor.stickers.size());
		assertNull(first.getParent());

		click(R.id.button_deco);
		// A tap at 2,200, away from the centred sticker, closes the open row and clears the
		// selection, so delete then explains instead of removing anything.
		tap(view(R.id.relative_layout_for_stickersAndPhoto), 2, 200);
		assertEquals(View.GONE, view(R.id.categories_linearLayout).getVisibility());
		click(R.id.button_deletePicture);
		assertEquals("Select a sticker to delete.", lastMessage());
		assertEquals(1, Editor.stickers.size());
	}

	@Test
	public void deleteRemovesSelectedAndRenumbers() throws IOException {
		open();
		click(R.id.button_deletePicture);
		assertEquals("There are no stickers.", lastMessage());
		click(R.id.button_txt);
		placeSticker(0);
		click(R.id.button_txt);
		StickerView second = placeSticker(1);
		click(R.id.button_txt);
		StickerView third = placeSticker(2);
		// Touching second selects it; deleting it is expected to start deleteAnimation.
		touch(second, MotionEvent.ACTION_DOWN, 5, 5);
		click(R.id.button_deletePicture);
		assertTrue(editor.deleteAnimation.isRunning());
		// Selecting third after second is gone needs third's number renumbered to its new index;
		// after both deletes one sticker is left and third is detached.
		touch(third, MotionEvent.ACTION_DOWN, 5, 5);
		click(R.id.button_deletePicture);
		assertEquals(1, Editor.stickers.size());
		assertNull(third.getParent());
	}

	@Test
	public void bringToFrontRaisesSelectedOrExplains() throws IOException {
		open();
		click(R.id.button_bringToFront);
		assertEquals("There are no stickers.", lastMessage());
		StickerView first = decoSticker();
		click(R.id.button_fx);
		placeSticker(0);
		touch(first, MotionEvent.ACTION_DOWN, 5, 5);
		// Raising first makes it the last child of the sticker layer, so it draws on top.
		click(R.id.button_bringToFront);
		ViewGroup layer = (ViewGroup) view(R.id.relative_layout_for_stickers);
		assertSame(first, layer.getChildAt(layer.getChildCount() - 1));
		// Once the background tap clears the selection, the button explains instead of raising.
		tap(view(R.id.relative_layout_for_stickersAndPhoto), 2, 200);
		click(R.id.button_bringToFront);
		assertEquals("Select a sticker to bring to front.", lastMessage());
	}

	@Test
	public void saveWritesJpegOfPhotoWithStickers() throws IOException {
		open();
		click(R.id.button_txt);
		placeSticker(0);
		// A plain file where the DecoStudio album folder goes makes the save fail: the toast
		// reports it and isSaved stays false.
		File album = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "DecoStudio");
		album.getParentFile().mkdirs();
		assertTrue("a file where the album goes", album.createNewFile());
		click(R.id.button_savePicture);
		assertEquals("The picture could not be saved.", ShadowToast.getTextOfLatestToast());
		assertFalse(Editor.isSaved);
		album.delete();

		// With the file gone the save succeeds and writes exactly one image into the album.
		click(R.id.button_savePicture);
		assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
		File[] saved = album.listFiles();
		assertEquals(1, saved.length);
		Bitmap picture = BitmapFactory.decodeStream(new BufferedInputStream(
				new FileInputStream(saved[0])));
		// The saved image is the whole stickers-and-photo layout at its own width, not just the
		// photo.
		assertEquals(view(R.id.relative_layout_for_stickersAndPhoto).getWidth(), picture.getWidth());
		// The pixel 25 below centre must be reddish, covered by the centred sticker, while the one
		// 60 from the top is still the green photo.
		int sticker = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2 + 25);
		assertTrue(Color.red(sticker) > 180 && Color.green(sticker) < 120);
		assertTrue(Color.green(picture.getPixel(picture.getWidth() / 2, 60)) > 200);
		// A further save adds a second file instead of overwriting the first.
		click(R.id.button_savePicture);
		assertEquals(2, album.listFiles().length);
	}

	private void install(String... packages) {
		// Registers each package both as installed and as an ACTION_SEND target for image/jpeg, so
		// install checks and chooser queries both see it.
		ResolveInfo[] targets = new ResolveInfo[packages.length];
		for (int i = 0; i < packages.length; i++) {
			PackageInfo info = new PackageInfo();
			info.packageName = packages[i];
			shadowOf(editor.getPackageManager()).installPackage(info);
			targets[i] = new ResolveInfo();
			targets[i].activityInfo = new ActivityInfo();
			targets[i].activityInfo.packageName = packages[i];
			targets[i].activityInfo.name = packages[i] + ".ShareActivity";
		}
		shadowOf(editor.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("image/jpeg"), Arrays.asList(targets));
	}

	@Test
	public void shareButtonsShowAndHide() throws IOException {
		open();
		int[] buttons = { R.id.button_shareFacebook, R.id.button_shareTwitter,
				R.id.button_shareInstagram };
		// The share button toggles the three targets between VISIBLE and INVISIBLE, keeping their
		// space rather than using GONE.
		click(R.id.button_sharePicture);
		for (int id : buttons)
			assertEquals(View.VISIBLE, view(id).getVisibility());
		click(R.id.button_sharePicture);
		for (int id : buttons)
			assertEquals(View.INVISIBLE, view(id).getVisibility());
	}

	@Test
	public void facebookAndTwitterGetAChooserOfTheirOwn() throws IOException {
		open();
		// An unrelated third target is installed so the chooser could list it; the assertions
		// require it to be left out.
		install("com.facebook.katana", "com.twitter.android", "com.example.mail");
		int[] buttons = { R.id.button_shareFacebook, R.id.button_shareTwitter };
		String[] packages = { "com.facebook.katana", "com.twitter.android" };
		for (int i = 0; i < buttons.length; i++) {
			click(R.id.button_sharePicture);
			click(buttons[i]);
			// Each button starts a chooser for result whose target intent is pinned to that app's
			// package and carries a uri to a real file.
			Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(packages[i], target.getPackage());
			assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
			Uri stream = target.getParcelableExtra(Intent.EXTRA_STREAM);
			assertTrue(new File(stream.getPath()).isFile());

			// Coming back from the chooser, a pause then resume, must add one to Home.actionCount.
			int actions = Home.actionCount;
			controller.pause().resume();
			assertEquals(actions + 1, Home.actionCount);
		}
	}

	@Test
	public void instagramGetsPictureAndMissingAppsExplain() throws IOException {
		open();
		int[] buttons = { R.id.button_shareFacebook, R.id.button_shareTwitter,
				R.id.button_shareInstagram };
		String[] messages = { "Facebook is not installed.", "Twitter is not installed.",
				"Instagram is not installed." };
		for (int i = 0; i < buttons.length; i++) {
			click(R.id.button_sharePicture);
			click(buttons[i]);
			assertEquals(messages[i], lastMessage());
		}
		install("com.instagram.android");
		// Instagram saves under the storage root's DecoStudio spot, not Pictures, so this file
		// there makes that share report a failed save.
		File album = new File(Environment.getExternalStorageDirectory(), "DecoStudio");
		album.getParentFile().mkdirs();
		assertTrue("a file where the album goes", album.createNewFile());
		click(R.id.button_sharePicture);
		click(R.id.button_shareInstagram);
		assertEquals("The picture could not be saved.", ShadowToast.getTextOfLatestToast());
		album.delete();
		click(R.id.button_sharePicture);
		click(R.id.button_shareInstagram);
		// Once saving works, an ACTION_SEND addressed to Instagram carries a uri to an existing
		// file.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.instagram.android", sent.getPackage());
		Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(stream.getPath()).isFile());
	}

	@Test
	public void backClosesPanelThenAsksWhenUnsaved() throws IOException {
		open();
		click(R.id.button_deco);
		// With the category row open, back only closes it and the editor stays.
		editor.onBackPressed();
		assertEquals(View.GONE, view(R.id.categories_linearLayout).getVisibility());
		assertFalse(editor.isFinishing());

		click(R.id.button_fx);
		placeSticker(0);
		// An unsaved sticker makes back ask first; no keeps the editor, yes finishes it.
		editor.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leave without saving your picture?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(editor.isFinishing());
		editor.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void interstitialsShowAfterSavesAndWhenLeaving() throws IOException {
		open();
		click(R.id.button_fx);
		placeSticker(0);
		click(R.id.button_savePicture);
		// Each ad request is counted by its log line under the FacebookAds tag; the first save
		// logs one.
		assertEquals(1, ShadowLog.getLogsForTag("FacebookAds").size());
		click(R.id.button_savePicture);
		assertEquals("the second save's request shows once loaded", 2,
				ShadowLog.getLogsForTag("FacebookAds").size());
		editor.onBackPressed();
		// After a save, back finishes at once without asking, and the back interstitial adds a
		// third log line.
		assertTrue("a saved picture leaves at once", editor.isFinishing());
		assertEquals(3, ShadowLog.getLogsForTag("FacebookAds").size());
		// The window may still be drawn before it goes.
		Bitmap window = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
		view(R.id.imageView_photo).draw(new Canvas(window));
	}

	/** Readings whose axis sums are sums, each gapMillis after the last. */
	private static void jolt(SensorEventListener listener, long gapMillis, float... sums)
			throws InterruptedException {
		for (float sum : sums) {
			// The events carry timestamp 0, so sleeping is what spaces them in time.
			Thread.sleep(gapMillis);
			// Only x carries the value, so the sum of the three axes is sum itself.
			listener.onSensorChanged(new SensorEvent(null, 3, 0, new float[] { sum, 0, 0 }));
		}
	}

	@Test
	public void threeQuickJoltsClearStickers() throws Exception {
		open();
		click(R.id.button_fx);
		placeSticker(0);
		SensorManager sensors = (SensorManager) editor.getSystemService(Context.SENSOR_SERVICE);
		// An accelerometer must exist before the pause and resume, so resuming the editor
		// registers the listener fetched below.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller.pause().resume();
		SensorEventListener listener = shadowOf(sensors).getListeners().get(0);
		// Four readings 250 ms apart are expected to be too slow to count as a shake, so the
		// sticker survives.
		jolt(listener, 250, 15, -15, 15, -15);
		assertEquals(1, Editor.stickers.size());

		// Called directly, the callback must skip clearing while inBackground is set.
		editor.inBackground = true;
		new EditorShakeCallback(editor).onShake();
		assertEquals("no clearing while leaving", 1, Editor.stickers.size());
		editor.inBackground = false;

		// A back that only closes the panel, or asks and is answered no, keeps shakes working.
		click(R.id.button_deco);
		editor.onBackPressed();
		editor.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE)
				.performClick();
		shadowOf(getMainLooper()).idle();
		// Three jolts with no pause must count as a shake, emptying both the sticker list and the
		// sticker layer.
		jolt(listener, 0, 15, -15, 15);
		assertEquals(0, Editor.stickers.size());
		assertEquals(0, ((ViewGroup) view(R.id.relative_layout_for_stickers)).getChildCount());
	}
}
