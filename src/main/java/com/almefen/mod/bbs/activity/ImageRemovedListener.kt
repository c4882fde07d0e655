/*
 * Handles removing an image from the draggable media grid: it keeps a picker entry available,
 * falls back to the activity's default list, and then refreshes the send button.
 */
package com.almefen.mod.bbs.activity

import com.almefen.jax.base.ui.adapter.DraggableGridAdapter
import com.almefen.jax.base.ui.adapter.OnImageRemovedListener

internal class ImageRemovedListener(
    private val adapter: DraggableGridAdapter,
    private val activity: PostActivity,
) : OnImageRemovedListener {
    override fun onImageRemoved(position: Int) {
        // With two or fewer items left, the grid is reset to activity.mDataList instead of
        // removing one item.
        if (adapter.itemCount > 2) {
            adapter.removeAt(position)

            // Types 2 and 3 are the entries that open the pickers (see ItemClickListener); if none
            // remain, the first entry of mDataList is appended again.
            if (adapter.data.count { it.type == 2 || it.type == 3 } == 0) {
                adapter.addData(activity.mDataList.first())
            }
        } else {
            adapter.replaceAll(activity.mDataList)
        }

        activity.updateSendButton()
    }
}
