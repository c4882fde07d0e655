package com.almefen.view.topbbs;

import static com.almefen.view.OldScreens.await;
import static com.almefen.view.OldScreens.awaitShows;
import static com.almefen.view.OldScreens.open;
import static com.almefen.view.OldScreens.signIn;
import static com.almefen.view.OldScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.dto.BBSHuoDongItemDto;
import com.almefen.view.R;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.net.ResultBack;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The old forum index (topbbs) and its lists, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TopBbsJobsTest {

    @BeforeClass
    public static void serverUp() {
        StubServer.start();
    }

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
        int first = eventRows.getHeaderViewsCount();
        ((BBSHuoDongItemDto) eventRows.getAdapter().getItem(first)).setAssignShare("1");
        Spanned title = (Spanned) ((TextView) eventRows.getAdapter().getView(first, null, eventRows).findViewById(R.id.bbs_huodong_title)).getText();
        assertEquals(String.valueOf(R.drawable.tehui_gongxiang), title.getSpans(0, title.length(), ImageSpan.class)[0].getSource());
        tap(events, "返回");
        assertTrue(events.isFinishing());
    }

    /** A reader rewards a post; the post's reward list shows them. */
    @Test
    public void rewardListShowsWhoRewardedThePost() {
        signIn("river_walker", "walk1002");
        Intent reward = intent(RewardActivity.class);
        reward.putExtra("tid", "3002");
        Integer[] code = {null};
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
        awaitShows(open(RewardActivity.class, reward), "river_walker");
    }
}
