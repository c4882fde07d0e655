/*
 * Handles the actions on a post and its comments: liking, the reply sheet, the report or delete
 * menu, submitting comments and deleting. The activity is held weakly, and every network call goes
 * through a UserViewModel taken from that activity's store. A single bind object is built once and
 * reused: showCommentDialog sets its target fields, and each bind calls initReply to wire the
 * sheet's views. Submitting uploads the images first, then submitAction sends the comment, clears
 * the shared draft state (lastReplyBean, selectedImages) and calls replyCallback.
 */
package com.almefen.jax.base.ui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.base.common.extension.click as clickThrottle
import cc.shinichi.library.ImagePreview
import com.almefen.jax.base.R
import com.almefen.jax.base.bean.CommentBean
import com.almefen.jax.base.bean.FaceBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.isLiked
import com.almefen.jax.base.common.isLogin
import com.almefen.jax.base.common.isVerifyPhone
import com.almefen.jax.base.common.setLiked
import com.almefen.jax.base.common.showBindMobileDialog
import com.almefen.jax.base.common.toLoginPage
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.hideKeyboard
import com.almefen.jax.base.common.extension.match2List
import com.almefen.jax.base.common.extension.setEmojiSpan
import com.almefen.jax.base.common.extension.showKeyboard
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.extension.toStringNotNull
import com.almefen.jax.base.common.extension.toast
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.databinding.FaceLayoutBinding
import com.almefen.jax.base.model.UserViewModel
import com.almefen.jax.base.third.qiniu.QiNiuResponse
import com.almefen.jax.base.third.qiniu.QiNiuUploadListener
import com.almefen.jax.base.third.qiniu.QiNiuUploadUtil
import com.almefen.jax.base.ui.adapter.DraggableGridAdapter
import com.almefen.jax.base.ui.adapter.OnImageRemovedListener
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.layoutmanager.SpacesItemDecoration
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.IFlyTekUtil
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.microphonePermission
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.imageloader.picker.OnResultBackListener
import com.dalmevik.fast.imageloader.picker.ZImagePicker
import com.dalmevik.fast.imageloader.picker.ZLocalMedia
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener
import com.kongzue.dialogx.style.KongzueStyle
import com.kongzue.dialogx.util.TextInfo
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import java.lang.ref.WeakReference
import kotlin.math.max

class ActionsImpl(activity: FragmentActivity) : IListItemAction {

    /**
     * Held weakly so this helper does not keep the activity alive. Each use checks get(), and
     * skips the step or falls back when the activity is gone.
     */
    private var weakActivity: WeakReference<FragmentActivity>? = WeakReference(activity)
    /**
     * Draft images for the reply sheet. They survive between opens, so reopening for the same
     * author restores them. They are cleared when the target author changes or a comment is sent.
     */
    internal val selectedImages = arrayListOf<PostBean.AttachmentsBean>()

    /**
     * Target of the previous sheet open. initReply compares its author with the new target's
     * author to decide whether the draft is kept. It is reset to null after a successful submit.
     */
    internal var lastReplyBean: CommentBean? = null

    /**
     * Supplies tid, fid, pid, the author id and the delete-credit text for every action. Set it
     * through setPostBean before any action runs, or ids go out as empty strings.
     */
    private var postBean: PostBean? = null

    fun getPostBean(): PostBean? = postBean

    /**
     * Called only after a successful comment, with true, the current post and the server result.
     */
    private var replyCallback: ((Boolean, PostBean?, Any?) -> Unit)? = null

    /**
     * Built at the first open, on the screen that shows it, and reused for every open.
     * showCommentDialog must set commentBean and contentType first, because onBind reads them when
     * the sheet binds.
     */
    private val onBindDialog by lazy { createDialogBind() }

    fun onReplyCallback(callback: ((Boolean, PostBean?, Any?) -> Unit)?) {
        this.replyCallback = callback
    }

    fun setPostBean(postBean: PostBean?) {
        this.postBean = postBean
    }

