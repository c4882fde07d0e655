package com.almefen.mod.bbs

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import cn.bingoogolapple.bgabanner.BGABanner
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.third.video.ItemVideoPlayer
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.utils.DaoHelper
import com.almefen.mod.bbs.activity.EventsInfoActivity
import com.almefen.mod.bbs.activity.HistoryActivity
import com.almefen.mod.bbs.activity.MoreCityNewsActivity
import com.almefen.mod.bbs.activity.SearchActivity
import com.almefen.mod.bbs.activity.UserCenterActivity
import com.almefen.mod.bbs.adapter.PostAdapter
import com.almefen.mod.bbs.fragment.PostCollectionFragment
import com.almefen.mod.bbs.fragment.TagCollectionFragment
import com.almefen.mod.bbs.fragment.UserCenterFragment
import com.almefen.mod.user.ui.person.CollectionActivity
import com.almefen.mod.bbs.activity.EventsListActivity
import com.almefen.mod.bbs.activity.ForumListActivity
import com.almefen.mod.bbs.activity.TagListActivity
import com.almefen.mod.bbs.activity.TopicListActivity
import com.almefen.mod.bbs.activity.TopicSquareActivity
import com.almefen.mod.bbs.fragment.BBSIndexFragment
import android.view.View
import com.almefen.view.OldScreens
import com.almefen.util.HttpQuery
import com.almefen.mod.user.UserScreens
import org.robolectric.annotation.Config
import java.time.Duration
import com.almefen.jax.base.bean.UserInfoBean
import com.almefen.jax.base.model.UserViewModel
import com.almefen.mod.bbs.fragment.BBSFollowFragment
import com.almefen.mod.bbs.fragment.BBSHomeFragment
import com.almefen.mod.bbs.fragment.BBSListFragment
import com.almefen.mod.bbs.fragment.CityListFragment
import com.almefen.mod.user.ui.login.LoginViewModel
import com.almefen.view.rebuild.utils.ZDigestUtil
import com.almefen.view.ui.activity.MainActivity
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.robolectric.shadows.ShadowToast

