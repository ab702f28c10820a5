/*
 * Checks that a photo picked from Home reaches the Editor's image view scaled to fit the screen,
 * by driving the app through StartApp.openFromHome and reading back the shown bitmap.
 */
package com.evlalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bling.decostudiophotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

	@Test
	public void pickedPhotoOpensInEditor() throws Exception {
		Editor editor = StartApp.openFromHome(EditorTest.photo(300, 450, 0));

		Bitmap shown = ((BitmapDrawable) ((ImageView) editor
				.findViewById(R.id.imageView_photo)).getDrawable()).getBitmap();
		// 300 x 450 fits a 320 x 470 screen by its height
		assertEquals(470, shown.getHeight());
		// 300 scaled by 470 / 450 gives 313.3, which is held as 313 whole pixels.
		assertEquals(313, shown.getWidth());
		// The point (150, 200) lies well inside the 313 x 470 bitmap, away from its edges.
		int pixel = shown.getPixel(150, 200);
		// In an ARGB int, bits 8 to 15 are green, and >> binds tighter than &.
		assertTrue("the photo's green shows", (pixel >> 8 & 0xff) > 200);
	}
}
