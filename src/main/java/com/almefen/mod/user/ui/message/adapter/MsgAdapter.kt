/*
 * Binds MessageBean notifications to three row layouts chosen by sender uid. The view type picker
 * maps senderUid to type 4, 32 or 31, and getLayoutId turns that type into a layout. onBind then
 * sends the row to bindAtData, bindCommentData or bindSystemData. The comment and system binders
 * share setContentData for the collapsible body text, and every row also wires main_post_info to
 * open the post detail. Reply taps hand the post and a CommentBean to actionsImpl, which stays
 * null until a caller assigns it.
 */
package com.almefen.mod.user.ui.message.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.bean.CommentBean
import com.almefen.jax.base.bean.MessageBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.replaceAt
import com.almefen.jax.base.common.extension.replaceRN
import com.almefen.jax.base.common.extension.replaceTopic
import com.almefen.jax.base.common.extension.setEmojiSpan
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.adapter.IMulItemViewType
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.ui.widget.MExpandTextView
import com.almefen.view.rebuild.ui.views.HMLinkMovementMethod
import com.almefen.jax.base.utils.format123
import com.almefen.mod.user.R
import com.dalmevik.fast.imageloader.ZImageLoader
import com.chad.library.adapter.base.module.BaseLoadMoreModule

class MsgAdapter @JvmOverloads constructor(
    context: Context,
    items: MutableList<MessageBean> = mutableListOf(),
    iMulItemViewType: IMulItemViewType<MessageBean>? = null
) : ZBaseAdapter<MessageBean>(context, items, iMulItemViewType) { // 调用超类构造函数

    override fun offerMultiItemViewType(): IMulItemViewType<MessageBean>?{
        return object : IMulItemViewType<MessageBean> {
            // 4: @我的, 32: 评论回复, 31: 系统消息
            override fun getItemViewType(position: Int, item: MessageBean): Int {
                // Only the sender uid decides the type: 288746 gives 32, 407371 gives 4, and any
                // other uid, including 431730 that bindSystemData treats specially, gives 31.
                return when(item.senderUid){
                    288746 -> 32
                    407371 -> 4
                    else -> 31
                }
            }

            override fun getLayoutId(viewType: Int): Int {
                // Type 31 and any unknown type share msg_sys_item, so a type returned above
                // without a branch here still renders with the system layout.
                return when(viewType){
                    4 -> {
                        R.layout.msg_at_list_item
                    }
                    31 -> {
                        R.layout.msg_sys_item
                    }
                    32 -> {
                        R.layout.msg_reply_item
                    }
                    else -> R.layout.msg_sys_item
                }
            }
        }
    }


    /**
     * Delegates unchanged to the base implementation.
     */
    override fun addLoadMoreModule(zBaseAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super.addLoadMoreModule(zBaseAdapter)
    }

    /**
     * viewType comes from getItemViewType above, so only 4 and 32 get their own binders and every
     * other value goes to the system binder.
     */
    override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: MessageBean) {
        when(viewType) {
            4 -> {
                bindAtData(holder,viewType,position,item)
            }
            32 -> {
                bindCommentData(holder,viewType,position,item)
            }
            else -> {
                bindSystemData(holder,viewType,position,item)
            }
        }

        // Registered for every view type after the type-specific binding; when mainPostInfo() is
        // null, navigateDetail falls back to the /bbs/detail route with a null PostBean.
        holder.setClick(
            R.id.main_post_info,
            action = {
                navigateDetail(item.mainPostInfo())
            }
        )
    }

    /**
     * Assigned from outside the adapter; the reply button calls it through ?., so while it is null
     * a reply tap does nothing after the user id check.
     */
    var actionsImpl: ActionsImpl? = null

    private fun bindAtData(holder: ZBaseViewHolder, viewType: Int, layoutPosition: Int, item: MessageBean) {
        ZImageLoader.with(context)
            .load(item.userAvatar)
            .circle()
            .into(holder.findImageView(R.id.at_avatar_iv))
        val authent = item.authenticateImg
        if(authent.isNullOrEmpty().not()) {
            ZImageLoader.with(context)
                .load(item.authenticateImg)
        }

        // The text is keyed on the same uid that selects type 4 in the view type picker.
        val msg = if(item.senderUid == 407371) "提到了你" else "关注了你"
        holder.setText(R.id.at_des_tv,msg)
        holder.setText(R.id.at_nickname_tv,item.username)
        holder.setText(R.id.at_time_tv,item.dateline.format123())
        // setGone hides at_post_info when isPost is true, that is for any sender other than
        // 407371; for 407371 the post preview stays visible.
        val isPost = item.senderUid != 407371
        holder.setGone(R.id.at_post_info,isPost)
        holder.setText(R.id.at_post_author_tv,item.mainPostInfo()?.plist?.author)
        holder.setText(R.id.at_post_content_tv,item.mainPostInfo()?.plist?.desc?.replaceRN()
            ?.replaceAt()
            ?.setEmojiSpan(context)
            ?.replaceTopic(false))
        // noImg is true only for an empty attachment list; a null post, plist or list gives false,
        // so at_post_iv stays visible with nothing loaded into it below.
        val noImg = item.mainPostInfo()?.plist?.attachments?.isEmpty() == true
        holder.setGone(R.id.at_post_iv,noImg)
        item.mainPostInfo()?.plist?.attachments?.firstOrNull()?.let { attachment ->
            runCatching { // 防止闪退
                ZImageLoader.with(context)
                    .load(attachment.small)
                    .centerCrop()
                    .into(holder.findImageView(R.id.at_post_iv))
            }
        }
        holder.setClick(R.id.at_avatar_iv,
            action = {
                if (!item.userId.isNullOrEmpty()) {
                    MNavigatorHelper.navigate(context, "/bbs/user_center", mutableMapOf("user_id" to item.userId))
                }
            }
        )
    }

    private fun bindCommentData(holder: ZBaseViewHolder, viewType: Int, layoutPosition: Int, item: MessageBean) {
        // A non-empty content wins and an empty or null one falls back to eventMessage;
        // setContentData then falls back further to subject and title.
        val eventMsg = if(item.content.isNullOrEmpty()) item.eventMessage else item.content
        setContentData(holder,viewType,item, eventMsg)
        holder.setText(R.id.msg_item_time,item.dateline.format123(isShort = false))

        val it = holder.findViewById<ImageView>(R.id.reply_item_icon)
        if(!TextUtils.isEmpty(item.userAvatar)){
            ZImageLoader.with(context)
                .load(item.userAvatar)
                .circle()
                .centerCrop()
                .into(it)
        }else{
            ZImageLoader.with(context)
                .load(item.userAvatar)
                .circle()
                .centerCrop()
                .into(it)
        }

        // Unlike the avatar in the @ row, this tap navigates even when userId is null or empty.
        it.click {
            MNavigatorHelper.navigate(
                mContext,
                "/bbs/user_center",
                mutableMapOf("user_id" to item.userId)
            )
        }

        val replyImg = holder.findViewById<ImageView>(R.id.reply_item_iv)
        // Only the first attachment's small image is shown, with radius 5; both branches set
        // visibility, so a reused view never keeps the previous row's thumbnail state.
        if(!item.eventBeAttachments.isNullOrEmpty()){
            val img = item.eventBeAttachments?.first()?.small
            ZImageLoader.with(context)
                .load(img)
                .imageRadius(5)
                .centerCrop()
                .into(replyImg)
            replyImg.visible()
        }else{
            replyImg.gone()
        }

        holder.setText(R.id.reply_item_username,item.username)

        val replyOrComment = holder.findViewById<TextView>(R.id.reply_item_my_reply) //item.isFirst true 代表评论; false 代表回复
        if(item.isFirst){
            replyOrComment.visibility = View.GONE
            holder.setText(R.id.reply_item_type_tv,"评论了您的动态")
        }else{
            //这是一条回复的评论
            val eventContent = SpannableStringBuilder("回复我的：")
            // The quoted text gets the same newline, @ and emoji processing as the post text; if
            // it is null or the append fails, the label shows only the prefix.
            item.eventBeMessage?.replaceRN()
                ?.replaceAt()
                ?.setEmojiSpan(context)
                ?.let {
                    runCatching {
                        eventContent.append(it)
                    }
                }
            replyOrComment.text =eventContent
            replyOrComment.visibility = View.VISIBLE
            holder.setText(R.id.reply_item_type_tv,"评论了您的回复")
        }

        // The user id check runs before actionsImpl is touched, and setPostBean is called first so
        // actionsImpl already holds this row's post when the dialog opens.
        holder.findViewById<View>(R.id.reply_item_btn).click {
            if(item.userId.isNullOrEmpty()){
                this@MsgAdapter.showToast("未找到指定用户")
                return@click
            }
            actionsImpl?.setPostBean(item.mainPostInfo()) //更新actionsImpl中对应的帖子数据
            val commentBean = CommentBean.create(item)
            actionsImpl?.showCommentDialog(2,commentBean)
        }

        val author = holder.findTextView(R.id.reply_post_author) //获取布局中对应的 TextView 控件
        runCatching {
            val text = item.mainPostInfo()?.plist?.author
            author.text = text //为此 TextView 控件设置文本为 text 变量的内容
        }

        // Topic spans here open /bbs/topicInfo with the tapped topic, whereas the @ row calls
        // replaceTopic(false) with no handler.
        holder.findTextView(R.id.reply_post_content).text = item.mainPostInfo()?.plist?.desc
            ?.replaceRN()?.replaceAt()
            ?.setEmojiSpan(context)
            ?.replaceTopic {
                MNavigatorHelper.navigate(context, "/bbs/topicInfo", mutableMapOf("TopicBean" to it))
            }
    }

    private fun bindSystemData(holder: ZBaseViewHolder, viewType: Int, layoutPosition: Int, item: MessageBean) {
        setContentData(holder,viewType,item, item.content)
        holder.setText(R.id.msg_item_time, item.dateline.format123(isShort = false))

        val it:ImageView = holder.findImageView(R.id.sys_item_avatar)
        // Uid 431730 gets the bundled system icon instead of a remote avatar; other senders load
        // userAvatar as a circle with cache strategy 1.
        if(item.senderUid == 431730) {
            it.setImageResource(R.mipmap.ic_msg_sys)
        }else {
            ZImageLoader.with(context)
                .cacheStrategy(1)
                .load(item.userAvatar)
                .circle()
                .into(it)
        }
    }

    /**
     * The route is the post's appurl when present, else /bbs/detail. PostBean is always in the
     * map, even as null, while isJumpPingLun is added only when isJump is true and pid only when
     * non-empty. Example: navigateDetail(post, true, "") sends PostBean and isJumpPingLun="1" but
     * no pid.
     */
    private fun navigateDetail(item: PostBean? = null , isJump: Boolean = false, pid: String? = null) {
        MNavigatorHelper.navigate(
            context,
            item?.appurl?:"/bbs/detail",
            mutableMapOf<String, Any?>("PostBean" to item)
                .apply {
                    if (isJump) {
                        this["isJumpPingLun"] = "1"
                    }
                    pid?.takeIf { it.isNotEmpty() }?.let {
                        this["pid"] = it
                    }
                }
        )
    }

    private fun setContentData(holder: ZBaseViewHolder, viewType: Int, item: MessageBean, content: String?) {
        // getViewOrNull yields null when the layout has no msg_item_content, and the whole block
        // is then skipped; any exception inside is swallowed by runCatching.
        val tv = holder.getViewOrNull<MExpandTextView>(R.id.msg_item_content)
        tv?.let { runCatching {
                // Fallback chain: non-empty content, then non-empty subject, then title as it is.
                // Example: content "" with subject null gives the title, while content "hi" gives
                // "hi" whatever the subject.
                val raw = content?.takeIf { it.isNotEmpty() } ?: item.subject.takeIf { !it.isNullOrEmpty() } ?: item.title
                val text = raw?.replaceRN()?.replaceAt()?.setEmojiSpan(it.context)
                    ?.replaceTopic { topic ->
                        MNavigatorHelper.navigate(it.context, "/bbs/topicInfo", mutableMapOf("TopicBean" to topic))
                    }

                // Body text collapses once it exceeds 8 lines.
                it.collapseEnable = true
                it.maxLineCount = 8


                // A null processed text becomes an empty SpannableStringBuilder before it is
                // passed, with color #009dff, to getClickableHtml.
                it.setContentText(HMLinkMovementMethod.getInstance().getClickableHtml(SpannableStringBuilder(text ?: ""), Color.parseColor("#009dff"), true), true)

                // Because views are reused across rows, the system branch clears the listener
                // explicitly; otherwise a system row bound into a view that last held a comment
                // row would keep that row's click. Comment rows open the post with isJump true and
                // the message pid.
                if (viewType != 31) { // 布局点击处理
                    it.click {
                        val data = item.mainPostInfo()
                        navigateDetail(data, true, item.pid)
                    }
                } else {
                    it.setOnClickListener(null) // 禁用点击
                }

            }
        }
    }

}
