package com.almefen.view;

import static com.almefen.view.OldStartJobTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Job 5: the sign-in calendar shows this month's signs and opens the card draw. */
@RunWith(RobolectricTestRunner.class)
public class SignCalendarJobTest {

    @Test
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

        sign.findViewById(R.id.btn_sign).performClick();
        GridView cards = sign.findViewById(R.id.doubledealer_gv);
        await(() -> cards.getAdapter().getCount() == 6);
        assertEquals(View.VISIBLE, sign.findViewById(R.id.ly_second).getVisibility());
    }
}
