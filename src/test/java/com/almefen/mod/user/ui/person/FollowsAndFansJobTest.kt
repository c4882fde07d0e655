package com.almefen.mod.user.ui.person

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.AttentionAndFansListBean
import com.almefen.jax.base.bean.ChatBean
import com.almefen.jax.base.bean.ChatShareBean
import com.almefen.jax.base.utils.MessageHelper
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.mod.bbs.activity.BBSActivity
import com.almefen.mod.user.ui.message.ChatActivity
import com.almefen.mod.user.R
import com.almefen.mod.user.UserScreens.await
import com.almefen.mod.user.UserScreens.clickRow
import com.almefen.mod.user.UserScreens.next
import com.almefen.mod.user.UserScreens.open
import com.almefen.mod.user.UserScreens.signIn
import com.almefen.mod.user.ui.person.adapter.AttentionAndFansListAdapter
import com.almefen.view.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.almefen.view.OldScreens.tap

/** Follows and fans: the lists the my-page header opens show the server's users; a post shared to a friend from its page goes to a chat with them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class FollowsAndFansJobTest {

    private fun listOf(screen: AttentionAndFansListActivity): List<Int> {
        val list = screen.findViewById<RecyclerView>(R.id.tag_recycler)
        val adapter = list.adapter as AttentionAndFansListAdapter
        await("list") { adapter.data.isNotEmpty() }
        // the list takes the screen below the toolbar: its first user is on screen
        val first = { list.findViewHolderForAdapterPosition(adapter.headerLayoutCount)?.itemView }
        await("first user shown") { first()?.getGlobalVisibleRect(Rect()) == true }
        assertEquals(adapter.data[0].username, first()!!.findViewById<TextView>(R.id.nickname_tv).text.toString())
        return adapter.data.map { (it as AttentionAndFansListBean).uid }
    }

    @Test
    fun followsAndFansListsShowTheRightUsers() {
        signIn("13800000002").finish() // river_walker follows city_desk and tea_lover, who follow back
        val main = open("/app/main", MainActivity::class.java, mutableMapOf("selection" to "/user/person"))
        val page = main.supportFragmentManager.fragments.single { it is PersonFragment && it.isVisible }.requireView()
        tap(page, "关注")
        assertEquals(setOf(1001, 1003), listOf(next(main, AttentionAndFansListActivity::class.java)).toSet())
        Thread.sleep(1000) // the router opens one page once a second
        tap(page, "粉丝")
        assertEquals(setOf(1001, 1003), listOf(next(main, AttentionAndFansListActivity::class.java)).toSet())

        // a post shared to a friend (站内好友 on the post page's share sheet) becomes a chat message to them
        val post = open("hyhy://www.forum-app.example/forward?type=6&tid=3001", BBSActivity::class.java)
        await("post") { post.mPostBean?.plist != null }
        post.mBinding!!.postDetailShare.performClick()
        val sheet = post.window.decorView
        await("share sheet") { sheet.findViewById<RecyclerView>(R.id.custom_bottom_recycler_view)?.findViewHolderForAdapterPosition(0) != null }
        val targets = sheet.findViewById<RecyclerView>(R.id.custom_bottom_recycler_view)
        assertEquals(3, targets.adapter!!.itemCount)
        val friend = targets.findViewHolderForAdapterPosition(2)!!.itemView // shown with the other two, no scrolling
        assertTrue(friend.getGlobalVisibleRect(Rect()))
        friend.performClick()
        await("share to friends") { shadowOf(post).peekNextStartedActivity() != null } // after the share picture loads
        val friends = next(post, Share2FriendsActivity::class.java)
        await("follows loaded") { friends.allFollows.size == 2 }
        friends.headerBinding!!.friendsFollows.performClick()
        val list = friends.findViewById<RecyclerView>(R.id.friends_recycler)
        assertEquals(2, friends.mAdapter!!.data.size)
        clickRow(list, 1) // the first friend below the header
        val chat = next(friends, ChatActivity::class.java)
        val sent = MessageHelper.findChatAll(friends.mAdapter!!.data[0].uid).last()
        assertEquals(ChatBean.ChatType.SHARE, sent.type)
        assertEquals("The river walk opens again on Saturday", JSONHelper.parseObject(sent.comment, ChatShareBean::class.java)!!.title)
        await("the card shown") { chat.findViewById<View>(R.id.chat_share_container) != null }
        Thread.sleep(1000) // the router opens one page once a second
        chat.findViewById<View>(R.id.chat_share_container).performClick() // the card opens the post
        assertEquals("3001", next(chat, BBSActivity::class.java).mTid)
        chat.finish()
    }
}
