package com.almefen.view.rebuild.ui.presenters;

import static com.almefen.view.OldScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.comet.HYHYCometService;
import com.almefen.comet.message.chat.ChatMessageBNSFactory;
import com.almefen.comet.message.chat.ChatMessageDtoFactory;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.service.ChannelForward;
import com.almefen.util.HttpQuery;
import com.almefen.view.MainTabActivity;
import com.almefen.view.OldScreens;
import com.almefen.view.R;
import com.almefen.view.forum.ChatActivity;
import com.almefen.view.rebuild.MiddleJobs;
import com.almefen.view.rebuild.ui.aty.ContainerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The message tab lists the fixed entries and the stored conversations; a conversation opens its chat.
 * A reply to the user's post and a post mentioning the user come in through the comet service and show
 * in the replies list and the mentions, opened by the tab's entries.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMessageJobTest {

    @Test
    public void messageTabListsAStoredConversationAndOpensItsChat() throws Exception {
        MiddleJobs.serverUp();
        signIn("river_walker", "walk1002");
        // a chat message from city_desk as the comet classes store it (MessageJobsTest covers that path)
        JSONObject json = new JSONObject().put("type", 1).put("fromuid", 1001).put("touid", 1002)
                .put("fromuname", "city_desk").put("message", "see you at the pier").put("dateline", 1700000000L).put("messageid", 78);
        ChatMessageBNSFactory.createChatMessageBNS(ChatMessageDtoFactory.getInstance().getMessageDtoFromJSON(json))
                .writeToDatabase(RuntimeEnvironment.getApplication(), false);

        Activity tab = MiddleJobs.tab(MainTabActivity.TAB_MSG);
        assertTrue(((LinearLayout) tab.findViewById(R.id.new_message_tabs)).getChildCount() > 0);
        ListView list = tab.findViewById(R.id.new_message_list);
        MiddleJobs.await(() -> list.getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(android.R.id.text1)).getText().toString().startsWith("city_desk"));
        assertEquals("see you at the pier", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        while (shadowOf(tab).getNextStartedActivity() != null) ; // the tab screens' permission requests
        list.performItemClick(row, 0, 0);
        assertEquals(ChatActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReplyToTheUsersPostShowsInTheRepliesList() throws Exception {
        MiddleJobs.serverUp();
        signIn("river_walker", "walk1002");
        // city_desk replies to river_walker's post 3005 (the request the app's reply sends, UserRepository)
        Map<String, String> reply = new HashMap<>();
        reply.put("c", "Forum");
        reply.put("m", "insertReply");
        reply.put("uid", "1001");
        reply.put("username", "city_desk");
        reply.put("tid", "3005");
        reply.put("message", "the corner shop on Elm Street");
        HttpQuery.httpPostQuest("https://bbs.forum-app.example/app/v760", "index.php", reply);
        // and posts a thread mentioning river_walker (as the composer writes a mention)
        reply.put("m", "insertThread");
        reply.put("subject", "Pier walk");
        reply.put("message", "Join us [:at_1002@|@river_walker _at:]");
        HttpQuery.httpPostQuest("https://bbs.forum-app.example/app/v760", "index.php", reply);

        cometFetches(CometMessageDBUtil.PINGLUN_ADMIN);

        // the replies list and the mentions, opened by the message tab's entries
        Activity tab = MiddleJobs.tab(MainTabActivity.TAB_MSG);
        LinearLayout entries = tab.findViewById(R.id.new_message_tabs);
        while (shadowOf(tab).getNextStartedActivity() != null) ; // the tab screens' permission requests
        entries.getChildAt(1).performClick();
        Activity at = MiddleJobs.next(tab);
        assertTrue(at instanceof AtNoticeListActivity);
        OldScreens.awaitShows(at, "city_desk mentioned you: Pier walk");
        assertTrue(!OldScreens.shows(at, "确定")); // the row's resend button stays hidden
        entries.getChildAt(0).performClick();
        Activity list = MiddleJobs.next(tab);
        assertTrue(list instanceof ContainerActivity);
        OldScreens.awaitShows(list, "the corner shop on Elm Street");
        assertTrue(OldScreens.shows(list, "city_desk"));
        // the row opens the post replied to
        ((RecyclerView) list.findViewById(R.id.list_fragment_recycler)).getChildAt(0).performClick();
        Intent post = MiddleJobs.started(list);
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("3005", post.getStringExtra("tid"));
    }

    @Test
    public void aLikeAndAFollowShowInTheLikesAndFollowsLists() throws Exception {
        MiddleJobs.serverUp();
        signIn("river_walker", "walk1002");
        // night_market likes river_walker's tagged post 3006 and follows river_walker (the requests the app's like and follow send)
        Map<String, String> action = new HashMap<>();
        action.put("c", "Forum");
        action.put("m", "praise");
        action.put("uid", "1004");
        action.put("tid", "3006");
        HttpQuery.httpPostQuest("https://bbs.forum-app.example/app/v760", "index.php", action);
        action.put("c", "User");
        action.put("m", "addFollow");
        action.put("guanzhuid", "1002");
        HttpQuery.httpPostQuest("https://bbs.forum-app.example/app/v760", "index.php", action);

        cometFetches(CometMessageDBUtil.ATTENTION_ADMIN);

        // the likes and the follows lists, opened by their links
        Activity likes = MiddleJobs.start(OldScreens.forward("type=" + ChannelForward.MESSAGE_ZANMELIST_ACTIVITY));
        OldScreens.awaitShows(likes, "night_market");
        OldScreens.awaitShows(likes, "A short video of the sunset"); // the post liked
        Activity follows = MiddleJobs.start(OldScreens.forward("type=" + ChannelForward.MESSAGE_ATTENDME_ACTIVITY));
        OldScreens.awaitShows(follows, "关注了你");
        assertTrue(OldScreens.shows(follows, "night_market"));
    }

    /** The contacts list (whom the user follows) comes up while the server is slow to answer, and lists them once it answers. */
    @Test
    public void contactsShowWhileTheServerIsSlowAndListTheFollowsWhenItAnswers() throws Exception {
        MiddleJobs.serverUp();
        signIn("river_walker", "walk1002");
        stubserver.StubServer server = stubserver.StubServer.get();
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1), answer = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.atomic.AtomicBoolean stalledOut = new java.util.concurrent.atomic.AtomicBoolean();
        Thread slow = new Thread(() -> {
            synchronized (server.store) { // the server answers no request while this holds its store, at most 10 s
                held.countDown();
                try {
                    stalledOut.set(!answer.await(10, java.util.concurrent.TimeUnit.SECONDS));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        slow.start();
        assertTrue(held.await(10, java.util.concurrent.TimeUnit.SECONDS));
        // the contacts screen opens on its first list (whom the user follows)
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        try {
            assertFalse("the list waited for the server", stalledOut.get());
            assertFalse(OldScreens.shows(contacts, "city_desk")); // no answer yet
        } finally {
            answer.countDown();
        }
        OldScreens.awaitShows(contacts, "city_desk"); // river_walker follows city_desk
    }

    /** Connectivity starts the comet service, which fetches the user's messages into the store. */
    private static void cometFetches(int sender) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        MiddleJobs.await(() -> shadowOf(app).peekNextStartedService() != null);
        Robolectric.buildService(HYHYCometService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        MiddleJobs.await(() -> CometMessageDBUtil.getInstance(app).hasUnreadMessageCount(1002, sender) == 1);
    }
}
