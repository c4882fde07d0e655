/*
 * Shows a post's attachments as image cells, at most nine, and opens a full-screen preview on tap.
 * Each load is sized from the cell's laid-out size and the attachment's own size. The small image
 * is chosen when more than one cell is shown.
 */
package com.almefen.mod.bbs.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import cc.shinichi.library.ImagePreview
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.mod.bbs.R
import com.dalmevik.fast.imageloader.ZImageLoader
import kotlin.math.min

class MultiImageAdapter(
    context: Context,
    layoutResId: Int = R.layout.multi_image_item, items: MutableList<PostBean.AttachmentsBean> = mutableListOf()
) : ZBaseAdapter<PostBean.AttachmentsBean>(context, layoutResId, items) {

    init {
        isUseEmpty = false
        setOnItemClickDelegate(object : OnItemClickDelegate {
            override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                // The whole data list is passed, so the preview can page through every attachment,
                // including any beyond the nine cells shown.
                goToPreview(this@MultiImageAdapter.data, position)
            }

        })
    }

    override fun getDefItemCount(): Int {
        return min(super.getDefItemCount(), 9)
    }

    fun goToPreview(dataList: List<PostBean.AttachmentsBean>, position: Int) {
        val list = mutableListOf<String>()
        // Null big URLs become empty strings so list indices still match adapter positions.
        dataList.forEach { list.add(it.big ?: "") }
        ImagePreview
            .defaultConfig(context, position)
            .setImageList(list).start()
    }

    override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: PostBean.AttachmentsBean) {
        val imageView = holder.getViewOrNull<ImageView>(R.id.item_single_image)
        imageView?.apply {
            // Once the view is measured, its size caps the request, so a 2000px-wide attachment in
            // a 300px view loads at 300. Before layout, the attachment's own size is used.
            val w = if (width > 0) {
                min(item.width, width)
            } else {
                item.width
            } * 1.0f
            val h = if (height > 0) {
                min(item.height, height)
            } else {
                item.height
            } * 1.0f
            // With more than one cell the small image is loaded and a single cell loads the big
            // one; a thumbnail at 0.1 of the size is shown first.
            ZImageLoader.with(holder.itemView.context).load(if (getDefItemCount() > 1) item.small else item.big)
                .placeholder(ColorDrawable(context.getColor(R.color.grayLight)))
                .override(w.toInt(), h.toInt()).thumbnail(0.1f).into(this)
        }
    }
}
