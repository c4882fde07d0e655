/*
 * Copies the text of the name dialog's field into the activity's name view when the dialog's
 * confirm button is pressed.
 */
package com.almerex.view;

import android.content.DialogInterface;

class NameInputConfirmListener implements
		DialogInterface.OnClickListener {
	final NameInputDialogListener listener;

	NameInputConfirmListener(NameInputDialogListener l) {
		listener = l;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (listener.nameInput != null) {
			listener.activity.nameText.setText(listener.nameInput.getText()
					.toString());
		}
	}
}
