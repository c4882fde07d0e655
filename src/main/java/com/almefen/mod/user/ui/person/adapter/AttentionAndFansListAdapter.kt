/*
 * Draws each entry with one of two layouts. Entries with a positive uid get a user row with
 * avatar, an optional badge, nickname and signature. All other entries get a single text row that
 * shows only the bio. The view type from offerMultiItemViewType picks the layout and also picks
 * the branch taken in onBind, so the two must stay in step.
 */
package com.almefen.mod.user.ui.person.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.bean.AttentionAndFansListBean
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.isNull
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.ui.adapter.IMulItemViewType
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.mod.user.R
import com.dalmevik.fast.imageloader.ZImageLoader
import com.chad.library.adapter.base.module.BaseLoadMoreModule

/**
 * 关注和粉丝列表
 */
class AttentionAndFansListAdapter : ZBaseAdapter<AttentionAndFansListBean> {

    constructor(context: Context, layoutResId: Int = R.layout.item_attention_and_fans, items: MutableList<AttentionAndFansListBean>? = mutableListOf())
            : super(context, layoutResId, items) {
    }

    /**
     * Takes a view type mapping from the caller instead of a single layout resource.
     */
    constructor(context: Context, items: MutableList<AttentionAndFansListBean>?, mulItemViewType: IMulItemViewType<AttentionAndFansListBean>?)
            : super(context, items, mulItemViewType) {
    }

    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule = BaseLoadMoreModule(adapter)

    override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: AttentionAndFansListBean) {
        if (item.isNull()) return
        holder.run {
            // viewType 0 means the uid is zero or negative, so only the bio is written into the
            // single text view.
            if (viewType == 0) {
                setText(R.id.single_text_view, item.bio)
            } else {
                val userHeadImg = findImageView(R.id.user_head_img)
                ZImageLoader.with(userHeadImg.context).load(item.realavatar).into(userHeadImg)
                val userAuthorization = findImageView(R.id.user_authorization)
                // The badge is hidden when authenticate is null or its img is null or empty;
                // otherwise it is shown and loaded. Both branches set visibility so that a reused
                // row does not keep the badge state of an earlier entry.
                if (item.authenticate?.img.isNullOrEmpty()) {
                    userAuthorization.gone()
                } else {
                    userAuthorization.visible()
                    ZImageLoader.with(userAuthorization.context).load(item.authenticate?.img).into(userAuthorization)
                }

                setText(R.id.nickname_tv, item.username)
                // A null or empty bio shows a fixed placeholder signature instead.
                setText(R.id.signature_tv, if (item.bio.isNullOrEmpty()) "太懒了~木有写签名" else item.bio)
            }
        }
    }

    override fun offerMultiItemViewType(): IMulItemViewType<AttentionAndFansListBean>? {
        return object : IMulItemViewType<AttentionAndFansListBean> {
            override fun getLayoutId(viewType: Int): Int {
                return if (viewType == 0) R.layout.item_single_text else R.layout.item_attention_and_fans
            }

            override fun getItemViewType(position: Int, item: AttentionAndFansListBean): Int {
                // For example, uid 5 gives 1 and the user row layout, while uid 0 or -1 gives 0
                // and the single text layout.
                return if (item.uid > 0) 1 else 0

            }

        }
    }

}
