/*
 * Drives PostActivity from a topic page, a tag page and an events list, then checks that each sent
 * post comes back from the server or from a reopened page. Each test signs in through
 * LoginViewModel against the stub server and opens the source screen from a bare activity. After
 * each navigate it waits past the router's one-second gap. send() installs a WorkManager whose
 * executors run tasks in place. It taps send, waits until every work item tagged TAG_PUBLISH has
 * finished and at least one has succeeded, then prunes them. Results are then read through
 * BBSViewModel's repository or by rebuilding the page that should list the post.
 */
package com.almefen.mod.bbs.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import androidx.lifecycle.ViewModelProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.model.UserViewModel
import com.almefen.jax.base.model.WorkerViewModel
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import com.almefen.mod.user.ui.login.LoginViewModel
import com.almefen.view.OldScreens
import com.almefen.view.rebuild.utils.ZDigestUtil
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.BaseDialog
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.time.Duration

/**
 * Publish (/bbs/post, from a topic page): an empty post is refused; text with the topic, a picked image and a picked
 * address are kept as a draft on leaving; sending goes through PublishWorker and the post then shows in the city feed
 * and on its topic page, where its place opens the map with the place's coordinate.
 * A post from an event opened in the events list shows on that event's page.
 */
@RunWith(RobolectricTestRunner::class)
class PublishJobTest {

    /**
     * Allows up to 20 s. Each round uses idleFor(50 ms), which moves the paused looper clock
     * forward 50 ms, so delayed posts such as dialog shows or click guards come due. Plain idle()
     * would only run tasks due now.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        var ok = done() // the loop's last answer: a condition may step the looper, so it is not asked again
        while (!ok && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
            ok = done()
        }
        assertTrue("no answer in time", ok)
    }

    /**
     * Signs in the way the code screen does: it requests a code and logs in with the last SMS code
     * the stub server recorded, then stores the returned user data through UserViewModel.
     */
    private fun signIn(phone: String) {
        StubServer.start().setCodec { ZDigestUtil.encode(it).toString() }
        val login = LoginViewModel()
        var sent = false
        // onComplete sets sent when the request ends. If the server recorded no code,
        // lastSmsCode()!! below fails the test.
        login.getLoginCode(phone) { onComplete { sent = true } }
        await { sent }
        login.loginWithCode(phone, StubServer.get().lastSmsCode()!!)
        await { login.loginData.value != null }
        UserViewModel().refreshUserInfo(login.loginData.value!!.data)
    }

