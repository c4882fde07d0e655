/*
 * Runs the post composer: it loads a PostBean draft from shared preferences, or builds a new one
 * from the route arguments, and lets the user write text with #topics and @mentions, attach images
 * or a video, and pick a location. It then either saves the draft back to preferences or checks
 * the content and hands the post to WorkerViewModel for publishing. The shared state is mPostBean,
 * read lazily, plus inputTopics, which is re-parsed on every text change, and atUsersData, which
 * maps each visible mention text to its user. beforeCreate assigns mediaAdapter and topicAdapter,
 * and afterCreate and updateMediaAdapter then use them. Results from other screens come back
 * through the "select_at_user" and "select_address" LiveDataBus channels.
 */
package com.almefen.mod.bbs.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.transition.Slide
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip
import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.AttentionAndFansListBean
import com.almefen.jax.base.bean.FaceBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.TopicBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.append
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.getBitmapFromAssets
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.hasLocationPermission
import com.almefen.jax.base.common.extension.hasSpecialChar
import com.almefen.jax.base.common.extension.isKeyboardVisible
import com.almefen.jax.base.common.extension.matchAtUser
import com.almefen.jax.base.common.extension.matchTopic
import com.almefen.jax.base.common.extension.permissionsRequest
import com.almefen.jax.base.common.extension.replaceAt
import com.almefen.jax.base.common.extension.replaceTopic
import com.almefen.jax.base.common.extension.setEmojiSpan
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.extension.toForeground
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.common.sharedPreferences
import com.almefen.jax.base.model.WorkerViewModel
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.style.URLSpanNoUnderline
import com.almefen.jax.base.third.qiniu.QiNiuToken
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.ui.FaceController
import com.almefen.jax.base.ui.adapter.DraggableGridAdapter
import com.almefen.jax.base.ui.adapter.SimpleItemTouchHelperCallback
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.ui.adapter.layoutmanager.SpacesItemDecoration
import com.almefen.jax.base.utils.HImageGetter
import com.almefen.view.rebuild.utils.PopupTipUtils
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.microphonePermission
import com.almefen.jax.base.utils.storagePermission
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.bean.EventBean
import com.almefen.mod.bbs.databinding.ActivityPostBinding
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import com.almefen.zstj.map.PoiBean
import com.almefen.zstj.map.ZBDMapUtils
import com.dalmevik.fast.imageloader.picker.OnResultBackListener
import com.dalmevik.fast.imageloader.picker.ZImagePicker
import com.dalmevik.fast.imageloader.picker.ZLocalMedia
import com.dalmevik.fast.net.ktx.MRequestException
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.MenuItemTextInfoInterceptor
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener
import com.kongzue.dialogx.style.KongzueStyle
import com.kongzue.dialogx.util.TextInfo
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import java.util.ArrayList
import kotlin.math.max

@Suppress("DEPRECATION")
@MRoute(path = "/bbs/post")
class PostActivity : BaseActivity<ActivityPostBinding>() {

    /**
     * Supplies topic search results through topicData and checks the content with verifyContent
     * before upload.
     */
    private val bbsViewModel: BBSViewModel by viewModels()

    /**
     * Copied into a new PostBean as fid only when getPostCache finds no saved draft.
     */
    @MAutoGet(name = "fid")
    private var postId: String? = null

    @MAutoGet(name = "fname")
    private var plateName: String? = null

    @MAutoGet
    private var tagId: Int = -1

    /**
     * Stored in extraParams["tags"] only when it is non-empty and the bean is built fresh.
     */
    @MAutoGet
    private var tagName: String = ""

    /**
     * When present, beforeCreate copies its id and title over activityId and eventTitle before
     * mPostBean is first read, so a fresh bean carries the event values.
     */
    @MAutoGet(name = "EventBean")
    private var mEventBean: EventBean? = null

    /**
     * Its name fills topicName only when no topicName came with the route.
     */
    @MAutoGet(name = "TopicBean")
    private var topicBean: TopicBean? = null

    /**
     * When non-empty, afterCreate appends it as a highlighted "#name " after the restored draft
     * text, so the topic arrives preselected.
     */
    @MAutoGet
    private var topicName: String = ""

    @MAutoGet
    private var tagcls: String? = null

    @MAutoGet(name = "activity_id")
    private var activityId: String? = null

    @MAutoGet(name = "eventTitle")
    private var eventTitle: String? = null

    /**
     * Saved into extraParams["ishd"] of a fresh bean when non-empty.
     */
    @MAutoGet(name = "ishd")
    private var isHD: String? = null

    /**
     * The observer in beforeCreate turns each user delivered on this channel into a mention span
     * at the cursor.
     */
    private val atUserLD = LiveDataBus.with("select_at_user", AttentionAndFansListBean::class.java)
    private lateinit var atUsersData: MutableMap<String, AttentionAndFansListBean>

    /**
     * Holds the address picked on the address selection screen. sendAction reads its current value
     * for coordinates and city fields, and the close button on the address row resets it to null.
     */
    val poiAddressLD = LiveDataBus.with("select_address", PoiBean::class.java)
    /**
     * Nearby places found by locate(). initAddressView appends its "more" entry to this same list,
     * so chip index i matches poiLiveData.value[i] in setPoiSelection.
     */
    val poiLiveData = MutableLiveData<MutableList<PoiBean>>()

    private var mPicTip: SimpleTooltip? = null

    /**
     * Created in onCreate only when the binding has a face panel. Every use goes through a
     * null-safe call.
     */
    private var faceController: FaceController? = null

    // read once the route fields are bound (BaseActivity binds them before beforeCreate)
    private val mPostBean by lazy { getPostCache() }
    /**
     * Rebuilt from matchTopic() in every afterTextChanged call. startIdx and endIdx are positions
     * in the editor text, which queryTopic, the topic-data observer, insertTopic and sendAction
     * rely on.
     */
    private val inputTopics = mutableListOf<TopicBean>()

