package com.almefen.mod.user.ui.message

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.ChatBean
import com.almefen.jax.base.room.AppDatabase
import com.almefen.jax.base.utils.MessageHelper
import com.almefen.mod.user.R
import com.almefen.mod.user.UserScreens.await
import com.almefen.mod.user.UserScreens.idleFor
import com.almefen.mod.user.UserScreens.next
import com.almefen.mod.user.UserScreens.open
import com.almefen.mod.user.UserScreens.pickPhoto
import com.almefen.mod.user.UserScreens.row
import com.almefen.mod.user.UserScreens.signIn
import com.almefen.mod.user.ui.message.adapter.ChatAdapter
import com.almefen.mod.user.ui.message.adapter.MsgAdapter
import com.almefen.util.HttpQuery
import com.almefen.view.OldScreens
import com.almefen.view.ui.activity.MainActivity
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalmevik.fast.im.WsManager
import com.dalmevik.fast.im.WsReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Chat (route /msg/chat, as a user's page opens it): text and a picture go to the server and stay
 * in the message store; a message the IM connection passes on shows in the message tab, a follow
 * notice it fetches under 系统通知.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ChatJobTest {

    @Test
    fun chatSendsTextAndPictureAndTheMessageTabShowsAReceivedMessage() {
        signIn("13800000002").finish() // river_walker writes to city_desk
        val peer = ChatBean().apply { fromUid = 1001; fromUsername = "city_desk"; toUid = 1002 }
        val chat = open("/msg/chat", ChatActivity::class.java, mutableMapOf("ChatBean" to peer))
        assertEquals(R.mipmap.ic_chat_emoji_input, shadowOf(chat.findViewById<ImageView>(R.id.chat_emoji).drawable).createdFromResId) // 表情 shows its picture from the start
        chat.findViewById<EditText>(R.id.chat_input_et).setText("Is the night market open today?")
        assertEquals(R.mipmap.ic_chat_send, shadowOf(chat.findViewById<ImageView>(R.id.chat_send).drawable).createdFromResId) // with text, the button shows send
        chat.findViewById<View>(R.id.chat_send).performClick()
        await("text sent") { MessageHelper.findChatAll(1001).any { it.comment == "Is the night market open today?" && it.state == ChatBean.ChatState.SENT } }

        Thread.sleep(900) // the send button takes one tap in 800 ms
        pickPhoto(chat.findViewById(R.id.chat_send), "stall", 16, 8) // no text: the button opens the picture picker
        await("picture sent") { MessageHelper.findChatAll(1001).any { it.type == ChatBean.ChatType.IMAGE && it.state == ChatBean.ChatState.SENT } }
        val list = chat.findViewById<RecyclerView>(R.id.chat_recycler)
        val adapter = list.adapter as ChatAdapter
        val picture = row(list, adapter.headerLayoutCount + adapter.data.indexOfLast { it.type == ChatBean.ChatType.IMAGE }).findViewById<View>(R.id.chat_item_image)
        assertEquals(2f, picture.width / picture.height.toFloat(), 0.05f) // shaped as the picture, twice as wide as high
        chat.findViewById<View>(R.id.chat_emoji).performClick() // 表情: a small face goes into the text as its picture
        idleFor(400)
        row(chat.findViewById<ViewGroup>(R.id.face_pager).getChildAt(0) as RecyclerView, 0).performClick()
        val input = chat.findViewById<EditText>(R.id.chat_input_et).text
        assertEquals("{:smiley_face_new_01:}", input.toString())
        assertEquals(1, input.getSpans(0, input.length, ImageSpan::class.java).size)
        chat.finish()

        // the IM connection hands a message on to the app's receiver
        val app = RuntimeEnvironment.getApplication()
        WsReceiver.send(app, 12, """{"class":1,"type":1,"fromuid":1003,"fromuname":"tea_lover","touid":1002,"message":"Tea at five?","dateline":${System.currentTimeMillis() / 1000},"isread":false}""")
        await("received message stored") { MessageHelper.findChatAll(1003).any { it.comment == "Tea at five?" } }
        val main = open("/app/main", MainActivity::class.java, mutableMapOf("selection" to "/user/message"))
        val tab = main.supportFragmentManager.fragments.single { it is MessageFragment && it.isVisible } as MessageFragment
        await("conversation listed") { tab.mAdapter?.data?.any { it.fromUid == 1003 } == true }
        assertTrue(tab.mAdapter!!.data.any { it.fromUid == 1001 })

        // night_market follows river_walker; the notices come when the IM connection opens, and 系统通知 lists the follow with its text
        HttpQuery.httpPostQuest("https://bbs.forum-app.example/app/v760", "index.php", hashMapOf("c" to "User", "m" to "addFollow", "uid" to "1004", "guanzhuid" to "1002"))
        // and city_desk replies to river_walker's post 3005 (评论我的)
        HttpQuery.httpPostQuest("https://bbs.forum-app.example/app/v760", "index.php", hashMapOf("c" to "Forum", "m" to "insertReply", "uid" to "1001", "tid" to "3005", "message" to "Lake Road, every time"))
        WsReceiver.send(app, 10)
        await("notice stored") { MessageHelper.findAllSystem().any { it.action == "follow" } }
        tab.onRefresh() // what a pull on the list calls
        await("notice previewed") { main.findViewById<TextView>(R.id.msg_system_content).text.toString() == "night_market followed you" } // as its row below reads
        HttpQuery.httpPostQuest("https://bbs.forum-app.example/app/v760", "index.php", hashMapOf("c" to "Forum", "m" to "praise", "uid" to "1001", "tid" to "3005")) // city_desk likes the post too
        WsReceiver.send(app, 10)
        await("like stored") { MessageHelper.findAllSystem().any { it.action == "praise" } }
        OldScreens.tap(main, "系统通知")
        val sysScreen = next(main, MessageListActivity::class.java)
        val sys = sysScreen.findViewById<RecyclerView>(R.id.msg_recycler)
        val notices = sys.adapter as MsgAdapter
        val notice = row(sys, notices.headerLayoutCount + notices.data.indexOfFirst { it.action == "follow" })
        assertEquals("night_market followed you", notice.findViewById<TextView>(R.id.msg_item_content).text.toString())
        assertNull(notice.findViewById(R.id.reply_item_btn)) // no 回复 on a notice
        val liked = row(sys, notices.headerLayoutCount + notices.data.indexOfFirst { it.action == "praise" })
        assertEquals("city_desk liked your post", liked.findViewById<TextView>(R.id.msg_item_content).text.toString()) // the like's words, not the post's title alone
        assertTrue(sys.width > 0 && sys.height > 0)
        sysScreen.finish()
        for (word in listOf("评论我的", "@我的")) { // each list opens under its title, the list below it, not beside
            idleFor(1000) // the router opens one page a second
            OldScreens.tap(main, word)
            val screen = next(main, MessageListActivity::class.java)
            val title = screen.findViewById<TextView>(R.id.msg_title)
            assertEquals(word, title.text.toString())
            assertTrue(word, title.width > 0 && title.height > 0 && screen.findViewById<View>(R.id.msg_recycler).width > 0)
            if (word == "评论我的") { // the reply's row: each shown word of it says something, none is left blank
                val list = screen.findViewById<RecyclerView>(R.id.msg_recycler)
                val replies = list.adapter as MsgAdapter
                val reply = row(list, replies.headerLayoutCount + replies.data.indexOfFirst { it.eventMessage == "Lake Road, every time" })
                fun words(v: View): List<TextView> = if (v.visibility != View.VISIBLE) emptyList() else if (v is TextView) listOf(v)
                    else if (v is ViewGroup) (0 until v.childCount).flatMap { words(v.getChildAt(it)) } else emptyList()
                assertTrue(words(reply).any { it.text.toString() == "Lake Road, every time" })
                assertEquals(emptyList<Int>(), words(reply).filter { it.text.isEmpty() }.map { it.id })
            }
            screen.finish()
        }
    }

    @Test
    fun aFullPageOfRepliesLoadsTheOlderOnesAndTheNoticesComeOnce() {
        signIn("13800000002").finish() // river_walker
        val server = "https://bbs.forum-app.example/app/v760"
        for (i in 1..21) { // city_desk replies 21 times to post 3005, night_market follows 21 times
            HttpQuery.httpPostQuest(server, "index.php", hashMapOf("c" to "Forum", "m" to "insertReply", "uid" to "1001", "tid" to "3005", "message" to "Reply $i"))
            HttpQuery.httpPostQuest(server, "index.php", hashMapOf("c" to "User", "m" to "addFollow", "uid" to "1004", "guanzhuid" to "1002"))
        }
        WsReceiver.send(RuntimeEnvironment.getApplication(), 10)
        await("replies and notices stored") { AppDatabase.messageDao.find(1002, 288746, 0, 100).size > 20 && MessageHelper.findAllSystem().size > 20 }
        val stored = AppDatabase.messageDao.find(1002, 288746, 0, 100).size
        val notices = MessageHelper.findAllSystem().size
        for ((admin, count) in listOf(288746 to stored, -1 to notices)) {
            val screen = open("/msg/list", MessageListActivity::class.java, mutableMapOf("message_admin_uid" to admin))
            val list = screen.findViewById<RecyclerView>(R.id.msg_recycler)
            val shown = list.adapter as MsgAdapter
            // a reader scrolls down till the list ends: a full page of replies has more after it
            await("$admin: the list ends") { if (list.canScrollVertically(1)) list.scrollBy(0, 300); shown.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
            assertEquals("$admin: each stored message listed once", count, shown.data.map { it.id }.distinct().size)
            assertEquals(count, shown.data.size)
            screen.finish()
        }
    }

    @Test
    fun signedOutWhileTheNetworkCameBackTheChatConnectsAgainOnSignIn() {
        val app = RuntimeEnvironment.getApplication()
        val ws = WsManager.builder(app).wsUrl("ws://push.chat-service.example/ws").needReconnect(true).build() // as the app builds its IM connection
        ws.startConnect() // signed in
        ws.stopConnect() // signed out
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)) // the network comes back
        shadowOf(Looper.getMainLooper()).idle()
        val before = ws.webSocket
        ws.startConnect() // signed in again: a new connection opens
        assertNotSame("a new IM connection on sign-in", before, ws.webSocket)
    }
}
