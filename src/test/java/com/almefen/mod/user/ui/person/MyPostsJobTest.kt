package com.almefen.mod.user.ui.person

import android.os.Looper
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.ListBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** My page: the post list of the page's user holds that user's posts only. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class MyPostsJobTest {

    @Test
    fun myPostListHoldsTheUsersOwnPosts() {
        StubServer.start()
        var answer: BaseResponse<ListBean>? = null
        var completed: Boolean? = null
        PersonViewModel().getMyPostList("1002", null, { answer = it }, { completed = it })
        val end = System.currentTimeMillis() + 15_000
        while (completed == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true, completed)
        val posts = answer!!.data!!.list!!
        assertTrue(posts.isNotEmpty())
        assertTrue(posts.all { it.plist?.authorid == "1002" })
    }
}
