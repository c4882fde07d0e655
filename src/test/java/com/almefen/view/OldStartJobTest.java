package com.almefen.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.almefen.service.ADService;
import com.almefen.view.rebuild.ui.aty.BBSAty;
import com.almefen.view.rebuild.ui.aty.HomeAty;
import com.almefen.view.rebuild.ui.aty.MineActivity;
import com.almefen.view.rebuild.ui.presenters.NewMessageActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

/** The old start (agreement, init, ad countdown) to MainTabActivity with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class OldStartJobTest {

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        boolean ok; // the loop's last answer: a condition may step the looper, so it is not asked again
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10)); // the app's clock keeps pace
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertTrue("no answer in time", ok);
    }

    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void agreementThenMainTabsThenAdCountdownOnNextStart() {
        stubserver.StubServer.start();
        Robolectric.setupContentProvider(InitializationProvider.class); // WorkManager's start-up entry

        LoadingAdvertisementActivity loading = Robolectric.buildActivity(LoadingAdvertisementActivity.class, launcher()).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull("agreement on a first start", agreement);
        agreement.findViewById(R.id.btn_ok).performClick();
        // no ad cached yet: one second, then the main tabs
        await(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromLoading", false));

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        ShadowTabHost tabs = shadowOf(main.mth);
        Class<?>[] screens = {HomeAty.class, BBSAty.class, NewMessageActivity.class, MineActivity.class};
        String[] tags = {MainTabActivity.TAB_MAIN, MainTabActivity.TAB_BBS, MainTabActivity.TAB_MSG, MainTabActivity.TAB_USER};
        for (int i = 0; i < 4; i++) {
            Intent content = Shadow.<ShadowTabHost.ShadowTabSpec>extract(tabs.getSpecByTag(tags[i])).getContentAsIntent();
            assertEquals(screens[i].getName(), content.getComponent().getClassName());
            assertNotNull(main.getPackageManager().resolveActivity(content, 0));
        }
        assertEquals(MainTabActivity.TAB_MAIN, main.mth.getCurrentTabTag());
        main.findViewById(R.id.maintab_tabbbs).performClick();
        assertEquals(MainTabActivity.TAB_BBS, main.mth.getCurrentTabTag());
        // the message tab asks a guest to sign in first and stays where it was
        main.findViewById(R.id.maintab_tabshop).performClick();
        assertEquals(MainTabActivity.TAB_BBS, main.mth.getCurrentTabTag());
        assertNotNull(shadowOf(main).getNextStartedActivity());
        // the home tab (its page started as the tab host would) fetches the start ad; the next start shows it with its countdown
        Robolectric.buildActivity(HomeAty.class, Shadow.<ShadowTabHost.ShadowTabSpec>extract(tabs.getSpecByTag(MainTabActivity.TAB_MAIN)).getContentAsIntent()).setup();
        await(() -> ADService.getCache(0, "", "", "") != null);
        while (shadowOf(main).getNextStartedActivity() != null) ; // what the home page opened
        LoadingAdvertisementActivity again = Robolectric.buildActivity(LoadingAdvertisementActivity.class, launcher()).setup().get();
        TextView countdown = again.findViewById(R.id.countdown);
        await(() -> countdown.getText().toString().equals("跳过2s"));
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals("跳过0s", countdown.getText().toString());
        assertEquals(MainTabActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // the back key on the main tabs leaves them, and opens them no second time
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
