package com.almefen.jax.base.utils

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.almefen.jax.base.common.extension.showToast

/**
 * Voice input into a text field. The speech SDK's stand-in has no recogniser, so the field gets
 * the keyboard and the user is told that voice input is not available.
 */
object IFlyTekUtil {

    @JvmStatic
    fun showDialog(context: Context, editText: EditText?) {
        editText ?: return
        editText.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        showToast("语音输入暂不可用")
    }
}
