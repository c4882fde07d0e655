package com.almefen.mod.user.ui.person

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.base.BaseApp
import com.almefen.mod.bbs.activity.BBSActivity
import com.almefen.mod.user.R
import com.almefen.mod.user.UserScreens.await
import com.almefen.mod.user.UserScreens.idleFor
import com.almefen.mod.user.UserScreens.nextController
import com.almefen.mod.user.UserScreens.open
import com.almefen.mod.user.UserScreens.signIn
import com.almefen.view.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.almefen.view.OldScreens.onScreen
import com.almefen.view.OldScreens.tap

/** My page (the main screen's my-page tab): the user's header and posts, and the entries of its header. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class MyPageJobTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun myPageShowsTheUserAndItsPostsAndOpensItsEntries() {
        signIn("13800000002").finish() // river_walker
        val main = open("/app/main", MainActivity::class.java, mutableMapOf("selection" to "/user/person"))
        val page = main.supportFragmentManager.fragments.single { it is PersonFragment && it.isVisible }.requireView()
        await("header") { page.findViewById<TextView>(R.id.user_center_nickname).text.toString() == "river_walker" }
        assertEquals("I walk along the river and take photos", page.findViewById<TextView>(R.id.user_center_signature).text.toString())
        val posts = page.findViewById<RecyclerView>(R.id.person_my_post)
        await("my posts") { (posts.adapter?.itemCount ?: 0) > 0 }
        await("both posts laid out") { posts.adapter!!.itemCount == 2 && posts.childCount == 2 }
        // the header scrolls away with the page: the last post can be brought on screen
        val scroll = page.findViewById<NestedScrollView>(R.id.person_scroll_view)
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        val last = posts.getChildAt(1)
        val at = IntArray(2).also { last.getLocationInWindow(it) }
        assertTrue("the last post reachable (at ${at[1]}, window ${page.rootView.height})", last.height > 0 && at[1] + last.height <= page.rootView.height)
        posts.getChildAt(0).performClick() // a post row opens the post
        nextController(main, BBSActivity::class.java).pause().stop().destroy()

        // (the sign-in entry opens the task centre, whose danmaku keeps this looper busy: WalletAndTasksJobTest opens it)
        val entries = listOf(
            "关注" to AttentionAndFansListActivity::class.java,
            "设置" to SettingActivity::class.java,
            "编辑资料" to NewUserInfoDetailActivity::class.java
        )
        for ((word, screen) in entries) {
            tap(page, word)
            val opened = nextController(main, screen)
            if (screen == NewUserInfoDetailActivity::class.java) { // on a 720x1280 screen 地区 lies under the loaded avatar
                val detail = opened.get()
                await("avatar") { detail.findViewById<ImageView>(R.id.imageView_avatar).drawable != null }
                idleFor(100) // a frame: the page lays out under it
                val area = detail.findViewById<View>(R.id.user_info_detail_area)
                assertTrue("地区 on screen", onScreen(area))
            }
            opened.pause().stop().destroy() // back to my page
        }
    }
}
