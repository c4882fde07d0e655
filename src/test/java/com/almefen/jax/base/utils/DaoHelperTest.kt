/*
 * Checks the reading history kept through DaoHelper: after clearing it, four posts are added one
 * after another, then the history is read back by page and as a whole. The checks expect the ad
 * post to be left out and a second add of tid "11" to keep one row with the newer message, placed
 * before "second".
 */
package com.almefen.jax.base.utils

import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.PostBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Reading history: posts opened are kept in the app's Room database, newest first, one row per post, ads never. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class DaoHelperTest {

    /**
     * Builds a post whose plist carries tid and message; isad is 0 by default, so the post is not
     * an ad.
     */
    private fun post(tid: String, message: String, isad: Int = 0) = PostBean().apply {
        this.isad = isad
        plist = PostBean.PlistBean().apply { this.tid = tid; this.message = message }
    }

    @Test
    fun historyKeepsOpenedPostsNewestFirst() {
        DaoHelper.clearHistory()
        DaoHelper.add2History(post("11", "first"))
        // The 5 ms pauses keep each add later in time than the one before it.
        Thread.sleep(5)
        DaoHelper.add2History(post("12", "second"))
        Thread.sleep(5)
        DaoHelper.add2History(post("13", "an ad", isad = 1))
        Thread.sleep(5)
        DaoHelper.add2History(post("11", "first, read again"))

        assertTrue(DaoHelper.isHasHistory)
        assertEquals(listOf("first, read again", "second"), DaoHelper.getHistoryByPage(0).map { it.plist?.message })
        // With a page size of 1, page 0 holds "first, read again" and page 1 holds the next row,
        // "second".
        assertEquals(listOf("second"), DaoHelper.getHistoryByPage(1, 1).map { it.plist?.message })
        DaoHelper.clearHistory()
        assertTrue(DaoHelper.allHistory.isEmpty())
    }
}
