package com.almefen.mod.bbs

import com.almefen.jax.base.bean.PostBean
import com.almefen.mod.bbs.bean.BBSListBean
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
 * stand-in server: a post with its comments; and the city feed's first-page cache (the screens' jobs are
 * in ForumScreensTest).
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
}
