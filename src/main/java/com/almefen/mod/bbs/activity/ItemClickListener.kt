/*
 * Routes a tap on a media grid cell by the item's type: 0 previews images, 1 previews the single
 * local media item, and 2 and 3 open the image and video pickers; other types do nothing.
 */
package com.almefen.mod.bbs.activity

import android.view.View

import cc.shinichi.library.ImagePreview

import com.almefen.jax.base.ui.adapter.DraggableGridAdapter
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.dalmevik.fast.imageloader.picker.ZImagePicker

internal class ItemClickListener(
    private val adapter: DraggableGridAdapter,
    private val activity: PostActivity,
) : ZBaseAdapter.OnItemClickDelegate {
    override fun onItemClick(itemView: View, viewType: Int, position: Int) {
        when (adapter.getItem(position).type) {
            0 -> {
                // The tapped position is used as the starting index into realPathList.
                ImagePreview.defaultConfig(activity, position)
                    .setShowDownload(false)
                    .setImageList(adapter.realPathList)
                    .start()
            }

            1 -> {
                // Always previews the first item of realData, whichever cell was tapped, since
                // type 1 is the single item VideoPickResultListener puts in the grid.
                ZImagePicker.preview(
                    activity,
                    0,
                    listOf(adapter.realData.first().localMedia)
                )
            }

            2 -> activity.toPickImage()
            3 -> activity.toPickVideo()
        }
    }
}
