/*
 * Shows a list of strings, binding each to one TextView in the item layout (array_text_item unless
 * another layout is given) and applying a single gravity to it.
 */
package com.almefen.jax.base.ui.adapter

import android.content.Context
import android.view.Gravity
import android.widget.TextView

import androidx.annotation.GravityInt
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.text.HtmlCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.R

import com.chad.library.adapter.base.module.BaseLoadMoreModule

class ZArrayAdapter(
	context: Context,
	data: List<String>? = null,
	@LayoutRes layoutId: Int? = null,
	@IdRes textViewId: Int? = 0,
	@GravityInt gravity: Int? = Gravity.CENTER
) : ZBaseAdapter<String>(context, layoutId ?: com.almefen.jax.base.R.layout.array_text_item, data) {

	@IdRes
	private var textResId: Int = 0

	@GravityInt
	private var gravity: Int = Gravity.CENTER

	override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule = super.addLoadMoreModule(adapter)

	init {
		// A null or 0 text id selects the default array_text_id view with plain text; any other id
		// turns on the HTML path.
		this.textResId = textViewId ?: 0
		this.gravity = gravity ?: Gravity.CENTER
	}

	override fun onBind(holder: ZBaseViewHolder, viewType: Int, adapterPos: Int, item: String) {
		// With a custom id, the item is parsed as legacy-mode HTML; with the default id, the item
		// is set as plain text.
		val textView: TextView? = if (textResId != 0) {
			holder.getViewOrNull<TextView>(textResId)?.apply { text = HtmlCompat.fromHtml(item, HtmlCompat.FROM_HTML_MODE_LEGACY) }
		} else {
			holder.getViewOrNull<TextView>(R.id.array_text_id)?.apply { text = item }
		}
		// Gravity is set only when the text view was found; an item layout without that view binds
		// nothing.
		textView?.gravity = gravity
	}
}
