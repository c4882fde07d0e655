package com.almefen.view;

import static com.almefen.view.OldStartJobTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.almefen.service.UserManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The sign-in calendar shows this month's signs, opens the card draw and signs today once. */
@RunWith(RobolectricTestRunner.class)
public class SignCalendarJobTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void calendarShowsTheMonthAndSignOpensTheCardDraw() {
        stubserver.StubServer.start();
        AtomicBoolean in = new AtomicBoolean();
        UserManager.sharedUserManager(RuntimeEnvironment.getApplication()).userLogin("city_desk", "desk1001", (ok, msg) -> in.set(ok));
        await(in::get);

        NewSignActivity sign = Robolectric.buildActivity(NewSignActivity.class).setup().get();
        TextView signed = sign.findViewById(R.id.tv_issign);
        await(() -> signed.getText().toString().startsWith("本月签到"));
        assertTrue(((TextView) sign.findViewById(R.id.tv_today)).getText().toString().contains("年"));
        assertEquals("签到", ((TextView) sign.findViewById(R.id.btn_sign)).getText().toString());
        // on a 720x1280 screen the title bar is on top, the calendar has its height and 签到 lies on the screen under it
        View screen = sign.findViewById(android.R.id.content), title = sign.findViewById(R.id.tvItemTitle), calendar = sign.findViewById(R.id.signcalendar), button = sign.findViewById(R.id.btn_sign);
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        assertTrue("title to " + title.getBottom() + ", calendar " + calendar.getTop() + "-" + calendar.getBottom() + ", 签到 to " + button.getBottom(),
                title.getHeight() > 0 && title.getBottom() <= calendar.getTop() && calendar.getHeight() > 0 && button.getBottom() <= 1280);

        sign.findViewById(R.id.btn_sign).performClick();
        GridView cards = sign.findViewById(R.id.doubledealer_gv);
        await(() -> cards.getAdapter().getCount() == 6);
        assertEquals(View.VISIBLE, sign.findViewById(R.id.ly_second).getVisibility());
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280); // the six cards lie within the screen
        assertEquals(6, cards.getChildCount());
        for (int i = 0; i < 6; i++) assertTrue("card " + i, OldScreens.onScreen(cards.getChildAt(i)));

        // Flipping a card signs today: the button shows it, and the reopened calendar counts it.
        String before = signed.getText().toString();
        cards.getAdapter().getView(0, null, cards).findViewById(R.id.myLayout).performClick(); // a card's row as the grid makes it
        await(() -> "今日已签".equals(((TextView) sign.findViewById(R.id.btn_sign)).getText().toString()));
        NewSignActivity again = Robolectric.buildActivity(NewSignActivity.class,
                new Intent().putExtra("flag", "1")).setup().get();
        TextView signedAgain = again.findViewById(R.id.tv_issign);
        int days = Integer.parseInt(before.replaceAll("\\D", ""));
        await(() -> signedAgain.getText().toString().equals("本月签到  " + (days + 1) + "天"));
        assertEquals("今日已签", ((TextView) again.findViewById(R.id.btn_sign)).getText().toString());

        // A second sign the same day is refused as the server answers it.
        GridView cardsAgain = again.findViewById(R.id.doubledealer_gv);
        await(() -> cardsAgain.getAdapter().getCount() == 6);
        cardsAgain.getAdapter().getView(1, null, cardsAgain).findViewById(R.id.myLayout).performClick();
        await(() -> "亲！您已经签过到了哦！".equals(ShadowToast.getTextOfLatestToast()));
        OldScreens.tap(again, "关闭");
        OldScreens.tap(again, "返回");
        assertTrue(again.isFinishing());
    }
}
