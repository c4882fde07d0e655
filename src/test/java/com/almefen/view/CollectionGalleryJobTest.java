/*
 * Saves Collection rows through the app's DBService, then opens CollectionGalleryActivity with one
 * of them as the "collection" extra. The pager shows a page for each saved article except the
 * intent-type "1" row, and each page is a WebView tagged with its article id. Each test then
 * drives one part of a page: the link to the original, links tapped inside the article, the share
 * choices, the comment load, and the picture bridge that opens the image viewer. Started intents
 * are read from the gallery's shadow, and reading one removes it.
 */
package com.almefen.view;

import static com.almefen.view.OldScreens.await;
import static com.almefen.view.OldScreens.nextStarted;
import static com.almefen.view.OldScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.almefen.dto.Collection;
import com.almefen.service.DBService;
import com.almefen.view.base.ZstjApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** "My collections" pages through the saved articles; a page's bridge answers for the article it shows, and its links open in the browser. */
@RunWith(RobolectricTestRunner.class)
public class CollectionGalleryJobTest {

    /**
     * Builds a saved article with both id and typeid set to the given id, and a link built from
     * that id, so tests can predict it: id "7003" gives ".../article/7003". Content and contents
     * both hold the title wrapped in a paragraph.
     */
    private static Collection saved(String id, String intentType, String title) {
        Collection c = new Collection();
        c.setId(id);
        c.setTypeid(id);
        c.setIntenttype(intentType);
        c.setTitle(title);
        c.setType("Daily news");
        c.setDate("2024-05-01");
        c.setContent("<p>" + title + "</p>");
        c.setContents("<p>" + title + "</p>");
        c.setChanneltype("1");
        c.setLinkcontent("http://news.portal.example/article/" + id);
        return c;
    }

    /**
     * The saved order is parks, weibo post, tram, so the list reads tram, weibo post, parks and
     * the pages are tram at 0 and parks at 1.
     */
    @Test
    public void pagesFollowTheSavedArticlesAndTheirLinksOpenInTheBrowser() {
        StubServer.start();
        // Rows go into the app's shared DBService, which is the store the gallery reads when it
        // builds its pages.
        DBService db = ZstjApp.getInstance().getDBService();
        Collection park = saved("7003", "0", "City opens three new parks"); // listed newest first: the tram, the weibo post, the parks
        db.insertCollection(park);
        db.insertCollection(saved("7002", "1", "A weibo post"));
        Collection tram = saved("7001", "0", "Tram line four opens");
        db.insertCollection(tram);

        CollectionGalleryActivity gallery = open(CollectionGalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionGalleryActivity.class).putExtra("collection", tram));
        ViewPager pager = gallery.findViewById(R.id.awesomepager);
        assertEquals(2, pager.getAdapter().getCount()); // the weibo post has no page
        // Page 1 is the parks article, because the weibo post got no page.
        pager.setCurrentItem(1);
        gallery.link(); // the page's 原文 link opens the article it shows
        // The started intent's data is the link of the article on the current page.
        assertEquals("http://news.portal.example/article/7003", shadowOf(gallery).getNextStartedActivity().getDataString());

        WebView parkPage = null;
        // The page is found by its tag, which is the article id, because the order of the pager's
        // children need not follow the page order.
        for (int i = 0; i < pager.getChildCount(); i++)
            if ("7003".equals(pager.getChildAt(i).getTag())) parkPage = (WebView) pager.getChildAt(i);
        assertFalse(parkPage.getSettings().getAllowUniversalAccessFromFileURLs()); // its content reads no local files
        shadowOf(parkPage).getWebViewClient().shouldOverrideUrlLoading(parkPage, "https://news.elsewhere.test/parks"); // a link in the article opens in the browser, not in the page
        assertEquals("https://news.elsewhere.test/parks", shadowOf(gallery).getNextStartedActivity().getDataString());
        // After the in-article link has gone out, the original link still points at the page's own
        // article.
        gallery.link();
        assertEquals("http://news.portal.example/article/7003", shadowOf(gallery).getNextStartedActivity().getDataString());
    }

    /**
     * The test asserts only that the share dialog is showing; the Weibo share must return without
     * throwing.
     */
    @Test
    public void anArticleWithALongSourceLinkIsShared() {
        StubServer.start();
        Collection fair = saved("7004", "0", "Night market fair returns");
        // Several query parameters make the link long, so title and link together run past 130
        // characters.
        fair.setLinkcontent("http://news.portal.example/article/7004?from=collection&channel=city-life&section=markets-and-fairs&ref=home-page-top-story-of-the-week");
        ZstjApp.getInstance().getDBService().insertCollection(fair); // title and link run past 130 characters
        CollectionGalleryActivity gallery = open(CollectionGalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionGalleryActivity.class).putExtra("collection", fair));
        // A null view is passed; clicking the share button this way shows an AlertDialog with the
        // choices.
        gallery.onMyChannelClick(null); // the share button offers its choices
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        gallery.websharesinaweibo(); // the page's own share link
    }

    @Test
    public void theFirstPageLoadsItsComments() {
        StubServer.start();
        Collection park = saved("601", "0", "City opens three new parks"); // saved last, so listed first
        ZstjApp.getInstance().getDBService().insertCollection(park);
        CollectionGalleryActivity gallery = open(CollectionGalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionGalleryActivity.class).putExtra("collection", park));
        // The page is found through its tag, the saved id "601".
        WebView page = gallery.findViewById(R.id.awesomepager).findViewWithTag("601");
        // The page has loaded its comments once the last URL loaded into its WebView is the
        // hiddenmore() script call; await keeps polling until then.
        await("comments on the page", () -> "javascript:hiddenmore()".equals(shadowOf(page).getLastLoadedUrl()));
    }

    @Test
    public void aTappedPictureOpensTheImageViewer() throws InterruptedException {
        StubServer.start();
        Collection park = saved("7005", "0", "City opens three new parks");
        ZstjApp.getInstance().getDBService().insertCollection(park);
        CollectionGalleryActivity gallery = open(CollectionGalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionGalleryActivity.class).putExtra("collection", park));
        // The second picture is passed as the tapped one, so the viewer should open at index 1.
        String[] pictures = { "http://img.portal.example/park1.jpg", "http://img.portal.example/park2.jpg" };
        AtomicReference<Throwable> failed = new AtomicReference<>();
        // Any Throwable from the bridge call is stored for the main thread, because an exception
        // on this thread would not fail the test.
        Thread bridge = new Thread(() -> { // the page script calls the bridge on a thread of its own
            try {
                gallery.setImgSrc(pictures[1], pictures);
            } catch (Throwable t) {
                failed.set(t);
            }
        });
        bridge.start();
        // The join waits at most 5 seconds; if the thread is still running after that, the
        // assertions run anyway.
        bridge.join(5000);
        assertNull(failed.get());
        // The "id" extra is the position of the tapped URL in the pictures array, 1 here; -1 would
        // mean the extra is missing.
        assertEquals(1, nextStarted(gallery).getIntExtra("id", -1));
    }
}
