package com.almefen.view;

import static com.almefen.view.OldScreens.await;
import static com.almefen.view.OldScreens.awaitShows;
import static com.almefen.view.OldScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.almefen.dto.nikkan.NikkanDto;
import com.almefen.dto.nikkan.NikkanTodayItemDto;
import com.almefen.service.DataService;
import com.almefen.util.MACUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/** The digest MessageService hands on shows today's nodes; an item opens its article, "more" the past issues. */
@RunWith(RobolectricTestRunner.class)
public class NikkanJobTest {

    /** The first view under v that carries a tag of the given class. */
    static View tagged(View v, Class<?> tag) {
        if (tag.isInstance(v.getTag())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = tagged(((ViewGroup) v).getChildAt(i), tag);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** What MessageService fetches from the server and hands on for a digest reminder (type 13). */
    static NikkanDto digest() {
        StubServer.start();
        Map<String, String> params = new HashMap<>();
        params.put("action", "getNikKan");
        params.put("mac", MACUtil.getLocalMacAddress(RuntimeEnvironment.getApplication()));
        return DataService.getNIKKANData(params);
    }

    @Test
    public void digestOpensItsArticlesAndPastIssues() {
        Application app = RuntimeEnvironment.getApplication();
        NikkanDto digest = digest();
        Intent in = new Intent(app, NikkanActivity.class);
        in.putExtra("nikkandata", digest);
        NikkanActivity nikkan = open(NikkanActivity.class, in);
        awaitShows(nikkan, "Headlines");
        awaitShows(nikkan, "City opens three new parks");

        View item = tagged(nikkan.getWindow().getDecorView(), NikkanTodayItemDto.class);
        item.performClick();
        await("article opened", () -> shadowOf(nikkan).peekNextStartedActivity() != null);
        NikkanContentActivity article = open(NikkanContentActivity.class, shadowOf(nikkan).getNextStartedActivity());
        WebView page = (WebView) tagged(article.getWindow().getDecorView(), com.almefen.dto.ContentDto.class);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Three new parks open in the north"));
        // 分享 offers the article to the share channels
        OldScreens.tap(article, "分享");
        assertEquals("新浪微博", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());

        nikkan.findViewById(R.id.moreclick).performClick();
        await("past issues opened", () -> shadowOf(nikkan).peekNextStartedActivity() != null);
        Intent past = shadowOf(nikkan).getNextStartedActivity();
        assertEquals(NikkanListActivity.class.getName(), past.getComponent().getClassName());
        awaitShows(open(NikkanListActivity.class, past), "Daily digest");
    }

    /** A focus item marked for sharing shows the share mark after its title. */
    @Test
    public void sharedFocusItemShowsTheShareMark() {
        Application app = RuntimeEnvironment.getApplication();
        NikkanDto digest = digest();
        digest.getToday().get(0).setFocus("1");
        NikkanTodayItemDto focus = digest.getToday().get(0).getTodayitemList().get(0);
        focus.setAssignShare(1);
        NikkanActivity nikkan = open(NikkanActivity.class, new Intent(app, NikkanActivity.class).putExtra("nikkandata", digest));
        awaitShows(nikkan, focus.getTitle());
        Spanned title = (Spanned) ((TextView) tagged(nikkan.getWindow().getDecorView(), NikkanTodayItemDto.class).findViewById(R.id.tvItemTitle)).getText();
        assertEquals(String.valueOf(R.drawable.post_assign_share), title.getSpans(0, title.length(), ImageSpan.class)[0].getSource());
    }

    /** The article's stored comment reaches its page (loaded on a thread, shown on the UI thread, as a web view must be called there); a link in it opens in the browser, so no other host's page reaches the screen's bridge. */
    @Test
    @Config(shadows = UiThreadWebView.class)
    public void articleShowsItsCommentsAndOpensItsLinksInTheBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        NikkanActivity nikkan = open(NikkanActivity.class, new Intent(app, NikkanActivity.class).putExtra("nikkandata", digest()));
        awaitShows(nikkan, "City opens three new parks");
        tagged(nikkan.getWindow().getDecorView(), NikkanTodayItemDto.class).performClick();
        await("article opened", () -> shadowOf(nikkan).peekNextStartedActivity() != null);
        NikkanContentActivity article = open(NikkanContentActivity.class, shadowOf(nikkan).getNextStartedActivity());
        WebView page = (WebView) tagged(article.getWindow().getDecorView(), com.almefen.dto.ContentDto.class);
        await("comments on the page", () -> "javascript:hiddenmore()".equals(shadowOf(page).getLastLoadedUrl()));

        OldScreens.signIn("city_desk", "desk1001");
        article.reContent("1002", "tea_lover", "Nice parks"); // its own page: a tapped comment opens the reply box
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(box);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://news.elsewhere.test/parks"); // a link in the article opens in the browser, not in the page
        assertEquals("https://news.elsewhere.test/parks", shadowOf(article).getNextStartedActivity().getDataString());
        assertEquals("javascript:hiddenmore()", shadowOf(page).getLastLoadedUrl());
    }

    /** The page calls the screen on its bridge thread: a tapped comment opens the reply box, a tapped picture the picture viewer. */
    @Test
    public void articlePageCallsFromItsBridgeThread() throws Exception {
        NikkanActivity nikkan = open(NikkanActivity.class, new Intent(RuntimeEnvironment.getApplication(), NikkanActivity.class).putExtra("nikkandata", digest()));
        awaitShows(nikkan, "City opens three new parks");
        tagged(nikkan.getWindow().getDecorView(), NikkanTodayItemDto.class).performClick();
        await("article opened", () -> shadowOf(nikkan).peekNextStartedActivity() != null);
        NikkanContentActivity article = open(NikkanContentActivity.class, shadowOf(nikkan).getNextStartedActivity());
        OldScreens.signIn("city_desk", "desk1001");
        WalletJobsTest.onBridgeThread(() -> article.reContent("1002", "tea_lover", "Nice parks"));
        await("reply box", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        WalletJobsTest.onBridgeThread(() -> article.setImgSrc("b.jpg", new String[] {"a.jpg", "b.jpg"}));
        await("picture viewer", () -> shadowOf(article).peekNextStartedActivity() != null);
        assertEquals(ImageViewShow.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }

    /** The web view as on a device, where its methods throw when called off the UI thread. */
    @Implements(WebView.class)
    public static class UiThreadWebView extends ShadowWebView {
        @Implementation
        protected void loadUrl(String url) {
            if (Looper.myLooper() != Looper.getMainLooper()) throw new RuntimeException("A WebView method was called on thread '" + Thread.currentThread().getName() + "'");
            super.loadUrl(url);
        }
    }

    @Test
    public void pastIssuesWithNoneYetShowTheFooter() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), NikkanListActivity.class);
        in.putExtra("nikkandata", new ArrayList<>());
        awaitShows(open(NikkanListActivity.class, in), "显示下20条"); // an empty list shows only its footer
    }
}
