/*
 * Starts the image picker on the button press, then on a successful result hands the picked uri
 * and its file path to Editor with requestCode 1.
 */
package com.evlalor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.bling.decostudiophotoeditor.R;

/**
 * The start screen: one button opens the system image picker, and the picked image opens Editor.
 */
public class Home extends Activity implements View.OnClickListener {

	static final int PICK_IMAGE = 1;

	/**
	 * Static, so it is shared across activities; the tests expect it to rise when the editor
	 * resumes after a share.
	 */
	public static int actionCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		findViewById(R.id.button_openPhoto).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent pick = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pick, PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of other requests, cancelled picks and missing data are dropped, so Editor
		// starts only with a chosen image.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null)
			return;
		Uri imageUri = data.getData();
		Intent editor = new Intent(this, Editor.class);
		editor.putExtra("requestCode", 1);
		editor.putExtra("selectedImagePath", getPath(imageUri));
		editor.putExtra("imageUri", imageUri);
		startActivity(editor);
	}

	// A file uri's own path, or the MediaStore DATA column of a content uri
	private String getPath(Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		// For a content uri the path comes from the first row's DATA column, and the cursor is
		// closed even when reading fails.
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		try {
			cursor.moveToFirst();
			return cursor.getString(0);
		} finally {
			cursor.close();
		}
	}
}