    /**
     * Sends a logged-out user to login. Otherwise it asks the model to like, updates the local
     * liked flag and shows a toast that depends on the result code. completion gets (true, null)
     * for code 1 and (true, code) for 903 or 31003. Other codes and errors never call it.
     */
    override fun likeAction(view: View, tid: String, pid: String?, authorId: String?, isMain: Boolean?, completion: ((Boolean, Any?) -> Unit)?) {
        if (!isLogin()) {
            toLoginPage(view.context)
            return
        }
        // A missing authorId is sent as an empty string, and a missing isMain as true.
        userModel?.like(tid, pid, authorId ?: "", isMain ?: true) {
            this.onSuccess {
                // The local flag stays true if it was already set, and otherwise becomes true when
                // the server accepted the like or answered 31003 or 903.
                setLiked(tid, pid, isLiked(tid, pid) || it.success() || it.code == 31003 || it.code == 903)
                when (it.code) {
                    1 -> {
                        showToast("点赞成功")
                        completion?.invoke(true, null)
                    }
                    903,
                    31003 -> {
                        showToast("已点赞")
                        completion?.invoke(true, it.code)
                    }
                    else -> toast(it)
                }
                // The analytics event fires for success or 31003, but not for 903.
                if (it.success() || it.code == 31003) {
                    HyDataAnalysis.dataAnalysis(tid, "-5", pid, null, null, "bbs_dianzan")
                }
            }
            // An error only logs and shows a toast. completion is not called, so callers must not
            // wait on it.
            this.onError {
                it?.printStackTrace()
                showToast("操作失败，请稍后重试")
            }
        }
    }

    /**
     * Login is checked first, then phone verification. Each check opens the matching page and
     * stops. If the activity is gone, both checks are skipped and the sheet still opens.
     */
    override fun showCommentDialog(contentType: Int, commentBean: CommentBean?) {
        if (!isLogin() && weakActivity?.get() != null) {
            toLoginPage(weakActivity?.get()!!)
            return
        }
        if (!isVerifyPhone() && weakActivity?.get() != null) {
            showBindMobileDialog(weakActivity?.get()!!)
            return
        }
        // Ownership compares the current uid with the target comment's author, otherwise with the
        // post's author. With neither, the content counts as not mine. Example: contentType 1 on
        // one's own comment returns without showing the sheet.
        val notMine = if (commentBean != null)
            currentUser.value?.uid.toStringNotNull() != commentBean.authorid
        else if (postBean != null)
            currentUser.value?.uid.toStringNotNull() != postBean?.plist?.authorid
        else true

        // Own content can only be answered from the main input
        if (!notMine && contentType != 0)
            return

        onBindDialog.commentBean = commentBean
        onBindDialog.contentType = contentType
        ZDialogHelper.showCustomBottomSheet(onBindDialog)
    }

    /**
     * Shows a one-item bottom menu: report for other people's content, delete for one's own.
     * Picking the item opens a confirmation whose text and ids depend on contentType.
     */
    override fun showReportSheet(contentType: Int, commentBean: CommentBean, callback: (() -> Unit)?) {
        val notMine = currentUser.value?.uid.toStringNotNull() != commentBean.authorid
        val list = mutableListOf<String>()
        list.add(if (notMine) "举报" else "删除")

        val menuTipTitle = TextInfo().apply {
            fontColor = Color.parseColor("#8a8a8a")
            gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
            fontSizeUnit = TextInfo.FONT_SIZE_UNIT.SP
            fontSize = 12
        }
        val menuNormalText = TextInfo().apply {
            gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
            fontColor = Color.parseColor("#8a8a8a")
            fontSizeUnit = TextInfo.FONT_SIZE_UNIT.SP
            fontSize = 14
        }
        val menuHighlight = TextInfo().apply {
            gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
            fontColor = Color.parseColor("#238aff")
            fontSizeUnit = TextInfo.FONT_SIZE_UNIT.SP
            fontSize = 14
        }

        val acceptCallback = object : OnMenuItemClickListener<BottomMenu> {
            override fun onClick(dialog: BottomMenu?, text: CharSequence?, index: Int): Boolean {
                // tid always comes from the post. pid starts as the post's pid and rid as null.
                // contentType 0 keeps those (a whole post), 1 takes the comment's pid, and any
                // other value takes the comment's pid and id. Example: contentType 2 sends pid =
                // commentBean.pid, rid = commentBean.id, with a plain confirmation text.
                val tid = postBean?.plist?.tid
                var pid: String? = postBean?.plist?.pid
                var rid: String? = null
                val msg = if (notMine) "是否举报此条内容？"
                else
                    when (contentType) {
                        0 -> "删除操作将会${postBean?.delcredit?.delthreadcredit?.extcredits2}津币，是否继续？"
                        1 -> {
                            pid = commentBean.pid
                            "删除操作将会${postBean?.delcredit?.delpostcredit?.extcredits2}津币，是否继续？"
                        }
                        else -> {
                            pid = commentBean.pid
                            rid = commentBean.id
                            "是否确认删除？"
                        }
                    }

                // Login is checked again when the user confirms. A report only shows a toast and
                // sends no request here. A delete goes through deleteAction, and callback runs
                // only when the server reports success.
                ZDialogHelper.showDialog(msg, okAction = {
                    if (isLogin()) {
                        if (notMine) {
                            showToast("举报成功")
                        } else
                            deleteAction(contentType, tid, pid, rid, commentBean) {
                                callback?.invoke()
                            }
                    } else if (weakActivity?.get() != null) {
                        toLoginPage(weakActivity?.get()!!)
                    }
                    true
                })

                return false
            }
        }

        ZDialogHelper.showBottomSheet(
            list,
            "请选择要进行的操作",
            menuTipTitle,
            menuNormalText,
            null,
            null,
            menuHighlight,
            KongzueStyle.style(),
            acceptCallback
        )
    }

