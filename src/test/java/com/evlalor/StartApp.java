/*
 * Drives the app under Robolectric as a device would. openFromHome builds Home, clicks its
 * open-photo button, answers the pending pick request with a file URI, then builds the Editor from
 * the intent Home started. start() renders that Editor's window to a PNG for viewing, and HomeTest
 * calls openFromHome for its checks.
 */
package com.evlalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.bling.decostudiophotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start: `mvn -q test -Dtest=StartApp -Dphoto=FILE`. Plays the host's part: launches
 * Home, taps its button, answers the picker with FILE, starts the Editor that Home asked for and
 * writes a PNG of its window under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Without -Dphoto the property is null and new File(null) throws NullPointerException.
		Editor editor = openFromHome(new File(System.getProperty("photo")));
		View window = editor.getWindow().getDecorView();
		// The size comes from the decor view that setup() already measured and laid out; a zero
		// width or height makes createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		// The path is relative to the working directory, so target/ must already exist or
		// FileOutputStream throws.
		File png = new File("target/editor.png");
		OutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The absolute path is printed so the caller can find the image.
		System.out.println(png.getAbsolutePath());
	}

	/** Home, its button, the picker answered with photo, and the Editor that Home started. */
	static Editor openFromHome(File photo) {
		// setup() takes Home through create, start, resume and making it visible, so its views
		// exist and can be clicked.
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.button_openPhoto).performClick();
		ShadowActivity shadow = shadowOf(home);
		// Handing back the very intent Home started lets receiveResult deliver to Home's
		// onActivityResult with the matching request code; if the click started nothing for a
		// result, this line throws NullPointerException.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// This is the Editor intent that Home started from its result handler, or null if it
		// started none.
		Intent start = shadow.getNextStartedActivity();
		ActivityController<Editor> editor = Robolectric.buildActivity(Editor.class, start).setup();
		if (editor.get().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// The system turns the screen as the editor asks, and starts it again.
			editor.pause().stop().destroy();
			// "+land" adds landscape to the current qualifiers, so the rebuilt Editor gets a
			// landscape configuration, and it stays in force for the rest of the test.
			RuntimeEnvironment.setQualifiers("+land");
			editor = Robolectric.buildActivity(Editor.class, start).setup();
		}
		return editor.get();
	}
}