/** The forum's screens, each opened the way the app opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ForumScreensTest {

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        var ok = done() // the loop's last answer: a condition may step the looper, so it is not asked again
        while (!ok && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
            ok = done()
        }
        assertTrue("no answer in time", ok)
    }

    /** Signs in by phone and the SMS code the server sent, as the login screen does. */
    private fun signIn(phone: String): UserInfoBean {
        StubServer.start().setCodec { ZDigestUtil.encode(it).toString() }
        val login = LoginViewModel()
        var sent = false
        login.getLoginCode(phone) { onComplete { sent = true } }
        await { sent }
        login.loginWithCode(phone, StubServer.get().lastSmsCode()!!)
        await { login.loginData.value != null }
        val user = login.loginData.value!!.data!!
        UserViewModel().refreshUserInfo(user)
        await { com.almefen.jax.base.common.currentUser.value != null }
        return user
    }

    @Before
    fun up() {
        StubServer.start()
        BaseApp.normalStart = 1 // the app was started through its loading screen
        cn.jzvd.Jzvd.CURRENT_JZVD = null // a player an earlier test left listens on that test's application
    }

    @After
    fun settle() {
        val end = System.currentTimeMillis() + 2000
        await { System.currentTimeMillis() > end } // a screen's late answers (a refresh's ad, hot topics, menu) and pictures land in its own test, not in the next one's set-up
    }

    /** Starts the activity that a route (or the last navigation) asked for. */
    @Suppress("UNCHECKED_CAST")
    private fun <A : Activity> started(path: String? = null, params: MutableMap<String, Any?> = mutableMapOf()): A {
        val app = RuntimeEnvironment.getApplication()
        if (path != null) MNavigatorHelper.navigate(app, path, params)
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle() // the list screens set up once resumed
        return activity
    }

    /** Taps a row of a list (after its headers). */
    private fun tapRow(list: RecyclerView, adapter: ZBaseAdapter<*>, position: Int) {
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + position)!!.itemView.performClick()
    }

    @Test
    fun homeTabLoadsRecommendCityAndFollowFeedsPagesAndRefreshes() {
        signIn("13800000002") // river_walker follows city_desk (1001) and tea_lover (1003)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<BBSHomeFragment>().single()
        val subs = home.childFragmentManager.fragments
        val recommend = subs.filterIsInstance<BBSListFragment>().single()
        val city = subs.filterIsInstance<CityListFragment>().single()
        val follow = subs.filterIsInstance<BBSFollowFragment>().single()
        val tabs = home.mBinding!!.bbsHomeTab
        await { recommend.mAdapter!!.data.isNotEmpty() }
        tabs.getTabAt(2)!!.select() // 本地: loads when first shown
        await { city.mAdapter!!.data.any { it.plist?.tid == "3001" } }
        tabs.getTabAt(0)!!.select() // 关注
        await { follow.mAdapter!!.data.isNotEmpty() }
        assertEquals(setOf("1001", "1003"), follow.mAdapter!!.data.map { it.plist?.authorid }.toSet())
        tabs.getTabAt(1)!!.select()
        val firstPage = recommend.mAdapter!!.data.map { it.plist?.tid }

        recommend.mAdapter!!.loadMoreModule.loadMoreToLoading()
        await { recommend.mPage == 2 && !recommend.mAdapter!!.loadMoreModule.isLoading }
        assertEquals(firstPage, recommend.mAdapter!!.data.map { it.plist?.tid })

        val tip = home.mBinding!!.bbsHomeTip
        await { tip.visibility == View.GONE } // the first load's tip goes after 2 s
        recommend.onRefresh() // what a pull on the list calls
        await { tip.visibility == View.VISIBLE }
        assertEquals(1, recommend.mPage)
        assertEquals("为你推荐了${firstPage.size}条新内容", tip.text.toString())
        assertEquals(firstPage, recommend.mAdapter!!.data.map { it.plist?.tid })
        // a finger pull on the list shows the header and refreshes (the tip again), and the list comes back to rest; a second pull asks again
        val layout = recommend.mRefreshLayout!!
        repeat(2) {
            await { tip.visibility == View.GONE }
            drag(layout, 100f, 80f)
            assertTrue("the header shows", layout.refreshHeader?.view?.let { it.isShown && it.height > 0 } == true)
            await { tip.visibility == View.VISIBLE }
            await { layout.state == RefreshState.None }
        }
        pullUpAsksNothing(recommend.mRecyclerView!!, recommend.mAdapter!!, recommend.mRefreshLayout!!) { recommend.mPage }
    }

    /** A finger drag on [layout] from [y], [dy] a step for nine steps, then lifted (after [held] checks what the drag shows). */
    private fun drag(layout: View, y: Float, dy: Float, held: () -> Unit = {}) {
        val t = SystemClock.uptimeMillis()
        for (i in 0..10) { if (i == 10) held(); layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, when (i) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }, 100f, y + minOf(i, 9) * dy, 0)) }
    }

    /** A list whose adapter pages: a pull up at its end neither asks its refresh layout for more nor shows that layout's footer. */
    private fun pullUpAsksNothing(rows: RecyclerView, adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, layout: com.scwang.smart.refresh.layout.SmartRefreshLayout, page: () -> Int) {
        await { rows.scrollToPosition(adapter.itemCount - 1); !rows.canScrollVertically(1) && adapter.loadMoreModule.loadMoreStatus.let { it == LoadMoreStatus.End || it == LoadMoreStatus.Complete && !rows.canScrollVertically(-1) } } // at the end, "No more data", or all of a short list on screen
        val pageNow = page(); val shown = adapter.data.size
        val footer = { layout.refreshFooter?.view?.let { it.isShown && android.graphics.Rect().let { r -> it.getGlobalVisibleRect(r) && r.height() > 0 } } == true }
        drag(layout, layout.height - 20f, -40f) { assertEquals(RefreshState.None, layout.state); assertFalse("the footer shows", footer()) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue("${layout.state} ${footer()} page ${page()} of $pageNow, ${adapter.data.size} of $shown", layout.state == RefreshState.None && !footer() && page() == pageNow && adapter.data.size == shown)
    }

    @Test
    fun forumTabShowsDigestPostsEventsBannerAndRecommendedTopics() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<RecyclerView>(com.almefen.view.R.id.main_navigation).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val index = main.supportFragmentManager.fragments.filterIsInstance<BBSIndexFragment>().single()
        val banner = index.mAdapter!!.headerLayout!!.findViewById<BGABanner>(R.id.bbs_index_banner)
        await { index.mAdapter!!.data.isNotEmpty() && banner.itemCount > 0 && index.topicItemAdapter!!.data.isNotEmpty() }
        assertEquals(setOf("3001", "3002"), index.mAdapter!!.data.map { it.plist?.tid }.toSet()) // the digest posts
        assertEquals(1, banner.itemCount) // the one event
        assertEquals(3, index.topicItemAdapter!!.data.size)
        // the topics row below the banner lays out all three, each with a height
        val topics = index.mAdapter!!.headerLayout!!.findViewById<RecyclerView>(R.id.topic_square_recycler)
        topics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); topics.layout(0, 0, 1080, topics.measuredHeight)
        index.topicItemAdapter!!.data.forEachIndexed { i, topic ->
            val cell = topics.findViewHolderForAdapterPosition(i)!!.itemView
            assertTrue(cell.height > 0)
            assertEquals(topic.name, cell.findViewById<TextView>(R.id.square_text).text.toString())
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun boardTagListTopicSquareAndTopicListShowTheirPosts() {
        val ends = { board: ForumListActivity ->
            pullUpAsksNothing(board.mRecyclerView!!, board.mAdapter!!, board.mRefreshLayout!!) { board.mPage }
            val end = board.mAdapter!!.footerLayout?.findViewById<TextView>(R.id.no_more_text) // the list's end says so
            assertTrue("${end?.text}", end != null && end.isShown && end.height > 0 && end.text.toString() == "无更多信息")
        }
        val board = started<ForumListActivity>("/bbs/forum", mutableMapOf("channelId" to 42, "channelName" to "City Square"))
        await { board.mAdapter!!.data.isNotEmpty() }
        assertEquals(setOf("42"), board.mAdapter!!.data.map { it.plist?.fid }.toSet())
        assertFalse("a text-only post shows no player", rowOf(board.mRecyclerView!!, board.mAdapter!!, "3003").findViewById<View>(R.id.zj_video_id).isShown)
        ends(board)
        Thread.sleep(1000) // a route opens once a second
        // a board of 25 posts asks for page after page while they come with posts, down to its 25th
        repeat(25) { HttpQuery.httpPostQuest("https://bbs.forum-app.example/app/v760", "index.php", hashMapOf("c" to "Forum", "m" to "insertThread", "uid" to "1001", "fid" to "56", "subject" to "Note $it", "message" to "Note $it")) }
        val feedback = started<ForumListActivity>("/bbs/forum", mutableMapOf("channelId" to 56, "channelName" to "Feedback"))
        await { feedback.mAdapter!!.data.isNotEmpty() }
        val rows = feedback.mRecyclerView!!
        await { if (rows.canScrollVertically(1)) rows.scrollBy(0, 300) else rows.scrollToPosition(0); feedback.mAdapter!!.loadMoreModule.loadMoreStatus == LoadMoreStatus.End } // a reader scrolls down (from the top again at the end) till it ends
        assertEquals(25, feedback.mAdapter!!.data.map { it.plist?.tid }.distinct().size)
        ends(feedback)

        val tag = started<TagListActivity>("/bbs/tagList", mutableMapOf("channelName" to "riverside"))
        await { tag.mAdapter!!.data.isNotEmpty() }
        assertEquals(setOf("3001", "3006"), tag.mAdapter!!.data.map { it.plist?.tid }.toSet())
        val list = tag.mRecyclerView!!
        list.measure(0, 0); list.layout(0, 0, 1080, 5000) // the rows are drawn, the video post's with its player
        val video = tag.mAdapter!!.data.indexOfFirst { it.plist?.tid == "3006" } + tag.mAdapter!!.headerLayoutCount
        val player = list.findViewHolderForAdapterPosition(video)!!.itemView.findViewById<ItemVideoPlayer>(R.id.zj_video_id)
        assertEquals(View.VISIBLE, player.visibility)
        assertTrue(player.jzDataSource.currentUrl.toString().endsWith("sunset.mp4"))
        val summary = rowOf(list, tag.mAdapter!!, "3001").findViewById<TextView>(R.id.bbs_item_title).text
        assertTrue(summary.toString(), summary.contains("#Neighbourhood")) // its topic link, whole at the 140-letter cut

        val square = started<TopicSquareActivity>("/bbs/topicSquare")
        await { square.mAdapter!!.data.isNotEmpty() }
        val first = square.mAdapter!!.data[0]
        tapRow(square.mRecyclerView!!, square.mAdapter!!, 0)
        val topic = started<TopicListActivity>()
        await { topic.mAdapter!!.data.isNotEmpty() }
        assertEquals(first.id, topic.mTopicBean?.id)
        // the header names the topic and tells what it is about
        val header = topic.mBinding!!.topicHeader!!.root as ViewGroup
        val shown = (0 until header.childCount).map { header.getChildAt(it) }.filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }
        assertEquals(listOf(first.name, first.desc), shown.dropLast(1))
        // on a 720x1280 screen the name lies above the first post, both on screen, and 发布 too
        val top = { v: View -> IntArray(2).also { v.getLocationOnScreen(it) }[1] }
        val name = (0 until header.childCount).map { header.getChildAt(it) }.first { it is TextView && it.text.toString() == first.name }
        val row = topic.mRecyclerView!!.findViewHolderForAdapterPosition(topic.mAdapter!!.headerLayoutCount)!!.itemView
        assertTrue("name ${top(name)}+${name.height}, first post at ${top(row)}", name.height > 0 && top(name) + name.height <= top(row) && top(row) < 1280)
        val post = topic.mBinding!!.topicPostBtn
        assertTrue("发布 at ${top(post)}+${post.height}", post.isShown && post.height > 0 && top(post) + post.height <= 1280)
    }

    @Test
    fun eventsListOpensAnEventWithItsInfoAndPosts() {
        val events = started<EventsListActivity>("/bbs/eventsList")
        await { events.mAdapter!!.data.isNotEmpty() }
        tapRow(events.mRecyclerView!!, events.mAdapter!!, 0)
        val info = started<EventsInfoActivity>()
        val title = info.mAdapter!!.headerLayout!!.findViewById<TextView>(R.id.event_info_title)
        await { title.text.isNotEmpty() && info.mAdapter!!.data.isNotEmpty() }
        assertEquals("Photo walk along the river", title.text.toString())
        assertEquals(listOf("3006"), info.mAdapter!!.data.map { it.plist?.tid }) // the post sent to the event
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun searchFindsPostsAndCityNewsAndKeepsTheKeywordInHistory() {
        val search = started<SearchActivity>("/bbs/search")
        val input = search.mBinding!!.searchInput
        input.setText("river")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val posts = search.mBinding!!.searchUsersRecycler.adapter as PostAdapter
        await { posts.data.isNotEmpty() }
        assertEquals(setOf("3001", "3006"), posts.data.map { it.plist?.tid }.toSet())
        shadowOf(Looper.getMainLooper()).idle()
        val results = search.mBinding!!.searchUsersRecycler // the results are drawn, the city news among them
        assertTrue(results.childCount > 1 && results.getChildAt(1).height > 0 && results.getChildAt(1).top < results.height)
        assertTrue(posts.headerLayout!!.findViewById<RecyclerView>(R.id.search_news_recycler).childCount > 0)
        (posts.headerLayout!!.findViewById<TextView>(R.id.sns_search_news_footer_tv).parent as View).performClick()
        val news = started<MoreCityNewsActivity>()
        await { news.mAdapter?.data?.isNotEmpty() == true }
        assertEquals(listOf("3001"), news.mAdapter!!.data.map { it.plist?.tid }) // the city news among them

        Thread.sleep(1100) // a route opens once a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        val again = started<SearchActivity>("/bbs/search")
        val rank = again.mBinding!!.searchRankRecycler.adapter as ZBaseAdapter<*>
        val history = rank.headerLayout!!.findViewById<ViewGroup>(R.id.search_float_view)
        assertEquals("river", (history.getChildAt(0) as TextView).text.toString())
        assertTrue(history.getChildAt(0).isShown && history.getChildAt(0).height > 0) // the stored history is drawn
    }

    @Test
    fun searchLoadsMoreOfTheSearchedWordWhileTheInputIsEdited() {
        repeat(12) { HttpQuery.httpPostQuest("https://bbs.forum-app.example/app/v760", "index.php", hashMapOf("c" to "Forum", "m" to "insertThread", "uid" to "1001", "fid" to "44", "subject" to "Lantern $it", "message" to "Lantern $it")) }
        val search = started<SearchActivity>("/bbs/search")
        val input = search.mBinding!!.searchInput
        input.setText("lantern")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val posts = search.mBinding!!.searchUsersRecycler.adapter as PostAdapter
        await { posts.data.size == 10 && posts.loadMoreModule.loadMoreStatus == LoadMoreStatus.Complete } // the first page
        input.setText("river") // typed, not yet searched
        posts.loadMoreModule.loadMoreToLoading() // the reader scrolls to the end of the lantern posts
        await { posts.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        assertEquals(12, posts.data.map { it.plist?.tid }.distinct().size) // the second page of lantern posts follows the first
        assertEquals("lantern-最新动态", posts.headerLayout!!.findViewById<TextView>(R.id.section_header_title).text.toString()) // the list still says what it holds
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun favouritePostsAndTagsAndReadingHistoryShow() {
        signIn("13800000002") // river_walker keeps post 3001 among the favourites
        val tag = started<TagListActivity>("/bbs/tagList", mutableMapOf("channelName" to "cats"))
        await { tag.mBBSListBean != null }
        tag.mBinding!!.tagToolbar.customToolbar.menu.performIdentifierAction(R.id.more, 0)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.let { findList(it) }
        menu.performItemClick(null, 1, 0) // 收藏
        shadowOf(Looper.getMainLooper()).idle()

        val favourites = started<CollectionActivity>("/user/collection")
        val pages = favourites.supportFragmentManager.fragments
        val postPage = pages.filterIsInstance<PostCollectionFragment>().single()
        await { postPage.mAdapter?.data?.isNotEmpty() == true }
        assertEquals(listOf("3001"), postPage.mAdapter!!.data.map { it.plist?.tid })
        postPage.mAdapter!!.loadMoreModule.loadMoreToLoading() // dragged to the end: the next page is empty and ends the list
        await { postPage.mAdapter!!.hasFooterLayout() }
        assertEquals(listOf("3001"), postPage.mAdapter!!.data.map { it.plist?.tid })
        shadowOf(Looper.getMainLooper()).idle()
        val favourite = postPage.mRecyclerView!!.getChildAt(0) // the favourite is drawn on screen, with no lone 确定 under it
        assertTrue(favourite.height > 0 && favourite.isShown && !OldScreens.shows(favourites, "确定"))
        rowOf(postPage.mRecyclerView!!, postPage.mAdapter!!, "3001").performLongClick() // 是否删除此条收藏？
        val ask = BaseDialog.getRunningDialogList().filterIsInstance<MessageDialog>().last() // the newest (other tests may leave theirs)
        OldScreens.tap(ask.dialogView, "确定")
        await { postPage.mAdapter!!.data.isEmpty() && ask !in BaseDialog.getRunningDialogList() }
        OldScreens.tap(favourites, "标签")
        assertEquals(1, favourites.mBinding!!.collectionVp.currentItem)
        val tagPage = favourites.supportFragmentManager.fragments.filterIsInstance<TagCollectionFragment>().single()
        await { tagPage.mAdapter?.data?.isNotEmpty() == true }
        assertEquals(listOf("cats"), tagPage.mAdapter!!.data.map { it.tagName })

        val read = PostBean().apply { plist = PostBean.PlistBean().apply { tid = "3004"; subject = "The cat of the tea house" } }
        DaoHelper.add2History(read) // what the post screens do when a post is read
        val history = started<HistoryActivity>("/user/history")
        await { history.mAdapter?.data?.isNotEmpty() == true }
        assertTrue(history.mAdapter!!.data.any { it.plist?.tid == "3004" }) // beside any the other tests read
        for (screen in listOf(history, favourites)) UserScreens.back(screen, com.almefen.mod.user.R.id.collection_toolbar) // 返回 shows and closes the screen
    }

    private fun findList(v: View): ListView =
        if (v is ListView) v else (0 until (v as ViewGroup).childCount).map { v.getChildAt(it) }.filter { it is ViewGroup }.map { findList(it) }.first()

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun userCentreShowsTheirPostsFollowsUnfollowsAndStartsAChat() {
        signIn("13800000003") // tea_lover, who does not follow city_desk (1001)
        val centre = started<UserCenterActivity>("/bbs/user_center", mutableMapOf("user_id" to 1001))
        val page = centre.supportFragmentManager.fragments.filterIsInstance<UserCenterFragment>().single()
        await { page.mAdapter?.data?.isNotEmpty() == true }
        assertEquals(setOf("1001"), page.mAdapter!!.data.map { it.plist?.authorid }.toSet())
        val follow = page.mBinding!!.userHeader.userCenterFollowBtn
        assertEquals("关注", follow.text.toString())
        follow.performClick()
        await { follow.text.toString() == "已关注" }
        Thread.sleep(1100) // the button takes one tap a second
        follow.performClick()
        await { follow.text.toString() == "关注" }

        page.mBinding!!.userHeader.userCenterSmsBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val chat = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(chat.component!!.className.endsWith("ChatActivity"))
        // the toolbar, padded below the status bar, shows its whole back picture
        val bar = page.mBinding!!.userToolbar
        val back = (0 until bar.childCount).map(bar::getChildAt).single { it is android.widget.ImageButton } as ImageView
        val shown = android.graphics.Rect().also { back.getGlobalVisibleRect(it) }
        val at = IntArray(2).also { back.getLocationOnScreen(it) }
        val picture = android.graphics.RectF(back.drawable.bounds).also { back.imageMatrix.mapRect(it); it.offset(at[0] + back.paddingLeft.toFloat(), at[1] + back.paddingTop.toFloat()) }
        assertTrue("picture $picture, shown $shown", picture.height() > 0 && shown.contains(android.graphics.Rect().also { picture.round(it) }))
        page.mBinding!!.userAppBar.setExpanded(false, false) // collapsed, the black back picture is 24dp like its pair
        await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); page.mBinding!!.userTitle.text.toString() == "个人中心" }
        assertEquals(48, bar.navigationIcon!!.intrinsicHeight)
        val solid = { toolbar: View -> // collapsed, the bar's scrim is drawn opaque over the header's words
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the scrim fades in
            val collapsing = toolbar.parent as com.google.android.material.appbar.CollapsingToolbarLayout
            collapsing.contentScrim?.alpha = 0 // drawing sets it to the scrim's shown alpha
            collapsing.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(collapsing.width, collapsing.height, android.graphics.Bitmap.Config.ARGB_8888)))
            assertEquals("collapsed bar's scrim", 255, collapsing.contentScrim?.alpha)
        }
        solid(bar)
        UserScreens.back(centre, R.id.user_toolbar) // the back picture shows as the page opens and closes it
        val news = started<UserCenterActivity>("/bbs/user_center", mutableMapOf("user_id" to 439353)) // the city news page
            .supportFragmentManager.fragments.filterIsInstance<com.almefen.mod.bbs.activity.CityNewsListFragment>().single()
        news.mBinding!!.cityNewsAppbarLayout.setExpanded(false, false)
        solid(news.mBinding!!.cityNewsToolbar)
    }

    /** The row of a list that shows the given post, laid out. */
    private fun rowOf(list: RecyclerView, adapter: ZBaseAdapter<PostBean>, tid: String): View {
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        return list.findViewHolderForAdapterPosition(adapter.headerLayoutCount + adapter.data.indexOfFirst { it.plist?.tid == tid })!!.itemView
    }

    @Test
    fun cityFeedRowsSayWhichBoardEachPostComesFrom() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<BBSHomeFragment>().single()
        val city = home.childFragmentManager.fragments.filterIsInstance<CityListFragment>().single()
        home.mBinding!!.bbsHomeTab.getTabAt(2)!!.select() // 本地
        await { city.mAdapter!!.data.any { it.plist?.tid == "3001" } }
        val date = rowOf(city.mRecyclerView!!, city.mAdapter!!, "3001").findViewById<TextView>(R.id.sns_city_item_date)
        assertTrue(date.text.toString(), date.text.startsWith("City Square  "))
        // a row wraps its post: on a phone-sized screen the next post follows the first
        val list = city.mRecyclerView!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); list.layout(0, 0, 1080, 1920)
        val first = city.mAdapter!!.headerLayoutCount
        val next = list.findViewHolderForAdapterPosition(first + 1)?.itemView
        assertTrue("the second post on the screen (${next?.top})", next != null && next.top >= list.findViewHolderForAdapterPosition(first)!!.itemView.bottom && next.top < 1920)
        // signed out, 关注 says so on a 720x1280 screen: its picture has a size, 未登录 and 去登录 lie under it
        val follow = home.childFragmentManager.fragments.filterIsInstance<BBSFollowFragment>().single()
        home.mBinding!!.bbsHomeTab.getTabAt(0)!!.select()
        val found = ArrayList<View>()
        await { follow.requireView().run { measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY)); layout(0, 0, 720, 1280); findViewsWithText(found.apply { clear() }, "去登录", View.FIND_VIEWS_WITH_TEXT) }; found.isNotEmpty() }
        val login = found[0]; val picture = (login.parent as View).findViewById<View>(R.id.page_no_data_iv)
        val bottom = generateSequence(login) { if (it === follow.requireView()) null else it.parent as View }.sumOf { if (it === follow.requireView()) 0 else it.top } + login.height
        assertTrue("picture ${picture.height} px, 去登录 to $bottom", picture.height in 1 until 1280 / 2 && login.height > 0 && bottom <= 1280)
        // signed in as a user who follows nobody, 首页 → 关注: 推荐关注 shows the three others on the screen
        signIn("13800000004")
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get().supportFragmentManager.fragments.filterIsInstance<BBSHomeFragment>().single()
        val suggests = again.childFragmentManager.fragments.filterIsInstance<BBSFollowFragment>().single()
        again.mBinding!!.bbsHomeTab.getTabAt(0)!!.select()
        await { suggests.requireView().run { measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY)); layout(0, 0, 720, 1280); findViewById<RecyclerView>(R.id.follow_header_recycler)?.childCount == 3 } }
        val users = suggests.requireView().findViewById<RecyclerView>(R.id.follow_header_recycler)
        assertTrue("users ${users.height} px", (0 until 3).all { OldScreens.onScreen(users.getChildAt(it)) })
    }

    @Test
    fun aReaderVotesOnAPollInTheBoardList() {
        signIn("13800000003") // tea_lover has not voted yet
        Thread.sleep(1100) // a route opens once a second (another test may have just opened this one)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        val board = started<ForumListActivity>("/bbs/forum", mutableMapOf("channelId" to 43, "channelName" to "Food Street"))
        await { board.mAdapter!!.data.any { it.plist?.tid == "3005" } }
        val left = rowOf(board.mRecyclerView!!, board.mAdapter!!, "3005").findViewById<View>(R.id.vote_left_option)
        assertTrue("the options take a vote", left.isEnabled)
        left.performClick()
        await { ShadowToast.getTextOfLatestToast() == "投票成功" }
        assertEquals(false, rowOf(board.mRecyclerView!!, board.mAdapter!!, "3005").findViewById<View>(R.id.vote_left_option).isEnabled)
    }

    @Test
    fun forumTabLoadMoreAtTheEndAddsNoPostTwice() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<RecyclerView>(com.almefen.view.R.id.main_navigation).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val index = main.supportFragmentManager.fragments.filterIsInstance<BBSIndexFragment>().single()
        await { index.mAdapter!!.data.isNotEmpty() }
        val shown = index.mAdapter!!.data.map { it.plist?.tid }
        index.mAdapter!!.loadMoreModule.loadMoreToLoading()
        await { index.mAdapter!!.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        assertEquals(shown, index.mAdapter!!.data.map { it.plist?.tid })
        pullUpAsksNothing(index.mRecyclerView!!, index.mAdapter!!, index.mRefreshLayout!!) { index.mPage }
    }

    @Test
    fun homeMenuEntriesShowTheirNamesAndOpenTheBoardAndTheEvents() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<BBSHomeFragment>().single()
        val recommend = home.childFragmentManager.fragments.filterIsInstance<BBSListFragment>().single()
        await { recommend.mAdapter?.headerLayout?.findViewById<RecyclerView>(R.id.header_menu_recycler)?.adapter?.itemCount == 3 }
        val menu = recommend.mAdapter!!.headerLayout!!.findViewById<RecyclerView>(R.id.header_menu_recycler)
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); menu.layout(0, 0, 1080, 400)
        val entry = { i: Int -> menu.findViewHolderForAdapterPosition(i)!!.itemView }
        assertEquals("Forums", entry(0).findViewById<TextView>(R.id.home_header_item_text).text.toString())
        val app = RuntimeEnvironment.getApplication()
        val next = { name: String -> generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == name } }
        Thread.sleep(1100) // a route opens once a second (another test may have just opened this one)
        entry(0).performClick()
        val board = Robolectric.buildActivity(ForumListActivity::class.java, next(ForumListActivity::class.java.name)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        await { board.mAdapter!!.data.isNotEmpty() }
        assertEquals(setOf("42"), board.mAdapter!!.data.map { it.plist?.fid }.toSet())
        assertEquals("Events", entry(1).findViewById<TextView>(R.id.home_header_item_text).text.toString())
        entry(1).performClick()
        assertTrue(next(EventsListActivity::class.java.name) != null)
        // the hot topics below the menu, two a row
        val topics = recommend.mAdapter!!.headerLayout!!.findViewById<RecyclerView>(R.id.header_topic_recycler)
        await { topics.adapter?.itemCount == 3 }
        topics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); topics.layout(0, 0, 1080, 800)
        assertTrue(topics.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.home_header_item_text).text.contains("riverside"))
        // the topics' pictures in, the first screen of 推荐 (720x1280) still reaches the first post
        await { (0 until 3).all { topics.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<ImageView>(R.id.home_header_item_image)?.drawable != null } }
        val feed = recommend.mRecyclerView!!
        feed.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY)); feed.layout(0, 0, 720, 1280)
        val post = feed.findViewHolderForAdapterPosition(recommend.mAdapter!!.headerLayoutCount)?.itemView
        assertTrue("the first post on the first screen (${post?.top}, header ${recommend.mAdapter!!.headerLayout!!.height})", post != null && post.top < 1280)
        Thread.sleep(1100)
        topics.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val tag = Robolectric.buildActivity(TagListActivity::class.java, next(TagListActivity::class.java.name)).setup().get()
        await { tag.mAdapter!!.data.isNotEmpty() } // the hot topic's posts
        assertEquals(setOf("3001", "3006"), tag.mAdapter!!.data.map { it.plist?.tid }.toSet())
    }
}