    @Deprecated("")
    override fun commentAction(view: View, item: PostBean?, completion: ((Boolean, Any?) -> Unit)?) {
    }

    /**
     * Runs on each bind of the sheet's view. It wires the emoji panel, voice input, image grid and
     * submit button to the views inside v. It also restores or clears the draft, then records
     * commentBean as lastReplyBean for the next comparison.
     */
    private fun initReply(dialog: BottomDialog?, v: View?, contentType: Int = 0, commentBean: CommentBean? = null) {
        v ?: return
        val submitBtn = v.findViewById<Button>(R.id.reply_submit_btn)
        val inputEt = v.findViewById<EditText>(R.id.reply_input)
        val recycler = v.findViewById<RecyclerView>(R.id.reply_recycler)
        val replyVoiceBtn = v.findViewById<View>(R.id.reply_voice_btn)
        val imageBtn = v.findViewById<View>(R.id.reply_image_btn)
        val faceBtn = v.findViewById<View>(R.id.reply_face_btn)
        val faceController = v.findViewById<View>(R.id.face_controller)
        val faceLayout = DataBindingUtil.bind<FaceLayoutBinding>(faceController)
        // The emoji setup is skipped silently when binding fails or the activity is gone, and
        // runCatching also swallows any exception from the controller. A picked emoji is inserted
        // at the text's length, which is the end and not the cursor position.
        runCatching {
            FaceController(faceLayout ?: return@runCatching, weakActivity?.get() ?: return@runCatching)
                    .onEmojiClickListener = object : FaceController.OnEmojiClickListener {
                        override fun onEmojiClick(faceBean: FaceBean) {
                            inputEt.text.insert(max(inputEt.text.length, 0), faceBean.faceSymbol.setEmojiSpan(v.context))
                        }
                    }
        }

        // Only top-level replies (contentType 0) get the emoji and image buttons. Replies to
        // comments keep text and voice input.
        if (contentType == 0) {
            faceBtn.visible()
            imageBtn.visible()
        } else {
            faceBtn.gone()
            imageBtn.gone()
        }

        // Hides the keyboard when the sheet closes, so it is not left open over the screen.
        dialog?.setDialogLifecycleCallback(object : DialogLifecycleCallback<BottomDialog>() {
            override fun onDismiss(dialog: BottomDialog?) {
                weakActivity?.get().hideKeyboard()
                super.onDismiss(dialog)
            }
        })

        // The draft is kept only when the target author equals the previous one, and two null
        // authors count as equal. Otherwise the text and the picked images are cleared.
        val isSameReply = lastReplyBean?.author == commentBean?.author
        inputEt.hint = when {
            contentType == 0 || commentBean?.author.isNullOrEmpty() -> "喜欢就说点什么吧~"
            else -> "回复${commentBean?.author}："
        }
        if (!isSameReply) {
            inputEt.setText("")
            if (selectedImages.isNotEmpty())
                selectedImages.clear()
        }

        // Needs microphone permission. The keyboard is hidden first, and the voice dialog, given
        // inputEt, opens 150 ms later.
        replyVoiceBtn?.clickThrottle { btnView ->
            weakActivity?.get()?.let { activity ->
                microphonePermission(activity) { granted, _ ->
                    if (granted) {
                        inputEt.hideKeyboard()
                        inputEt.postDelayed({ IFlyTekUtil.showDialog(btnView.context, inputEt) }, 150)
                    }
                }
            }
        }

        // The grid adapter is created once per view and reused on later binds. An existing adapter
        // is reloaded with either the kept images or an empty list. A newly created one starts
        // empty, in 4 columns with 4 dp spacing.
        val recyclerAdapter = recycler?.adapter as? DraggableGridAdapter
        val defaultList = if (isSameReply) selectedImages else arrayListOf<PostBean.AttachmentsBean>()
        if (recyclerAdapter == null) {
            val draggableGridAdapter = DraggableGridAdapter(v.context, mutableListOf())
            draggableGridAdapter.isUseEmpty = false
            draggableGridAdapter.setCanDropOver(false)
            draggableGridAdapter.setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate {
                override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                    ImagePreview.defaultConfig(v.context, position)
                            .setShowDownload(false)
                            .setImageList(draggableGridAdapter.realPathList).start()
                }
            })
            draggableGridAdapter.setOnImageRemovedListener(object : OnImageRemovedListener {
                override fun onImageRemoved(position: Int) {
                    // The same object is removed from selectedImages so the draft matches the
                    // grid. The grid hides when it becomes empty.
                    draggableGridAdapter.data.getOrNull(position)?.let { selectedImages.remove(it) }
                    draggableGridAdapter.removeAt(position)
                    if (draggableGridAdapter.data.isEmpty()) recycler?.gone()
                }
            })
            recycler.adapter = draggableGridAdapter
            recycler.layoutManager = GridLayoutManager(v.context, 4)
            recycler.addItemDecoration(SpacesItemDecoration(dp2px(4)))
        }
        recyclerAdapter?.replaceAll(defaultList)
        if (defaultList.isNotEmpty()) {
            recycler.visible()
        }

        // The limit is 3 images, and the picker is asked for 3 minus the current count. Example:
        // with 1 image in the grid, up to 2 more can be picked.
        imageBtn.clickThrottle {
            val size = (recycler?.adapter as? DraggableGridAdapter)?.data?.size ?: 0
            if (size == 3) {
                showToast("最多只能添加3张图片")
                return@clickThrottle
            }
            ZImagePicker.pickImage(weakActivity?.get(), 3 - size, null, object : OnResultBackListener<ZLocalMedia> {
                override fun onResult(result: MutableList<ZLocalMedia>?) {
                    result ?: return
                    // Only the newly added tail of selectedImages is copied into the grid.
                    // Example: start = 1 with two results appends subList(1, 3).
                    val start = selectedImages.size
                    result.forEach {
                        PostBean.AttachmentsBean().apply {
                            // Marked as local media, so the upload step on submit sends it.
                            type = 0
                            isLocal = true
                            localMedia = it
                        }.also {
                            selectedImages.add(it)
                        }
                    }
                    (recycler?.adapter as? DraggableGridAdapter)?.addAll(ArrayList(selectedImages.subList(start, selectedImages.size)))
                    recycler?.visible()
                    // The keyboard is shown again after the picker, whether it returns a result or
                    // is cancelled.
                    inputEt?.showKeyboard(100L)
                }

                override fun onCancel() {
                    inputEt?.showKeyboard(100L)
                }
            })
        }

        // The keyboard is hidden before the emoji panel appears 200 ms later. The keyboard
        // listener below hides the panel whenever the keyboard opens, so the two are never shown
        // together.
        faceBtn.clickThrottle {
            it.hideKeyboard()
            it.postDelayed({ faceController?.visible() }, 200)
        }

        // Runs on every bind, so each open starts with the keyboard raised after 100 ms.
        inputEt.showKeyboard(100L)

        QMUIKeyboardHelper.setVisibilityEventListener(weakActivity?.get(), object : QMUIKeyboardHelper.KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean, heightDiff: Int): Boolean {
                if (isOpen) faceController?.gone()
                return false
            }
        })

        // Submission is rejected only when both the text and the grid are empty. Text alone, or
        // images alone, is accepted.
        submitBtn?.clickThrottle {
            val gridAdapter = recycler?.adapter as? DraggableGridAdapter
            if (inputEt?.text.isNullOrEmpty() && gridAdapter?.data?.isEmpty() == true) {
                showToast("空空如也，先添加点内容吧~")
                return@clickThrottle
            }

            ZLog.d(
                    """
                    text:${inputEt.text},
                    images:${JSONHelper.toJSONString(gridAdapter?.realPathList)},
                    comment:author=${commentBean?.author},message=${commentBean?.comment},
                    lastComment:author=${lastReplyBean?.author},message=${lastReplyBean?.comment},
                    """.trimIndent()
            )

            ZDialogHelper.showLoading(weakActivity?.get())
            // A fresh upload token is fetched on every submit. Images are uploaded first, and the
            // comment is sent with the returned attachment list. A failed upload (a failed token
            // request fails it too) shows its error and sends nothing, so no image is dropped.
            userModel?.getQNToken(false) { token, throwable ->
                QiNiuUploadUtil.get().upload(false, gridAdapter?.realData?.toList(), 0, 0, null, token?.imageToken, object : QiNiuUploadListener {
                    // dataList holds the attachments returned by the upload, and those are what
                    // the comment carries, not the local grid items.
                    override fun onComplete(response: QiNiuResponse?, dataList: List<PostBean.AttachmentsBean>?) {
                        if (response?.isOK != true) {
                            ZDialogHelper.showFailure(message = throwable?.message ?: response?.error)
                            return
                        }
                        // The text is read when the upload finishes, not when the button is
                        // tapped.
                        submitAction(dialog, inputEt.text.toString(), dataList, commentBean)
                    }

                    // The upload is never cancelled from here, and progress is ignored.
                    override fun onCancel(): Boolean = false

                    override fun onProgress(key: String?, percent: Double) {}
                })
            }
        }
        // Recorded after all the wiring, so the isSameReply check above compared against the
        // previous target.
        lastReplyBean = commentBean
    }

    override fun submitAction(dialog: BottomDialog?, content: String, dataList: List<PostBean.AttachmentsBean>?, commentBean: CommentBean?) {
        val match = content.match2List("@.[\\S]*")
        userModel?.comment(postBean?.plist?.tid ?: "", postBean?.plist?.fid ?: "", content, match, postBean?.isAssignment == true, dataList?.toMutableList() ?: ArrayList(), commentBean) { result, throwable ->
            if (throwable == null) {
                ZDialogHelper.showSuccess(message = "评论成功")
                dialog?.dismiss()
                lastReplyBean = null
                selectedImages.clear()
                replyCallback?.invoke(true, postBean, result)
            } else {
                ZDialogHelper.showFailure(message = throwable.message)
            }
        }
    }

    /**
     * contentType 2 marks a reply-level delete, which uses rid. Missing ids are sent as empty
     * strings. The loading dialog shows on start and is dismissed on complete either way, while
     * completion runs only when the server reports success.
     */
    override fun deleteAction(contentType: Int, tid: String?, pid: String?, rid: String?, commentBean: CommentBean?, completion: (() -> Unit)?) {
        userModel?.delete(tid ?: "", pid ?: "", rid ?: "", contentType == 2) {
            onStart {
                ZDialogHelper.showLoading(message = "正在删除")
            }
            this.onSuccess {
                if (it.success()) {
                    showToast("删除成功")
                    completion?.invoke()
                } else {
                    toast(it)
                }
            }
            this.onComplete {
                ZDialogHelper.dismissLoading()
            }
        }
    }

    /**
     * Resolved once from the activity's ViewModelStore and default factory, so it is the same
     * instance the activity itself gets. If the activity is gone at first access, the value is
     * null and stays null, because lazy caches it.
     */
    internal val userModel: UserViewModel? by lazy {
        weakActivity?.get()?.let {
            val factory = it.defaultViewModelProviderFactory
            ViewModelLazy(UserViewModel::class, { it.viewModelStore }, { factory }).value
        }
    }

    /**
     * Every bind forwards to initReply, so the sheet's view is rewired each time it is shown.
     */
    private fun createDialogBind(): OnCustomBindView<BottomDialog> {
        return object : OnCustomBindView<BottomDialog>(R.layout.reply_input) {
            override fun onBind(dialog: BottomDialog?, v: View?) {
                initReply(dialog, v, contentType, commentBean)
            }
        }
    }
}
