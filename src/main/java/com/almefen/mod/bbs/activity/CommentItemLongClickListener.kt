/*
 * Handles a long press on a comment by storing it as the activity's selected comment and opening
 * the report sheet for it. When the sheet's callback fires, the comment is removed and the header
 * count is lowered and redrawn. Returning true consumes the press.
 */
package com.almefen.mod.bbs.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.almefen.jax.base.bean.CommentBean
import com.almefen.mod.bbs.adapter.CommentAdapter
import kotlin.math.max

class CommentItemLongClickListener(
    private val commentAdapter: CommentAdapter,
    private val activity: BBSActivity,
) : OnItemLongClickListener {

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val lb = commentAdapter.getItem(position)
        activity.commentListBean = lb
        activity.actionsImpl?.showReportSheet(
            1,
            CommentBean.create(lb)
        ) {
            commentAdapter.removeAt(position)
            // The count never drops below zero, and at zero the label shows no number: 3 becomes
            // 全部评论(2), 1 becomes 全部评论.
            activity.allCount = max(0, activity.allCount - 1)
            val allCom = StringBuilder("全部评论")
            if (activity.allCount > 0) {
                allCom.append('(').append(activity.allCount).append(')')
            }
            activity.bbsHeader?.detailCommentCountTv?.text = allCom
        }
        return true
    }
}
