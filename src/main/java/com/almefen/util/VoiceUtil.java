/*
 * Launches the speech recognizer as an activity for result; the text comes back to the calling
 * Activity's onActivityResult under REQUEST_VOICE.
 */
package com.almefen.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.Toast;

/** Voice input into a text field: the platform's speech recognizer where one is installed. */
public class VoiceUtil {

	public static final int REQUEST_VOICE = 0x7601;

	public static void showDialog(Context context, EditText editText) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// Starting for result needs an Activity and a recognizer that resolves; otherwise only a
		// short toast appears.
		if (context instanceof Activity
				&& intent.resolveActivity(context.getPackageManager()) != null) {
			((Activity) context).startActivityForResult(intent, REQUEST_VOICE);
		} else {
			Toast.makeText(context, "语音输入不可用", Toast.LENGTH_SHORT).show();
		}
	}
}
