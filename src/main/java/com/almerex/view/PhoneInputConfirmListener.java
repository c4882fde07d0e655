/*
 * Copies the text of the phone dialog's field into the activity's phone view when the dialog's
 * confirm button is pressed.
 */
package com.almerex.view;

import android.content.DialogInterface;

class PhoneInputConfirmListener implements
		DialogInterface.OnClickListener {
	final PhoneInputDialogListener listener;

	PhoneInputConfirmListener(PhoneInputDialogListener l) {
		listener = l;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (listener.phoneInput != null) {
			listener.activity.phoneText.setText(listener.phoneInput.getText()
					.toString());
		}
	}
}
