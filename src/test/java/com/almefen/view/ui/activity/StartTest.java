/*
 * Robolectric tests of the start flow and of the main screen's tab pages. shown() idles the main
 * looper and then lists the visible fragments; each tab check relies on that. The first test
 * accepts the privacy dialog on LoadingActivity and follows the started intent into MainActivity.
 * It then taps tabs in a fixed order and waits until the splash ad is cached before starting
 * again. The second test recreates the main screen after a tab switch and expects a single visible
 * page.
 */
package com.almefen.view.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.jax.base.common.GlobalKt;
import com.almefen.mod.user.ui.message.MessageFragment;
import com.almefen.mod.user.ui.person.PersonFragment;
import com.almefen.view.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start: a first start asks for the privacy terms, then opens the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The server is started once for the class. It supplies the splash ad that the main screen
     * caches.
     */
    @BeforeClass
    public static void serverUp() {
        stubserver.StubServer.start();
    }

    /** The pages shown in the main screen's container. */
    static List<Fragment> shown(MainActivity main) {
        // Idling first runs the fragment transactions that a tab click posts, so the visibility
        // read below is current.
        shadowOf(getMainLooper()).idle();
        List<Fragment> out = new ArrayList<>();
        // isVisible needs the fragment to be added, not hidden and attached to a visible view, so
        // pages restored but hidden are left out.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible()) out.add(f);
        return out;
    }

    @Test
    public void firstStartAcceptsPrivacyAndOpensMainWithItsTabs() throws InterruptedException {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // It is null when no dialog was shown, so the assertion fails if a first start skips the
        // privacy terms.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog on a first start", privacy);
        privacy.findViewById(com.almefen.jax.base.R.id.btn_ok).performClick();
        // The clock moves two seconds ahead, so work posted with a delay after the agreement runs
        // before the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(GlobalKt.isAgreePrivacy());
        // This wall-clock time is used by the wait below to let more than 1000 ms pass after
        // navigation.
        long navigated = System.currentTimeMillis();

        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView navigation = main.findViewById(R.id.main_navigation);
        // The titles are indexed by adapter position. Position 2 is null because the loop never
        // visits it.
        String[] titles = {"首页", "论坛", null, "消息", "我的"};
        List<Fragment> pages = new ArrayList<>();
        pages.add(shown(main).get(0));
        // The order 1, 3, 4, 0 gives pages five entries: the start page, then the pages for 论坛,
        // 消息, 我的 and 首页. So pages[2] is the message page, pages[3] is my page and pages[4] is the
        // home page shown again.
        for (int position : new int[] {1, 3, 4, 0}) {
            RecyclerView.ViewHolder item = navigation.findViewHolderForAdapterPosition(position);
            assertEquals(titles[position], ((TextView) item.itemView.findViewById(R.id.nav_item_tv)).getText().toString());
            item.itemView.performClick();
            List<Fragment> now = shown(main);
            assertEquals(1, now.size());
            // The home tap is left out here because its page is compared with the first page below
            // instead.
            if (position != 0) assertNotSame(pages.get(pages.size() - 1), now.get(0));
            pages.add(now.get(0));
        }
        assertEquals("the home tab shows its page again", pages.get(0), pages.get(4));
        assertTrue("the message tab shows the messages", pages.get(2) instanceof MessageFragment);
        assertTrue("the my-page tab shows my page", pages.get(3) instanceof PersonFragment);

        // the main screen cached the server's splash ad: the next start shows it with skip and countdown.
        // A next start comes in a new process, after the router's one-second throttle on a page has passed.
        long end = System.currentTimeMillis() + 15_000;
        // The loop ends when the ad key is cached and more than a second has passed, or after 15
        // s. On a timeout, the skip checks below fail.
        while ((GlobalKt.getSharedPreferences().getString("cache_advertisement0", "").isEmpty()
                || System.currentTimeMillis() - navigated <= 1000) && System.currentTimeMillis() < end) {
            // Idling lets main-thread callbacks from the ad fetch run; the sleep gives background
            // threads time between rounds.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The privacy flag is already set, so this start goes to the ad and not to the dialog.
        loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        TextView skip = loading.findViewById(R.id.loading_skip);
        assertEquals(android.view.View.VISIBLE, skip.getVisibility());
        // Only the start of the text is compared, because more text follows the skip word.
        assertTrue(skip.getText().toString().startsWith(loading.getString(R.string.zj_skip)));
        skip.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    /** The main screen made anew with its saved pages (a rotation) shows one page, not the restored ones under new copies. */
    @Test
    public void mainMadeAnewShowsOnePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView navigation = controller.get().findViewById(R.id.main_navigation);
        // Position 3 is the message tab in the titles above.
        navigation.findViewHolderForAdapterPosition(3).itemView.performClick(); // 消息
        shadowOf(getMainLooper()).idle();
        // recreate saves state and builds a new activity whose fragment manager restores the saved
        // fragments.
        controller.recreate();
        assertEquals(1, shown(controller.get()).size());
    }
}
