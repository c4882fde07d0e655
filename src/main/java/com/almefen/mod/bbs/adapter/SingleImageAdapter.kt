/*
 * Shows each attachment's small image in a list and, when the list is built through the public
 * constructor, opens a full-size preview on tap. The click delegate hands the tapped position and
 * the list from getRealPathList to ImagePreview. The two private constructors pass straight to
 * ZBaseAdapter and register no click delegate, so items built through them open no preview.
 */
package com.almefen.mod.bbs.adapter

import android.content.Context
import android.view.View
import cc.shinichi.library.ImagePreview
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.ui.adapter.IMulItemViewType
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.mod.bbs.R
import com.dalmevik.fast.imageloader.ZImageLoader

class SingleImageAdapter : ZBaseAdapter<PostBean.AttachmentsBean> {

    constructor(
        context: Context,
        items: MutableList<PostBean.AttachmentsBean>
    ) : super(context, R.layout.list_single_image, items) {
        setOnItemClickDelegate(object : OnItemClickDelegate {
            override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                ImagePreview.defaultConfig(mContext, position)
                    .setImageList(getRealPathList())
                    .start()
            }
        })
    }

    /**
     * Registers no click delegate, unlike the public constructor.
     */
    private constructor(
        context: Context,
        layoutResId: Int,
        items: MutableList<PostBean.AttachmentsBean>
    ) : super(context, layoutResId, items)

    private constructor(
        context: Context,
        items: MutableList<PostBean.AttachmentsBean>,
        mulItemViewType: IMulItemViewType<PostBean.AttachmentsBean>
    ) : super(context, items, mulItemViewType)

    /**
     * Builds one entry per item, in data order, and keeps null big values, so a list index always
     * matches the adapter position given to the preview; empty data gives an empty list.
     */
    fun getRealPathList(): MutableList<String?> {
        val resultList = arrayListOf<String?>()
        data.forEach {
            resultList.add(it.big)
        }
        return resultList
    }

    override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: PostBean.AttachmentsBean) {
        // Rows bind the small image with a transparent placeholder, while the preview uses big.
        ZImageLoader.with(mContext)
            .placeholder(com.almefen.jax.base.R.drawable.placeholder_transparent)
            .load(item.small)
            .into(holder.findImageView(R.id.item_single_image))
    }
}
