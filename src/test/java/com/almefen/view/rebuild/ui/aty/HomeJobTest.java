/*
 * Robolectric tests for the home tab. Each test starts the local server through MiddleJobs and
 * saves the server's tab configuration under home_page_top_tab, as the start screen does, before
 * it opens the main tab and drives HomeAty's pages by tab index. The tests on the recommend page
 * share two helpers. recommendPage does that setup and returns the HomeChoicenessFgt once post
 * 3001 is in its adapter. laidOut measures the page and then its list, so rows far below one
 * screen are bound and can be found by their text.
 */
package com.almefen.view.rebuild.ui.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.util.XmlUtil;
import com.almefen.view.MainTabActivity;
import com.almefen.view.OldScreens;
import com.almefen.view.R;
import com.almefen.view.rebuild.MiddleJobs;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.net.OkHttpUtil;
import com.almefen.view.rebuild.ui.fragments.HMWebFragment;
import com.almefen.view.rebuild.ui.fragments.HomeChoicenessFgt;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home tab: the main tab screen opens HomeAty with the server's tabs, each tab fills from the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    /**
     * Checks the pager's four pages. The first three each show at least one row from the server
     * once selected, and the fourth is a web page whose last loaded URL ends with the riverside
     * tag query.
     */
    @Test
    public void homeTabShowsItsFeeds() {
        MiddleJobs.serverUp();
        // what the start screen (LoadingAdvertisementActivity.syncHomePageTabData) stores: the server's home tabs
        XmlUtil.saveString("home_page_top_tab", OkHttpUtil.getInstance().syncGet(
                "http://html.expand.cityportal.example/portal/index.php?m=Config", Collections.singletonMap("a", "v730")));
        HomeAty home = (HomeAty) MiddleJobs.tab(MainTabActivity.TAB_MAIN);
        // The fragments are copied into an ArrayList so that removeIf filters the test's own list.
        List<Fragment> pages = new java.util.ArrayList<>(home.getSupportFragmentManager().getFragments());
        // FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager
        // id>:<position>, so this keeps only the pager's pages.
        pages.removeIf(f -> f.getTag() == null || !f.getTag().startsWith("android:switcher:")); // the pager's pages (the picture loader adds a fragment of its own once posts show)
        assertEquals(4, pages.size());
        // Each page is selected first, and the wait then holds until the view under that page has
        // at least one item.
        for (int i = 0; i < 3; i++) {   // choiceness, follow and the forum list fill from the server
            home.switchHomeFgt(i);
            Fragment page = pages.get(i);
            MiddleJobs.await(() -> MiddleJobs.items(page.getView()) > 0);
        }
        home.switchHomeFgt(3);
        // The cast fails at once if the fourth page is not an HMWebFragment.
        HMWebFragment web = (HMWebFragment) pages.get(3);
        // The wait ends once the WebView's shadow records any loaded URL; the check below looks
        // only at the URL's end.
        MiddleJobs.await(() -> shadowOf(web.webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().endsWith("m=tags&tagname=riverside"));
    }

    /**
     * Finds the recommend page by its type rather than by its position, then checks that the list
     * fills most of a 720x1280 page and that a tall list shows a post row and a poll row.
     */
    @Test
    public void recommendPageListsThePosts() {
        MiddleJobs.serverUp();
        XmlUtil.saveString("home_page_top_tab", OkHttpUtil.getInstance().syncGet(
                "http://html.expand.cityportal.example/portal/index.php?m=Config", Collections.singletonMap("a", "v730")));
        HomeAty home = (HomeAty) MiddleJobs.tab(MainTabActivity.TAB_MAIN);
        List<Fragment> pages = home.getSupportFragmentManager().getFragments();
        // findFirst().get() throws NoSuchElementException when no HomeChoicenessFgt was added,
        // which fails the test before any wait.
        Fragment recommend = pages.stream().filter(f -> f instanceof HomeChoicenessFgt).findFirst().get();
        // The fragment's index in the fragment manager's list is passed as the tab index.
        home.switchHomeFgt(pages.indexOf(recommend));
        // getTags().get(0) expects the post with tid 3001 to have at least one tag.
        MiddleJobs.await(() -> ((HomeChoicenessFgt) recommend).getListAdapter().getData().stream()
                .anyMatch(post -> "3001".equals(post.getTid()) && "riverside".equals(post.getPlist().getTags().get(0).getTagname())));
        // on a 720x1280 screen the list takes the page (it is the refresh layout's content) and, below its header, shows the first post
        View page = recommend.getView();
        // EXACTLY specs pin the page to 720 by 1280 px, so the list's height below is the one it
        // gets on such a screen.
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 1280);
        RecyclerView list = page.findViewById(R.id.rv_home_choiceness_bbs);
        String first = ((HomeChoicenessFgt) recommend).getListAdapter().getData().get(0).getPlist().getSubject();
        // More than 1280 / 2, that is over 640 px, shows that the list fills the page instead of
        // wrapping its content. The message reports the height when the check fails.
        assertTrue(first + " in a list " + list.getHeight() + " px high", list.getHeight() > 1280 / 2 && OldScreens.shows(list, first));
        // the rows lay out one under another: a post's row shows its title, the poll's row its options
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        assertTrue(OldScreens.shows(list, "Bus line 8 changes its route next week"));
        assertTrue(OldScreens.shows(list, "Old Wang's"));
    }

    /**
     * Builds a city-news row from up to three posts with attachments, puts it at the head of the
     * adapter's data, and checks that its inner list shows the first of those posts.
     */
    @Test
    public void aCityNewsRowShowsItsNews() {
        MiddleJobs.serverUp();
        HomeChoicenessFgt recommend = recommendPage();
        List<PostDetailModel> posts = recommend.getListAdapter().getData();
        // limit(3) keeps at most the first three posts, in list order, whose attachment list is
        // non-null and non-empty.
        List<PostDetailModel> news = posts.stream().filter(post -> post.getPlist() != null && post.getPlist().getAttachments() != null
                && !post.getPlist().getAttachments().isEmpty()).limit(3).collect(Collectors.toList());
        assertTrue(!news.isEmpty());
        PostDetailModel city = new PostDetailModel(); // the city-news row (view type 18), first bound here
        city.setShowType(18);
        city.setCityNews(news);
        // The row is inserted at position 0, and notifyDataSetChanged follows, so the next layout
        // binds it as the first row.
        posts.add(0, city);
        recommend.getListAdapter().notifyDataSetChanged();
        // laidOut measures the page and then the list, so the new row and its inner RecyclerView
        // exist before the lookup.
        RecyclerView inner = laidOut(recommend).findViewById(R.id.home_item_city_recycler);
        assertTrue(inner != null && OldScreens.shows(inner, news.get(0).getPlist().getSubject()));
    }

    /**
     * Signs in and sets post 3001's like count to 12345, which shows shortened as 12345 / 10000 =
     * 1.2345, read as 1.2w. One tap must then show the full count, 12345 + 1 = 12346.
     */
    @Test
    public void aLikeOnAPostWithManyLikesCountsOneMore() throws InterruptedException {
        MiddleJobs.serverUp();
        OldScreens.signIn("tea_lover", "tea1003");
        HomeChoicenessFgt recommend = recommendPage();
        PostDetailModel post = recommend.getListAdapter().getData().stream().filter(p -> "3001".equals(p.getTid())).findFirst().get();
        post.getPlist().setRecommend_add("12345");
        recommend.getListAdapter().notifyDataSetChanged();
        RecyclerView list = laidOut(recommend);
        TextView count = null;
        // The loop stops at the first laid-out row that shows the post's subject. If no row does,
        // count stays null and the assertion below throws.
        for (int i = 0; i < list.getChildCount() && count == null; i++) {
            if (OldScreens.shows(list.getChildAt(i), post.getPlist().getSubject())) count = list.getChildAt(i).findViewById(R.id.home_list_item_zan_count);
        }
        assertEquals("1.2w", count.getText().toString());
        Thread.sleep(1600); // the list's double-tap guard (1.5 s)
        ((View) count.getParent()).performClick();
        TextView liked = count;
        // The count is held in a final local so the lambda can read it. The wait ends when the
        // count is both selected and enabled.
        MiddleJobs.await(() -> liked.isSelected() && liked.isEnabled());
        assertEquals("12346", liked.getText().toString());
    }

    /** The home tab's recommend page, once it lists the server's post 3001. */
    private static HomeChoicenessFgt recommendPage() {
        // The tab configuration is saved before the tab opens, the same order the tests above use.
        XmlUtil.saveString("home_page_top_tab", OkHttpUtil.getInstance().syncGet(
                "http://html.expand.cityportal.example/portal/index.php?m=Config", Collections.singletonMap("a", "v730")));
        HomeAty home = (HomeAty) MiddleJobs.tab(MainTabActivity.TAB_MAIN);
        List<Fragment> pages = home.getSupportFragmentManager().getFragments();
        HomeChoicenessFgt recommend = (HomeChoicenessFgt) pages.stream().filter(f -> f instanceof HomeChoicenessFgt).findFirst().get();
        // The fragment's index in the fragment manager's list is used as its tab index.
        home.switchHomeFgt(pages.indexOf(recommend));
        MiddleJobs.await(() -> recommend.getListAdapter().getData().stream().anyMatch(post -> "3001".equals(post.getTid())));
        return recommend;
    }

    /** The page's list, with all its rows laid out. */
    private static RecyclerView laidOut(HomeChoicenessFgt recommend) {
        // There are two passes: the page at 720x1280 places the list inside it, then the list
        // alone at 1080 by 20000 px binds far more rows than one screen holds.
        View page = recommend.getView();
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 1280);
        RecyclerView list = page.findViewById(R.id.rv_home_choiceness_bbs);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }
}
