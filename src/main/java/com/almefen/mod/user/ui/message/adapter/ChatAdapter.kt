/*
 * Binds chat messages into a list with several layouts. Each ChatBean's state chooses between
 * received and sent layouts, and its type chooses text, voice, image or emoji, or a share card.
 * onBind first fills the parts every row has (time header, avatar, resend button) and then the
 * content for that type. Voice playback uses one SpeexPlayer and one AnimationDrawable shared by
 * all rows, so starting a voice message stops the one playing before. The owner calls onDestroy to
 * stop playback and the animation; long presses on content go through setOnItemChildLongClick with
 * the row position.
 */
package com.almefen.mod.user.ui.message.adapter

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import cc.shinichi.library.ImagePreview
import com.almefen.jax.base.bean.ChatBean
import com.almefen.jax.base.bean.ChatShareBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.replaceFormats
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.common.extension.getUriFromAssets
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.adapter.IMulItemViewType
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.MessageHelper
import com.almefen.jax.base.utils.SCREEN_WIDTH
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.format123
import com.almefen.jax.speex.SpeexPlayer
import com.almefen.mod.user.R
import com.dalmevik.fast.imageloader.ZImageLoader
import java.io.File

/**
 * Supplies its own multi-layout mapping through offerMultiItemViewType, so each row's layout comes
 * from the message's type and state.
 */
