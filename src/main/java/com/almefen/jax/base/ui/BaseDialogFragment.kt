/*
 * Gives dialog fragments a fixed theme and a helper that reshapes the dialog window: a transparent
 * background, the chosen gravity and size, and zero decor padding so the content fills the window.
 */
package com.almefen.jax.base.ui

import android.app.Dialog
import android.view.Gravity
import android.view.WindowManager

import androidx.fragment.app.DialogFragment

import com.almefen.jax.base.R

open class BaseDialogFragment : DialogFragment() {

    override fun getTheme(): Int {
        return R.style.InputDialog
    }

    open fun refreshDialog(dialog: Dialog, gravity: Int = Gravity.NO_GRAVITY, height: Int = WindowManager.LayoutParams.WRAP_CONTENT, width: Int = WindowManager.LayoutParams.MATCH_PARENT) {
        // If the dialog has no window, the method returns and nothing is changed.
        val window = dialog.window ?: return
        val params = window.attributes
        window.setBackgroundDrawableResource(R.color.transparent)
        params.gravity = gravity

        // A width of 0 becomes MATCH_PARENT and a height of 0 becomes WRAP_CONTENT, so
        // refreshDialog(d, Gravity.BOTTOM, 0, 0) gives a full-width dialog at the bottom.
        params.width = if (width == 0) WindowManager.LayoutParams.MATCH_PARENT else width

        params.height = if (height == 0) WindowManager.LayoutParams.WRAP_CONTENT else height
        // The edited params take effect only once they are assigned back to the window.
        window.attributes = params
        //消除内容和边界的空白距离，保证背景达到窗口的宽高
        window.decorView.setPadding(0, 0, 0, 0)
    }
}
