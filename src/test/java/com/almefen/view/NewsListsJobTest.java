package com.almefen.view;

import static com.almefen.view.OldScreens.awaitShows;
import static com.almefen.view.OldScreens.nextStarted;
import static com.almefen.view.OldScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.almefen.dto.TitleListDto;
import com.almefen.imageviewloader.ImageDownloader;
import com.almefen.service.DataService;
import com.almefen.view.topnews.ContentGalleryFragmentWebActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The old news lists, each opened as the more-channels screen opens it, list the channel's news from the server, page on from their footer and open the row (or picture) tapped. */
@RunWith(RobolectricTestRunner.class)
public class NewsListsJobTest {

    @Test
    public void eachListShowsTheChannelsNews() {
        StubServer.start();
        // the titles MoreChannelActivity fetches for a channel (all channels: the server has four news) and hands on
        Map<String, String> params = new HashMap<>();
        params.put("action", "list");
        params.put("typeid", "0");
        params.put("limit", "20");
        List<?> dlist = DataService.getTitleList(params);
        Object[][] lists = {{SimpleTitleListActivity.class, "0", "Night buses run until two"}, {ImageTitleListActivity.class, "5", "Night buses run until two"},
                {PicTitleListActivity.class, "6", "Night bu"}, // the picture list pairs the titles in rows, cut to 8 letters
                {QiushibaikeActivity.class, "10", "Four night bus lines"}, // the jokes list shows a picture item's description
                {FocusSimpleTitleListActivity.class, "0", "City opens three new parks"}}; // the focus list: the focus pictures, then the titles
        Activity pictures = null;
        List<Activity> shown = new ArrayList<>();
        for (Object[] l : lists) {
            @SuppressWarnings("unchecked") Class<? extends Activity> cls = (Class<? extends Activity>) l[0];
            Intent sip = new Intent(RuntimeEnvironment.getApplication(), cls);
            sip.putExtra("sectionid", "0");
            sip.putExtra("dataList", cls == FocusSimpleTitleListActivity.class ? DataService.getFocusTitleList(params) : (Serializable) dlist);
            sip.putExtra("publicName", "All");
            sip.putExtra("imagePic", "");
            sip.putExtra("type", (String) l[1]);
            Activity screen = open(cls, sip);
            awaitShows(screen, (String) l[2]);
            if (cls != FocusSimpleTitleListActivity.class) { // on a 720x1280 screen the title bar sits above the list, which takes the height left
                View page = screen.findViewById(android.R.id.content);
                page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                page.layout(0, 0, 720, 1280);
                View title = screen.findViewById(cls == QiushibaikeActivity.class ? R.id.pop_title : R.id.tvItemTitle);
                View list = screen.findViewById(cls == QiushibaikeActivity.class ? R.id.list : R.id.listView);
                assertTrue(OldScreens.shows(title, "All"));
                assertTrue(cls.getSimpleName() + ": title " + title.getBottom() + ", list from " + top(list, page) + " " + list.getHeight() + " px high",
                        title.getHeight() > 0 && top(title, page) + title.getHeight() <= top(list, page) && list.getHeight() > 1280 / 2);
            }
            if (cls == SimpleTitleListActivity.class) { // an unsubscribed channel offers 订阅, which adds it to my channels
                // the first-visit mask lies over the list until 关闭
                View list = screen.findViewById(R.id.listView), mask = screen.findViewById(R.id.masklayout);
                assertTrue(mask.getParent() == list.getParent() && mask.getHeight() == list.getHeight());
                OldScreens.tap(screen, "关闭");
                assertTrue(!OldScreens.shows(screen, "关闭"));
                OldScreens.tap(screen, "订阅");
                assertTrue(ShadowToast.getTextOfLatestToast().endsWith("频道成功！"));
                assertTrue(!OldScreens.shows(screen, "订阅") && ((com.almefen.view.base.ZstjApp) screen.getApplication()).getDBService().hasMapItem("0"));
            }
            if (cls == FocusSimpleTitleListActivity.class) { // the focus list's last title comes just before its footer, and a tap on it opens it
                ListView titles = screen.findViewById(R.id.titlelist_pulllist);
                List<?> focusTitles = ((FocusSimpleTitleListActivity) screen).dataList;
                TitleListDto lastTitle = (TitleListDto) focusTitles.get(focusTitles.size() - 1);
                int lastRow = titles.getAdapter().getCount() - 2;
                View row = titles.getAdapter().getView(lastRow, null, titles);
                assertTrue(OldScreens.shows(row, lastTitle.getTitle()));
                titles.performItemClick(row, lastRow, titles.getItemIdAtPosition(lastRow));
                assertEquals(String.valueOf(lastTitle.getId()), nextStarted(screen).getStringExtra(ContentGalleryFragmentWebActivity.EXTRA_ARTICLE_ID));
            }
            if (cls == PicTitleListActivity.class) pictures = screen;
            shown.add(screen);
            if (cls == QiushibaikeActivity.class) { // a joke row's picture, fetched anew, arrives (the row then sets the view's tag to its own data)
                ImageDownloader.getInstance(screen).getImageCache().clearCache();
                ListView jokeRows = screen.findViewById(R.id.list);
                ImageView pic = jokeRows.getAdapter().getView(jokeRows.getHeaderViewsCount(), null, jokeRows).findViewById(R.id.iv_item_portrait);
                OldScreens.await("joke picture", () -> pic.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) pic.getDrawable()).getBitmap()
                        == ImageDownloader.getInstance(screen).getImageCache().get(((TitleListDto) ((QiushibaikeActivity) screen).dataList.get(0)).getPic()));
                pic.performClick(); // the picture opens the big-picture viewer on it
                assertEquals(((TitleListDto) ((QiushibaikeActivity) screen).dataList.get(0)).getPic(), nextStarted(screen).getStringArrayExtra("imgSrc")[0]);
            }
        }
        // the picture list's last pair comes just before its footer
        ListView pairs = pictures.findViewById(R.id.listView);
        assertTrue(OldScreens.shows(pairs.getAdapter().getView(pairs.getAdapter().getCount() - 2, null, pairs), ((TitleListDto) dlist.get(dlist.size() - 1)).getTitle().substring(0, 8)));
        // the first picture of the picture list (the new parks) opens its article
        pictures.findViewById(R.id.vw_ItemPortrait1).performClick();
        assertEquals("601", nextStarted(pictures).getStringExtra(ContentGalleryFragmentWebActivity.EXTRA_ARTICLE_ID));
        // with an odd count (three items, two rows) a tap on the last row's title is no footer tap; its picture opens it
        Activity oddPictures = openList(PicTitleListActivity.class, dlist.subList(0, 3), "6");
        awaitShows(oddPictures, "Spring f");
        ListView oddRows = oddPictures.findViewById(R.id.listView);
        int last = 0;
        while (!OldScreens.shows(oddRows.getChildAt(last), "Spring f")) last++;
        tap(oddRows, last);
        assertTrue(OldScreens.shows(oddPictures, "显示下20条"));
        oddRows.getChildAt(last).findViewById(R.id.vw_ItemPortrait1).performClick();
        assertEquals("603", nextStarted(oddPictures).getStringExtra(ContentGalleryFragmentWebActivity.EXTRA_ARTICLE_ID));
        // the jokes list with two items: the rows measured for its height come back to it to reuse, its footer row among them
        Activity jokes = openList(QiushibaikeActivity.class, dlist.subList(0, 2), "10");
        awaitShows(jokes, "显示下20条");
        ListView rows = jokes.findViewById(R.id.list);
        assertEquals(4, rows.getChildCount()); // the list's pull-down hint, the two items, the footer
        // the footer pages on: the server's items after the last one shown
        tap(rows, 3);
        awaitShows(jokes, "The flower show runs for two weeks.");
        List<?> items = ((QiushibaikeActivity) jokes).dataList; // the next ones, not the first page again
        assertEquals(rows.getCount() - 2, items.size());
        assertEquals(items.size(), items.stream().map(d -> ((com.almefen.dto.TitleListDto) d).getId()).distinct().count());
        // the last, a joke without a picture, shows its text
        assertTrue(OldScreens.shows(rows.getAdapter().getView(items.size(), null, rows), "Every morning the parrot"));
        // a row opens the article it shows
        int row = 0;
        while (!OldScreens.shows(rows.getChildAt(row), "The flower show")) row++;
        tap(rows, row);
        assertEquals("603", nextStarted(jokes).getStringExtra(ContentGalleryFragmentWebActivity.EXTRA_ARTICLE_ID));
        for (Activity list : shown) { // each list's title bar shows 返回, which leaves it
            OldScreens.tap(list, "返回");
            assertTrue(list.getClass().getSimpleName() + " left by 返回", list.isFinishing());
        }
    }

    /** A channel with no news yet: the image list opens on its footer alone. */
    @Test
    public void emptyImageListShowsItsFooter() {
        StubServer.start();
        awaitShows(openList(ImageTitleListActivity.class, new ArrayList<>(), "5"), "显示下20条");
    }

    /** Opened without a first page (so with no focus pictures), the focus list shows its title bar. */
    @Test
    public void focusListWithoutFocusPicturesOpens() {
        StubServer.start();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FocusSimpleTitleListActivity.class);
        i.putExtra("sectionid", "0");
        i.putExtra("publicName", "All");
        awaitShows(open(FocusSimpleTitleListActivity.class, i), "All");
    }

    /** The simple list's footer tapped twice before its page is in pages on once: the server's next titles, each shown once. */
    @Test
    public void footerTappedTwicePagesOnce() {
        StubServer.start();
        Map<String, String> params = new HashMap<>();
        params.put("action", "list");
        params.put("typeid", "0");
        params.put("limit", "20");
        List<?> dlist = DataService.getTitleList(params);
        SimpleTitleListActivity list = (SimpleTitleListActivity) openList(SimpleTitleListActivity.class, dlist.subList(0, 2), "0");
        awaitShows(list, "显示下20条");
        ListView rows = list.findViewById(R.id.listView);
        tap(rows, 3); // the list's pull-down hint, the two items, the footer
        tap(rows, 3);
        OldScreens.await("next page", () -> list.dataList.size() > 2);
        AtomicBoolean drained = new AtomicBoolean(); // a task queued behind any second page request
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... v) {
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                drained.set(true);
            }
        }.execute();
        OldScreens.await("the list's tasks", drained::get);
        assertEquals(dlist.size(), list.dataList.size());
        assertEquals(dlist.size(), list.dataList.stream().map(d -> ((TitleListDto) d).getId()).distinct().count());
    }

    /** A list screen of channel 0 opened on these titles, as its type shows them. */
    static Activity openList(Class<? extends Activity> cls, List<?> titles, String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        i.putExtra("sectionid", "0");
        i.putExtra("dataList", new ArrayList<>(titles));
        i.putExtra("type", type);
        return open(cls, i);
    }

    /** Where v lies from the top of root. */
    static int top(View v, View root) {
        int top = 0;
        for (; v != root; v = (View) v.getParent()) top += v.getTop();
        return top;
    }

    /** Taps a shown row of the list as a touch would: at the list position the row is laid out at. */
    static void tap(ListView list, int child) {
        View v = list.getChildAt(child);
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
    }
}
