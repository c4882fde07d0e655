/*
 * Forwards list item clicks to an optional listener and then closes the popup held in the shared
 * ObjectRef. Before dismissing, it removes the popup's attach-state listener from the anchor and
 * clears the anchor reference. If the ref is still empty, only the forward happens.
 */
package com.almefen.jax.base.utils.dialog

import android.view.View
import android.widget.AdapterView
import popup.PopupHolder
import kotlin.jvm.internal.Ref

internal class ListPopupItemClickListener(
    private val onItemClickListener: AdapterView.OnItemClickListener?,
    private val popup: Ref.ObjectRef<PopupHolder<*>>,
): AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        onItemClickListener?.onItemClick(parent,view,position,id)
        popup.element?.let {
            // Detach the listener from the anchor view before closing the popup
            it.anchorRef?.let { r ->
                r.get()?.removeOnAttachStateChangeListener(it.attachListener)
            }
            it.anchorRef = null
            it.dialog.dismiss()
        }
    }
}
