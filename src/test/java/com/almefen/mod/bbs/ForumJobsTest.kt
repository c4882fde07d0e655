package com.almefen.mod.bbs

import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.CommonListBean
import com.almefen.jax.base.bean.TopicBean
import com.almefen.mod.bbs.bean.BBSListBean
import com.almefen.mod.bbs.bean.EventBean
import com.almefen.mod.bbs.repository.BBSRepository
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The forum's data jobs through the module's own repository, as its view model builds it, against the
 * stand-in server: home and index feeds, a post with its comments; and the city feed's first-page cache.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.almefen.jax.base.BaseApp::class)
class ForumJobsTest {

    private lateinit var repo: BBSRepository

    @Before
    fun up() {
        stubserver.StubServer.start()
        repo = BBSViewModel().repository!!
    }

    @Test
    fun digestAndCityFeedsLoad() {
        var digest: BBSListBean? = null
        var city: BBSListBean? = null
        runBlocking {
            repo.requestBBSList(null) { onSuccess { digest = it.data } }
            repo.requestCityList { onSuccess { city = it.data } }
        }
        assertTrue(digest!!.list!!.isNotEmpty())
        assertTrue(city!!.list!!.isNotEmpty())
    }

    @Test
    fun postDetailShowsThePostAndItsComments() {
        var post: PostBean? = null
        var comments: BBSListBean? = null
        runBlocking {
            repo.requestPostDetail("3001") { onSuccess { post = it.data } }
            repo.requestComments("3001", null) { onSuccess { comments = it.data } }
        }
        assertEquals("The river walk opens again on Saturday", post?.plist?.subject)
        assertTrue(comments!!.list!!.isNotEmpty())
        assertEquals(comments!!.list!!.size.toString(), comments!!.totalreplies)
    }

    @Test
    fun cityFirstPageIsCachedAsItsList() {
        val vm = BBSViewModel()
        var city: BBSListBean? = null
        runBlocking { repo.requestCityList { onSuccess { city = it.data } } }
        vm.saveHomeCityFirstCache(city!!.list)
        assertEquals(city!!.list!!.map { it.plist?.tid }, vm.homeCityFirstCache.map { it.plist?.tid })
    }

    @Test
    fun tagListAndTopicSquareLoad() {
        var tag: BBSListBean? = null
        var square: List<TopicBean>? = null
        runBlocking {
            repo.requestTagList("riverside") { onSuccess { tag = it.data } }
            repo.getTopicSquareList { onSuccess { square = it.data } }
        }
        assertTrue(tag!!.list!!.any { it.plist?.tid == "3001" })
        assertTrue(square!!.isNotEmpty())
    }

    @Test
    fun eventsListInfoAndPostsLoad() {
        var events: CommonListBean<EventBean>? = null
        var info: EventBean? = null
        var posts: BBSListBean? = null
        runBlocking {
            repo.requestEventsList { onSuccess { events = it.data } }
            val id = events!!.list!!.first().id
            repo.requestEventInfo(id) { onSuccess { info = it.data } }
            repo.requestEventPosts(id, null) { onSuccess { posts = it.data } }
        }
        assertEquals("Photo walk along the river", info?.title)
        assertTrue(posts!!.list != null)
    }
}
