/*
 * Wraps the library's view holder so binding code can look up child views by id and set their
 * text, images, colors, backgrounds, visibility, enabled state, size and click handling. Every
 * setter looks its view up with getViewOrNull, so an id with no matching view is skipped silently,
 * and most setters return the holder for chaining.
 */
package com.almefen.jax.base.ui.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

import com.almefen.jax.base.common.extension.click

import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class ZBaseViewHolder(view: View) : BaseViewHolder(view) {

    fun findTextView(@IdRes viewId: Int): TextView = findViewById<TextView>(viewId)

    fun findImageView(@IdRes viewId: Int): ImageView = findViewById<ImageView>(viewId)

    /**
     * Typed lookup through getView rather than getViewOrNull, so a missing id is not skipped here
     * the way it is in the setters.
     */
    fun <T : View> findViewById(@IdRes viewId: Int): T {
        return getView<T>(viewId)
    }

    override fun setText(@IdRes viewId: Int, value: CharSequence?) = apply {
        getViewOrNull<TextView>(viewId)?.text = value
    }

    override fun setText(@IdRes viewId: Int, @StringRes strId: Int) = apply {
        getViewOrNull<TextView>(viewId)?.setText(strId)
    }

    override fun setTextColor(@IdRes viewId: Int, @ColorInt color: Int) = apply {
        getViewOrNull<TextView>(viewId)?.setTextColor(color)
    }

    override fun setTextColorRes(@IdRes viewId: Int, @ColorRes colorRes: Int) = apply {
        // Resolves the color resource through the item view's context, so theme-dependent colors
        // follow that context, then applies it as a plain color int.
        getViewOrNull<TextView>(viewId)?.setTextColor(itemView.context.getColor(colorRes))
    }

    override fun setImageResource(@IdRes viewId: Int, @DrawableRes imageResId: Int) = apply {
        getViewOrNull<ImageView>(viewId)?.setImageResource(imageResId)
    }

    override fun setImageDrawable(@IdRes viewId: Int, drawable: Drawable?) = apply {
        getViewOrNull<ImageView>(viewId)?.setImageDrawable(drawable)
    }

    override fun setImageBitmap(@IdRes viewId: Int, bitmap: Bitmap?) = apply {
        getViewOrNull<ImageView>(viewId)?.setImageBitmap(bitmap)
    }

    override fun setBackgroundColor(@IdRes viewId: Int, @ColorInt color: Int) = apply {
        getViewOrNull<View>(viewId)?.setBackgroundColor(color)
    }

    override fun setBackgroundResource(@IdRes viewId: Int, @DrawableRes backgroundRes: Int) = apply {
        getViewOrNull<View>(viewId)?.setBackgroundResource(backgroundRes)
    }

    /**
     * Takes a raw View visibility constant such as View.GONE and applies it as given; unlike the
     * setters around it, nothing is returned for chaining.
     */
    fun setVisibility(@IdRes viewId: Int, visibility: Int) {
        getViewOrNull<View>(viewId)?.visibility = visibility
    }

    override fun setVisible(@IdRes viewId: Int, isVisible: Boolean) = apply {
        // False maps to INVISIBLE, so the hidden view still keeps its space in the layout; setGone
        // collapses it instead.
        getViewOrNull<View>(viewId)?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    override fun setGone(@IdRes viewId: Int, isGone: Boolean) = apply {
        getViewOrNull<View>(viewId)?.visibility = if (isGone) View.GONE else View.VISIBLE
    }

    override fun setEnabled(@IdRes viewId: Int, isEnabled: Boolean) = apply {
        getViewOrNull<View>(viewId)?.isEnabled = isEnabled
    }

    fun setLayoutParams(@IdRes viewId: Int, width: Int, height: Int) = apply {
        // Changes width and height on the view's existing params object; a view with no params is
        // left as it was.
        getViewOrNull<View>(viewId)?.apply {
            layoutParams?.width = width
            layoutParams?.height = height
        }
    }

    fun setLayoutParams(@IdRes viewId: Int, layoutParams: ViewGroup.LayoutParams) = apply {
        getViewOrNull<View>(viewId)?.apply {
            this.layoutParams = layoutParams
        }
    }

    /**
     * Binds a click listener to the view with the given delay between clicks.
     */
    fun setClick(@IdRes viewId: Int, delay: Long = 1000L, action: View.OnClickListener? = null) = apply {
        // The click extension is installed even when action is null, in which case clicks reach a
        // handler that does nothing.
        getViewOrNull<View>(viewId)?.let { view ->
            view.click(delay) { action?.onClick(it) }
        }
    }
}
