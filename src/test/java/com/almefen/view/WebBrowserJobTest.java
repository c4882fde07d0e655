/*
 * Drives the app's two browser screens with StubServer running. The first test routes a forward
 * link through ChannelForward to NewBrowserViewActivity and calls its _dsbridge object by
 * reflection, as a page script would. The other three open WebBrowserActivity directly. There, a
 * javatojs login request round-trips through LoginActivity; the javatojs and phonejs bridges stop
 * answering while the web view shows another host; and a QQ sign-in keeps LoginActivity open until
 * the token login and phone binding finish.
 */
package com.almefen.view;

import static com.almefen.view.OldStartJobTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.almefen.service.ChannelForward;
import com.almefen.service.UserManager;
import com.almefen.util.PhoneJsInterFace;
import com.almefen.view.rebuild.ui.presenters.PostDetailActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A web link opens the browser screen, whose page reaches the app through its "appApi" bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserJobTest {

    /**
     * Percent-decoded, the url parameter is the userAgreement page on the app's html host, which
     * the browser is later checked to have loaded.
     */
    static final String WEB = "hyhy://www.forward.example/forward?type=8&channelName=web"
            + "&url=http%3A%2F%2Fhtml.expand.forum-app.example%2Fportal%2Findex.php%3Fm%3DApp%26a%3DuserAgreement";

    /** What the page's script does: window._dsbridge.call("appApi.name", '{"data": ...}'). */
    static JSONObject call(Object bridge, String method, JSONObject data) throws Exception {
        // getMethod finds only public methods on the bridge's runtime class; the two String
        // parameters are the dotted method name and the JSON argument string.
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true); // the page reaches it through the web view, not by class access
        // For push with {"msg": link}, the argument string is {"data":{"msg":link}}; the answer is
        // itself a JSON string whose data field holds the result.
        Object answer = call.invoke(bridge, "appApi." + method, new JSONObject().put("data", data).toString());
        return new JSONObject((String) answer);
    }

    @Test
    public void webLinkOpensThePageAndItsBridgeAnswers() throws Exception {
        stubserver.StubServer.start();
        AtomicBoolean in = new AtomicBoolean();
        // userLogin answers through its callback, so the flag is polled; the user info the bridge
        // returns below depends on this session.
        UserManager.sharedUserManager(RuntimeEnvironment.getApplication()).userLogin("city_desk", "desk1001", (ok, msg) -> in.set(ok));
        await(in::get);

        ContactUsActivity host = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        new ChannelForward(host).forward(WEB);
        // The start is polled, since forward may reach it after a posted step; the recorded intent
        // then builds the browser with whatever extras forward set.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent open = shadowOf(host).getNextStartedActivity();
        NewBrowserViewActivity browser = Robolectric.buildActivity(NewBrowserViewActivity.class, open).setup().get();
        assertTrue(shadowOf(browser.webView).getLastLoadedUrl().startsWith("http://html.expand.forum-app.example/portal/index.php"));
        // on a 720x1280 screen 返回 is on top and the page takes the height left
        android.view.View screen = browser.findViewById(android.R.id.content), back = browser.findViewById(R.id.back), page = browser.findViewById(R.id.content_web);
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // The parent of back must sit at the very top, and the page must take more than half of
        // 1280, that is over 640 px.
        assertTrue("返回 " + back.getTop() + "-" + back.getBottom() + ", page " + page.getHeight() + " px", back.isShown() && back.getHeight() > 0 && ((android.view.View) back.getParent()).getTop() == 0 && page.getHeight() > 1280 / 2);

        // The shadow keeps, by name, what addJavascriptInterface registered, so the page's bridge
        // object is reached without running any script.
        Object bridge = shadowOf(browser.webView).getJavascriptInterface("_dsbridge");
        JSONObject user = new JSONObject(call(bridge, "getUserInfoSync", new JSONObject()).getString("data"));
        assertEquals("city_desk", user.getString("username"));
        // push answers 1 and forwards the type=6 link; the PostDetailActivity start it leads to is
        // awaited next.
        assertEquals(1, call(bridge, "push", new JSONObject().put("msg", "hyhy://www.forward.example/forward?type=6&articleId=3001")).getInt("data"));
        await(() -> shadowOf(browser).peekNextStartedActivity() != null);
        assertEquals(PostDetailActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        // a page shared with its link (isshowshare=1): the 分享 button opens the share choices
        NewBrowserViewActivity shared = Robolectric.buildActivity(NewBrowserViewActivity.class, open.putExtra("isshowshare", "1")).setup().get();
        OldScreens.tap(shared, "分享");
        assertEquals("分享", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void oldBrowserPageAsksForSignInAndIsCalledBack() {
        stubserver.StubServer.start();
        // as the car shop opens its quote page
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class);
        // This URL is on the app's own host, so the javatojs bridge answers the login call below.
        open.putExtra("URL", "http://html.expand.forum-app.example/portal/index.php?m=App&a=userAgreement");
        open.putExtra("publicName", "在线询价");
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, open).setup().get();
        WebView web = browser.findViewById(R.id.wapview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://html.expand.forum-app.example/portal/index.php"));
        // the browser bar's back, on the first page, has nowhere to go back to
        browser.findViewById(R.id.browserback).performClick();
        assertEquals("亲，无法继续后退了", ShadowToast.getTextOfLatestToast());

        // the page's script: javatojs.userLogin("afterLogin")
        ((WebBrowserActivity) shadowOf(web).getJavascriptInterface("javatojs")).userLogin("afterLogin");
        // userLogin starts LoginActivity for a result; the recorded request is kept so its answer
        // can be handed back to the browser.
        ShadowActivity.IntentForResult asked = shadowOf(browser).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        ((EditText) login.findViewById(R.id.editText_nameOrEmail)).setText("city_desk");
        ((EditText) login.findViewById(R.id.editText_pwd)).setText("desk1001");
        login.findViewById(R.id.login_loginbutton).performClick();
        await(login::isFinishing);
        // Robolectric does not pass a finished activity's result on by itself, so login's code and
        // intent are delivered to the browser here.
        shadowOf(browser).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("javascript:afterLogin()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void oldBrowserBridgeAnswersTheAppsOwnPagesOnly() {
        stubserver.StubServer.start();
        // own is on the app's html host and other on an outside host; the bridges are expected to
        // answer only while the web view shows own.
        String own = "http://html.expand.forum-app.example/portal/index.php?m=App&a=userAgreement", other = "http://news.elsewhere.org/story.html";
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class).putExtra("URL", own)).setup().get();
        WebView web = browser.findViewById(R.id.wapview);
        WebBrowserActivity javatojs = (WebBrowserActivity) shadowOf(web).getJavascriptInterface("javatojs");
        PhoneJsInterFace phonejs = (PhoneJsInterFace) shadowOf(web).getJavascriptInterface("phonejs");
        assertNotNull(phonejs.getMacAddress());
        // Runs the client's page-start and page-finish callbacks for own, so the browser has seen
        // a page of its own host load.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks(); // the web view reports each page it starts

        // the page links to another site, which opens in the same web view; that site's script calls the bridges
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
        javatojs.register();
        javatojs.userLogin("afterLogin");
        // On the other host, neither register nor userLogin starts a screen, and phonejs returns
        // null.
        assertNull(shadowOf(browser).getNextStartedActivity());
        assertNull(phonejs.getMacAddress());
        // that site's link asking for the user's login check loads as it is, with no user id or name added
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other + "?checklogin=true&jsmethod=afterLogin");
        assertEquals(other + "?checklogin=true&jsmethod=afterLogin", shadowOf(web).getLastLoadedUrl());

        // back on the app's own page, they answer again
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own);
        shadowOf(Looper.getMainLooper()).idle();
        javatojs.register();
        assertEquals(RegisterActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(phonejs.getMacAddress());
    }

    @Test
    public void oldBrowserPageSignInByQQWaitsForTheTokenLogin() {
        stubserver.StubServer.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class);
        open.putExtra("URL", "http://html.expand.forum-app.example/portal/index.php?m=App&a=userAgreement");
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, open).setup().get();
        WebView web = browser.findViewById(R.id.wapview);
        ((WebBrowserActivity) shadowOf(web).getJavascriptInterface("javatojs")).userLogin("afterLogin");
        ShadowActivity.IntentForResult asked = shadowOf(browser).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        // The QQ button starts the QQ sign-in; its answer is then delivered straight to
        // onActivityResult with request code 11101 and an empty intent.
        OldScreens.tap(login, "QQ");
        login.onActivityResult(11101, Activity.RESULT_OK, new Intent()); // the QQ sign-in screen returns here
        assertFalse("still open while the token login runs", login.isFinishing());
        UserManager users = UserManager.sharedUserManager(login);
        // Both the session and the bind-phone request are awaited, since that request follows the
        // token login.
        await(() -> users.isLogin() && shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult bind = shadowOf(login).getNextStartedActivityForResult(); // a new account binds a phone
        assertEquals(com.almefen.view.usercenter.BindMoBilePhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        // An OK from the phone binding is what finishes LoginActivity; its result then goes to the
        // browser as in the plain sign-in.
        shadowOf(login).receiveResult(bind.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        shadowOf(browser).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals("javascript:afterLogin()", shadowOf(web).getLastLoadedUrl());
    }
}
