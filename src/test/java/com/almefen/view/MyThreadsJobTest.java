package com.almefen.view;

import static com.almefen.view.OldScreens.awaitShows;
import static com.almefen.view.OldScreens.nextStarted;
import static com.almefen.view.OldScreens.open;
import static com.almefen.view.OldScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.service.BBSService;
import com.almefen.service.UserManager;
import com.almefen.view.forum.BBSContentWebActivity;
import com.almefen.view.forum.UserForumInfoActivity;
import com.almefen.view.forum.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The profile page's "my threads" and "my replies" list the user's threads and replies; a row opens the thread.
 * The old 我的帖子 screen lists the threads, and its 回复 tab the replies.
 */
@RunWith(RobolectricTestRunner.class)
public class MyThreadsJobTest {

    @Test
    public void myThreadsAndMyReplies() {
        StubServer.start();
        UserManager um = signIn("river_walker", "walk1002");
        // the profile page with the user data the server sends for the signed-in user
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        profile.putExtra("userdata", BBSService.getInstance().refreshUserInfo(Integer.parseInt(um.getUid())));
        UserInfoActivity info = open(UserInfoActivity.class, profile);

        info.findViewById(R.id.tv_my_thread).performClick();
        MyThreadActivity threads = open(MyThreadActivity.class, nextStarted(info));
        awaitShows(threads, "Sunset over the clock tower");
        awaitShows(threads, "Which noodle shop is the best?");
        ListView list = threads.findViewById(R.id.home_all_status);
        // a row shows its last post's date, not the server's seconds
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.sub_head)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent thread = nextStarted(threads);
        assertEquals(BBSContentWebActivity.class.getName(), thread.getComponent().getClassName());
        // 确定 reloads the first page in place of the rows shown, not after them
        int rows = list.getAdapter().getCount();
        OldScreens.tap(threads, "确定");
        assertTrue(threads.mProgressDialog.isShowing());
        OldScreens.await("reload", () -> !threads.mProgressDialog.isShowing());
        assertEquals(rows, list.getAdapter().getCount());

        info.findViewById(R.id.tv_my_reply).performClick();
        MyCommentActivity replies = open(MyCommentActivity.class, nextStarted(info));
        awaitShows(replies, "The river walk opens again on Saturday");
        awaitShows(replies, "Finally!");
        OldScreens.tap(threads, "返回"); // both lists show 返回 at the top, which leaves them
        OldScreens.tap(replies, "返回");
        assertTrue(threads.isFinishing() && replies.isFinishing());

        UserForumInfoActivity old = open(UserForumInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserForumInfoActivity.class).putExtra("uid", um.getUid()));
        awaitShows(old, "Which noodle shop is the best?");
        ListView posts = old.findViewById(R.id.lv_status_list);
        posts.performItemClick(null, posts.getCount() - 1, 0); // the load-more footer row opens nothing
        OldScreens.tap(old, "回复");
        awaitShows(old, "The river walk opens again on Saturday");
        assertTrue(!OldScreens.shows(old, "Which noodle shop is the best?")); // the threads tab hides
    }
}
