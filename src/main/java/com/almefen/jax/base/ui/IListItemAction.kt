/*
 * Declares the actions on a post or comment item: liking, commenting, reporting, submitting a
 * reply with attachments and deleting.
 */
package com.almefen.jax.base.ui

import android.view.View
import com.almefen.jax.base.bean.CommentBean
import com.almefen.jax.base.bean.PostBean
import com.kongzue.dialogx.dialogs.BottomDialog

interface IListItemAction {


    /**
     * isMain defaults to true; completion, when given, receives a Boolean and an optional value.
     */
    fun likeAction(
        view: View,
        tid: String,
        pid: String?,
        authorId: String?,
        isMain: Boolean? = true,
        completion: ((Boolean, Any?) -> Unit)? = null
    )

    /**
     * 评论点赞行为 目前仅限{@link CommentBean#pid}
     * *当你获取不到tweetId与moduleId时,将导致此操作无效*
     */
    @Deprecated("Useless,do not use it")
    fun commentAction(view: View, item: PostBean?, completion: ((Boolean, Any?) -> Unit)? = null)

    /**
     * 评论
     *
     * @param commentBean 回复评论bean 回复评论
     */
    fun showCommentDialog(contentType: Int, commentBean: CommentBean? = null)

    /**
     * 显示自定义举报内容
     *
     * @param callback 举报成功回调
     */
    fun showReportSheet(
        contentType: Int,
        commentBean: CommentBean,
        callback: (() -> Unit)? = null
    )


    /**
     * dialog is the bottom dialog the content came from; dataList and commentBean may be null.
     */
    fun submitAction(
        dialog: BottomDialog?,
        content: String,
        dataList: List<PostBean.AttachmentsBean>?,
        commentBean: CommentBean?
    )

    /**
     * rid and commentBean default to null, and completion takes no arguments.
     */
    fun deleteAction(
        contentType: Int,
        tid: String?,
        pid: String?,
        rid: String? = null,
        commentBean: CommentBean? = null,
        completion: (() -> Unit)? = null
    )

}
