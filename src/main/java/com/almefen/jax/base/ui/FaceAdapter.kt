/*
 * Binds FaceBean items to the face_item layout. Each row loads "face/" plus faceName plus ".png"
 * from the assets through ZImageLoader and shows faceTitle, hiding the title view when the title
 * is null or empty. Only the first constructor is public and it fixes the layout; the other two
 * are private. The load-more override simply defers to the base adapter.
 */
package com.almefen.jax.base.ui

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.R
import com.almefen.jax.base.bean.FaceBean
import com.almefen.jax.base.common.extension.getUriFromAssets
import com.almefen.jax.base.ui.adapter.IMulItemViewType
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.dalmevik.fast.imageloader.ZImageLoader
import com.chad.library.adapter.base.module.BaseLoadMoreModule

class FaceAdapter : ZBaseAdapter<FaceBean> {

    /**
     * Items default to a new empty list.
     */
    constructor(context: Context, items: List<FaceBean> = ArrayList()) : this(context, R.layout.face_item, items)

    private constructor(context: Context, layoutResId: Int, items: List<FaceBean>) : super(context, layoutResId, items)

    private constructor(context: Context, items: List<FaceBean>, mulItemViewType: IMulItemViewType<FaceBean>) : super(context, items, mulItemViewType)

    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super.addLoadMoreModule(adapter)
    }

    override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: FaceBean) {
        ZImageLoader.with(mContext)
            .load(mContext.getUriFromAssets("face/" + item.faceName + ".png"))
            .into(holder.findImageView(R.id.face_img))

        // Visibility is set before the text, and setText runs even when the view is hidden.
        holder.setGone(R.id.face_title, item.faceTitle.isNullOrEmpty())
        holder.setText(R.id.face_title, item.faceTitle)
    }
}
