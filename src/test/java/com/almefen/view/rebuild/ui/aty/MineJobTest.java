/*
 * Robolectric tests for the me tab and the screens reached from it: the user info centre, the
 * missions page with sign-in, and the settings list with its history, privacy, update, feedback
 * and unregister rows. Most tests go through mine, which starts the local server, signs an account
 * in, and opens the user tab as MineActivity. From there a test taps views and starts each
 * following screen itself, with MiddleJobs.start, from the intent the activity's shadow recorded.
 * Since started intents queue on the shadow, tests drain that queue before a tap whose intent they
 * check. row and recommendsSwitch sleep 1600 ms before their taps to get past the 1.5 s double-tap
 * guard.
 */
package com.almefen.view.rebuild.ui.aty;

import static com.almefen.view.OldScreens.forward;
import static com.almefen.view.OldScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.service.UserManager;
import com.almefen.view.MainTabActivity;
import com.almefen.view.OldScreens;
import com.almefen.view.R;
import com.almefen.view.rebuild.MiddleJobs;
import com.almefen.view.rebuild.ui.fragments.HistoryFragment;
import com.almefen.view.rebuild.ui.fragments.SettingPrivacyFgt;
import com.almefen.view.rebuild.ui.fragments.UnregisterFragment;
import com.almefen.view.rebuild.ui.presenters.FeedbackActivity;
import com.almefen.view.rebuild.ui.presenters.UserInfoCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** Me: the user tab (MineActivity), the user info centre, missions and sign-in, the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {

    /**
     * Signs in with the default account that most tests here use.
     */
    private MineActivity mine() {
        return mine("river_walker", "walk1002");
    }

    /**
     * The server starts before sign-in, and the tab opens last, after the account is signed in.
     */
    private MineActivity mine(String name, String password) {
        MiddleJobs.serverUp();
        signIn(name, password);
        return (MineActivity) MiddleJobs.tab(MainTabActivity.TAB_USER);
    }

    @Test
    public void meTabShowsTheUserAndThePostsAndTheInfoCentreAnotherUser() {
        MineActivity mine = mine();
        TextView name = mine.findViewById(R.id.user_center_nickname);
        // Reads the account's uid straight from the login, so a wrong account fails here before
        // any screen check.
        assertEquals("1002", com.almefen.view.rebuild.model.UserModel.login("river_walker", "walk1002").getUid()); // the login's user, under data
        MiddleJobs.await(() -> "river_walker".equals(name.getText().toString()));
        MiddleJobs.await(() -> MiddleJobs.items(mine.findViewById(R.id.mine_recycler)) > 0);
        // on a 720x1280 screen the posts list, below the header, has height and its first post's row is on screen
        View screen = mine.getWindow().getDecorView();
        // The window is measured and laid out at 720 by 1280 px, so the list's height and its
        // first row's visible rect match a phone screen.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        RecyclerView posts = mine.findViewById(R.id.mine_recycler);
        View first = posts.getLayoutManager().findViewByPosition(0);
        Rect row = new Rect();
        // getGlobalVisibleRect returns false when no part of the row is visible, and row.top below
        // 1280 means the row starts within the screen.
        assertTrue("the posts list is " + posts.getHeight() + " px high, its first row on screen",
                posts.getHeight() > 0 && first != null && first.getGlobalVisibleRect(row) && row.top < 1280);

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the tab screens' permission requests
        OldScreens.tap(mine, "粉丝"); // the header's count opens the user's fans
        // getIntExtra falls back to 0, so a missing type extra fails the same way a wrong one
        // does.
        assertEquals(2, shadowOf(mine).getNextStartedActivity().getIntExtra("type", 0));
        // The forward string's type and authorid pick the screen and the user; the started
        // activity must be the info centre.
        Activity centre = MiddleJobs.start(forward("type=29&authorid=1001&authorname=city_desk"));
        assertTrue(centre instanceof UserInfoCenterActivity);
        TextView other = centre.findViewById(R.id.user_center_nickname);
        MiddleJobs.await(() -> "city_desk".equals(other.getText().toString())); // the screen's own header, not its list page's
        android.widget.ImageView back = centre.findViewById(R.id.user_center_back); // the bar's back picture closes the screen
        assertTrue(back.isShown() && back.getDrawable() != null);
        back.performClick();
        // isFinishing is true once finish has been called, which the back tap must do.
        assertTrue(centre.isFinishing());
    }

    @Test
    public void pullToRefreshWithNoUserEndsThePull() {
        MiddleJobs.serverUp();
        MineActivity mine = (MineActivity) MiddleJobs.tab(MainTabActivity.TAB_USER); // no one signed in
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = mine.findViewById(R.id.mine_refresh);
        refresh.autoRefresh();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the pull's animation, its listener and the close
        assertFalse("the pull has ended", refresh.getState().isOpening);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSignButtonOpensTheMissionsWhichSignIn() {
        MineActivity mine = mine();
        TextView sign = mine.findViewById(R.id.user_center_follow_btn);
        // Waits until a click listener is attached before reading the button's text and tapping
        // it.
        MiddleJobs.await(() -> sign.hasOnClickListeners());
        assertEquals("签到", sign.getText().toString());
        ValueAnimator.setDurationScale(0); // animations off: the page's barrage and day-7 box turn forever
        sign.performClick();
        // The tap's intent is started by hand, and the result must be the missions screen.
        Activity missions = MiddleJobs.start(shadowOf(mine).getNextStartedActivity());
        assertTrue(missions instanceof MissionAty);
        MiddleJobs.await(() -> UserManager.sharedUserManager(RuntimeEnvironment.getApplication()).isSigned());
        MiddleJobs.await(() -> MiddleJobs.items(missions.findViewById(R.id.rv)) > 0);
        // isShown is false when the view or any of its ancestors is hidden, so in either case no
        // spinner covers the tasks.
        assertFalse("no spinner over the loaded tasks", missions.findViewById(R.id.page_loading_view).isShown());
        // on a 720x1280 screen the tasks have rows and the page scrolls under its header: the welfare count comes into reach
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("tasks drawn", missions.findViewById(R.id.rv).getHeight() > 0);
        View welfare = missions.findViewById(R.id.tv_welfare);
        // The nsv view scrolls so that its offset equals the welfare view's bottom; idle then runs
        // the layout pass the scroll needs.
        missions.findViewById(R.id.nsv).scrollTo(0, welfare.getBottom());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the welfare count on screen", OldScreens.onScreen(welfare));
        // The user tab is fetched again and must now read 已签到 where it read 签到, which shows the
        // sign-in reached it.
        TextView signed = MiddleJobs.tab(MainTabActivity.TAB_USER).findViewById(R.id.user_center_follow_btn);
        assertEquals("已签到", signed.getText().toString());
        // the award of the sign reads on its dark card over the page, as signAward7 shows it before the fade
        TextView award = missions.findViewById(R.id.tv_sign_award);
        View card = missions.findViewById(R.id.rl_sign_dialog);
        assertEquals("+5津币 +1成长", award.getText().toString());
        assertFalse("the award hides with its card after the fade", award.isShown());
        View layer = missions.findViewById(R.id.ll_sign_award_animation);
        assertFalse("the award layer hides once the icons have flown", layer.isShown());
        // The layer and the card are made visible by hand to check that the award text can be
        // seen. They are hidden again afterwards, so the taps below find the page as it was.
        layer.setVisibility(View.VISIBLE);
        card.setVisibility(View.VISIBLE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the award on screen", OldScreens.onScreen(award));
        card.setVisibility(View.GONE);
        layer.setVisibility(View.GONE);

        while (shadowOf(missions).getNextStartedActivity() != null) ;
        TextView rule = missions.findViewById(R.id.tv_rule); // the rules link, below the tasks, reads its word and opens the rules
        assertTrue("规则 on screen", "规则".equals(rule.getText().toString()) && OldScreens.onScreen(rule));
        OldScreens.tap(missions, "规则");
        assertEquals(com.almefen.view.rebuild.ui.dialog.MissionRuleDialogAty.class.getName(), MiddleJobs.started(missions).getComponent().getClassName());
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the taps' shared gate opens again
        // the header's entries are on screen and open what they name
        for (String[] entry : new String[][] {{"钱包", "channelName"}, {"福利中心", "publicName"}, {"津币商城", "publicName"}, {"返回", null}}) {
            ArrayList<View> found = new ArrayList<>();
            missions.getWindow().getDecorView().findViewsWithText(found, entry[0], View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText matches views whose text contains the label, and the first match
            // must have a visible rect.
            assertTrue(entry[0] + " on screen", !found.isEmpty() && found.get(0).getGlobalVisibleRect(new Rect()));
            OldScreens.tap(missions, entry[0]);
            if (entry[1] != null) assertEquals(entry[0], MiddleJobs.started(missions).getStringExtra(entry[1]));
        }
        assertTrue(missions.isFinishing());
    }

    @Test
    public void settingsOpenHistoryPrivacyUpgradeFeedbackAndUnregister() throws InterruptedException {
        MiddleJobs.serverUp();
        MiddleJobs.agreeTerms(); // a first start: from then on the requests carry the user (the common parameters)
        MineActivity mine = mine("night_market", "market1004"); // the one this class unregisters
        mine.findViewById(R.id.mine_more_btn).performClick();
        SetAty set = (SetAty) MiddleJobs.start(shadowOf(mine).getNextStartedActivity());
        RecyclerView rows = set.findViewById(R.id.rv_set);
        // Position 0 must already be bound; findViewHolderForAdapterPosition returns null
        // otherwise, and the line throws.
        View wallet = rows.findViewHolderForAdapterPosition(0).itemView; // 我的钱包: its words, no switch, one row high
        assertFalse("我的钱包 shows no switch", wallet.findViewById(R.id.menu_switch_set).isShown());
        // 56 dp in px: the row must be under 56 px at density 1.0, or under 112 px at 2.0.
        assertTrue("我的钱包 shows its words, " + wallet.getHeight() + " px high", wallet.findViewById(R.id.tv_title).isShown() && wallet.getHeight() < 56 * wallet.getResources().getDisplayMetrics().density);
        ImageView more = wallet.findViewById(R.id.iv_my_more);
        // getRight equal to the row's width means the arrow ends at the row's right edge.
        assertTrue("我的钱包 shows its arrow at its right", more.isShown() && more.getDrawable() != null && more.getHeight() > 0 && more.getRight() == wallet.getWidth());
        View back = set.findViewById(R.id.iv_set_back); // its back picture at a toolbar icon's size
        // 24 dp rounded to px: 24 at density 1.0, 48 at 2.0.
        assertEquals(Math.round(24 * back.getResources().getDisplayMetrics().density), back.getHeight());
        assertEquals("退出登录", ((TextView) set.findViewById(R.id.tv_set_back)).getText().toString());
        TextView title = set.findViewById(R.id.tv_title);
        // Each array receives the x and y, in the window, of the back picture, the title and the
        // rows list.
        int[] b = new int[2], t = new int[2], r = new int[2];
        back.getLocationInWindow(b);
        title.getLocationInWindow(t);
        rows.getLocationInWindow(r);
        // b[0] == 0 puts the back picture at the left edge, and b[1] < r[1] puts it above the
        // list.
        assertTrue("the back picture at the top left, not screen-wide", b[0] == 0 && b[1] < r[1] && back.getWidth() < rows.getWidth());
        // The title must sit above the list and start at or after the back picture's right edge.
        assertTrue("更多 at the top beside it", "更多".equals(title.getText().toString()) && t[1] < r[1] && t[0] >= b[0] + back.getWidth());

        // Row positions used here: 2 opens history, 4 privacy, 5 the update check, 6 feedback, and
        // 8 unregistering.
        assertTrue(fragmentOf(row(set, rows, 2)) instanceof HistoryFragment);
        assertTrue(fragmentOf(row(set, rows, 4)) instanceof SettingPrivacyFgt);
        // Row 5 starts no screen, so its returned intent is ignored and the outcome is read from
        // the toast.
        row(set, rows, 5);
        MiddleJobs.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        FeedbackActivity feedback = (FeedbackActivity) MiddleJobs.start(row(set, rows, 6));
        ((EditText) feedback.findViewById(R.id.feedback_content_et)).setText("the map page is slow");
        feedback.findViewById(R.id.feedback_submit_btn).performClick();
        MiddleJobs.await(() -> "意见已提交".equals(ShadowToast.getTextOfLatestToast()));

        // The unregister row opens a container activity whose first fragment must be
        // UnregisterFragment.
        FragmentActivity container = (FragmentActivity) MiddleJobs.start(row(set, rows, 8));
        assertTrue(container.getSupportFragmentManager().getFragments().get(0) instanceof UnregisterFragment);
        container.findViewById(R.id.btn_unregister).performClick();
        // The latest dialog's confirming button is found by its btn_cancel id and must read 确认注销.
        Button confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel);
        assertEquals("确认注销", confirm.getText().toString());
        confirm.performClick();
        UserManager um = UserManager.sharedUserManager(RuntimeEnvironment.getApplication());
        MiddleJobs.await(() -> !um.isLogin());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // The reference stays null until the login callback runs, so the wait can tell no answer
        // apart from a false one.
        AtomicReference<Boolean> again = new AtomicReference<>();
        um.userLogin("night_market", "market1004", (success, error) -> again.set(success));
        MiddleJobs.await(() -> again.get() != null);
        // Signing in again with the same password must fail, which shows the account is gone from
        // the server and not only signed out on the device.
        assertFalse("the account is gone from the server", again.get());
    }

    @Test
    public void eachUserKeepsTheirOwnRecommendationsSwitch() throws InterruptedException {
        // Both accounts start with the switch on, and turning it off for the first must not turn
        // it off for the second.
        for (String[] user : new String[][] {{"river_walker", "walk1002"}, {"tea_lover", "tea1003"}}) {
            MineActivity mine = mine(user[0], user[1]);
            CompoundButton recommends = recommendsSwitch(mine);
            assertTrue(user[0] + " gets recommendations", recommends.isChecked());
            // The latest dialog is kept so that the wait below ends only on a new dialog that is
            // showing.
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            recommends.performClick(); // 接受个性化推荐 off
            MiddleJobs.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            android.app.Dialog warning = ShadowDialog.getLatestDialog(); // 要关闭个性化推荐吗？
            warning.findViewById(R.id.btn_ok).performClick();
            MiddleJobs.await(() -> !warning.isShowing());
            // recommendsSwitch reopens settings and the privacy screen, so the value read comes
            // from a fresh screen, not from the switch just tapped.
            assertFalse(user[0] + " sees them off when the screen opens again", recommendsSwitch(mine).isChecked());
        }
    }

    /** The 接受个性化推荐 switch of the privacy screen, opened from the settings of the me tab. */
    private static CompoundButton recommendsSwitch(MineActivity mine) throws InterruptedException {
        Thread.sleep(1600); // past the double-tap guard (ViewClickUtil reads the wall clock)
        mine.findViewById(R.id.mine_more_btn).performClick();
        SetAty set = (SetAty) MiddleJobs.start(shadowOf(mine).getNextStartedActivity());
        // Row 4 of the settings list opens the privacy screen.
        Activity privacy = MiddleJobs.start(row(set, set.findViewById(R.id.rv_set), 4));
        RecyclerView rows = privacy.findViewById(R.id.list_fragment_recycler);
        // Waits until row 1, the recommendations row, is bound before reading its switch.
        MiddleJobs.await(() -> rows.findViewHolderForAdapterPosition(1) != null);
        return rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switch_set);
    }

    /** Taps row i of the settings list; returns the screen it starts, if any. */
    private static Intent row(Activity set, RecyclerView rows, int i) throws InterruptedException {
        while (shadowOf(set).getNextStartedActivity() != null) ; // permission requests
        Thread.sleep(1600); // past the double-tap guard (ViewClickUtil reads the wall clock)
        // scrollToPosition followed by idle lets the list lay out row i so that its holder exists.
        // A row that is not laid out has no holder, and the click would throw.
        rows.scrollToPosition(i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(i).itemView.performClick();
        // This is null when the tap started no activity, as with the update check.
        return shadowOf(set).getNextStartedActivity();
    }

    /**
     * Starts the activity for the intent and returns the first fragment in its fragment manager.
     */
    private static Object fragmentOf(Intent in) {
        FragmentActivity a = (FragmentActivity) MiddleJobs.start(in);
        return a.getSupportFragmentManager().getFragments().get(0);
    }
}
