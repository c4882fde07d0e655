/*
 * Shows one video post: it plays the video, shows the author, text, location, like and comment
 * counts, and hosts a comment list fragment that fades in over the player. Route arguments fill
 * the annotated fields. beforeCreate fetches the post detail once the screen is resumed and posts
 * it to the "video_detail_sync" bus. The bus observer, loadPostBean, stores the post, hands it to
 * ActionsImpl and the comment fragment, then either builds the controls for the first time or only
 * refreshes them. On destroy the current post goes out on "list_item_sync" and all players are
 * released.
 */
package com.almefen.mod.bbs.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import cn.jzvd.Jzvd
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.isFollowed
import com.almefen.jax.base.common.isLiked
import com.almefen.jax.base.common.isSelf
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.formatUnit4CN
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.replaceAt
import com.almefen.jax.base.common.extension.replaceTopic
import com.almefen.jax.base.common.extension.setEmojiSpan
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.utils.DaoHelper
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.format123
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.databinding.ActivityVideoBinding
import com.almefen.mod.bbs.fragment.CommentFragment
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import com.dalmevik.fast.imageloader.ZImageLoader
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.util.QMUIViewHelper

@MRoute(path = "/bbs/videoDetail")
class VideoActivity : BaseActivity<ActivityVideoBinding>() {

    /**
     * Stays null until loadPostBean runs when only a tid was passed, and setUpControls does
     * nothing while it is null.
     */
    @MAutoGet(name = "PostBean")
    @JvmField
    var mPostBean: PostBean? = null

    /**
     * Sent to getPostDetail as a string, so a missing tid becomes "-1".
     */
    @MAutoGet(name = "tid")
    private var mTid = -1

    /**
     * When null or empty, the comment panel starts hidden unless isJumpComments is set.
     */
    @MAutoGet(name = "pid")
    private var mPid: String? = null

    /**
     * Copied onto every PostBean before ActionsImpl gets it, both in the lazy setup below and in
     * loadPostBean.
     */
    @MAutoGet(name = "is_assignment")
    @JvmField
    var isAssignment = false

    @MAutoGet(name = "isJumpPingLun")
    private var isJumpComments  = false

    private val bbsViewModel : BBSViewModel by viewModels()
    /**
     * Built on first use with whatever mPostBean is at that moment; posts that arrive later reach
     * it through setPostBean in loadPostBean.
     */
    private val actionsImpl: ActionsImpl by lazy {
        val actionsImpl = ActionsImpl(this)
        mPostBean?.isAssignment = isAssignment
        actionsImpl.setPostBean(mPostBean)
        actionsImpl
    }
    /**
     * The route arguments are captured on first access, and beforeCreate already touches this
     * property, so a post fetched later reaches the fragment only through its postLiveData.
     */
    val commentFragment : Fragment by lazy {
        MNavigatorHelper.loadFragment("/bbs/commentList",
            mutableMapOf("PostBean" to mPostBean,
                "tid" to mTid,
                "pid" to mPid
            )
            )
    }

