/*
 * Feeds ChannelForward one hyhy link per type and checks which activity each link starts and that
 * the manifest declares it. The table test reuses one ContactUsActivity host and takes its started
 * intents one at a time, so each row has to leave that queue empty for the next. The second test
 * signs in first, because the task page reads the user, then taps its shop entry and expects the
 * browser screen.
 */
package com.almefen.service;

import static com.almefen.view.OldStartJobTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;

import com.almefen.view.ContactUsActivity;
import com.almefen.view.LoadingAdvertisementActivity;
import com.almefen.view.MainTabActivity;
import com.almefen.view.MapActionSheetActivity;
import com.almefen.view.NewBrowserViewActivity;
import com.almefen.view.OldScreens;
import com.almefen.view.R;
import com.almefen.view.rebuild.ui.aty.EventAty;
import com.almefen.view.rebuild.ui.aty.EventInfoAty;
import com.almefen.view.rebuild.ui.aty.MissionAty;
import com.almefen.view.rebuild.ui.aty.NewsInfoTJAty;
import com.almefen.view.rebuild.ui.aty.NewsTJAty;
import com.almefen.view.rebuild.ui.aty.SetAty;
import com.almefen.view.rebuild.ui.presenters.BBSPlateListActivity;
import com.almefen.view.rebuild.ui.presenters.BBSTagListActivity;
import com.almefen.view.rebuild.ui.presenters.FeedbackActivity;
import com.almefen.view.rebuild.ui.presenters.PostDetailActivity;
import com.almefen.view.rebuild.ui.presenters.UserInfoCenterActivity;
import com.almerex.view.InfoMainActivityAlmeRex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A hyhy forward link of each kind opens its screen (declared in the manifest). */
@RunWith(RobolectricTestRunner.class)
public class ChannelForwardJobTest {

    /**
     * Each row's first cell is appended as it stands, so it starts with the type number and
     * carries its other parameters after "&"; for example "6&articleId=3001" gives
     * "...forward?type=6&articleId=3001".
     */
    static final String LINK = "hyhy://www.forward.example/forward?type=";

    @Test
    public void eachLinkKindOpensItsScreen() {
        // The server is up before any screen starts, so requests made by the started activities
        // have something to answer them.
        stubserver.StubServer.start();
        // Rows are {link tail, expected activity}. Some types share a screen (8 and 37, 17 and 74,
        // 65 and 1101). Embedded URLs are percent-encoded so their own "?", ":" and "/" stay
        // inside the url parameter.
        Object[][] table = {
                {"8&url=http%3A%2F%2Fhtml.expand.forum-app.example%2Fportal%2Findex.php&channelName=web", NewBrowserViewActivity.class},
                {"37&url=http%3A%2F%2Fhtml.expand.forum-app.example%2Fportal%2Findex.php&isshowshare=1", NewBrowserViewActivity.class},
                {"7&channelId=2&channelName=board", BBSPlateListActivity.class},
                {"6&articleId=3001", PostDetailActivity.class},
                {"17", MainTabActivity.class},
                {"74", MainTabActivity.class},
                {"22", InfoMainActivityAlmeRex.class},
                {"41&lat=39.1&lon=117.2&glat=39.1&glon=117.2&title=t&description=d", MapActionSheetActivity.class},
                {"29&authorid=1002&authorname=river_walker", UserInfoCenterActivity.class},
                {"30", SetAty.class},
                {"35&tagcls=1&channelName=tag", BBSTagListActivity.class},
                {"53", FeedbackActivity.class},
                {"61&articleId=3001", NewsInfoTJAty.class},
                {"62&channelName=news", NewsTJAty.class},
                {"63", EventAty.class},
                {"64&id=1", EventInfoAty.class},
                {"65", MissionAty.class},
                {"1101", MissionAty.class},
                {"67", LoadingAdvertisementActivity.class},
        };
        // setup() takes the host through create, start and resume, and every forward starts from
        // it, so all started intents queue on this one shadow.
        ContactUsActivity host = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ChannelForward forward = new ChannelForward(host);
        for (Object[] row : table) {
            forward.forward(LINK + row[0]);
            // The start may happen after forward() returns; peek waits for the intent without
            // taking it off the queue.
            await(() -> shadowOf(host).peekNextStartedActivity() != null);
            // getNextStartedActivity removes the intent, so the next row sees only the intent its
            // own link started.
            Intent started = shadowOf(host).getNextStartedActivity();
            assertNotNull("type " + row[0], started);
            // Only the component's class name is compared; extras are not checked here.
            assertEquals("type " + row[0], ((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            // With flags 0, resolveActivity returns null when the manifest does not declare the
            // started component.
            assertNotNull("declared: " + row[1], host.getPackageManager().resolveActivity(started, 0));
        }
    }

    /** A link the task page builds itself (its shop entry) carries the host ChannelForward reads. */
    @Test
    public void taskPageShopLinkOpensItsWebPage() {
        stubserver.StubServer.start();
        ValueAnimator.setDurationScale(0); // the page's barrage and day-7 box turn forever
        OldScreens.signIn("river_walker", "walk1002"); // the page reads the signed-in user
        MissionAty missions = Robolectric.buildActivity(MissionAty.class).setup().get();
        OldScreens.tap(missions.getWindow().getDecorView(), "津币商城");
        // The shop entry must start the browser screen, the same screen that the web link types 8
        // and 37 open.
        assertEquals(NewBrowserViewActivity.class.getName(), OldScreens.nextStarted(missions).getComponent().getClassName());
    }
}