    /** Sends the post and waits until PublishWorker has published it. */
    @SuppressLint("RestrictedApi")
    private fun send(post: PostActivity) {
        // the app's WorkManager start-up provider does not run under Robolectric: what the work-testing helper does
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        if (WorkManagerImpl.getInstance() == null) // once per test run: the app's WorkerViewModel keeps the first one
            // setDelegate makes later getInstance calls return this instance. Because both
            // executors run each task at once on the calling thread, enqueued publish work runs
            // without a background pool.
            WorkManagerImpl.setDelegate(WorkManagerImpl(BaseApp.instance, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        OldScreens.tap(post, "发送") // the send button by its word
        // Finishing the post screen is the sign that the tap was accepted and the publish work was
        // handed on.
        await { post.isFinishing }
        val work = WorkerViewModel.mWorkerManager
        // get() blocks on the query's future. Requiring a non-empty list stops an empty result
        // from counting as finished before the work is enqueued.
        await { work.getWorkInfosByTag(WorkerViewModel.TAG_PUBLISH).get().let { it.isNotEmpty() && it.all { w -> w.state.isFinished } } }
        assertTrue(work.getWorkInfosByTag(WorkerViewModel.TAG_PUBLISH).get().any { it.state == WorkInfo.State.SUCCEEDED })
        // Removes finished work from WorkManager's store, so a later send in the same run waits
        // only on its own items.
        work.pruneWork()
    }

    @Test
    fun emptyIsRefusedDraftIsKeptAndThePostIsPublished() {
        BaseApp.normalStart = 1 // the app was started through its loading screen
        signIn("13800000002")
        // Storage permissions are for picking the picture and location permissions are for the
        // address screen; they are granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        Thread.sleep(1100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)) // a later tap: the router opens a page at most once a second (by the wall clock)
        MNavigatorHelper.navigate(from, "/bbs/topicInfo", mutableMapOf("topicName" to "BestNoodles"))
        val topic = Robolectric.buildActivity(TopicListActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // The topic page's "发布" starts PostActivity, and the topic name travels along with it.
        OldScreens.tap(topic, "发布")
        // The controller is kept so the post screen's lifecycle can later be paused, stopped and
        // restarted around the address screen.
        val posting = Robolectric.buildActivity(PostActivity::class.java, shadowOf(topic).nextStartedActivity).setup()
        var post = posting.get()
        // The topic arrives in the input as a hashtag followed by one space.
        await { post.mBinding?.postInput?.text?.toString() == "#BestNoodles " }
        post.mBinding!!.postFaceBtn.performClick() // 表情: a tapped face goes into the text
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        (post.mBinding!!.postFaceController.facePager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The tapped face is written into the text as a token after the existing topic text.
        assertEquals("#BestNoodles {:smiley_face_new_01:}", post.mBinding!!.postInput.text.toString())
        post.onBackPressed() // closes the faces

        // Whitespace only counts as empty: the send tap below only shows the toast and the screen
        // stays open.
        post.mBinding!!.postInput.setText("   ")
        post.mBinding!!.postSend.performClick()
        await { ShadowToast.getTextOfLatestToast() == "先添加些内容吧~" }
        assertFalse(post.isFinishing)

        post.mBinding!!.postInput.setText("Lanterns on the river tonight #BestNoodles ")
        await { post.mBinding!!.postImageRecycler.findViewHolderForAdapterPosition(0) != null }
        post.mBinding!!.postImageRecycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // An 8x8 PNG in a temp file gives LocalMedia a real path to point at.
        val image = File.createTempFile("lantern", ".png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // the picture selector screen answers: one image chosen
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia.generateLocalMedia(image.path, "image/png")))
        // realData counts only the picked media, so 1 means the one chosen image was added.
        await { post.mediaAdapter.realData.size == 1 }

        post.mBinding!!.postAddress.performClick()
        // Pauses and stops the post screen, as happens when the address screen opens over it.
        posting.pause().stop()
        val selecting = Robolectric.buildActivity(SelectAddressActivity::class.java, shadowOf(post).nextStartedActivity).setup()
        val select = selecting.get()
        await { select.mBinding!!.addressRecycler.findViewHolderForAdapterPosition(1) != null }
        select.mBinding!!.addressRecycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        await { select.isFinishing }
        // Destroys the address screen, then restart() and resume() run the post screen's return
        // callbacks, which is where the picked address shows.
        selecting.pause().stop().destroy()
        posting.restart().resume()
        await { post.mBinding!!.postAddress.text.isNotEmpty() }
        val address = post.mBinding!!.postAddress.text.toString()

        post.onBackPressed()
        await { BaseDialog.getRunningDialogList().any { it is BottomMenu } }
        // single() also checks that no second BottomMenu is running.
        val drafts = BaseDialog.getRunningDialogList().filterIsInstance<BottomMenu>().single()
        assertEquals(listOf("保存草稿", "不保存"), drafts.menuList.map { it.toString() })
        drafts.onMenuItemClickListener.onClick(drafts, "保存草稿", 0) // the menu's first item tapped
        await { post.isFinishing }

        Thread.sleep(1100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)) // a later tap: the router opens a page at most once a second (by the wall clock)
        // Opens the post screen with no topic, so the text and the address can only come back from
        // the saved draft.
        MNavigatorHelper.toPost(from)
        post = Robolectric.buildActivity(PostActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        await { post.mBinding?.postInput?.text?.startsWith("Lanterns on the river tonight") == true }
        assertEquals(address, post.mBinding!!.postAddress.text.toString())
        // The draft also kept the one picked image.
        assertEquals(1, post.mediaAdapter.realData.size)

        send(post)
        var sent: com.almefen.jax.base.bean.PostBean? = null
        val feed = BBSViewModel().repository!!
        // Each round fetches the city feed, blocking until it returns, and keeps the first post
        // whose message starts with "Lanterns"; otherwise it tries again.
        await {
            runBlocking { feed.requestCityList { onSuccess { sent = it.data?.list?.firstOrNull { p -> p.plist?.message.orEmpty().startsWith("Lanterns") } } } }
            sent != null
        }
        assertTrue(sent!!.plist!!.message!!.startsWith("Lanterns on the river tonight [topic]")) // the topic, marked up
        assertEquals(1, sent!!.plist!!.attachments!!.size)
        assertEquals(address, sent!!.plist!!.address)
        Thread.sleep(1100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        // A type=76 forward link opens the topic page by its name.
        MNavigatorHelper.navigate(from, "hyhy://www.forward.example/forward?type=76&topicName=BestNoodles")
        val again = Robolectric.buildActivity(TopicListActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        await { again.mAdapter?.data?.any { it.plist?.message.orEmpty().startsWith("Lanterns on the river tonight") } == true } // on its topic page

        Thread.sleep(1100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        // measure(0, 0) is an unspecified spec; laying the list out 20000 px tall binds every row,
        // so findViewHolderForAdapterPosition can reach the post.
        val list = again.mRecyclerView!!.apply { measure(0, 0); layout(0, 0, 1080, 20000) }
        val lanterns = again.mAdapter!!.data.indexOfFirst { it.plist?.message.orEmpty().startsWith("Lanterns") }
        // Adapter positions count header views first, so the data index is shifted by
        // headerLayoutCount.
        val row = list.findViewHolderForAdapterPosition(again.mAdapter!!.headerLayoutCount + lanterns)!!.itemView
        OldScreens.tap(row, address) // the row's place opens the map with its coordinate
        val map = Robolectric.buildActivity(MapActivity::class.java, shadowOf(again).nextStartedActivity).setup().get()
        await { ViewModelProvider(map)[BBSViewModel::class.java].transformData.value != null }
        // Tapping "确定" on the map shows a bottom menu, and the wait is for one whose items include
        // "网页地图".
        OldScreens.tap(map, "确定")
        await { BaseDialog.getRunningDialogList().filterIsInstance<BottomMenu>().any { "网页地图" in it.menuList.map { m -> m.toString() } } }
    }

    @Test
    fun aPostFromATagPageGoesToThatTag() {
        BaseApp.normalStart = 1
        signIn("13800000003")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        Thread.sleep(1100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        MNavigatorHelper.navigate(from, "/bbs/tagList", mutableMapOf("channelName" to "breakfast"))
        val tag = Robolectric.buildActivity(TagListActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // The tag page's data must be loaded before its join button is tapped.
        await { tag.mBBSListBean != null }
        tag.mBinding!!.tagPartakeBtn.performClick() // 参与
        val post = Robolectric.buildActivity(PostActivity::class.java, shadowOf(tag).nextStartedActivity).setup().get()
        post.mBinding!!.postInput.setText("Pancakes with honey today")
        send(post)
        var tagged: List<String?> = emptyList()
        // A single fetch is enough here, because send() returned only after the publish work had
        // finished.
        runBlocking { BBSViewModel().repository!!.requestTagList("breakfast") { onSuccess { tagged = it.data?.list.orEmpty().map { p -> p.plist?.message } } } }
        assertTrue(tagged.toString(), tagged.any { it.orEmpty().startsWith("Pancakes with honey") })
    }

    @Test
    fun aPostFromAnEventOfTheEventsListGoesToThatEvent() {
        BaseApp.normalStart = 1
        signIn("13800000004")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        Thread.sleep(1100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        MNavigatorHelper.navigate(from, "/bbs/eventsList")
        val events = Robolectric.buildActivity(EventsListActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // Waits for the events list to load before a row is tapped.
        await { events.mAdapter!!.data.isNotEmpty() }
        Thread.sleep(1100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        events.mRecyclerView!!.apply { measure(0, 0); layout(0, 0, 1080, 5000) }
        // The first row after the headers is the first event.
        events.mRecyclerView!!.findViewHolderForAdapterPosition(events.mAdapter!!.headerLayoutCount)!!.itemView.performClick()
        val opened = shadowOf(events).nextStartedActivity // the event's link: by its id
        val info = Robolectric.buildActivity(EventsInfoActivity::class.java, opened).setup().get()
        // The post button is only tapped once it is enabled, which waits for the event page to be
        // ready.
        await { info.mBinding!!.eventPostButton.isEnabled }
        info.mBinding!!.eventPostButton.performClick() // 立即参与
        val post = Robolectric.buildActivity(PostActivity::class.java, shadowOf(info).nextStartedActivity).setup().get()
        post.mBinding!!.postInput.setText("Herons at the weir this morning")
        send(post)
        // Building a new EventsInfoActivity from the same Intent loads the event's list again, now
        // including the new post.
        val again = Robolectric.buildActivity(EventsInfoActivity::class.java, opened).setup().get()
        await { again.mAdapter?.data?.any { it.plist?.message.orEmpty().startsWith("Herons at the weir") } == true } // on the event page
    }
}
