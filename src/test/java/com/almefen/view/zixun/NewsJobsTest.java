package com.almefen.view.zixun;

import static com.almefen.view.OldScreens.await;
import static com.almefen.view.OldScreens.awaitShows;
import static com.almefen.view.OldScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.almefen.view.R;
import com.almefen.view.topnews.ContentGalleryFragmentWebActivity;
import com.almefen.view.topnews.InfoMainChaWeizhangActivity;
import com.almefen.view.zixun.dto.CustomTypeDto;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** News: the channel tabs with their lists, the article gallery, the traffic-violation lookup. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    @BeforeClass
    public static void serverUp() {
        StubServer.start();
    }

    /** A custom channel (as JinLife opens one) shows a tab per type; each tab lists its channel's news. */
    @Test
    public void channelTabsShowTheirNewsLists() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<CustomTypeDto> types = new ArrayList<>();
        types.add(new CustomTypeDto("Headlines", 0, "1"));
        types.add(new CustomTypeDto("Life", 0, "2"));
        Intent intent = new Intent(app, CustomFragmentActivity.class);
        intent.putExtra("customTypeList", types);
        intent.putExtra("publicName", "City news");
        CustomFragmentActivity news = open(CustomFragmentActivity.class, intent);
        awaitShows(news, "City opens three new parks");
        RadioGroup tabs = news.findViewById(R.id.main_radio);
        tabs.check(tabs.getChildAt(1).getId());
        awaitShows(news, "Spring flower show at the botanic garden");
    }

    /** With five types, four tabs fill the strip between the scroll arrows. */
    @Test
    public void fourChannelTabsFillTheStripBetweenTheArrows() {
        ArrayList<CustomTypeDto> types = new ArrayList<>();
        for (int i = 1; i <= 5; i++) types.add(new CustomTypeDto("Type " + i, 0, "" + i));
        CustomFragmentActivity news = open(CustomFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), CustomFragmentActivity.class).putExtra("customTypeList", types));
        View strip = news.findViewById(R.id.horizontalscrollview), tab = ((RadioGroup) news.findViewById(R.id.main_radio)).getChildAt(0);
        await("tabs laid out", () -> strip.getWidth() > 0);
        assertEquals(strip.getWidth(), 4 * tab.getWidth());
    }

    /** An article opens in the gallery page (as a news notice opens it), which reads it from the news archive. */
    @Test
    public void galleryShowsTheArticlePage() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ContentGalleryFragmentWebActivity> screen = Robolectric.buildActivity(ContentGalleryFragmentWebActivity.class,
                ContentGalleryFragmentWebActivity.newIntent(app, "601", "1", "Headlines", null, null, null)).setup();
        WebView web = screen.get().findViewById(R.id.content_web);
        await("article page", () -> web != null && shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("articleid: \"601\"") && page.contains("zstj_archives.php"));
        // turned, the screen is built again and the page that Android restores reads the same article
        WebView turned = screen.recreate().get().findViewById(R.id.content_web);
        await("restored page", () -> turned != null && shadowOf(turned).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(turned).getLastLoadDataWithBaseURL().data.contains("articleid: \"601\""));
    }

    /** The traffic-violation lookup: the first tap fetches the lookup form, the next one looks the plate up. */
    @Test
    public void trafficViolationLookupCountsThePlatesViolations() {
        Application app = RuntimeEnvironment.getApplication();
        InfoMainChaWeizhangActivity lookup = open(InfoMainChaWeizhangActivity.class, new Intent(app, InfoMainChaWeizhangActivity.class));
        View query = lookup.findViewById(R.id.btn_chaxun);
        query.performClick();
        await("lookup form", () -> !lookup.getSharedPreferences("chaweizhang", 0).getString("url", "").isEmpty());
        ((EditText) lookup.findViewById(R.id.et_chepaihao)).setText("A12345");
        query.performClick();
        awaitShows(lookup, "共有1条违章");
        // a province saved from an earlier choice (京) is the one the screen, opened again, looks up and keeps
        app.getSharedPreferences("chepaihao", 0).edit().putString("guishu", "京").commit();
        InfoMainChaWeizhangActivity again = open(InfoMainChaWeizhangActivity.class, new Intent(app, InfoMainChaWeizhangActivity.class));
        again.findViewById(R.id.btn_chaxun).performClick();
        awaitShows(again, "京A12345共有0条违章");
        assertEquals("京", app.getSharedPreferences("chepaihao", 0).getString("guishu", ""));
    }
}