    /**
     * isHidden true hides the dark backdrop containerBg, and false shows it; any exception is
     * swallowed by runCatching.
     */
    private fun addFragment(isHidden : Boolean = true) {
        val binding = mBinding ?: return
        runCatching {
            with(binding) {
                if (isHidden) {
                    containerBg.gone()
                }else {
                    containerBg.visible()
                }
                val fm: FragmentManager = supportFragmentManager
                val ft: FragmentTransaction = fm.beginTransaction()
                //add fragment
                if (!commentFragment.isAdded) {
                    ft.add(R.id.comment_container, commentFragment)
                }
                ft.commit()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding(R.layout.activity_video)
    }

    override fun setCustomStatusBar() {
        // Black status bar with dark icons, and automatic dark-mode switching at 0.2 alpha for the
        // status and navigation bars.
        val bar = ImmersionBar.with(this)
        bar.reset()
        bar.statusBarColor(R.color.black)
        bar.statusBarDarkFont(true)
        val params = bar.barParams
        params.autoStatusBarDarkModeEnable = true
        params.autoNavigationBarDarkModeEnable = true
        params.autoStatusBarDarkModeAlpha = 0.2f
        bar.init()
    }

    override fun beforeCreate() {
        super.beforeCreate()
        // Deleting from the share menu removes this post (index 0) and closes the screen in the
        // success callback.
        shareImpl.onDelete {
            actionsImpl.deleteAction(0, mPostBean?.plist?.tid, mPostBean?.plist?.pid){
                finish()
            }
        }
        // Every post published on the bus, including the fetched detail, goes through
        // loadPostBean.
        mPostLiveDate?.observe(this) { loadPostBean(this, it) }
        lifecycleScope.launchWhenResumed {
            // Runs once the activity first reaches resumed; the uid is null when there is no
            // current user.
            bbsViewModel.getPostDetail("$mTid", currentUser.value?.uid?.toString()) { ok, data ->
                if (ok && data != null) {
                    // Only a successful, non-null result is published; the bus observer does the
                    // rest of the work.
                    mPostLiveDate?.postValue(data)
                }
            }
        }
        (commentFragment as? CommentFragment)?.onClose {
            // 关闭评论框
            showComment(mBinding?.containerBg, true)
        }

    }

    override fun afterCreate() {
        super.afterCreate()
        setUpControls()
    }

    /**
     * Without a PostBean (a link hands in only the tid) none of the views or click handlers below
     * are set up here; loadPostBean sets them up once the fetched post is there.
     */
    private fun setUpControls() {
        mPostBean ?: return
        val binding = mBinding ?: return
        runCatching {
            with(binding) {
                videoScrollView.setMaxHeight(100.dp2px())
                videoBackBtn.click { finish() }
                // Uses the non-short-circuit and: with pid null and isJumpComments false the panel
                // starts hidden, while with pid "12" or isJumpComments true it starts visible.
                addFragment(mPid.isNullOrEmpty() and !isJumpComments)
                videoPlayer.posterImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                videoPlayer.fullscreenButton.gone()
                Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER)
                refreshUi()
                videoPreviewFocusBtn.run {
                    if (isFollowed(mPostBean?.plist?.authorid?.toInt())) {
                        gone()
                    }else {
                        visible()
                    }
                    this.click { view ->
                         mUserModel.follow(mPostBean?.plist?.authorid!!.toInt()) {
                            when(it) {
                                true -> view.gone()
                                else -> {}
                            }
                        }
                    }
                }
                videoLikeBtn.click {
                    actionsImpl.likeAction(it, mPostBean?.plist?.tid ?: "", mPostBean?.plist?.pid, mPostBean?.plist?.authorid) { success, errCode ->
                        when(success) {
                            true -> {
                                // For errCode 903 or 31003 the count is left unchanged, but the
                                // button is still disabled. Otherwise recommend_add goes from,
                                // say, 9 to 10, and the new count is stored back so list_item_sync
                                // carries it.
                                if (errCode != 903 && errCode != 31003) {
                                    val count = (mPostBean?.plist?.recommend_add ?: 0) + 1
                                    it.text = count.formatUnit4CN()
                                    mPostBean?.plist?.recommend_add = count
                                }
                                it.isEnabled = false
                            }
                            else -> {}
                        }
                    }
                }

                videoCommentBtn.click {
                    showComment(containerBg, false)
                }
                containerBg.click {
                    showComment(containerBg, true)
                }
            }
        }

    }

    /**
     * hidden true fades the view out over 300 ms, and false fades it in.
     */
    private fun showComment(view: View?, hidden : Boolean = false) {
        when(hidden) {
            true -> QMUIViewHelper.fadeOut(view, 300, null, true)
            else -> QMUIViewHelper.fadeIn(view, 300, null, true)
        }
    }

    override fun onBackPressed() {
        val binding = mBinding
        // Back first closes an open comment panel and only leaves the screen when the panel is not
        // visible.
        if (binding?.containerBg?.visibility == View.VISIBLE) {
            showComment(binding.containerBg, true)
            return
        }
        performBack()
    }
    fun onShareClick(view: View) {
        mPostBean?.let { shareImpl.showOnlyShare(it) }

    }

   /**
    * The bus channel that feeds loadPostBean; onDestroy removes it for this activity.
    */
   private val mPostLiveDate: MutableLiveData<PostBean>? = LiveDataBus.with("video_detail_sync", PostBean::class.java)

    /**
     * Reapplies every post field to the views and is called again for each later post; the click
     * handlers read mPostBean when clicked, so they always use the latest post.
     */
    fun refreshUi() {
        runCatching {
            with(mBinding!!) {
                ZImageLoader.with(this@VideoActivity).load(mPostBean?.plist?.realavatar).circle().into(videoUserIcon)
                videoUserIcon.click {
                    // Tapping your own avatar does nothing; any other author opens their user
                    // centre.
                    if (isSelf(mPostBean?.plist?.authorid?.toIntOrNull())) return@click
                    MNavigatorHelper.navigate(this@VideoActivity, "/bbs/user_center",
                        mutableMapOf( "user_id" to mPostBean?.plist?.authorid)
                    )
                }
                videoNickname.text = "@${mPostBean?.plist?.author}"
                videoDatetime.text = mPostBean?.plist?.dbdateline?.toLong()?.format123()
                videoIp.text = mPostBean?.plist?.ipDistrict ?: ""
                videoLocationTv.apply {
                    when(val address = mPostBean?.plist?.address) {
                        // A null or empty address hides the location row; otherwise the row shows
                        // the address and opens the map with the address and coordinate.
                        null, "" -> {
                            gone()
                        }
                        else -> {
                            text = address
                            visible()
                        }
                    }
                }
                videoLocationTv.click {
                    MNavigatorHelper.navigate(this@VideoActivity, "/bbs/map",mutableMapOf("address" to mPostBean?.plist?.address, "coordinate" to mPostBean?.plist?.coordinate))
                }
                videoContentTv.run {
                    runCatching {
                        // The message passes through the at, emoji and topic steps, and a tapped
                        // topic opens its page. The inner runCatching keeps a failure here from
                        // stopping the poster, player and counts below.
                        text = mPostBean?.plist?.message?.replaceAt()?.setEmojiSpan(videoContentTv.context)?.replaceTopic {
                            it?.let {
                                MNavigatorHelper.navigate(this@VideoActivity, "/bbs/topicInfo", mutableMapOf("TopicBean" to it))
                            }
                        }
                        setMovementMethodDefault()
                    }
                }

                // The poster is the big image of the first attachment, if there is one.
                ZImageLoader.with(this@VideoActivity).load(mPostBean?.plist?.attachments?.firstOrNull()?.big).into(videoPlayer.posterImageView)
                // Plays plist.video with an empty title.
                videoPlayer.setUp(mPostBean?.plist?.video, "")

                videoPlayer.startVideoAfterPreloading()
                videoLikeBtn.apply {
                    // Liking is enabled only when this tid/pid pair is not already liked.
                    isEnabled = isLiked(mPostBean?.plist?.tid, mPostBean?.plist?.pid).not()
                    text = when(val num = mPostBean?.plist?.recommend_add) {
                        // A null or 0 count shows the plain "赞" label, and any other count is
                        // formatted.
                        null, 0 -> "赞"
                        else -> num.formatUnit4CN()
                    }

                }
                videoCommentBtn.run {
                    text = mPostBean?.replies.formatUnit4CN()
                }

            }
        }

    }
    override fun onDestroy() {
        // Published before teardown so a list showing this post can take over its changed counts.
        LiveDataBus.with("list_item_sync", PostBean::class.java)?.postValue(mPostBean)
        super.onDestroy()
        Jzvd.releaseAllVideos()
        LiveDataBus.remove(this, "video_detail_sync")
    }


    override fun onPause() {
        super.onPause()
        try {
            // Pauses the shared Jzvd playback with the activity and resumes it in onResume;
            // exceptions are only printed.
            Jzvd.goOnPlayOnPause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            Jzvd.goOnPlayOnResume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onMoreClick(view: View) {
        mPostBean?.let {
            // Full share dialog, with the unlike option turned off.
            shareImpl.showShareDialog(it, isHasUnlike = false)
        }
    }
    /**
     * Runs when the activity is resumed, records the post in history and copies isAssignment onto
     * it.
     */
    private fun loadPostBean(activity : VideoActivity, data:PostBean?) {
        activity.lifecycleScope.launchWhenResumed {
            data?.let { DaoHelper.add2History(it) }
            data?.isAssignment = activity.isAssignment
            // Checked before mPostBean is overwritten: if afterCreate found no post (a tid-only
            // launch), the first arrival builds the controls, and every later arrival only
            // refreshes them.
            val setUp = activity.mPostBean == null
            activity.mPostBean = data
            activity.actionsImpl.setPostBean(activity.mPostBean)
            (activity.commentFragment as? CommentFragment)?.postLiveData?.postValue(data)
            if (setUp) activity.setUpControls() else activity.refreshUi()
        }

    }

}
