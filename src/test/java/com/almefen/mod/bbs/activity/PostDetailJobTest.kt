package com.almefen.mod.bbs.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.PostBean
import com.almefen.mod.bbs.adapter.PostAdapter
import com.almefen.mod.bbs.fragment.CommentFragment
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import kotlinx.coroutines.runBlocking
import com.almefen.jax.base.R
import com.almefen.jax.base.model.UserViewModel
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.mod.user.ui.login.LoginViewModel
import com.almefen.view.OldScreens
import com.almefen.view.rebuild.utils.ZDigestUtil
import com.almefen.mod.user.UserScreens
import com.bumptech.glide.Glide
import com.kongzue.dialogx.dialogs.WaitDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/** Post detail (/bbs/detail, opened by a post link): the post and its comments; reply, like, share and vote. Video post detail (/bbs/videoDetail) from a list row. */
@RunWith(RobolectricTestRunner::class)
class PostDetailJobTest {

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        var ok = done() // the loop's last answer: a condition may step the looper, so it is not asked again
        while (!ok && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            ok = done()
        }
        assertTrue("no answer in time", ok)
    }

    /** Signs in by phone and the SMS code the server sent, as the code screen does. */
    private fun signIn(phone: String) {
        StubServer.start().setCodec { ZDigestUtil.encode(it).toString() }
        val login = LoginViewModel()
        var sent = false
        login.getLoginCode(phone) { onComplete { sent = true } }
        await { sent }
        login.loginWithCode(phone, StubServer.get().lastSmsCode()!!)
        await { login.loginData.value != null }
        UserViewModel().refreshUserInfo(login.loginData.value!!.data)
    }

    private fun open(link: String): BBSActivity {
        val below = Robolectric.buildActivity(Activity::class.java).setup().also { Glide.with(it.get()) } // the screen below has shown pictures, as a feed has
        val from = below.get()
        Thread.sleep(1100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)) // a later tap: the router opens a page at most once a second (by the wall clock)
        assertTrue(MNavigatorHelper.navigate(from, link))
        return Robolectric.buildActivity(BBSActivity::class.java, shadowOf(from).nextStartedActivity).setup().get().also { below.pause().stop() } // the screen below stops under the page
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun detailShowsPostAndCommentsAndTakesReplyLikeShareAndVote() {
        BaseApp.normalStart = 1 // what the loading screen does once the privacy terms are agreed
        BaseApp.instance.initThirdSDK(true)
        signIn("13800000001")
        val detail = open("hyhy://www.forum-app.example/forward?type=6&tid=3001")
        shadowOf(Looper.getMainLooper()).idle()
        val bar = detail.mBinding!!.run { listOf(bbsInputView, postDetailFavour, postDetailShare) }
        assertTrue("写评论 / like / share on screen as the post opens", bar.all(OldScreens::onScreen))
        await { detail.mAdapter?.data?.size == 2 }
        assertTrue("写评论 / like / share on screen under the comments", bar.all(OldScreens::onScreen))
        assertEquals("全部评论(2)", detail.bbsHeader!!.detailCommentCountTv.text.toString())
        val comments = detail.mRecyclerView!!
        comments.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); comments.layout(0, 0, 1080, 5000)
        val row = comments.findViewHolderForAdapterPosition(detail.mAdapter!!.headerLayoutCount)!!.itemView
        val avatar = row.findViewById<View>(com.almefen.mod.bbs.R.id.comment_item_user_iv)
        assertTrue("a comment's avatar is avatar-sized (${avatar.width}x${avatar.height})", avatar.width == avatar.height && avatar.width < 1080 / 4)
        val author = detail.bbsHeader!!.userIv
        assertTrue("the author's avatar is avatar-sized (${author.width}x${author.height})", author.width == author.height && author.width < 1080 / 4)
        val replies = row.findViewById<RecyclerView>(com.almefen.mod.bbs.R.id.comment_item_replies_view)
        assertEquals("Post the pictures please", replies.getChildAt(0)?.findViewById<TextView>(com.almefen.mod.bbs.R.id.sub_comment_content)?.text?.toString())
        assertTrue("the reply is under its comment", replies.top >= row.findViewById<View>(com.almefen.mod.bbs.R.id.comment_item_content_tv).bottom)
        val decor = detail.window.decorView

        OldScreens.tap(detail, "写评论") // the comment bar by its word
        await { decor.findViewById<EditText>(R.id.reply_input) != null }
        decor.findViewById<EditText>(R.id.reply_input).setText("See you on the river walk")
        assertEquals(listOf("语音", "图片", "表情"), listOf(R.id.reply_voice_btn, R.id.reply_image_btn, R.id.reply_face_btn).map { decor.findViewById<TextView>(it).text.toString() })
        OldScreens.tap(detail, "表情") // the face panel: each face shows whole in its cell
        val faces = decor.findViewById<ViewPager>(R.id.face_pager)
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); ((faces.getChildAt(0) as? RecyclerView)?.getChildAt(0)?.width ?: 0) > 0 }
        val cell = (faces.getChildAt(0) as RecyclerView).getChildAt(0)
        val face = cell.findViewById<View>(R.id.face_img)
        assertTrue("a face (${face.width} px) fits its cell (${cell.width} px)", face.width in 1..cell.width)
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); (face as ImageView).drawable != null } // the face's picture shows
        decor.findViewById<View>(R.id.reply_submit_btn).performClick()
        await { detail.mAdapter!!.data.size == 3 }
        assertEquals("See you on the river walk", detail.mAdapter!!.data.last().message)
        assertEquals("全部评论(3)", detail.bbsHeader!!.detailCommentCountTv.text.toString())

        val likes = detail.mPostBean!!.plist!!.recommend_add ?: 0
        detail.mBinding!!.postDetailFavour.performClick()
        await { !detail.mBinding!!.postDetailFavour.isEnabled }
        assertEquals(likes + 1, detail.mPostBean!!.plist!!.recommend_add)

        detail.mBinding!!.postDetailShare.performClick()
        await { decor.findViewById<RecyclerView>(R.id.custom_bottom_recycler_view)?.findViewHolderForAdapterPosition(1) != null }
        decor.findViewById<RecyclerView>(R.id.custom_bottom_recycler_view).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        await { ShadowToast.getTextOfLatestToast() == "分享成功" }

        val vote = open("hyhy://www.forum-app.example/forward?type=6&tid=3005")
        await { vote.mPostBean?.plist?.votels?.isNotEmpty() == true }
        val page = shadowOf(vote.mWebView).getJavascriptInterface("bbs") as BBSActivity.JsApi
        page.pressVoteRequest(vote.mPostBean!!.plist!!.votels!!.first().id)
        await { shadowOf(vote.mWebView).lastEvaluatedJavascript.orEmpty().contains("bbs.callback") }
        // the server's answer goes back to the page; the first option now has the one vote
        val answer = shadowOf(vote.mWebView).lastEvaluatedJavascript.replace("\\\"", "\"")
        assertTrue(answer, answer.contains("\"code\":1") && answer.contains("\"number\":\"1\",\"name\":\"Old Wang's\""))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // 720x1280
    fun videoDetailFromAListRowPlaysTheVideoAndTakesAComment() {
        BaseApp.normalStart = 1
        signIn("13800000004")
        var post: PostBean? = null
        runBlocking { BBSViewModel().repository!!.requestPostDetail("3006") { onSuccess { post = it.data } } }
        val below = Robolectric.buildActivity(Activity::class.java).setup().also { Glide.with(it.get()) } // the screen below has shown pictures, as a feed has
        val from = below.get()
        Thread.sleep(1100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)) // a later tap: the router opens a page at most once a second (by the wall clock)
        PostAdapter(from).also { RecyclerView(from).adapter = it }.navigateDetail(post!!) // the link a video post's row carries
        val next = shadowOf(from).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, next.component?.className)
        val video = Robolectric.buildActivity(VideoActivity::class.java, next).setup().get().also { below.pause().stop() }
        await { video.commentFragment.isAdded && (video.commentFragment as CommentFragment).mAdapter != null }
        assertEquals("@river_walker", video.mBinding!!.videoNickname.text.toString())
        assertEquals("http://img.example/files/sunset.mp4", video.mBinding!!.videoPlayer.jzDataSource.currentUrl)
        // over the player: the back picture, the author, 关注, like and comment; the comments' backdrop waits hidden
        with(video.mBinding!!) { assertTrue(listOf(videoBackBtn, videoNickname, videoPreviewFocusBtn, videoLikeBtn, videoCommentBtn).all(OldScreens::onScreen) && !containerBg.isShown) }

        val comments = video.commentFragment as CommentFragment
        video.mBinding!!.videoCommentBtn.performClick()
        comments.mBinding!!.commentInputView.performClick()
        val decor = video.window.decorView
        await { decor.findViewById<EditText>(R.id.reply_input) != null }
        decor.findViewById<EditText>(R.id.reply_input).setText("Lovely light")
        OldScreens.tap(video, "表情")
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); ((decor.findViewById<ViewPager>(R.id.face_pager).getChildAt(0) as? RecyclerView)?.getChildAt(0)?.findViewById<ImageView>(R.id.face_img)?.drawable) != null }
        decor.findViewById<View>(R.id.reply_submit_btn).performClick()
        await { comments.mAdapter!!.data.any { it.message == "Lovely light" } }
        assertEquals("1", video.mBinding!!.videoCommentBtn.text.toString())
        video.mBinding!!.videoBackBtn.performClick()
        assertTrue(video.isFinishing)

        Thread.sleep(1100); assertTrue(MNavigatorHelper.navigate(from, "hyhy://www.forum-app.example/forward?type=60&tid=3006")) // by its link: a tid, no post
        val linked = Robolectric.buildActivity(VideoActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        await { linked.mPostBean != null } // fetched: 赞 and the back picture take taps
        val likes = linked.mPostBean!!.plist!!.recommend_add ?: 0
        linked.mBinding!!.videoLikeBtn.performClick()
        await { linked.mPostBean!!.plist!!.recommend_add == likes + 1 }
        linked.mBinding!!.videoBackBtn.performClick()
        assertTrue(linked.isFinishing)
    }

    /** Signed in with [phone], opens post 3003 and its reply box. */
    private fun openReplyBox(phone: String): BBSActivity {
        BaseApp.normalStart = 1
        signIn(phone)
        val detail = open("hyhy://www.forum-app.example/forward?type=6&tid=3003")
        await { detail.mAdapter?.data?.isNotEmpty() == true }
        detail.mBinding!!.bbsInputView.performClick()
        await { detail.window.decorView.findViewById<EditText>(R.id.reply_input) != null }
        return detail
    }

    @Test
    fun aCommentTypedAfterAnEmptyOneWasRefusedIsSent() {
        val detail = openReplyBox("13800000002")
        val decor = detail.window.decorView
        decor.findViewById<View>(R.id.reply_submit_btn).performClick()
        assertEquals("空空如也，先添加点内容吧~", ShadowToast.getTextOfLatestToast())
        Thread.sleep(1000) // typing takes a while: the send button takes one tap in 0.8 s (the refused one was a tap)
        decor.findViewById<EditText>(R.id.reply_input).setText("Count me in")
        decor.findViewById<View>(R.id.reply_submit_btn).performClick()
        await { detail.mAdapter!!.data.any { it.message == "Count me in" } }
    }

    @Test
    fun aCommentWhosePictureFailsToUploadIsNotSentWithoutIt() {
        val detail = openReplyBox("13800000003")
        val decor = detail.window.decorView
        decor.findViewById<EditText>(R.id.reply_input).setText("Look at this")
        UserScreens.pickPhoto(decor.findViewById(R.id.reply_image_btn), "reply")
        System.setProperty("qiniu.upload.url", "http://127.0.0.1:1/upload") // the picture store can't be reached
        try {
            decor.findViewById<View>(R.id.reply_submit_btn).performClick()
            await { !WaitDialog.getMessage().isNullOrEmpty() } // the loading gives way to a tip
        } finally {
            System.clearProperty("qiniu.upload.url")
        }
        assertTrue("failure told (${WaitDialog.getMessage()})", WaitDialog.getMessage()?.toString() != "评论成功")
        assertFalse(detail.mAdapter!!.data.any { it.message == "Look at this" })
    }
}
