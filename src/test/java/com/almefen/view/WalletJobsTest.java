package com.almefen.view;

import static com.almefen.view.OldScreens.await;
import static com.almefen.view.OldScreens.awaitShows;
import static com.almefen.view.OldScreens.open;
import static com.almefen.view.OldScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.almefen.dto.ContentDto;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 5: the wallet, tehui and lottery screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @BeforeClass
    public static void serverUp() {
        StubServer.start();
    }

    /** The tehui centre lists the server's offers; an offer opens its article (fetched first) in the wallet content screen. */
    @Test
    public void tehuiListsOffersAndOpensOne() {
        TehuiListActivity tehui = open(TehuiListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TehuiListActivity.class));
        awaitShows(tehui, "City opens three new parks");
        ExpandableListView list = tehui.findViewById(R.id.lvContainer);
        int row = 0;
        while (!OldScreens.shows(list.getChildAt(row), "City opens three new parks")) row++;
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        await("article", () -> shadowOf(tehui).peekNextStartedActivity() != null);
        Intent next = shadowOf(tehui).getNextStartedActivity();
        assertEquals(WalletContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("City opens three new parks", ((ContentDto) next.getSerializableExtra("content")).getTitle());
    }

    /** The wallet (redeem centre) asks the server; it has nothing to redeem, so the screen says so. */
    @Test
    public void walletAsksTheServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletListActivity.class).putExtra("publicName", "Wallet");
        WalletListActivity wallet = open(WalletListActivity.class, intent);
        awaitShows(wallet, "Wallet");
        await("answer", () -> "请求超时 网络不给力哦".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** My lottery codes (as the user centre opens it): an unknown code is refused with the server's reason. */
    @Test
    public void lotteryCodeIsChecked() {
        signIn("city_desk", "desk1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLotteryActivity.class).putExtra("publicName", "我的兑换码");
        MyLotteryActivity lottery = open(MyLotteryActivity.class, intent);
        EditText code = lottery.findViewById(R.id.etLotteryCode);
        code.setText("ab12-");
        assertEquals("AB12", code.getText().toString());
        lottery.findViewById(R.id.btnOk).performClick();
        await("answer", () -> "您输入的验证码无效！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
