package com.almefen.mod.user.ui.message.adapter

import android.content.Context
import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.bean.ChatBean
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.invisible
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.ui.adapter.IMulItemViewType
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.utils.format123
import com.almefen.jax.base.utils.MessageHelper
import com.almefen.mod.user.R
import com.dalmevik.fast.imageloader.ZImageLoader

import com.chad.library.adapter.base.module.BaseLoadMoreModule

class ConversationAdapter : ZBaseAdapter<ChatBean> {

  @JvmOverloads
  constructor(
    context: Context,
    items: MutableList<ChatBean>? = mutableListOf()
  ) : super(context, R.layout.message_item, items)

  constructor(
    context: Context,
    layoutResId: Int,
    items: MutableList<ChatBean>?
  ) : super(context, layoutResId, items)

  constructor(
    context: Context,
    items: MutableList<ChatBean>?,
    mulItemViewType: IMulItemViewType<ChatBean>?
  ) : super(context, items, mulItemViewType)

  override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: ChatBean) {
    val context = mContext

    ZImageLoader
      .with(context)
      .load(item.fromAvatar)
      .circle()
      .into(holder.findImageView(R.id.msg_item_avatar))

    // 头像框
    val avatarFrameIv = holder.findImageView(R.id.msg_item_avatar_frame)
    // Views are recycled, so both branches set visibility. An empty or null frame image removes
    // the view with gone.
    runCatching {
      if (item.authenticateImg.isNullOrEmpty()) {
        avatarFrameIv.gone()
      } else {
        avatarFrameIv.visible()
        ZImageLoader.with(context)
          .load(item.authenticateImg)
          .into(avatarFrameIv)
      }
    }

    val textView = holder.findTextView(R.id.msg_item_username)
    // The name is set before the colour. If parseColor throws on a malformed colour, runCatching
    // drops the error and the name keeps its text. A null or empty colour falls back to the
    // default grey.
    runCatching {
      textView.text = item.fromUsername
      if (item.fromNameColor.isNullOrEmpty()) {
        textView.setTextColor(Color.parseColor("#212121"))
      } else {
        textView.setTextColor(Color.parseColor(item.fromNameColor))
      }
    }
    val conversationTextView = holder.findTextView(R.id.msg_item_content)// 会话消息内容
    runCatching {
      conversationTextView.text = item.conversationText()
    }
    // 时间
    holder.setText(R.id.msg_item_time, item.dateline.format123())

    //获取消息未读条数
    val unreadMessages = if (item.type == 6) {
      MessageHelper.findUnread(item.fromUid)
    } else {
      MessageHelper.findChatUnread(item.fromUid)
    }

    // 消息未读条数
    val unreadTV = holder.findTextView(R.id.message_unread)
    // A null or empty list hides the badge with invisible, so the row keeps its layout space.
    runCatching {
      unreadMessages?.let { list ->
        if (list.isNotEmpty()) {
          unreadTV.visible()
          // Counts below 99 show as digits, so 98 shows "98". At 99 or more it shows "99+".
          unreadTV.text = if (list.size < 99) {
            list.size.toString()
          } else {
            "99+"
          }
        } else unreadTV.invisible()
      } ?: unreadTV.invisible()
    }
  }

  override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
    return BaseLoadMoreModule(adapter)
  }
}
