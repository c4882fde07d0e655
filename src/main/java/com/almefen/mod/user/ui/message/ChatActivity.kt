/*
 * Chat screen with one peer that shows stored history and sends text, large-emoji, image and voice
 * messages. Each outgoing message is built by createChatBean and then passed to send. send appends
 * it to the adapter, stores it with insertChat, and hands it to sendToSocket together with a
 * SendCompletion that carries a list position. The keyboard, the emoji panel and the voice
 * recorder replace one another on screen, and most actions end in scrollToBottom. When the adapter
 * is created, an incoming chatBean whose state is 1 is pushed to the socket again without being
 * stored a second time.
 */
package com.almefen.mod.user.ui.message

import android.graphics.BitmapFactory
import android.os.Bundle
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.ChatBean
import com.almefen.jax.base.bean.FaceBean
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.hideKeyboard
import com.almefen.jax.base.common.extension.setEmojiSpan
import com.almefen.jax.base.ui.BaseListActivity
import com.almefen.jax.base.ui.FaceController
import com.almefen.jax.base.ui.menu.MyMenuItem
import com.almefen.jax.base.utils.MessageHelper
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.ActivityChatBinding
import com.almefen.mod.user.ui.message.adapter.ChatAdapter
import com.dalmevik.fast.imageloader.picker.OnResultBackListener
import com.dalmevik.fast.imageloader.picker.ZImagePicker
import com.dalmevik.fast.imageloader.picker.ZLocalMedia
import com.qmuiteam.qmui.util.QMUIKeyboardHelper

@MRoute(path = "/msg/chat")
class ChatActivity : BaseListActivity<ChatBean, ChatAdapter, ActivityChatBinding>() {

    private var faceController: FaceController? = null
    /**
     * Starts at 250dp and only ever grows, to the largest keyboard height reported, so the emoji
     * panel matches the keyboard's height.
     */
    private var defaultHeight = dp2px(250)
    /**
     * Set by send to the value returned by insertChat, or to the bean's own id when a message is
     * resent.
     */
    var sendingId: Long? = null

    @MAutoGet(name = "ChatBean")
    var chatBean: ChatBean? = null

