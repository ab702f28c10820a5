/*
 * Builds the leave-without-saving prompt from the editor's own strings, so each instance is tied
 * to one editor: yes finishes that editor, and no has no listener, so it only dismisses.
 */
package com.CustomComponents;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bling.decostudiophotoeditor.R;
import com.evlalor.Editor;

/**
 * Asks whether to leave the editor without saving: yes finishes it, no keeps it open.
 */
public class AlertDialogBox extends AlertDialog {

	public AlertDialogBox(final Editor editor) {
		super(editor);
		setMessage(editor.getString(R.string.leave_question));
		setButton(BUTTON_POSITIVE, editor.getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						editor.finish();
					}
				});
		setButton(BUTTON_NEGATIVE, editor.getString(R.string.no),
				(OnClickListener) null);
	}
}
