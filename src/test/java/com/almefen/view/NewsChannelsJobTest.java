package com.almefen.view;

import static com.almefen.view.OldScreens.awaitShows;
import static com.almefen.view.OldScreens.follow;
import static com.almefen.view.OldScreens.nextStarted;
import static com.almefen.view.OldScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.almefen.view.topnews.InfoMainChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The news screen lists the server's channels and leads to more channels (the directory the database keeps); the channel pager shows the kept channels. */
@RunWith(RobolectricTestRunner.class)
public class NewsChannelsJobTest {

    @Test
    public void theServersChannelsReachTheNewsScreens() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        JinLifeActivity life = open(JinLifeActivity.class, new Intent(app, JinLifeActivity.class));
        awaitShows(life, "Headlines");
        ListView rows = life.findViewById(R.id.lvJinLife);
        int more = rows.getAdapter().getCount() - 1; // the row the screen adds after the server's channels
        rows.performItemClick(null, more, more);
        MoreChannelActivity channels = follow(life, MoreChannelActivity.class); // its directory: the database's default channel rows
        awaitShows(channels, "资讯");
        awaitShows(channels, "开心笑场");
        awaitShows(channels, "新闻精选");
        ListView directory = channels.findViewById(R.id.lv_channel);
        directory.performItemClick(null, 0, 0); // 新闻精选, section 761: its news
        Intent list = nextStarted(channels);
        assertEquals(SimpleTitleListActivity.class.getName(), list.getComponent().getClassName());
        awaitShows(open(SimpleTitleListActivity.class, list), "New footbridge over the river opens");
        directory.performItemClick(null, 0, 0); // again within 20 minutes: the titles the database kept (highest id first), their times as stored
        awaitShows(open(SimpleTitleListActivity.class, nextStarted(channels)), "Market hall gets a new roof");

        // the channel pager shows the channels the app keeps selected (its first start's defaults), a page each
        InfoMainChannelActivity pager = open(InfoMainChannelActivity.class, new Intent(app, InfoMainChannelActivity.class));
        awaitShows(pager, "婚嫁");
        assertEquals(14, pager.getSuperViewPager().getAdapter().getCount());

        // the old home (ZhangJin): the ad banners over the index's news
        com.almefen.view.fragment.ZhangJinActivity home = open(com.almefen.view.fragment.ZhangJinActivity.class, new Intent(app, com.almefen.view.fragment.ZhangJinActivity.class));
        ListView index = ((com.handmark.pulltorefresh.library.PullToRefreshListView) home.findViewById(R.id.zhangjin_listview)).getRefreshableView();
        OldScreens.await("index news", () -> index.getAdapter().getCount() > index.getHeaderViewsCount() + index.getFooterViewsCount());
        // 大家在玩: its five tiles lie in the one row under its title, within a 720 px wide screen
        android.view.View play = index.getAdapter().getView(index.getHeaderViewsCount() - 2, null, index) /* the header before the last */, row = play.findViewById(R.id.ly_lunbo), m5 = play.findViewById(R.id.m5);
        play.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
        play.layout(0, 0, 720, play.getMeasuredHeight());
        assertTrue("大家在玩 " + play.getHeight() + " px, tiles row " + row.getHeight() + " px", row.getHeight() > 0 && play.getHeight() < 1280 / 2
                && m5.getParent().getParent() == row && ((android.view.View) m5.getParent()).getRight() <= 720 && m5.getBottom() <= row.getHeight());
        assertTrue(OldScreens.shows(index.getAdapter().getView(index.getHeaderViewsCount(), null, index), "City opens three new parks"));
        OldScreens.await("banners", () -> home.findViewById(R.id.zhangjin_head_bannerframe).getVisibility() == android.view.View.VISIBLE);
        ((android.view.ViewGroup) home.findViewById(R.id.viewflow)).getChildAt(0).performClick(); // a banner opens its page
        assertTrue(nextStarted(home).getStringExtra("URL").contains("a=ad&aid=50"));
        index.getAdapter().getView(index.getHeaderViewsCount(), null, index).performClick(); // an index row opens its article
        assertTrue(nextStarted(home).getStringExtra("URL").contains("a=news&aid=601"));
        // the index's sections from the store: 头条's headlines, 大家在聊's tags, 秒杀's sale goods; a 大家在玩 tile opens its post
        int h = index.getHeaderViewsCount();
        android.view.View heads = index.getAdapter().getView(h - 4, null, index), talk = index.getAdapter().getView(h - 3, null, index), sale = index.getAdapter().getView(h - 1, null, index);
        OldScreens.await("头条, 大家在聊 and 秒杀", () -> { // 头条's labels take the headlines on the roll's first frame (the next is 6.5 s on); 大家在聊's pager makes its pages once the list has it on screen
            index.setSelection(h - 3);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return OldScreens.shows(heads, "City opens three new parks") && OldScreens.shows(talk, "#riverside#") && !OldScreens.shows(talk, "null") // with its 讨论 and 围观 counts
                    && OldScreens.shows(sale, "Thermos flask 500 ml");
        });
        play.findViewById(R.id.m1).performClick();
        Intent post = nextStarted(home);
        assertEquals(com.almefen.view.rebuild.ui.presenters.PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertTrue(post.getStringExtra("tid").matches("\\d+"));
    }
}
