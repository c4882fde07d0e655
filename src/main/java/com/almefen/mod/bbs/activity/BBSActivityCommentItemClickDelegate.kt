/*
 * Handles a tap on a comment row: the tapped item becomes the activity's commentListBean, and a
 * CommentBean built from it is passed to showCommentDialog with 1.
 */
package com.almefen.mod.bbs.activity

import android.view.View
import com.almefen.jax.base.bean.CommentBean
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.mod.bbs.adapter.CommentAdapter

/**
 * commentAdapter 的点击委托
 *
 * 行为：点击评论列表中的某一条 → 记录 commentListBean → 构造 CommentBean
 *   → 调用 actionsImpl.showCommentDialog(1, bean)
 */
class BBSActivityCommentItemClickDelegate(
    private val commentAdapter: CommentAdapter,
    private val activity: BBSActivity
) : ZBaseAdapter.OnItemClickDelegate {

    override fun onItemClick(itemView: View, viewType: Int, position: Int) {
        commentAdapter.getItem(position).apply {
            // The item is stored even when actionsImpl is null and no dialog opens.
            activity.commentListBean = this
            val bean = CommentBean.create(this)
            // 弹出回复该评论的输入框
            activity.actionsImpl?.showCommentDialog(
                1,
                bean
            )
        }
    }
}
