package com.almefen.view.weexview;

import static com.almefen.view.OldScreens.awaitShows;
import static com.almefen.view.OldScreens.forward;
import static com.almefen.view.OldScreens.open;
import static com.almefen.view.OldScreens.shows;
import static com.almefen.view.OldScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.almefen.view.MainTabActivity;
import com.almefen.view.OldScreens;
import com.almefen.view.R;
import com.almefen.view.rebuild.ui.presenters.WeexImplActivity;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Weex pages (no JS engine here: the stand-in reports the render failure) and the module calls pages make. */
@RunWith(RobolectricTestRunner.class)
public class WeexJobsTest {

    @BeforeClass
    public static void serverUp() {
        StubServer.start();
    }

    /** Records what a module call hands back to the page. */
    static class Answer implements JSCallback {
        final List<Object> got = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            got.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            got.add(data);
        }

        Object last() {
            return got.get(got.size() - 1);
        }
    }

    /** A weex link opens the weex screen with its title; the render failure shows the refresh message. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void weexLinkOpensTheWeexScreenWhichReportsTheRenderFailure() {
        Intent intent = forward("type=52&channelName=My orders&url=http%3A%2F%2Fhtml.shop.example%2Fweb%2Fapp%2Fdingdan%2Fdingdan.js");
        assertEquals("http://html.shop.example/web/app/dingdan/dingdan.js", intent.getStringExtra("url"));
        WeexImplActivity page = open(WeexImplActivity.class, intent);
        awaitShows(page, "My orders");
        awaitShows(page, "出了点小意外，请点击刷新");
        // on a 720x1280 screen the message lies under its picture, and the bar's 返回 closes the screen
        android.view.View message = page.findViewById(R.id.loading_text);
        assertTrue("the message on screen", OldScreens.onScreen(message));
        ArrayList<android.view.View> back = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(back, "返回", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        assertTrue(page.isFinishing());
    }

    /** The old 我的 tab's weex screen, opened as MainTabActivity.addTabUser builds it (no page address), shows its failure; its refresh, with no address to render, shows the failure again. */
    @Test
    public void mainTabWeexScreenShowsItsFailureAndRefreshes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexActivity_Main.class);
        intent.putExtra("hiddenTop", true);
        intent.putExtra(MainTabActivity.BELONG_TO_MAIN_TAB_KEY, true);
        WeexActivity_Main page = open(WeexActivity_Main.class, intent);
        awaitShows(page, "出了点小意外,请尝试刷新");
        OldScreens.tap(page.getWindow().getDecorView(), "刷新");
        assertFalse(shows(page, "刷新中..."));
        awaitShows(page, "出了点小意外,请尝试刷新");
    }

    /** Left after a render failure and come back to, the weex screen still shows the failure with its refresh, which renders again. */
    @Test
    public void weexFailureStaysWithItsRefreshWhenTheScreenComesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class);
        intent.putExtra("URL", "http://html.expand.portal.example/weex/index.js");
        org.robolectric.android.controller.ActivityController<WeexActivity> screen = org.robolectric.Robolectric.buildActivity(WeexActivity.class, intent).setup();
        awaitShows(screen.get(), "出了点小意外,请尝试刷新");
        screen.pause().resume();
        assertTrue(shows(screen.get(), "出了点小意外,请尝试刷新"));
        OldScreens.tap(screen.get(), "刷新");
        assertTrue(shows(screen.get(), "刷新中..."));
    }

    /** The old weex screen's module answers the page: sign-in state, the user, the native store and praise marks. */
    @Test
    public void weexModuleAnswersThePageWithTheAppsState() {
        signIn("city_desk", "desk1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class);
        intent.putExtra("URL", "http://html.expand.portal.example/weex/index.js");
        WeexActivity page = open(WeexActivity.class, intent);
        awaitShows(page, "出了点小意外,请尝试刷新");

        Answer a = new Answer();
        page.api.isLogin(a);
        assertEquals(true, a.last());
        page.api.getUserInfo(a);
        assertEquals("city_desk", ((Map<?, ?>) a.last()).get("username"));
        page.api.saveNativeStore("lastTab", "orders", a);
        page.api.getNativeStore("lastTab", a);
        assertEquals("orders", a.last());
        page.api.addPraise("3001", a);
        page.api.isPraise("3001", a);
        assertEquals("1", a.last());
    }

    /** A page's http call that names no method is made as a GET and answered with the page. */
    @Test
    public void httpModuleAnswersACallThatNamesNoMethod() {
        Answer a = new Answer();
        Map<String, Object> params = new java.util.HashMap<>();
        params.put("type", "text");
        new com.almefen.view.rebuild.model.HMWXHttpModule().execute("https://html.expand.portal.example/index.php?m=medal", new java.util.HashMap<>(), params, a);
        OldScreens.await("the module's answer", () -> !a.got.isEmpty());
        Map<?, ?> answer = (Map<?, ?>) a.last();
        assertEquals("GET", answer.get("method"));
        assertTrue(String.valueOf(answer.get("data")), String.valueOf(answer.get("data")).contains("No medals yet."));
    }

    /** A page's login answers with the user: a woman (gender 2) is told 女. */
    @Test
    public void weexLoginAnswersAWomansSex() {
        signIn("tea_lover", "tea1003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class);
        intent.putExtra("URL", "http://html.expand.portal.example/weex/index.js");
        WeexActivity page = open(WeexActivity.class, intent);
        Answer a = new Answer();
        page.api.login(a);
        page.api.onActivityResult(com.almefen.core.script.HYHYAppScriptApi.TempArgListWithLogin, android.app.Activity.RESULT_OK, null);
        assertEquals("女", ((Map<?, ?>) a.last()).get("sex"));
    }
}