    /**
     * Evaluated on first use in createAdapter, so chatBean must already hold the peer by then;
     * otherwise null is passed as the uid.
     */
    private val firstData by lazy {
        MessageHelper.findChatAll(chatBean?.fromUid)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding<ActivityChatBinding>(R.layout.activity_chat)?.apply {
            mRecyclerView = chatRecycler

            faceController = FaceController(chatFaceController, this@ChatActivity)
                    .apply {
                        onEmojiClickListener = (object : FaceController.OnEmojiClickListener {
                            override fun onEmojiClick(face: FaceBean) {
                                // A large face is sent as its own message with the symbol as its
                                // comment, while a small one becomes an emoji span in the input
                                // box.
                                if (face.isLarge) {
                                    val bean = createChatBean(4)
                                    bean.comment = face.faceSymbol
                                    send(bean)
                                } else {
                                    // Math.max(length, 0) is simply the length, so the emoji
                                    // always goes at the end of the text, not at the cursor.
                                    chatInputEt.text.insert(Math.max(chatInputEt.text.length, 0),
                                            face.faceSymbol.setEmojiSpan(this@ChatActivity))
                                }
                            }
                        })
                    }
        }

        //监听输入法的弹出
        QMUIKeyboardHelper.setVisibilityEventListener(this, object : QMUIKeyboardHelper.KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean, heightDiff: Int): Boolean {
                // For example, if the panel is 750px and the keyboard reports 800px, the panel
                // becomes 800px; a smaller keyboard leaves it unchanged.
                if (defaultHeight < heightDiff) {
                    defaultHeight = heightDiff
                    faceController?.rootView()?.layoutParams?.height = defaultHeight
                }
                if (isOpen) {
                    faceController?.hide()
                    scrollToBottom()
                }
                return false
            }
        })
    }

    private fun scrollToBottom() {
        // runCatching stops a failure while scrolling from reaching the caller.
        mRecyclerView?.runCatching {
            adapter?.run {
                if (itemCount > 0) {
                    mRecyclerView?.scrollToPosition(itemCount - 1)
                }
            }
        }
    }

    private fun send(chatBean: ChatBean, isInsert: Boolean = true) {
        sendingId = if (isInsert) {
            mAdapter?.addData(chatBean)
            MessageHelper.insertChat(chatBean)
        } else {
            chatBean.id
        }
        // The position is the last index of the adapter data, clamped at 0. For example, after a
        // third item is added the position is 2. On a resend nothing is added first, so the
        // position is simply the last loaded item.
        MessageHelper.sendToSocket(chatBean, SendCompletion(chatBean, this, Math.max((mAdapter?.data?.size ?: 0) - 1, 0)))
        // The input box is cleared for every send, including image and voice sends.
        mBinding?.chatInputEt?.text?.clear()
        scrollToBottom()
    }

    /**
     * Copies the peer fields from chatBean, with missing uids becoming 0. The caller sets the
     * content afterwards.
     */
    internal fun createChatBean(type: Int): ChatBean {
        val bean = ChatBean()
        bean.run {
            // Stored in seconds, so 1234567 ms becomes 1234.
            dateline = System.currentTimeMillis() / 1000
            fromAvatar = chatBean?.fromAvatar
            fromUid = chatBean?.fromUid ?: 0
            fromUsername = chatBean?.fromUsername
            toUid = chatBean?.toUid ?: 0

            //类型和阅读状态
            this.type = type
            clazz = 1
            isRead = true
            state = 1
        }
        return bean
    }

    /**
     * Paging is off, so all history comes from firstData.
     */
    override fun isLoadEnable(): Boolean = false

    override fun afterCreate() {
        super.afterCreate()
        // runCatching means an exception in any setup step silently skips every step after it.
        mBinding?.runCatching {
            chatTitle.text = chatBean?.fromUsername

            chatToolbar.setNavigationOnClickListener { finish() }
            chatToolbar.setOnMenuItemClickListener {
                if (it?.itemId == R.id.more) {
                    // The block state is re-read each time the menu opens, so the label and the
                    // listener always start from current data.
                    val inBlacklist = MessageHelper.isInBlacklist(chatBean?.fromUid)
                    ZDialogHelper.showListPopup(popupAnchor, arrayOf(
                            MyMenuItem(R.mipmap.ic_blacklist, if (inBlacklist) "解除屏蔽" else "屏蔽此人"),
                            MyMenuItem(R.mipmap.ic_lock, "好友私信权限"))
                            .toMutableList(),
                            onItemClickListener = BlacklistPopupItemClickListener(inBlacklist, this@ChatActivity))
                    // Returning true marks the menu item as handled.
                    true
                } else {
                    false
                }
            }

            //语音或键盘
            chatInputType.click {
                //输入状态和语音状态二选一
                val isInput = it.isSelected
                // isSelected true means voice mode is showing. A tap then switches to text and
                // clears the flag, and the next tap does the reverse.
                chatInputText.visible(isInput)
                chatRecordBtn.visible(!isInput)
                it.setImageResource(if (isInput) R.mipmap.ic_chat_text_input else R.mipmap.ic_chat_voice_input)
                it.isSelected = !isInput

                it.hideKeyboard()
                // Entering voice mode also resets the emoji icon and closes the emoji panel.
                if (!isInput) {
                    chatEmoji.setImageResource(R.mipmap.ic_chat_emoji_input)
                    faceController?.hide()
                }
                scrollToBottom()
            }

            //键盘输入框
            chatInputEt.addTextChangedListener(object : BaseTextWatcher() {
                override fun afterTextChanged(s: String) {
                    val emptyInput = s.isEmpty()
                    chatSend.apply {
                        // The selected state decides what chatSend does: send the text when there
                        // is some, otherwise pick an image.
                        isSelected = !emptyInput
                        setImageResource(if (emptyInput) R.mipmap.ic_chat_plus else R.mipmap.ic_chat_send)
                    }
                }
            })
            //表情
            chatEmoji.click {
                faceController?.show()
                it.hideKeyboard()
                scrollToBottom()
            }

            //语音
            chatRecordBtn.apply {
                // The file name is set when the screen is built and again after each finished
                // recording, from millisecond time, own uid and peer uid, for example "1000_7_9.spx".
                setFileName("${System.currentTimeMillis()}_${currentUser.value?.uid}_${chatBean?.fromUid}.spx")
                setOnRecordListener(object : RecordRecorder.OnRecordListener {
                    override fun onPrepare() {
                        chatRecordTab.invisible() //隐藏"按住说话"
                        chatRecordTip.text = "上滑取消"
                    }

                    override fun onStartRecord(startTime: Long) {}

                    override fun onRecord(millis: Long, left: Int) {
                    }

                    // Nothing is sent here, and the file name is not renewed, so the next attempt
                    // reuses it.
                    override fun onRecordTooShort(path: String, duration: Long) {
                        chatRecordCircle.gone()
                        chatRecordTab.visible()
                        chatRecordDuration.gone()
                        chatRecordDelete.gone()
                        chatRecordTip.text = "时间太短"
                    }

                    override fun onRecordSuccessFinish(absolutePath: String, duration: Long) {
                        chatRecordCircle.gone()
                        chatRecordTab.visible()
                        chatRecordDuration.text = formatRecordDuration(duration)
                        chatRecordDuration.setVisibility(true)
                        chatRecordDelete.setVisibility(true)
                        chatRecordTip.text = "上滑发送"
                        // A fresh name is set so the next recording does not reuse the finished
                        // file.
                        chatRecordBtn.setFileName("${System.currentTimeMillis()}_${currentUser.value?.uid}_${chatBean?.fromUid}.spx")

                        ViewHelper.run {
                            animateAlpha(recordView, 0f, 400, null)
                            // The delayed block builds and sends the voice message, then hides the
                            // duration and delete views.
                            postDelayed(2, 300) {
                                //发语音消息
                                val msg = createChatBean(MsgType.VOICE)
                                msg.run {
                                    filePath = absolutePath
                                    // Integer division truncates, so 4500 becomes "4".
                                    speechTime = (duration / 1000).toString()
                                }
                                send(msg, true)

                                chatRecordDuration.gone()
                                chatRecordDelete.gone()
                                // This runs the toggle handler above while voice mode is selected,
                                // which switches the screen back to text input.
                                chatInputType.performClick()
                            }
                        }
                    }

                    override fun onRecordCancel() {
                        recordView.invisible()
                    }

                    override fun onRecordDelete(absolutePath: String) {
                    }
                })
            }

            //上传、发送
            chatSend.click {
                if (it.isSelected) {
                    sendAction()
                } else {
                    // Only the first returned media item is sent, and cancelling does nothing.
                    ZImagePicker.pickImage(this@ChatActivity, 1, null, object : OnResultBackListener<ZLocalMedia> {
                        override fun onCancel() {

                        }

                        override fun onResult(abstractRealPaths: MutableList<ZLocalMedia>?) {
                            abstractRealPaths?.firstOrNull()?.let { sendImage(it) }
                        }
                    })
                }
            }
        }
    }

    private fun sendAction() {
        val bean = createChatBean(1)
        bean.comment = mBinding?.chatInputEt?.text?.toString()
        send(bean)
    }

    internal fun sendImage(imageFile: ZLocalMedia) {
        val bean = createChatBean(3)

        var width = imageFile.width
        var height = imageFile.height
        // The file is decoded only when the media lacks a size. If decoding returns null the size
        // stays 0; the 60dp fallback applies only when decoding throws.
        if (width == 0 || height == 0) {
            try {
                val bitmap = BitmapFactory.decodeFile(imageFile.availablePath)
                if (bitmap != null) {
                    runCatching {
                        width = bitmap.width
                        height = bitmap.height
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                width = dp2px(60)
                height = dp2px(60)
            }
        }

        bean.run {
            // The comment carries the image as JSON with url, width and height keys.
            comment = JSONHelper.toJSONString(mutableMapOf(
                    "url" to imageFile.availablePath,
                    "width" to width,
                    "height" to height))
            filePath = imageFile.availablePath
        }
        send(bean)
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdapter?.onDestroy()
    }

    override fun initRecycler() {
        super.initRecycler()
        // Scrolls once the recycler is set up, so the screen opens at the newest message.
        scrollToBottom()
    }

    override fun createAdapter(): ChatAdapter {
        // The adapter gets its own mutable copy of the stored history.
        return ChatAdapter(this, firstData.toMutableList()).also {
            it.isUseEmpty = (false)
            it.addHeaderView(R.layout.chat_header)
            it.setOnItemChildLongClickListener(ChatItemChildLongClickListener(it, this))
            // mAdapter is assigned before the send below, because send reads mAdapter to compute
            // the position.
            mAdapter = it
            chatBean?.let {
                //推送第一条消息
                if (it.state == 1) {
                    // Resending with isInsert false skips both the adapter add and insertChat, and
                    // sendingId becomes this bean's id.
                    send(chatBean!!, false)
                }
            }
        }
    }
}