    /**
     * Holds two placeholder tiles: index 0 (type 2) opens the image picker and index 1 (type 3)
     * opens the video picker. updateMediaAdapter appends first() or last() of this list after the
     * real media, and toPickImage leaves types 2 and 3 out of its count.
     */
    val mDataList = mutableListOf<PostBean.AttachmentsBean>().apply {
        with(PostBean.AttachmentsBean()) {
            isLocal = true
            type = 2
            resId = R.mipmap.v62_add_photo
            this@apply.add(this)
        }
        with(PostBean.AttachmentsBean()) {
            isLocal = true
            type = 3
            resId = R.mipmap.v62_add_video
            this@apply.add(this)
        }
    }

    /**
     * Index of the highlighted place chip, or -1 when none is selected. A second tap on the same
     * chip is ignored.
     */
    private var mLastIndex = -1
    /**
     * Starts at 250dp and only grows. The keyboard listener in onCreate raises it to the largest
     * keyboard height seen and sizes the emoji panel to match.
     */
    private var defaultHeight = dp2px(250)

    lateinit var mediaAdapter: DraggableGridAdapter
    private lateinit var topicAdapter: TopicAdapter

    private var mTopicPopup: SimpleTooltip? = null

    /**
     * 处理话题
     */
    private fun queryTopic() {
        // The search key is the whole text unless the cursor sits inside a parsed topic; for a
        // topic spanning 3..7 with the cursor at 5, the key is that topic's name. Results come
        // back asynchronously through bbsViewModel.topicData.
        mBinding?.postInput?.let {
            var key = it.text.toString()
            for (item in inputTopics) {
                if (it.selectionStart >= item.startIdx && it.selectionStart <= item.endIdx) {
                    key = item.name
                    break
                }
            }
            bbsViewModel.queryTopicList(key)
        }
    }