class ChatAdapter(
  context: Context,
  data: MutableList<ChatBean> = arrayListOf(),
  mulItemViewType: IMulItemViewType<ChatBean>? = null
) : ZBaseAdapter<ChatBean>(context, data, mulItemViewType) {

  @Keep
  @Retention(AnnotationRetention.SOURCE)
  @Target(
    AnnotationTarget.FIELD,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.TYPE
  )
  /**
   * View-type codes: received rows use 0 to 3 and sent rows use 4 to 7, so each kind of content
   * has its sent code at its received code plus 4. With SOURCE retention the annotation only marks
   * Int values and has no effect at runtime.
   */
  annotation class ChatItemType {
    companion object {
      const val RECEIVED_TEXT = 0
      const val RECEIVED_IMAGE = 1
      const val RECEIVED_SHARE = 2
      const val RECEIVED_VOICE = 3

      const val SENT_TEXT = 4
      const val SENT_IMAGE = 5
      const val SENT_SHARE = 6
      const val SENT_VOICE = 7
    }
  }

  /**
   * 多布局相关设置
   */
  override fun offerMultiItemViewType(): IMulItemViewType<ChatBean> {
    return object : IMulItemViewType<ChatBean> {

      @ChatItemType
      override fun getItemViewType(position: Int, item: ChatBean): Int {
        // A state of 0 means received. Every other state (sending 1, failed 2, sent 3) uses the
        // sent layouts.
        val isReceived = item.state == 0

        // Type 3 (image) and type 4 (emoji) share the image layouts. For example, type 4 with
        // state 3 gives SENT_IMAGE, which inflates chat_item_send_image, and onBind then fills it
        // as an emoji. Any type other than 2 to 5, including null, falls back to text.
        return when (item.type) {
          3 -> {
            if (isReceived) ChatItemType.RECEIVED_IMAGE else ChatItemType.SENT_IMAGE
          }
          2 -> {
            if (isReceived) ChatItemType.RECEIVED_VOICE else ChatItemType.SENT_VOICE
          }
          5 -> {
            if (isReceived) ChatItemType.RECEIVED_SHARE else ChatItemType.SENT_SHARE
          }
          4 -> {
            if (isReceived) ChatItemType.RECEIVED_IMAGE else ChatItemType.SENT_IMAGE
          }
          else -> if (isReceived) ChatItemType.RECEIVED_TEXT else ChatItemType.SENT_TEXT
        }
      }

      /**
       * An unknown view type falls back to the received text layout, so inflation never fails for
       * lack of a layout.
       */
      override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
          /** 接收到的消息 */
          ChatItemType.RECEIVED_TEXT -> R.layout.chat_item_receive_text
          ChatItemType.RECEIVED_IMAGE -> R.layout.chat_item_receive_image
          ChatItemType.RECEIVED_SHARE -> R.layout.chat_item_receive_share
          ChatItemType.RECEIVED_VOICE -> R.layout.chat_item_receive_voice

          /** 自己发送的消息 */
          ChatItemType.SENT_TEXT -> R.layout.chat_item_send_text
          ChatItemType.SENT_IMAGE -> R.layout.chat_item_send_image
          ChatItemType.SENT_SHARE -> R.layout.chat_item_send_share
          ChatItemType.SENT_VOICE -> R.layout.chat_item_send_voice

          else -> R.layout.chat_item_receive_text
        }
      }
    }
  }

  /**
   * Only the most recently started player is kept, so a new tap can stop whatever any row started
   * earlier.
   */
  private var speexPlayer: SpeexPlayer? = null
  private var animationDrawable: AnimationDrawable? = null

  /**
   * The player is stopped and released only while it is playing. The animation is stopped in every
   * case, and any exception is printed rather than thrown.
   */
  fun onDestroy() {
    if (speexPlayer?.isPlaying == true) {
      try {
        // 停止语音播放
        speexPlayer?.stopPlay()
        speexPlayer = null
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }

    try {
      // 停止语音动画
      animationDrawable?.stop()
      animationDrawable = null
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun onBind(
    holder: ZBaseViewHolder,
    viewType: Int,
    position: Int,
    item: ChatBean
  ) {
    val isReceivedMsg = item.state == 0
    // At position 0 the previous time is 0, so the first row shows its time unless its dateline is
    // under 300.
    val lastDate = if (position > 0) getItem(position - 1).dateline else 0L
    // For example, if the previous message is at 1000 and this one is at 1250, the gap is 250 and
    // the time is hidden. At 1300 the gap is 300, which is not below 300, so the time is shown. A
    // negative gap from out-of-order data also hides it.
    val disDate = item.dateline - lastDate < 300
    val tvDatetime = holder.findTextView(R.id.chat_item_datetime)

    if (disDate) {
      // 间隔小于5分钟(300秒),隐藏时间
      tvDatetime.gone()
    } else {
      // 间隔超过5分钟，显示信息发送时间
      tvDatetime.text = item.dateline.format123()
      tvDatetime.visible()
    }

    /** 加载头像 */
    try {
      /** 头像地址 */
      val avatar =
        if (isReceivedMsg) item.fromAvatar else currentUser.value?.realavatar
      ZImageLoader.with(mContext)
        .load(avatar)
        .circle()
        .into(holder.findImageView(R.id.chat_item_avatar))
    } catch (e: Exception) {
      e.printStackTrace()
    }

    /** 头像点击事件 */
    holder.setClick(R.id.chat_item_avatar) {
      // 只有接收到消息，才能点击跳转
      if (isReceivedMsg) {
        // Opens the sender's user center page. The listener is set on every row, but it acts only
        // for received messages.
        MNavigatorHelper.navigate(
          context,
          "/bbs/user_center",
          params = mutableMapOf("user_id" to item.fromUid.toString())
        )
      }
    }

    /** 重新发送按钮 */
    (holder.getViewOrNull<View>(R.id.chat_item_resend))?.let { viewResend ->
      runCatching {
        // Only state 2 (failed) shows the button.
        if (item.state == 2) {
          // 消息发送失败时，显示重新发送按钮
          viewResend.visible()
        } else {
          // 已接收的和发送成功的，去掉此按钮
          viewResend.gone()
        }
        // The listener is attached whether or not the button is visible. A tap marks the message
        // as sent first, then the send callback sets the final state (3 on success, 2 on failure),
        // saves it with updateChat and rebinds the position captured at bind time.
        viewResend.setOnClickListener {
          // 点击重新发送事件
          item.state = 3
          setData(position, item)
          // Toast
          viewResend.showToast("已重新发送")
          // 发送消息
          MessageHelper.sendToSocket(item) { succeed ->
            item.state = if (succeed) 3 else 2
            MessageHelper.updateChat(item)
            setData(position, item)
          }
        }
      }
    }

    when (item.type) {
      // 语音消息
      2 -> {
        // 语音消息，显示时长，格式：0''
        holder.setText(R.id.chat_item_duration, "${item.speechTime ?: "0"}''")
        // 未读标识，已听则隐藏
        holder.setGone(R.id.chat_voice_unread, item.isRead)

        // 内容区点击事件，点击开始播放语音
        holder.setClick(R.id.content_container) {
          // 先尝试停止播放
          speexPlayer?.stopPlay()

          // A missing or empty path, or a file that no longer exists, shows a toast and stops
          // before any player or animation is created.
          if (item.filePath.isNullOrEmpty() || !File(item.filePath!!).exists()) {
            val tips = context.getString(R.string.msg_voice_file_not_found)
            showToast(tips)
            return@setClick
          }

          item.filePath?.let {
            speexPlayer = SpeexPlayer(it).apply {
              startPlay(3)
            }

            (holder.getViewOrNull<ImageView>(R.id.chat_item_voice))?.let { ivAnim ->
              runCatching {
                val animRes: Int = if (isReceivedMsg) {
                  R.drawable.chat_receive_voice
                } else {
                  R.drawable.chat_send_voice
                }
                // Stops the animation started from another row before replacing the shared field,
                // so only one voice icon animates at a time.
                animationDrawable?.stop()
                animationDrawable =
                  AppCompatResources.getDrawable(
                    ivAnim.context,
                    animRes
                  ) as? AnimationDrawable
                // The local copy lets the delayed task below stop its own animation even after a
                // later tap has replaced the shared field.
                val anim = animationDrawable

                // 播放动效
                ivAnim.setImageDrawable(animationDrawable)
                animationDrawable?.start()

                // 根据指定时长停止，具体播放时长有实际播放的语音长度决定
                ivAnim.postDelayed({
                  // Runs speechTime seconds after the tap: "7" gives 7000 ms, and null or
                  // non-numeric text gives 1000 ms. The identity checks keep it from clearing a
                  // newer animation or resetting an icon that a newer tap has taken over.
                  try {
                    anim?.stop()
                    if (animationDrawable === anim) animationDrawable = null
                    // 数据正确后，需要使用最终状态的图片
                    val iconRes: Int = if (isReceivedMsg) {
                      R.mipmap.an03
                    } else {
                      R.mipmap.send03
                    }
                    if (ivAnim.drawable === anim) ivAnim.setImageResource(iconRes)
                  } catch (e: Exception) {
                    e.printStackTrace()
                  }
                }, 1000 * (item.speechTime?.toLongOrNull() ?: 1))
              }
            }
          }
        }
        // 长按事件
        holder.getViewOrNull<View>(R.id.content_container)?.setOnLongClickListener {
          // Long press hands the view and position to setOnItemChildLongClick and returns its
          // result as the consumed flag.
          setOnItemChildLongClick(
            it,
            position
          )
        }
      }

      // 图片消息
      3 -> {
        // 图片
        val pic = JSONHelper.parseObject(
          item.comment,
          PostBean.AttachmentsBean::class.java
        )
        (holder.findImageView(R.id.chat_item_image)).run {
          // When comment does not parse into an attachment, the view only falls back to a square
          // ratio and no image is loaded.
          if (pic != null) {
            runCatching {
              layoutParams as ConstraintLayout.LayoutParams
            }.onSuccess { params ->
              params.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
              // 设置宽高比
              if ((pic.width) > 0 && (pic.height) > 0) {
                // The maximum width is 60% of the screen width minus 60dp. For example, with a
                // 1080 px screen and 60dp = 180 px, (1080 − 180) × 0.6 = 540 px. Portrait images
                // are also capped at 1.5 times that, which is 810 px.
                val maxWD = ((SCREEN_WIDTH - 60.dp2px()) * 0.6).toInt()
                params.matchConstraintMaxWidth = maxWD
                if ((pic.height) > (pic.width)) {
                  params.matchConstraintMaxHeight = (maxWD * 1.5).toInt()
                }
                // The ratio keeps the picture's own proportions, for example "400:800", within the
                // caps above. Non-positive sizes fall back to a square.
                val wd = (pic.width).toString() + ":" + (pic.height).toString()
                params.dimensionRatio = wd
              } else {
                params.dimensionRatio = "1:1"
              }
            }.onFailure {
              it.printStackTrace()
            }

            // 加载图片
            ZImageLoader.with(mContext)
              .load(pic.url)
              .into(this)

            // 点击预览
            this.click {
              // A preview opens only when the url is non-empty.
              if (!pic.url.isNullOrEmpty()) {
                ImagePreview
                  .defaultConfig(mContext, 0)
                  .setImage(pic.url!!)
                  .start()
              }
            }

            // 长按事件
            this.setOnLongClickListener { setOnItemChildLongClick(it, position) }
          } else {
            (layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
              runCatching {
                params.dimensionRatio = "1:1"
              }
            }
          }
        }
      }

      // 消息 - 表情
      4 -> {
        // 表情，从asset目录中取
        val expUri = mContext.getUriFromAssets(fileName = "face/${item.comment?.replace("{:", "")?.replace(":}", "")}.png")

        (holder.findImageView(R.id.chat_item_image)).run {
          // The asset name is the comment with its {: and :} markers removed and .png added. A
          // null comment becomes the text "null" in the path.
          runCatching {
            // 设置宽高
            (layoutParams as? ConstraintLayout.LayoutParams)?.runCatching {
              // Emoji are shown as fixed 90dp squares rather than sized from the file.
              this.width = 90.dp2px()
              this.dimensionRatio = "1:1"
            }

            // 加载图片
            ZImageLoader.with(context)
              .load(expUri)
              .into(this)

            // 长按事件
            this.setOnLongClickListener { setOnItemChildLongClick(it, position) }
          }
        }
      }
      5 -> {
        // 分享链接卡片
        val chatShareBean = JSONHelper.parseObject(
          item.comment,
          ChatShareBean::class.java
        )
        // A comment that fails to parse leaves chatShareBean null, so title and description are
        // set to null.
        holder.setText(R.id.chat_share_title, chatShareBean?.title)
        holder.setText(R.id.chat_share_content, chatShareBean?.description)

        // 显示封面图片
        val ivCover = holder.findImageView(R.id.chat_share_image)
        // When the cover url is null or empty, the app icon is used as the cover.
        if (chatShareBean?.pic.isNullOrEmpty()) {
          ZImageLoader.with(mContext)
            .load(R.mipmap.ic_app_icon)
            .into(ivCover)
        } else {
          ZImageLoader.with(mContext)
            .load(chatShareBean?.pic)
            .into(ivCover)
        }

        // 内容区容器
        (holder.getViewOrNull<View>(R.id.chat_share_container))?.run {
          runCatching {
            this.click {
              // A tap navigates only when the card has an appUrl.
              chatShareBean?.appUrl?.let {
                MNavigatorHelper.navigate(mContext, it)
              }
            }
            // 长按事件
            this.setOnLongClickListener { setOnItemChildLongClick(it, position) }
          }
        }
      }
      else -> {
        // 文本消息
        (holder.getViewOrNull<TextView>(R.id.chat_item_content))?.run {
          runCatching {
            // LinkMovementMethod lets clickable spans in the formatted text respond to taps.
            this.movementMethod = LinkMovementMethod.getInstance()
            // The comment is formatted through replaceFormats with 24dp emoji sizes. A null
            // comment leaves the text null.
            this.text = item.comment?.replaceFormats(
              context = this.context,
              emojiWidth = 24.dp2px(),
              emojiHeight = 24.dp2px() // 高度
            )

            // Long press on text goes through the same item-child handler as the other message
            // types.
            this.setOnLongClickListener { setOnItemChildLongClick(it, position) }
          }
        }
      }
    }
  }
}
