/*
 * A plain alert showing the given text; its OK button has no listener, so pressing it just
 * dismisses the dialog.
 */
package com.CustomComponents;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message with an OK button.
 */
public class MessageDialog extends AlertDialog {

	public MessageDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
				(OnClickListener) null);
	}
}