    /**
     * mPostBean is first read at the atUsersData assignment below, after the event fields are
     * copied, so the order of these steps decides which route values a fresh bean gets.
     */
    override fun beforeCreate() {
        super.beforeCreate()
        // The status bar and navigation bar backgrounds are excluded so that only the content
        // slides during the 300 ms transition.
        val transition = Slide().apply {
            excludeTarget(android.R.id.statusBarBackground, true)
            excludeTarget(android.R.id.navigationBarBackground, true)
            setDuration(300L)
        }
        setWindowTransition(transition, transition, transition)
        mEventBean?.let {
            activityId = it.id
            eventTitle = it.title
        }
        atUsersData = mPostBean.atUsersData
        // reset = true clears the chip highlight, because the address came from the full selector
        // rather than from a chip.
        poiAddressLD?.observe(this, Observer {
            updatePoiAddress(it, true)
        })
        // The chips are built only once the activity is resumed, so a location result that arrives
        // while another screen is on top waits until the user returns.
        poiLiveData.observe(this, Observer {
            it ?: return@Observer
            lifecycleScope.launchWhenResumed {
                initAddressView(it)
            }
        })
        // An empty or null result still replaces the list, so stale suggestions vanish. When the
        // cursor is inside a typed topic (startIdx < cursor <= endIdx) whose '#'-stripped name
        // differs from the first result, a "create" entry for it goes first. For example, typing
        // "#abc" when the first result is "abcd" puts an "abc" create entry at the top.
        bbsViewModel.topicData.observe(this, Observer { dataList ->
            val tempList = mutableListOf<TopicBean>()
            if (!dataList.isNullOrEmpty()) {
                tempList.addAll(dataList)
            }
            mBinding?.let { binding ->
                runCatching {
                    //输入中去重
                    val selectionStart = binding.postInput.selectionStart
                    for (item in inputTopics) {
                        val itemName = item.name.replace("#", "").trim()
                        if (item.endIdx >= selectionStart && item.startIdx < selectionStart) {
                            if (!TextUtils.equals(itemName, dataList?.firstOrNull()?.name)) {
                                val createTopic = TopicBean()
                                createTopic.name = itemName
                                createTopic.isCreate = true
                                tempList.add(0, createTopic)
                                break
                            }
                        }
                    }
                }
            }
            topicAdapter.replaceAll(tempList)
        })

        // Inserts "@username " at the cursor, or at 0 when the selection is -1. The
        // URLSpanNoUnderline carries the mention markup, and the trimmed text becomes the key in
        // atUsersData so the watcher and sendAction can find the user again.
        atUserLD?.observe(this, Observer { user ->
            user ?: return@Observer
            mBinding?.postInput?.let { postInput ->
                runCatching {
                    postInput.isFocusable = true
                    val insertText = SpannableString("@${user.username} ")
                    // Uses the same "[:at_uid@|@username _at:]" pattern that sendAction writes
                    // into the message.
                    val protoStr = String.format("[:at_%1s@|@%2s _at:]", user.uid, user.username)
                    insertText.setSpan(
                        URLSpanNoUnderline(protoStr, insertText.toString(), user),
                        0, insertText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    postInput.text.insert(max(postInput.selectionStart, 0), insertText)
                    atUsersData[insertText.toString().trim()] = user
                }
            }
        })

        // Registered only after the activity resumes. When the keyboard closes it hides the topic
        // list, which setTopicListVisible shows only while the keyboard is visible.
        lifecycleScope.launchWhenResumed {
            QMUIKeyboardHelper.setVisibilityEventListener(this@PostActivity, object : QMUIKeyboardHelper.KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean, heightDiff: Int): Boolean {
                    if (!isOpen) {
                        setTopicListVisible(false)
                    }
                    return false
                }
            })
        }
        // runCatching guards reading bean.name. topicName is filled only when blank.
        topicBean?.let { bean ->
            runCatching {
                if (topicName.isEmpty() || topicName.isBlank()) {
                    topicName = bean.name
                }
            }
        }
        // Taps on the add-photo tile (type 2) open the image picker and taps on the add-video tile
        // (type 3) open the video picker. Taps on real media do nothing here.
        mediaAdapter = DraggableGridAdapter(this, mDataList).apply {
            setOnImageRemovedListener(ImageRemovedListener(this, this@PostActivity))
            setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate { override fun onItemClick(view: View, viewType: Int, i: Int) {
                val realItem = getItemOrNull(i)
                if (realItem?.type == 2) {
                    this@PostActivity.toPickImage()
                } else if (realItem?.type == 3) {
                    this@PostActivity.toPickVideo()
                }
            } })
        }
        // The position is read from topicAdapter.data at tap time. The try/catch absorbs a stale
        // position after the list was replaced.
        topicAdapter = TopicAdapter(this)
        topicAdapter.setOnItemClickDelegate(
            object : ZBaseAdapter.OnItemClickDelegate { override fun onItemClick(view: View, viewType: Int, position: Int) {
                try {
                    val item = topicAdapter.data[position]
                    insertTopic(item)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } }
        )

    }

    /**
     * Wires the editor watcher, restores the draft text and media, connects the buttons and both
     * RecyclerViews, then starts locating only when location permission is already granted, so
     * opening the screen never prompts.
     */
    override fun afterCreate() {
        super.afterCreate()

        mBinding?.run {
            runCatching {
                postInput.movementMethod = LinkMovementMethod()
                postInput.addTextChangedListener(object : TextWatcher {
                    // isDelete is set in beforeTextChanged and read and reset in afterTextChanged
                    // for the same edit.
                    var isDelete = false
                    var hasSpecialChar = false //是否有特殊字符

                    override fun beforeTextChanged(
                        text: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {
                        // after is the number of inserted characters, so a pure deletion gives 0.
                        isDelete = after <= 0
                    }

                    override fun onTextChanged(
                        text: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                        // Only insertions are length-checked. Deletions and null text exit early.
                        if (count <= 0 || text == null) {
                            return
                        }
                        runCatching {
                            // Inserted text with special characters skips the topic length
                            // warning.
                            if (text.subSequence(start, start + count).hasSpecialChar()) {
                                hasSpecialChar = true
                                return
                            }
                            // Warns when the insertion lands inside a topic span and span length
                            // plus inserted count exceeds 16. For example, a span 0..14 plus 3 new
                            // characters gives 17 and shows the toast. Only the first offending
                            // topic warns.
                            if (inputTopics.isNotEmpty()) {
                                for (item in inputTopics) {
                                    val startIdx = item.startIdx
                                    if (start in startIdx..item.endIdx &&
                                        item.endIdx - item.startIdx + count > 16
                                    ) {
                                        text.showToast("话题最多只可以输入15个字")
                                        //如果已经有个话题超过了限制，就优先提示它，不在继续提示下边的错误信息了
                                        break
                                    }
                                }
                            } else if (text.endsWith('#') && count > 16) {   //没有话题
                                text.showToast("话题最多只可以输入15个字")
                            }
                        }
                    }

                    override fun afterTextChanged(text: Editable?) {
                        text ?: return
                        // An empty editor hides the topic list and refreshes the send button
                        // without re-parsing topics.
                        if (text.isEmpty()) {
                            setTopicListVisible(false)
                            updateSendButton()
                            return
                        }
                        val curIndex = mBinding?.postInput?.selectionStart ?: 0
                        inputTopics.clear()
                        inputTopics.addAll(text.matchTopic())

                        var needSearch: Boolean
                        needSearch = if (inputTopics.isNotEmpty()) {
                            var hasBlank = false
                            for (item in inputTopics) {
                                // A search is needed when the cursor is in startIdx+1..endIdx and
                                // the character before the topic end is not a space, looking one
                                // further back after a deletion. For "#cat" at 0..4 with the
                                // cursor at 4, text[3] is 't', so the search runs. Each topic span
                                // is also colored blue.
                                if (curIndex in item.endIdx downTo (item.startIdx + 1) && text[item.endIdx - if (isDelete) 2 else 1] != ' ') {
                                    hasBlank = true
                                }
                                text.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#1285FF")),
                                    item.startIdx, item.endIdx,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                            hasBlank
                        } else false
                        // A trailing '#' always opens the suggestions, which is how the topic
                        // button's inserted '#' starts a search.
                        if (text.endsWith('#')) {
                            needSearch = true
                        }
                        val atKeys = text.matchAtUser()
                        // Iterates over a copy of the keys so that removing entries does not
                        // disturb the loop. A mention whose text was edited away loses its user
                        // here.
                        for (it in atUsersData.keys.toList()) {
                            if (!atKeys.contains(it.trim())) {
                                atUsersData.remove(it)
                            }
                        }
                        updateSendButton()
                        // Refreshes the send button and shows or hides the topic list for every
                        // non-empty edit.
                        setTopicListVisible(needSearch)
                        //clear data
                        isDelete = false
                        hasSpecialChar = false
                    }
                })

                postInput.text?.run {
                    runCatching {
                        // The stored message passes through replaceAt, setEmojiSpan and
                        // replaceTopic before it is inserted at the cursor. The route topic, when
                        // given, is appended after it.
                        val plist = mPostBean.plist
                        val atContent = plist?.message.replaceAt(false).setEmojiSpan(this@PostActivity)
                            .replaceTopic(false)
                        var temp = atContent

                        if (topicName.isNotEmpty()) {
                            temp = atContent.append("#${topicName} ".toForeground())
                        }

                        insert(postInput.selectionEnd, temp)
                    }
                }
                // Restores the draft's attachments. A null or empty list makes updateMediaAdapter
                // show only the placeholder tiles.
                val list = mPostBean.plist?.attachments
                runCatching {
                    updateMediaAdapter(null, list)
                }


                // Goes through the supportFinishAfterTransition override, which offers to save a
                // draft when there is content.
                postClose.click {
                    supportFinishAfterTransition()
                }

                postRule.click {
                    MNavigatorHelper.navigate(this@PostActivity, SOCIAL_RULE)
                }

                runCatching {
                    //话题
                    topicBtn.click {
                        // Inserts '#' at the cursor, or at 0 with no selection. The text watcher
                        // then decides whether to search.
                        postInput.text.insert(max(postInput.selectionStart, 0), "#")
                    }
                    // The one-time topic tooltip is shown 500 ms later, anchored to the button.
                    topicBtn.postDelayed({
                        showTopicTip(topicBtn)
                    }, 500)
                }

                //表情
                postFaceBtn.click { view ->
                    if (faceController?.isShowing() == true) return@click
                    // Ignored while the panel is already showing. The keyboard is hidden first,
                    // and the panel slides up 220 ms later.
                    hideSoftInput()
                    view.postDelayed({
                        QMUIViewHelper.slideIn(mBinding?.postFaceController?.root, 200, object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation?) {

                            }

                            override fun onAnimationEnd(animation: Animation?) {
                                Log.d("animation::slideIn", "end")
                            }

                            override fun onAnimationRepeat(animation: Animation?) {

                            }
                        }, true, QMUIDirection.BOTTOM_TO_TOP)
                    }, 220)
                }

                //语音
                postVoiceBtn.click { view ->
                    microphonePermission { granted ->
                        view.isSelected = granted
                    }
                }

                //@好友伙伴
                postAtBtn.click {
                    // type 1 and can_search are passed to the follows and fans screen. The chosen
                    // user comes back through atUserLD.
                    MNavigatorHelper.navigate(
                        this@PostActivity,
                        "/user/follows_and_fans",
                        mutableMapOf("type" to 1, "can_search" to true),
                    )
                }

                //发送
                postSend.click(1000L) {
                    // The screen closes only when sending reports success. On failure the composer
                    // stays open with its content.
                    sendAction(completion = { success ->
                        if (success) finish()
                    })
                }

                //选择地址
                postAddress.text = mPostBean.plist?.address
                // Opens the full address selector after a location permission request.
                postAddress.click(1000L) {
                    toSelectAddress()
                }

                // Clears the shown address, the bean's address, the bus value and the chip
                // highlight. The bus is written only when it holds a value, so the observer does
                // not fire for nothing.
                postForwardClose.click {
                    postAddress.text = null
                    postForwardClose.isSelected = false
                    mPostBean.plist?.address = null
                    if (poiAddressLD?.value != null) {
                        poiAddressLD?.value = null
                    }
                    clearPoiSelectionState()
                }

                // Long-press dragging reorders the media through the adapter's touch-helper
                // callback.
                val callback = SimpleItemTouchHelperCallback(mediaAdapter)
                val mItemTouchHelper = ItemTouchHelper(callback)
                mItemTouchHelper.attachToRecyclerView(postImageRecycler)
                postImageRecycler.adapter = mediaAdapter
                postImageRecycler.addItemDecoration(SpacesItemDecoration(dp2px(5)))
                topicAdapter.onAttachedToRecyclerView(postTopicRecycler)
                postTopicRecycler.adapter = topicAdapter
            }
        }

        // Locating starts only when permission is already held. toSelectAddress asks for it on
        // demand.
        if (hasLocationPermission()) {
            locate()
        }
    }

    /**
     * The list shows only when asked for and the keyboard is visible. Showing it starts a new
     * topic query and hides normalLayout, and every other case restores normalLayout.
     */
    internal fun setTopicListVisible(isOpen: Boolean) {
        mBinding?.let {
            if (isOpen && this.isKeyboardVisible()) {
                queryTopic()
                it.normalLayout.gone()
                it.postTopicRecycler.visible()
            } else {
                it.normalLayout.visible()
                it.postTopicRecycler.gone()
            }
        }
    }


    /**
     * Shown until its first dismissal. The dismiss listener stores "status_publish_topic_tip" =
     * false, and the automatic dismiss after 5 s counts too. The tooltip is modal and only an
     * inside touch closes it.
     */
    private fun showTopicTip(btn: View) {
        if (sharedPreferences.getBoolean("status_publish_topic_tip", true)) {
            val builder = PopupTipUtils.createTooltipAsTop(
                btn,
                "话题全新改版，快来开启你的体验之旅吧！",
            )
            builder.dismissOnOutsideTouch(false)
            builder.dismissOnInsideTouch(true)
            builder.modal(true)
            builder.animated(true)
            builder.onDismissListener(SimpleTooltip.OnDismissListener {
                sharedPreferences.edit {
                    putBoolean("status_publish_topic_tip", false)
                }
            })
            builder.overlayOffset(0f)
            val popup = builder.build()
            mTopicPopup = popup
            popup.show()
            btn.postDelayed({
                topicTipDismiss()
            }, 5000)
        }
    }

    private fun topicTipDismiss() {
        try {
            if (mTopicPopup?.isShowing() == true) {
                mTopicPopup?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Needs at least 3 adapter items, placeholder tiles included. The tooltip is built once and
     * reused, and it appears on each call until its dismissal stores the
     * "status_publish_pic_range_tip" flag.
     */
    fun showPicRangePopup(view: View) {
        if (mediaAdapter.itemCount < 3) return
        if (sharedPreferences.getBoolean("status_publish_pic_range_tip", true)) {
            if (mPicTip == null) {
                val builder = PopupTipUtils.createTooltipAsTop(view, "长按图片拖拽排序")
                builder.dismissOnInsideTouch(true)
                builder.dismissOnOutsideTouch(false)
                builder.modal(true)
                builder.onDismissListener(SimpleTooltip.OnDismissListener {
                    sharedPreferences.edit {
                        putBoolean("status_publish_pic_range_tip", false)
                    }
                })
                builder.overlayOffset(0f)
                builder.animated(true)
                mPicTip = builder.build()
            }
            try {
                mPicTip?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            view.postDelayed({
                picTipDismiss()
            }, 5000)
        }
    }

    private fun picTipDismiss() {
        try {
            if (mPicTip?.isShowing() == true) {
                mPicTip?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The tooltips are dismissed before super.onDestroy while the window still exists. Then the
     * bus channels and observers are released and the map utility is released.
     */
    override fun onDestroy() {
        try {
            if (mTopicPopup?.isShowing() == true) {
                mTopicPopup?.dismiss()
                mTopicPopup = null
            }
            if (mPicTip?.isShowing() == true) {
                mPicTip?.dismiss()
                mPicTip = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
        LiveDataBus.remove(this, "select_address")
        LiveDataBus.remove(this, "select_at_user")
        poiAddressLD?.removeObservers(this)
        poiLiveData.removeObservers(this)
        ZBDMapUtils.release()
    }

    /**
     * With isUpload = false, the bean is saved as JSON under "post_drafts" and reports success.
     * Otherwise the content is checked and uploaded. Blank text with no real media shows a toast
     * and reports false.
     */
    private fun sendAction(
        isUpload: Boolean = true, completion: ((success: Boolean) -> Unit)? = null,
    ) {
        if (mBinding?.postInput?.text?.trim().isNullOrEmpty()
            && mediaAdapter.realData.isEmpty()
        ) {
            showToast("先添加些内容吧~")
            completion?.invoke(false)
            return
        }

        // atIds are rebuilt from scratch, so removed mentions do not linger in the bean.
        mPostBean.atUsersData = atUsersData
        mPostBean.atIds.clear()
        for (entry in atUsersData.entries) {
            mPostBean.atIds.add(entry.value.uid.toString())
        }
        // localContent keeps the raw text. message gets every occurrence of each topic wrapped as
        // "[topic]name[/topic]" with '#' removed, and each mention key replaced by the mention
        // markup. For example, "#cat hi @bob " becomes "[topic]cat[/topic] hi [:at_…] ".
        mBinding?.postInput?.text?.toString()?.let {
            if (it.isNotEmpty()) {
                var content = it
                mPostBean.plist?.localContent = content
                inputTopics.forEach { topic ->
                    content = content.replace(
                        topic.name, "[topic]${topic.name.replace("#", "").trim()}[/topic]"
                    )
                }
                for ((key, user) in atUsersData) {
                    content = content.replace(key, String.format("[:at_%1s@|@%2s _at:]", user.uid, user.username))
                }
                mPostBean.plist?.message = content
            }
        }
        // Replaces the bean's attachments with the adapter's realData in its current, possibly
        // dragged, order.
        mPostBean.plist?.attachments = mediaAdapter.realData.toMutableList()

        mPostBean.plist?.address = mBinding?.postAddress?.text?.toString()
        // Coordinates and address always go into extraParams. City, district, business area and
        // detail text are added only when non-empty.
        poiAddressLD?.value?.let {
            runCatching {
                mPostBean.extraParams["address"] = it.address
                mPostBean.extraParams["thread_lon"] = it.longitude
                mPostBean.extraParams["thread_lat"] = it.latitude
                if (!it.city.isNullOrEmpty()) {
                    mPostBean.extraParams["thread_city"] = it.city
                }
                if (!it.district.isNullOrEmpty()) {
                    mPostBean.extraParams["thread_district"] = it.district
                }
                if (!it.businessArea.isNullOrEmpty()) {
                    mPostBean.extraParams["business_areas"] = it.businessArea
                }
                if (!it.text.isNullOrEmpty()) {
                    mPostBean.extraParams["detail_address"] = it.text
                }
            }
        }

        // Checks only a non-empty message. A media-only post skips verifyContent and uploads
        // directly, and the loading dialog is closed before uploadAction either way.
        if (isUpload) {
            ZDialogHelper.showLoading()
            val content = mPostBean.plist?.message
            runCatching {
                if (!content.isNullOrEmpty()) {
                    bbsViewModel.verifyContent(
                        currentUser.value?.uid?.toString(),
                        currentUser.value?.username,
                        mPostBean.plist?.message,
                    ) { value, error ->
                        ZDialogHelper.dismissLoading()
                        if (value) {
                            uploadAction(completion)
                        } else {
                            content.showToast(
                                error ?: getString(R.string.zj_http_error_unknown),
                            )
                            completion?.invoke(false)
                        }
                    }
                } else {
                    ZDialogHelper.dismissLoading()
                    uploadAction(completion)
                }
            }
        } else {
            // The draft overwrites any earlier one under the same key, and getPostCache reads it
            // on the next open.
            sharedPreferences.edit {
                putString("post_drafts", JSONHelper.toJSONString(mPostBean))
            }
            completion?.invoke(true)
        }
    }

    internal fun toPickImage() {
        storagePermission { granted, _ ->
            if (granted) {
                // Counts adapter items that are not add-tiles. With 4 photos plus the add tile,
                // selectCount is 4, so up to 5 more can be picked. A full grid returns without
                // opening the picker.
                val selectCount = mediaAdapter.data.size - mediaAdapter.data.count { data ->
                    data.type == 3 || data.type == 2
                }
                val validSelectCount = MAX_COUNT - selectCount
                if (validSelectCount <= 0) return@storagePermission
                ZImagePicker.pickImage(
                    this@PostActivity, validSelectCount, null,
                    object : OnResultBackListener<ZLocalMedia> {
                        override fun onResult(result: MutableList<ZLocalMedia>?) {
                            this@PostActivity.updateMediaAdapter(result)
                        }
                        override fun onCancel() {}
                    }
                )
            }
        }
    }

    internal fun toPickVideo() {
        storagePermission { granted, _ ->
            if (granted) {
                // No count is passed here. Whatever comes back goes through updateMediaAdapter.
                ZImagePicker.pickVideo(this@PostActivity, object : OnResultBackListener<ZLocalMedia> {
                    override fun onResult(result: MutableList<ZLocalMedia>?) {
                        this@PostActivity.updateMediaAdapter(result)
                    }
                    override fun onCancel() {}
                })
            }
        }
    }

    /*
    * 附件类型 0、本地媒体 2、添加图片  3、添加视频
    * */
    internal fun updateMediaAdapter(
        result: MutableList<ZLocalMedia>? = null,
        cacheList: MutableList<PostBean.AttachmentsBean>? = null,
    ) {
        // With nothing new and nothing cached, the adapter shows only the two placeholder tiles.
        // Otherwise the order is cached items, then current real items, then new picks as type-0
        // local media.
        if ((result.isNullOrEmpty()) && cacheList.isNullOrEmpty()) {
            mediaAdapter.replaceAll(mDataList)
        } else {
            val localImage = mutableListOf<PostBean.AttachmentsBean>()
            if (!cacheList.isNullOrEmpty()) {
                localImage.addAll(cacheList)
            }
            localImage.addAll(mediaAdapter.realData)
            result?.forEach {
                val resultList = PostBean.AttachmentsBean()
                resultList.type = 0
                resultList.isLocal = true
                resultList.localMedia = it
                localImage.add(resultList)
            }
            // In video mode, the add-video tile appears only when the list is empty. Otherwise the
            // add-photo tile is appended below 9 items: 8 items become 9 entries with the tile,
            // and 9 items get no tile.
            if (mPostBean.postVideo) {
                if (localImage.isEmpty()) {
                    localImage += mDataList.last()
                }
            } else {
                //小于9张图添加"添加图片"
                //图片>=9张 不加载”添加图片“
                if (localImage.size < MAX_COUNT) localImage += mDataList.first()
            }

            try {
                // A failure in replaceAll is printed and the send button is still refreshed.
                mediaAdapter.replaceAll(localImage)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        updateSendButton()
    }

    internal fun updateSendButton() {
        // Enabled by any text, spaces included, or by any real media. sendAction checks the
        // trimmed text separately.
        mBinding?.postSend?.isEnabled =
            mBinding?.postInput?.text.isNullOrEmpty().not() || mediaAdapter.realData.isNotEmpty()
    }

    /**
     * Item 0 saves a draft through sendAction(false) and then runs action. Item 1 deletes
     * "post_drafts" and then runs action. Item 1 is drawn in the praise orange, and the other
     * items and the cancel button in grays.
     */
    private fun showDraftsDialog(action: (() -> Unit)? = null) {
        val menu = mutableListOf("保存草稿", "不保存")
        ZDialogHelper.showBottomSheet(
            menu, "提示", TextInfo().apply {
                fontColor = Color.parseColor("#8a8a8a")
                gravity = Gravity.CENTER
                fontSizeUnit = TextInfo.FONT_SIZE_UNIT.SP
                fontSize = 12
            },
            menuItemTextInfoInterceptor = object :
                MenuItemTextInfoInterceptor<BottomMenu>() {
                override fun menuItemTextInfo(
                    dialog: BottomMenu, index: Int, menuText: String,
                ): TextInfo {
                    return if (index == 1) {
                        TextInfo().apply {
                            fontColor = this@PostActivity.getColor(R.color.orangePraise)
                            fontSize = 14
                            gravity = Gravity.CENTER
                            fontSizeUnit = TextInfo.FONT_SIZE_UNIT.SP
                        }
                    } else {
                        TextInfo().apply {
                            fontColor = Color.parseColor("#333333")
                            fontSize = 14
                            gravity = Gravity.CENTER
                            fontSizeUnit = TextInfo.FONT_SIZE_UNIT.SP
                        }
                    }
                }
            },
            cancelStyle = TextInfo().apply {
                fontColor = Color.parseColor("#787878")
                fontSize = 14
                gravity = Gravity.CENTER
                fontSizeUnit = TextInfo.FONT_SIZE_UNIT.SP
            },
            bsStyle = KongzueStyle.style(),
            btnClickAction = object : OnMenuItemClickListener<BottomMenu> {
                override fun onClick(dialog: BottomMenu?, text: CharSequence, index: Int): Boolean {
                    when (index) {
                        0 -> {
                            //save draft
                            sendAction(false) {
                                action?.invoke()
                            }
                        }

                        1 -> {
                            //clear draft
                            sharedPreferences.edit {
                                remove("post_drafts")
                            }
                            action?.invoke()
                        }
                    }
                    return false
                }
            }
        )
    }

    /**
     * Back closes the emoji panel first, then the topic list, then offers the draft dialog when
     * there is content, and only then leaves.
     */
    override fun onBackPressed() {
        if (faceController?.isShowing() == true) {
            faceController?.hide()
        } else if (mBinding?.postTopicRecycler?.visibility == View.VISIBLE) {
            mBinding?.postTopicRecycler?.gone()
        } else if (isHasDrafts()) {
            showDraftsDialog { super.onBackPressed() }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Real media, non-blank text or a shown address each count as draft content.
     */
    private fun isHasDrafts() = when {
        mediaAdapter.realData.isNotEmpty() -> true
        mBinding?.postInput?.text?.trim().isNullOrEmpty().not() -> true
        mBinding?.postAddress?.text.isNullOrEmpty().not() -> true
        else -> false
    }

    /**
     * With content, the finish waits for the draft dialog's choice. Otherwise the transition
     * finishes immediately.
     */
    override fun supportFinishAfterTransition() {
        if (isHasDrafts()) {
            showDraftsDialog { super.supportFinishAfterTransition() }
        } else
            super.supportFinishAfterTransition()
    }

    override fun onStop() {
        instrumentationFixBug()
        super.onStop()
    }

    /**
     * When a saved draft is present, it is used as is and the route arguments are not applied.
     * Only when no bean comes back is a new one built from the current user and the non-empty
     * route values.
     */
    private fun getPostCache(): PostBean {
        var postBean = JSONHelper.parseObject(
            sharedPreferences.getString("post_drafts", ""), PostBean::class.java
        )
        if (postBean == null) {
            postBean = PostBean()
            val plistBean = PostBean.PlistBean()
            plistBean.authorid = currentUser.value?.uid?.toString()
            plistBean.author = currentUser.value?.username
            postBean.plist = plistBean
            postBean.forumname = plateName
            postBean.fid = postId
            if (tagName.isNotEmpty()) postBean.extraParams["tags"] = tagName
            if (!activityId.isNullOrEmpty()) postBean.extraParams["activity_id"] = activityId.orEmpty()
            if (!tagcls.isNullOrEmpty()) postBean.extraParams["tagcls"] = tagcls.orEmpty()
            if (!eventTitle.isNullOrEmpty()) postBean.extraParams["eventTitle"] = eventTitle.orEmpty()
            if (!isHD.isNullOrEmpty()) postBean.extraParams["ishd"] = isHD.orEmpty()
        }
        return postBean
    }

    /**
     * Only a successful location triggers a search for nearby places around its coordinates.
     * postValue may be called from any thread, and a failed search posts nothing.
     */
    private fun locate() {
        ZBDMapUtils.getInstance().startLocation(this,
            object : ZBDMapUtils.MyLocationListener() {
                override fun onLocationResult(isSuccess: Boolean, location: BDLocation?) {
                    location ?: return
                    if (isSuccess) {
                        ZBDMapUtils.getInstance().doPoiSearch(
                            LatLng(location.latitude, location.longitude)
                        ) { success, poiList ->
                            if (success) poiLiveData.postValue(poiList?.toMutableList())
                        }
                    }
                }
            })
    }

    /**
     * An empty list hides and clears the chip row. Otherwise a "more locations" entry is appended
     * to the list itself and one chip is built per entry. The last chip opens the selector and the
     * others select their place. Every chip except the last gets a 4dp right margin.
     */
    internal fun initAddressView(mPoiAddressList: MutableList<PoiBean>) {
        mBinding?.let {
            if (mPoiAddressList.isEmpty()) {
                it.addressContainer.removeAllViews()
                it.addressContainer.visibility = View.GONE
                return
            } else {
                mPoiAddressList.add(PoiBean().apply {
                    text = "查看更多位置"
                })
                it.addressContainer.visibility = View.VISIBLE
            }
            it.addressContainer.removeAllViews()
            for (i in 0 until mPoiAddressList.size) {
                val tv = TextView(this)
                tv.setTextColor(getColorStateList(R.color.selector_color_gray_2_white))
                tv.textSize = 14f
                tv.background =
                    AppCompatResources.getDrawable(this, R.drawable.selector_gray_bg_round)
                tv.text = mPoiAddressList[i].text
                tv.gravity = Gravity.CENTER
                tv.setPadding(dp2px(16), 0, dp2px(16), 0)
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    dp2px(30)
                )
                if (i != mPoiAddressList.size - 1) lp.rightMargin = dp2px(4)
                tv.setOnClickListener {
                    if (i == mPoiAddressList.size - 1) {
                        toSelectAddress()
                    } else {
                        if (mLastIndex == i) return@setOnClickListener
                        setPoiSelection(i)
                    }
                }
                it.addressContainer.addView(tv, lp)
            }
        }
    }

    /**
     * Highlights only the chip at index and fills the address from poiLiveData.value at the same
     * index, which lines up because the chips were built from that list.
     */
    private fun setPoiSelection(index: Int) {
        mBinding?.let {
            val container = it.addressContainer
            if (container != null) {
                var lastIndex = -1
                for (i in 0 until container.childCount) {
                    container.getChildAt(i).isSelected = i == index
                    if (i == index) {
                        updatePoiAddress(poiLiveData.value?.get(i))
                        updateSendButton()
                        lastIndex = i
                    }
                }
                mLastIndex = lastIndex
            }
        }
    }

    /**
     * Removes every highlight and sets mLastIndex back to -1, so any chip can be picked again.
     */
    private fun clearPoiSelectionState() {
        val container = mBinding?.addressContainer ?: return
        for (childIndex in 0 until container.childCount) {
            container.getChildAt(childIndex).isSelected = false
        }
        mLastIndex = -1
    }

    /**
     * Waits until resumed. A null or empty address clears the text and deselects the close button.
     * reset also clears the chip highlight.
     */
    private fun updatePoiAddress(poi: PoiBean?, reset: Boolean = false) {
        lifecycleScope.launchWhenResumed {
            mBinding?.let {
                it.postAddress.text = poi?.address ?: ""
                it.postForwardClose.isSelected = !poi?.address.isNullOrEmpty()
            }
            mPostBean.plist?.address = poi?.address
            if (reset) {
                clearPoiSelectionState()
            }
        }
    }

    // 输入框内容是否可以纵向滚动
    private fun canVerticalScroll(editText: EditText): Boolean {
        val scrollY = editText.scrollY
        // The difference is content height minus visible height. For a layout 500 px tall in a 300
        // px view with 20 px top and bottom padding, it is 240, so scrollY 0 < 239 means the text
        // can scroll.
        val scrollDifference = editText.layout.height -
                (editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom)
        return scrollDifference != 0 && (scrollY > 0 || scrollY < scrollDifference - 1)
    }

    internal fun toSelectAddress() {
        // Asks for both coarse and fine location with an explanation dialog. The selector opens
        // only when the permission is granted, and its choice comes back through poiAddressLD.
        permissionsRequest(
            listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            title = "定位权限使用说明",
            description = "用于向你推荐附近你可能感兴趣的相关信息，包括但不限于内容、服务或用户等，以提升浏览体验，或帮助你在发布信息、互动或地图中展示位置",
            onResult = { results, neverAsked, _ ->
                if (results) {
                    MNavigatorHelper.navigate(this@PostActivity, "/bbs/selectAddress")
                }
            })
    }

    /**
     * Loads "face/<faceName>.png" from assets as a 20dp image and spans it over faceSymbol, so the
     * underlying text stays the symbol. ALIGN_CENTER exists only from API 29, so baseline
     * alignment is used below that. A missing bitmap inserts nothing.
     */
    private fun insertCustomEmoji(faceBean: FaceBean) {
        mBinding?.postInput?.let {
            kotlin.runCatching {
                it.requestFocus()
                val bitmap = getBitmapFromAssets("face/${faceBean.faceName}.png")
                if (bitmap != null) {
                    val drawable: Drawable = BitmapDrawable(it.resources, bitmap)
                    drawable.setBounds(0, 0, dp2px(20), dp2px(20))
                    val center = HImageGetter.VerticalImageSpan(
                        drawable,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) DynamicDrawableSpan.ALIGN_CENTER
                        else DynamicDrawableSpan.ALIGN_BASELINE
                    )
                    val spannableString = SpannableString(faceBean.faceSymbol)
                    spannableString.setSpan(center, 0, faceBean.faceSymbol.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // With a selection, the emoji goes in at selectionEnd. Otherwise it is
                    // appended. The cursor then moves to the end either way.
                    if (it.hasSelection()) {
                        it.text.insert(it.selectionEnd, spannableString)
                    } else it.text = it.text.append(spannableString)
                    it.setSelection(it.text.length)
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds the layout and builds the emoji panel controller, whose clicks insert emoji into
        // the editor.
        mBinding = binding(R.layout.activity_post)
        faceController = mBinding?.postFaceController?.let {
            FaceController(it, this).apply {
                onEmojiClickListener = object :
                    FaceController.OnEmojiClickListener {
                    override fun onEmojiClick(faceBean: FaceBean) {
                        insertCustomEmoji(faceBean)
                    }
                }
            }
        }

        // Keeps the emoji panel as tall as the tallest keyboard seen, and hides the panel whenever
        // the keyboard opens, so both never show together.
        QMUIKeyboardHelper.setVisibilityEventListener(this, object : QMUIKeyboardHelper.KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean, heightDiff: Int): Boolean {
                if (defaultHeight < heightDiff) {
                    defaultHeight = heightDiff
                    faceController?.rootView()?.layoutParams?.height = defaultHeight
                }
                if (isOpen) {
                    faceController?.hide()
                }
                return false
            }
        })
    }

    internal fun insertTopic(item: TopicBean) {
        mBinding?.postInput?.let {
            // When the cursor is inside a parsed topic, that whole span is replaced by the chosen
            // topic plus a space. Otherwise a '#' just before the cursor is replaced, or the topic
            // is inserted at the cursor. For "hi #ca" with topic 3..6 and the cursor at 6, range
            // 3..6 is replaced.
            var startIndex = it.selectionStart
            val insertText = item.topicName() + " "
            /*保留这个topic，然后替换后边的相关的文字*/
            val replace = SpannableStringBuilder()
            var subTopic: TopicBean? = null
            for (topic in inputTopics) {
                if (startIndex in topic.startIdx..topic.endIdx) {
                    subTopic = topic
                    break
                }
            }
            try {
                var endIndex = startIndex
                if (it.text[max(startIndex - 1, 0)] == '#') {
                    startIndex = max(startIndex - 1, 0)
                    endIndex = startIndex + 1
                }
                replace.append(insertText.toForeground())
                if (subTopic == null) {
                    it.text.replace(startIndex, endIndex, replace)
                } else {
                    it.text.replace(subTopic.startIdx, subTopic.endIdx, replace)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Hides the list and empties the adapter so old suggestions do not flash on the next
            // search.
            setTopicListVisible(false)
            topicAdapter.clear()
        }
    }


    /**
     * A created entry shows a selected "add new topic" label. Any other entry shows its heat
     * count, with "0" when heats is empty.
     */
    class TopicAdapter(context: Context, items: MutableList<TopicBean> = mutableListOf()) :
        ZBaseAdapter<TopicBean>(context, R.layout.topic_list_item, items) {
        override fun onBind(
            holder: ZBaseViewHolder, viewType: Int, layoutPosition: Int, item: TopicBean,
        ) {
            holder.setText(R.id.topic_name, item.topicName())
            val itemTopicNumbers = holder.findViewById<TextView>(R.id.topic_hot)
            itemTopicNumbers.isSelected = item.isCreate
            if (item.isCreate) {
                itemTopicNumbers.text = "添加新话题"
            } else {
                itemTopicNumbers.text =
                    "${if (TextUtils.isEmpty(item.heats)) "0" else item.heats}热度"
            }

        }
    }

    private fun uploadAction(completion: ((success: Boolean) -> Unit)? = null) {
        // The postVideo flag is passed when the upload token is requested. On success the post
        // goes to WorkerViewModel.publishPost, the app navigates to the main screen's person tab,
        // and completion(true) runs in that navigation callback.
        mUserModel.getQNToken(mPostBean.postVideo) { token: QiNiuToken?, e: Throwable? ->
            if (token != null) {
                WorkerViewModel.publishPost(mPostBean, token)
                MNavigatorHelper.navigate(
                    this, "/app/main",
                    mutableMapOf("selection" to "/user/person"),
                    callback = { completion?.invoke(true) }
                )
            } else {
                // A request exception of any type other than 2 shows its own message. Type 2 and
                // all other errors show the network error text. Then completion(false) runs.
                if (e is MRequestException && e.requestExceptionType != 2) {
                    showToast(e.message ?: getString(R.string.zj_http_error_unknown))
                } else {
                    showToast(getString(R.string.zj_net_error))
                }
                completion?.invoke(false)
            }
        }
    }

    companion object {
        /**
         * Caps the media grid, add tile included, and sets how many images toPickImage may
         * request.
         */
        private const val MAX_COUNT = 9
        /**
         * Route opened by the rule button through MNavigatorHelper.
         */
        private const val SOCIAL_RULE =
            "hyhy://www.forum.example/forward?type=8&ishiddenBottom=1&channelName=社区文明公约&url=%68%74%74%70%3A%2F%2F%68%74%6D%6C%2E%65%78%70%61%6E%64%2E%7A%61%69%74%69%61%6E%6A%69%6E%2E%6E%65%74%2F%7A%61%69%74%69%61%6E%6A%69%6E%2F%69%6E%64%65%78%2E%70%68%70%3F%6D%3D%41%70%70%26%61%3D%73%71%72%75%6C%65"
    }
}
