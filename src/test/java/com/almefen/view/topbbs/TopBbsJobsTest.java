/*
 * Exercises the old topbbs forum screens under Robolectric against StubServer, which serverUp
 * starts once before any test. Each test opens a screen with an Intent from intent() and waits for
 * text the server is expected to return. It then changes adapter items or taps views to check
 * rendering and navigation. Some tests call PostModel directly with a ResultBack whose callbacks
 * store the outcome in a one-element array, and the test polls that array until either callback
 * fills it. The posting and reward tests need a signed-in user, so they call signIn first.
 */
package com.almefen.view.topbbs;

import static com.almefen.view.OldScreens.await;
import static com.almefen.view.OldScreens.awaitShows;
import static com.almefen.view.OldScreens.nextStarted;
import static com.almefen.view.OldScreens.open;
import static com.almefen.view.OldScreens.signIn;
import static com.almefen.view.OldScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.dto.BBSHuoDongItemDto;
import com.almefen.dto.BBSSectionDataDto;
import com.almefen.service.ChannelForward;
import com.almefen.view.R;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.net.ResultBack;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The old forum index (topbbs) and its lists, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TopBbsJobsTest {

    /**
     * Runs once for the whole class, so every test shares the same server; no test here stops it.
     */
    @BeforeClass
    public static void serverUp() {
        StubServer.start();
    }

    /**
     * Builds an explicit Intent on the Robolectric application context, so screens open without a
     * launching activity.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The index's three pages: featured posts, the events and the forums. */
    @Test
    public void indexShowsFeaturedPostsEventsAndForums() {
        BBSMainIndexActivity index = open(BBSMainIndexActivity.class, intent(BBSMainIndexActivity.class));
        awaitShows(index, "The river walk opens again on Saturday");
        awaitShows(index, "Photo walk along the river");
        awaitShows(index, "City Square");
    }

    /** The new index, a forum's new list, a tag's list and the events screen show the server's posts. */
    @Test
    public void newIndexForumListTagListAndEventsShowTheirPosts() {
        awaitShows(open(BBSNewIndexActivity.class, intent(BBSNewIndexActivity.class)), "The river walk opens again on Saturday");

        Intent forum = intent(BBSNewListActivity.class);
        forum.putExtra("fid", "43");
        awaitShows(open(BBSNewListActivity.class, forum), "Breakfast pancakes on North Street");

        Intent tag = intent(BBSNewListActivity_BQ.class);
        tag.putExtra("name", "riverside");
        tag.putExtra("tagcls", "place");
        awaitShows(open(BBSNewListActivity_BQ.class, tag), "The river walk opens again on Saturday");

        BBSHuodongActivity events = open(BBSHuodongActivity.class, intent(BBSHuodongActivity.class));
        awaitShows(events, "Photo walk along the river");
        // an event marked for sharing shows the share mark before its title
        ListView eventRows = events.findViewById(R.id.bbs_layout_fragment_huodong_listview);
        // The ListView's adapter counts header views in its positions, so the first real event
        // sits at index getHeaderViewsCount(). With no headers that index is 0.
        int first = eventRows.getHeaderViewsCount();
        ((BBSHuoDongItemDto) eventRows.getAdapter().getItem(first)).setAssignShare("1");
        // The share flag is changed on the loaded item. getView is called with a null convertView,
        // so a fresh row is built from the changed data.
        Spanned title = (Spanned) ((TextView) eventRows.getAdapter().getView(first, null, eventRows).findViewById(R.id.bbs_huodong_title)).getText();
        // The assertion expects the first ImageSpan in the title to carry the share drawable's
        // resource id, written in decimal, as its source.
        assertEquals(String.valueOf(R.drawable.tehui_gongxiang), title.getSpans(0, title.length(), ImageSpan.class)[0].getSource());
        tap(events, "返回");
        assertTrue(events.isFinishing());
    }

    /** After the list's end a sort tap loads the forum again; a row reused for a post without subject keeps no badge or tap of the post before. */
    @Test
    public void forumListSortsAfterItsEndAndReusedRowsShowTheirOwnPost() {
        // The uid from signIn is the one the post created below is filed under.
        String uid = signIn("river_walker", "walk1002").getUid();
        Intent forum = intent(BBSNewListActivity.class);
        forum.putExtra("fid", "43");
        BBSNewListActivity list = open(BBSNewListActivity.class, forum);
        awaitShows(list, "Breakfast pancakes on North Street");
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.bbs_layout_newforum_listview)).getRefreshableView();
        // The footer is the adapter's last position. Clicking it counts as reaching the end of the
        // list, and the same footer view is then polled for its text.
        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        footer.performClick(); // the end of the list
        // Polled because the footer text changes only after the request for more rows returns.
        await("end of the list", () -> "没有更多数据了".equals(((TextView) footer.findViewById(R.id.textView)).getText().toString()));

        Map<String, String> post = new HashMap<>();
        post.put("uid", uid);
        post.put("fid", "43");
        post.put("message", "Fresh bread at the corner bakery");
        // A one-element array lets the anonymous callback store a result that the lambda in await
        // can read. Either callback fills it, so the wait ends on success and failure alike.
        String[] sent = {null};
        PostModel.create(post, false, new ResultBack<String>() {
            @Override
            public void onSuccess(String data) {
                sent[0] = data;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                sent[0] = msg;
            }
        });
        await("post sent", () -> sent[0] != null);
        // Tapping 最新发布 after the end was reached must reload the forum and pick up the newly
        // created post.
        tap(list, "最新发布");
        awaitShows(list, "Fresh bread at the corner bakery");

        // Unwrapping HeaderViewListAdapter gives positions without headers or footer, so i below
        // indexes the post rows directly.
        ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        int plain = -1, digest = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            BBSSectionDataDto p = (BBSSectionDataDto) rows.getItem(i);
            if ("Fresh bread at the corner bakery".equals(p.getMessage())) plain = i;
            if ("Breakfast pancakes on North Street".equals(p.getSubject())) digest = i;
        }
        ((BBSSectionDataDto) rows.getItem(plain)).setSubject(""); // a post that comes without subject
        // The digest post's row is built first with its badge visible. The same view is then
        // passed as convertView for the subject-less post, to check that reuse clears the badge.
        View row = rows.getView(digest, null, lv);
        assertEquals(View.VISIBLE, row.findViewById(R.id.bbs_newforum_img).getVisibility());
        // getView returning the very view passed in shows the row was reused rather than built
        // anew. That reuse is what makes the following checks about leftover state meaningful.
        assertEquals(row, rows.getView(plain, row, lv)); // the same row, now for the post with no subject
        assertTrue(((TextView) row.findViewById(R.id.textview_subject_new)).getText().toString().contains("Fresh bread at the corner bakery"));
        assertTrue(row.findViewById(R.id.bbs_newforum_img).getVisibility() != View.VISIBLE);
        // performClick returns false when no click listener is attached, which shows the reused
        // row dropped the previous post's listener.
        assertFalse("a tap on the text opens no other post", row.findViewById(R.id.textview_subject_new).performClick());
    }

    /** The post button tapped while the forum is still loading opens the next screen. */
    @Test
    public void postButtonBeforeTheForumIsInOpensTheNextScreen() throws Exception {
        // AsyncTask.execute runs on the serial executor, so this task blocks the list's load until
        // the latch is released or 30 seconds pass. The tap on 发帖 therefore happens while the
        // forum is still loading.
        CountDownLatch held = new CountDownLatch(1); // a task ahead of the list's load in the shared queue
        AsyncTask.execute(() -> {
            try {
                held.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        try {
            Intent forum = intent(BBSNewListActivity.class);
            forum.putExtra("fid", "43");
            BBSNewListActivity list = open(BBSNewListActivity.class, forum);
            tap(list, "发帖");
            // A non-null started intent shows the button opened a screen before any data arrived.
            assertTrue(nextStarted(list) != null);
            // Releasing the latch lets the queued load run, so the list can still fill.
            held.countDown();
            awaitShows(list, "Breakfast pancakes on North Street");
        } finally {
            // Placed in finally so the blocking task is released even when an assertion fails,
            // keeping the shared queue free for later tests. A second countDown on a latch already
            // at zero does nothing.
            held.countDown();
        }
    }

    /** A row whose link names no type is followed without a crash. */
    @Test
    public void rowWhoseLinkNamesNoTypeIsTapped() {
        Intent forum = intent(BBSNewListActivity.class);
        forum.putExtra("fid", "43");
        BBSNewListActivity list = open(BBSNewListActivity.class, forum);
        awaitShows(list, "Breakfast pancakes on North Street");
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.bbs_layout_newforum_listview)).getRefreshableView();
        int first = lv.getHeaderViewsCount();
        ((BBSSectionDataDto) lv.getAdapter().getItem(first)).setAppurl(ChannelForward.BASE_URL + "?articleId=3001");
        View row = lv.getAdapter().getView(first, null, lv);
        // performItemClick returns true only when an item-click listener was called. Reaching the
        // assertion without an exception shows the typeless link was followed.
        assertTrue(lv.performItemClick(row, first, lv.getAdapter().getItemId(first)));
    }

    /** A reader rewards a post; the post's reward list shows them. */
    @Test
    public void rewardListShowsWhoRewardedThePost() {
        signIn("river_walker", "walk1002");
        Intent reward = intent(RewardActivity.class);
        reward.putExtra("tid", "3002");
        // The success data and an error code share this one slot, and the assertion below expects
        // 1.
        Integer[] code = {null};
        // The reward call takes an Activity, so a bare one is built and set up through
        // Robolectric. The value 5 is passed for post 3002.
        PostModel.reward(Robolectric.buildActivity(Activity.class).setup().get(), "3002", 5, new ResultBack<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                code[0] = data;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                code[0] = errorCode;
            }
        });
        await("reward", () -> code[0] != null);
        assertEquals(Integer.valueOf(1), code[0]);
        // The reward list opens only after the reward call has answered. The signed-in user's name
        // is then expected among those listed for post 3002.
        awaitShows(open(RewardActivity.class, reward), "river_walker");
    }
}
