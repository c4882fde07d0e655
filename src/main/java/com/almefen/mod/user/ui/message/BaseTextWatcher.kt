/*
 * Lets subclasses handle edits through one String callback, while the other two TextWatcher
 * callbacks do nothing.
 */
package com.almefen.mod.user.ui.message

import android.text.Editable
import android.text.TextWatcher

/**
 * 只关心输入结束后的文字的 TextWatcher。
 */
abstract class BaseTextWatcher : TextWatcher {
    abstract fun afterTextChanged(s: String)

    override fun afterTextChanged(s: Editable?) {
        // A null Editable arrives as an empty string, so subclasses never see null.
        afterTextChanged(s?.toString() ?: "")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
