/*
 * Removes one comment from the post and lowers the header count; the count update runs even when
 * plistBean is null.
 */
package com.almefen.mod.bbs.activity

import com.almefen.jax.base.bean.CommentBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.mod.bbs.adapter.CommentAdapter
import kotlin.math.max

/**
 * 长按评论后：移除评论 + 更新评论总数 UI
 *
 * 执行步骤：
 *   1. 从 plistBean.comments 移除该 item
 *   2. commentAdapter.notifyItemChanged 刷新列表
 *   3. allCount 减 1（不小于 0）
 *   4. 更新"全部评论(N)"标题文字
 */
internal class BBSActivityCommentLongClickAction(
    private val plistBean: PostBean.PlistBean?,
    private val item: CommentBean,
    private val commentAdapter: CommentAdapter,
    private val activity: BBSActivity
) : () -> Unit {

    override fun invoke() {
        plistBean?.apply {
            comments.remove(item)
            // The lookup uses plistBean itself, not the removed comment; only a non-negative index
            // triggers a refresh, shifted by headerLayoutCount.
            val index = commentAdapter.getItemPosition(this)
            if (index >= 0) {
                // 刷新该条目所在位置（需计入头部数量）
                commentAdapter.notifyItemChanged(
                    commentAdapter.headerLayoutCount + index
                )
            }
        }

        // max keeps the count from going below 0, so a count of 1 becomes 0 and the title shows
        // just 全部评论.
        activity.allCount = max(0, activity.allCount - 1)
        // For example, a count of 3 gives 全部评论(3).
        val comments = "全部评论" + if (activity.allCount > 0) {
            buildString {
                append('(')
                append(activity.allCount)
                append(')')
            }
        } else {
            ""
        }

        // 更新顶部评论总数标签
        activity.bbsHeader?.detailCommentCountTv?.text = comments
    }
}
