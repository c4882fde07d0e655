package com.almefen.mod.user.ui.person

import android.os.Looper
import com.almefen.jax.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Follows and fans lists: a user's follows list and another user's fans list come from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class FollowsAndFansJobTest {

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no answer in time", done())
    }

    @Test
    fun followsAndFansListsShowTheRightUsers() {
        StubServer.start()
        val follows = AttentionAndFansListViewModel()
        follows.getFollowsAndFans("1002", "1")
        await { follows.dataList.value != null }
        assertEquals(setOf(1001, 1003), follows.dataList.value!!.map { it.uid }.toSet())

        val fans = AttentionAndFansListViewModel()
        fans.getFollowsAndFans("1001", "2")
        await { fans.dataList.value != null }
        assertTrue(fans.dataList.value!!.any { it.uid == 1002 })
    }
}
