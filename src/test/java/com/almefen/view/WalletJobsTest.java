package com.almefen.view;

import static android.os.Looper.getMainLooper;
import static com.almefen.view.OldScreens.await;
import static com.almefen.view.OldScreens.awaitShows;
import static com.almefen.view.OldScreens.follow;
import static com.almefen.view.OldScreens.open;
import static com.almefen.view.OldScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.almefen.dto.ContentDto;
import com.almefen.view.base.ZstjApp;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The wallet, tehui and lottery screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @BeforeClass
    public static void serverUp() {
        StubServer.start();
    }

    /** The tehui centre lists the server's offers; an offer, tapped by its name, opens its article (fetched first) in the wallet content screen, which shows it in the stored font size. */
    @Test
    public void tehuiListsOffersAndOpensOne() {
        TehuiListActivity tehui = open(TehuiListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TehuiListActivity.class));
        awaitShows(tehui, "City opens three new parks");
        OldScreens.tap(tehui, "City opens three new parks");
        await("article", () -> shadowOf(tehui).peekNextStartedActivity() != null);
        Intent next = shadowOf(tehui).getNextStartedActivity();
        assertEquals(WalletContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("City opens three new parks", ((ContentDto) next.getSerializableExtra("content")).getTitle());
        WalletContentActivity article = open(WalletContentActivity.class, next);
        awaitShows(article, "City opens three new parks");
        // its body in article_wallet_content_item.html, its comments' page holds what the comment loaders call
        assertTrue(shadowOf((WebView) article.webViews.get(0)).getLastLoadDataWithBaseURL().data.contains("<div id=\"content\"><p>Three new parks open in the north"));
        assertTrue(shadowOf(article.commentsWebView).getLastLoadDataWithBaseURL().data.contains("function addraw("));
        assertTrue(OldScreens.shows(article, "微信朋友圈")); // the share task names this article
        // 分享 offers the article to the share channels
        OldScreens.tap(article, "分享");
        assertEquals("新浪微博", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        // its comments' page gets the stored comment; a signed-in reader's comment is sent, shows, and comes back when the article opens again
        await("stored comment", () -> "651".equals(article.lastCommentId));
        signIn("city_desk", "desk1001");
        OldScreens.tap(article, "评论");
        Dialog box = ShadowDialog.getLatestDialog();
        shadowOf(getMainLooper()).idle();
        TextView title = box.findViewById(R.id.common_dg_title);
        EditText field = box.findViewById(R.id.alertmsg_edit);
        assertEquals("评论", title.getText().toString());
        assertTrue(title.getHeight() > 0 && title.getBottom() <= field.getTop()); // the title comes first, the field under it
        assertTrue(field.getWidth() > article.getResources().getDisplayMetrics().widthPixels * 3 / 4); // wide enough to write in
        field.setText("See you on the track");
        ShadowDialog.getLatestDialog().findViewById(R.id.lunckGameBtn).performClick();
        await("sent comment", () -> String.valueOf(shadowOf(article.commentsWebView).getLastLoadedUrl()).startsWith("javascript:addComment('1001','city_desk',"));
        assertTrue(shadowOf(article.commentsWebView).getLastLoadedUrl().contains("'See you on the track'"));
        WalletContentActivity again = open(WalletContentActivity.class, next);
        await("comment stored", () -> again.lastCommentId != null && !"651".equals(again.lastCommentId));
    }

    /** The comments' page calls the screen on its bridge thread: "more" answers that no more comments are stored, and a tapped comment opens the reply box. */
    @Test
    public void commentsPageCallsFromItsBridgeThread() throws Exception {
        TehuiListActivity tehui = open(TehuiListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TehuiListActivity.class));
        awaitShows(tehui, "City opens three new parks");
        OldScreens.tap(tehui, "City opens three new parks");
        await("article", () -> shadowOf(tehui).peekNextStartedActivity() != null);
        WalletContentActivity article = open(WalletContentActivity.class, shadowOf(tehui).getNextStartedActivity());
        await("stored comment", () -> article.lastCommentId != null);
        onBridgeThread(article::more);
        await("no more comments", () -> "没有更多评论了!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("javascript:hiddenmore()", shadowOf(article.commentsWebView).getLastLoadedUrl());

        signIn("city_desk", "desk1001");
        onBridgeThread(() -> article.reContent("1002", "tea_lover", "Lovely parks"));
        await("reply box", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("评论", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dg_title)).getText().toString());
    }

    /** Runs a page's call as the web view's bridge does, on a thread of its own, and fails with what it throws. */
    static void onBridgeThread(Runnable call) throws InterruptedException {
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                thrown.set(e);
            }
        }, "JavaBridge");
        bridge.start();
        bridge.join(30_000);
        assertFalse("the call returns", bridge.isAlive());
        if (thrown.get() != null) throw new AssertionError("the page's call threw", thrown.get());
    }

    /** The wallet lists the server's prizes; a prize opens its page, whose exchange form buys it with the user's coins. */
    @Test
    public void prizeIsExchangedForCoins() {
        signIn("city_desk", "desk1001"); // 880 coins
        WalletListActivity wallet = open(WalletListActivity.class, new Intent(RuntimeEnvironment.getApplication(), WalletListActivity.class));
        awaitShows(wallet, "Folding umbrella with the city logo");
        ExpandableListView list = wallet.findViewById(R.id.duijiang_care_listView);
        int row = 0;
        while (!OldScreens.shows(list.getChildAt(row), "Folding umbrella")) row++;
        list.getChildAt(row).findViewById(R.id.clickTarget).performClick();
        await("prize page", () -> shadowOf(wallet).peekNextStartedActivity() != null);
        WalletContentActivity prize = follow(wallet, WalletContentActivity.class);
        awaitShows(prize, "Folding umbrella with the city logo");

        prize.findViewById(R.id.bt_toexchangelist).performClick();
        PriceExchangeActivity form = follow(prize, PriceExchangeActivity.class);
        assertEquals("200", ((TextView) form.findViewById(R.id.pchange_prize)).getText().toString());
        fill(form, R.id.pchange_name_frame, "张三");
        fill(form, R.id.pchange_phone_frame, "13800000001");
        fill(form, R.id.pchange_address_frame, "North Street 12, Heping");
        form.findViewById(R.id.pchange_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogAlertOKBtn).performClick();
        await("exchange", form::isFinishing);
        assertEquals("兑换成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertEquals("680", ZstjApp.getInstance().getDBService().getConfigItem("extcredits2"));
    }

    /** Fills a row of an exchange form through its edit dialog (the price and the lottery forms name their dialog views apart). */
    private static void fill(Activity form, int frame, String text) {
        form.findViewById(frame).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        boolean lottery = form instanceof LotteryExchangeActivity;
        ((EditText) d.findViewById(lottery ? R.id.alert_popupwindow_edit : R.id.dialogEditText)).setText(text);
        d.findViewById(lottery ? R.id.alert_buttonok : R.id.dialogBtnOK).performClick();
    }

    /** The wallet's "earn coins" entry shows the server's credit rule picture. */
    @Test
    public void earnPageShowsTheRules() {
        WalletListActivity wallet = open(WalletListActivity.class, new Intent(RuntimeEnvironment.getApplication(), WalletListActivity.class));
        wallet.findViewById(R.id.wallet_how_earn).performClick();
        WalletEarnActivity earn = follow(wallet, WalletEarnActivity.class);
        WebView page = earn.findViewById(R.id.wallet_webView);
        await("rule page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("http://img.example/files/credit-rule.png"));
        OldScreens.tap(earn, "返回"); // the title's 返回 leaves the page
        assertTrue(earn.isFinishing());
    }

    /** My lottery codes (as the user centre opens it): an unknown code is refused with the server's reason; a code that wins goods opens the address form, and once sent the prize is in the history. */
    @Test
    public void lotteryCodeWinsItsPrize() {
        signIn("city_desk", "desk1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLotteryActivity.class).putExtra("publicName", "我的兑换码");
        MyLotteryActivity lottery = open(MyLotteryActivity.class, intent);
        EditText code = lottery.findViewById(R.id.etLotteryCode);
        code.setText("ab12-");
        assertEquals("AB12", code.getText().toString());
        lottery.findViewById(R.id.btnOk).performClick();
        await("answer", () -> "您输入的验证码无效！".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("thermos7");
        lottery.findViewById(R.id.btnOk).performClick();
        await("prize form", () -> shadowOf(lottery).peekNextStartedActivity() != null);
        LotteryExchangeActivity form = follow(lottery, LotteryExchangeActivity.class);
        awaitShows(form, "Thermos cup");
        fill(form, R.id.pchange_name_frame, "张三");
        fill(form, R.id.pchange_phone_frame, "13800000001");
        fill(form, R.id.pchange_address_frame, "North Street 12, Heping");
        form.findViewById(R.id.lottery_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_buttonsubmit).performClick();
        await("sent", form::isFinishing);

        OldScreens.tap(lottery, "兑换记录"); // the history button, by its word
        await("history", () -> shadowOf(lottery).peekNextStartedActivity() != null);
        awaitShows(follow(lottery, MyLotteryHistoryActivity.class), "Thermos cup");
    }
}
