package com.almerex.view;

import static android.os.Looper.getMainLooper;
import static com.almefen.view.OldStartJobTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.almefen.service.UserManager;
import com.almefen.view.OldScreens;
import com.almefen.view.R;
import com.almefen.view.rebuild.MiddleJobs;
import com.almerex.data.ApiClient;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The report screens: a signed-in user with a verified phone sends a report with a picture. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void signedInUserSendsAReportWithAPicture() throws Exception {
        stubserver.StubServer.start();
        // the old start, its terms agreed, stores the server's question types, which the form offers in place of its own
        MiddleJobs.agreeTerms();
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("sifengleixing", 0);
        await(() -> !stored.getString("params", "").isEmpty());
        AtomicBoolean in = new AtomicBoolean();
        UserManager.sharedUserManager(RuntimeEnvironment.getApplication()).userLogin("city_desk", "desk1001", (ok, msg) -> in.set(ok));
        await(in::get);

        InfoMainActivityAlmeRex reports = Robolectric.buildActivity(InfoMainActivityAlmeRex.class).setup().get();
        reports.findViewById(R.id.btn_almerex_wopai).performClick();
        Intent next = shadowOf(reports).getNextStartedActivity();
        assertEquals(InfoMainActivityAlmeRexSendPost.class.getName(), next.getComponent().getClassName());

        InfoMainActivityAlmeRexSendPost send = Robolectric.buildActivity(InfoMainActivityAlmeRexSendPost.class, next).setup().get();
        send.findViewById(R.id.almerex_sendpost_bottom_selectpic).performClick();
        Intent pick = shadowOf(send).getNextStartedActivity();
        File pic = File.createTempFile("report", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", pic);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(pic.getPath());
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("picList", picked));
        OldScreens.tap(send, "问题类型");
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Banquets on public money", shadowOf(types).getItems()[0].toString());
        shadowOf(types).clickOnItem(0);
        ((EditText) send.findViewById(R.id.editText_postcontent)).setText("Officials dined on public money.");
        // a name given for 实名 stays out of a report sent 匿名 after all
        OldScreens.tap(send, "举报方式");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        OldScreens.tap(send, "姓名");
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) name.findViewById(R.id.etUserName)).setText("Wang Lei");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        OldScreens.tap(send, "举报方式");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        byte[] photo = Files.readAllBytes(pic.toPath());
        // the send's task runs on this thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        send.findViewById(R.id.almerex_send).performClick();
        await(send::isFinishing);
        // the picked photo is sent as a smaller copy; the user's file stays as it was
        assertArrayEquals(photo, Files.readAllBytes(pic.toPath()));
        Field kept = stubserver.Store.class.getDeclaredField("reports");
        kept.setAccessible(true);
        List<?> sent = (List<?>) kept.get(stubserver.StubServer.get().store);
        assertFalse(sent.get(sent.size() - 1).toString().contains("Wang Lei"));
        assertEquals("Thank you: your report is received and waits to be handled", ShadowToast.getTextOfLatestToast());
        assertEquals(InfoMainActivityAlmeRex.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());
        assertTrue(InfoMainActivityAlmeRex.shouldRefresh);
        // a report's row opens its page: game/index.html, set to read the report from the report API
        Intent row = new Intent(send, AlmeRexContentWebActivity.class).putExtra("uid", "7").putExtra("position", "baoguang");
        AlmeRexContentWebActivity shown = Robolectric.buildActivity(AlmeRexContentWebActivity.class, row).setup().get();
        WebView web = shown.findViewById(R.id.content_web);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("articleid: \"7\"") && page.contains("/go.php?g=api&m=Submit&a=info\"") && !page.contains("{_"));
        // the page hands the report to the bridge on the bridge's thread: with none the screen shows the failure and asks
        // the page again on the main thread; with the report the loading row goes
        AlmeRexContentWebActivity.JsBridge bridge = (AlmeRexContentWebActivity.JsBridge) shadowOf(web).getJavascriptInterface("javatojs");
        Thread call = new Thread(() -> bridge.client_showcontent(null));
        call.start();
        call.join(5000);
        assertEquals(null, shadowOf(web).getLastLoadedUrl());
        shadowOf(getMainLooper()).idle();
        assertEquals("javascript:client_showcontent();", shadowOf(web).getLastLoadedUrl());
        assertTrue(OldScreens.shows(shown, "网络异常，数据加载失败"));
        call = new Thread(() -> bridge.client_showcontent("{\"content\":\"x\"}"));
        call.start();
        call.join(5000);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, shown.findViewById(R.id.web_loading).getVisibility());
        // the sent report shows in 我的, where the send leads; its row opens its page, whose report the API answers by its id
        InfoMainActivityAlmeRex mine = Robolectric.buildActivity(InfoMainActivityAlmeRex.class).setup().get();
        OldScreens.awaitShows(mine, "Officials dined on public money.");
        ListView list = mine.getSupportFragmentManager().findFragmentById(R.id.fragement_wode).getView().findViewById(R.id.infomain_almerex_listview);
        // the tabs read their screens and lie in one row at the bottom, the list above them; a row's picture has its size
        RadioGroup tabs = mine.findViewById(R.id.bottomRg);
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) words.append(((RadioButton) tabs.getChildAt(i)).getText()).append(tabs.getChildAt(i).getTop()).append(' ');
        assertEquals("我来拍0 我的0 曝光栏0 ", words.toString());
        assertTrue(OldScreens.onScreen(tabs) && tabs.getBottom() == ((View) tabs.getParent()).getHeight() && OldScreens.onScreen(list));
        assertEquals(180, list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.fourwindsliebiao_img).getHeight());
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        Intent report = shadowOf(mine).getNextStartedActivity();
        page = shadowOf((WebView) Robolectric.buildActivity(AlmeRexContentWebActivity.class, report).setup().get().findViewById(R.id.content_web)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("articleid: \"" + report.getStringExtra("uid") + "\""));
        Map<String, String> info = new HashMap<>(Map.of("g", "api", "m", "Submit", "a", "info", "id", report.getStringExtra("uid")));
        assertEquals("Officials dined on public money.", new JSONObject(ApiClient.post(info)).getJSONObject("data").getString("content"));
        // 曝光栏, a tab away, lists it too, its picture at the same size
        OldScreens.tap(mine, "曝光栏");
        ListView all = mine.getSupportFragmentManager().findFragmentById(R.id.fragement_chajinzhan).getView().findViewById(R.id.infomain_almerex_listview);
        OldScreens.await("曝光栏's rows", () -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return OldScreens.onScreen(all) && all.getChildCount() > all.getHeaderViewsCount() && OldScreens.shows(all, "Officials dined on public money.");
        });
        assertEquals(180, all.getChildAt(all.getHeaderViewsCount()).findViewById(R.id.fourwindsliebiao_img).getHeight());
    }
}
