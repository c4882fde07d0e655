/*
 * Two Robolectric tests of BaseWebPage, each opened the way the app opens it: MNavigatorHelper
 * resolves the /base/webPage route, and the intent it started is then used to build the activity.
 * The first test drives the dsbridge JS interface by reflection, as the page's script would. It
 * checks that calls change the toolbar title and are answered only while the web view shows the
 * app's own page. The second checks that the page is told of every pause and return. Both set
 * BaseApp's normal-start flag first and reset it last, because the flag is shared static state.
 */
package com.almefen.jax.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.almefen.jax.base.BaseApp;
import com.almefen.jax.base.R;
import com.almefen.jax.base.route.MNavigatorHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import wendu.dsbridge.DWebView;

/** The web page opened by its route on a page of the stand-in server, answering a call of the page's script through the JS bridge (and no other site's). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class BaseWebPageTest {

    /**
     * The later checks use startsWith on this value, so the loaded URL may carry more after it.
     */
    private static final String PAGE = "http://html.expand.forum-app.example/app/index.php?m=app&a=privacypolicy";

    @Test
    public void opensTheServerPageAndAnswersABridgeCall() throws Exception {
        stubserver.StubServer.start();
        BaseApp.Companion.setNormalStart(1); // what the launcher sets on a normal start
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("url", PAGE);
        params.put("channelName", "Agreement");
        // navigate returns true once the route is found and the start is issued; Robolectric only
        // records the start, which the next line reads back.
        assertTrue(MNavigatorHelper.INSTANCE.navigate(from, "/base/webPage", params, null, null));
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(BaseWebPage.class.getName(), started.getComponent().getClassName());

        // setup takes the activity to resumed, and the looper is then drained so that work posted
        // during setup has run before the web view is read.
        ActivityController<BaseWebPage> c = Robolectric.buildActivity(BaseWebPage.class, started).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DWebView web = c.get().getMWebView();
        ShadowWebView shadow = Shadows.shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(PAGE));

        // what the page's script does: window._dsbridge.call("appApi.setNaviName", {data: {msg}, _dscbstub})
        Object bridge = shadow.getJavascriptInterface("_dsbridge");
        // The bridge's call takes a method name and a JSON argument string; setAccessible lets the
        // reflective call through even if the bridge's class isn't public.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // _dscbstub names the callback cb1, which is why the answer checked below must begin with
        // cb1(.
        call.invoke(bridge, "appApi.setNaviName", "{\"data\":{\"msg\":\"Privacy policy\"},\"_dscbstub\":\"cb1\"}");
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        TextView title = c.get().findViewById(R.id.custom_toolbar_title);
        assertEquals("Privacy policy", title.getText().toString());
        // The answer reaches the page as evaluated JavaScript, so the shadow's last evaluated
        // script holds it.
        String answer = shadow.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("cb1(") && answer.contains("isSuccess"));

        // the page links to another site, which opens in the same web view; that site's script calls the bridge
        shadow.performSuccessfulPageLoadClientCallbacks(); // the web view reports each page it starts
        String other = "http://news.elsewhere.org/story.html";
        // This is called directly, as the web view does when the page follows a link; the next
        // assertion shows that the link loads in the same view.
        c.get().shouldOverrideUrlLoading(web, Uri.parse(other));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(other, shadow.getLastLoadedUrl());
        // This call carries no callback stub, so only its effect on the title is checked.
        call.invoke(bridge, "appApi.setNaviName", "{\"data\":{\"msg\":\"Elsewhere\"}}");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The title keeps its earlier value because the call from the other site never reached the
        // handler.
        assertEquals("Privacy policy", title.getText().toString());
        // back on the app's own page, the bridge answers again
        c.get().shouldOverrideUrlLoading(web, Uri.parse(PAGE));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Once PAGE is loaded again, the same call takes effect, so the bridge's refusal follows
        // the current page rather than a flag set once.
        call.invoke(bridge, "appApi.setNaviName", "{\"data\":{\"msg\":\"Terms\"}}");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Terms", title.getText().toString());
        c.pause().stop().destroy();
        // The flag is reset so that later tests in the same process don't start with it set.
        BaseApp.Companion.setNormalStart(-1);
    }

    @Test
    public void tellsThePageOfEachPauseAndReturn() {
        stubserver.StubServer.start();
        BaseApp.Companion.setNormalStart(1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("url", PAGE);
        assertTrue(MNavigatorHelper.INSTANCE.navigate(from, "/base/webPage", params, null, null));
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        ActivityController<BaseWebPage> c = Robolectric.buildActivity(BaseWebPage.class, started).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView shadow = Shadows.shadowOf(c.get().getMWebView());

        // Two rounds show that every pause and return is reported, not only the first.
        for (int round = 1; round <= 2; round++) { // the user leaves the page and comes back, twice
            c.pause();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            String js = shadow.getLastEvaluatedJavascript();
            // Each step is checked through the last script the activity evaluated, which must name
            // the event in quotes.
            assertTrue("pause " + round + ": " + js, js != null && js.contains("\"onPause\""));
            c.resume();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            js = shadow.getLastEvaluatedJavascript();
            assertTrue("return " + round + ": " + js, js != null && js.contains("\"onResume\""));
        }
        c.pause().stop().destroy();
        BaseApp.Companion.setNormalStart(-1);
    }
}
