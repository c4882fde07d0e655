package com.almefen.view;

import static com.almefen.view.OldScreens.await;
import static com.almefen.view.OldScreens.follow;
import static com.almefen.view.OldScreens.open;
import static com.almefen.view.OldScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.almefen.social.HYHYShare;
import com.almefen.view.base.ZstjApp;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A signed-in reader sends a news tip; a text goes out as a Weibo post (signing in to Weibo first). */
@RunWith(RobolectricTestRunner.class)
public class NewsPostJobTest {

    @Test
    public void newsTipAndWeiboPost() {
        StubServer.start();
        signIn("city_desk", "desk1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // the news lists' post button opens the tip screen for the signed-in reader
        View postButton = new View(host);
        FocusSimpleTitleListActivity.initNewsPostBtn(postButton, host, ((ZstjApp) host.getApplication()).getDBService());
        postButton.performClick();
        Intent tip = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("city_desk", tip.getStringExtra("uname"));
        NewsPostActivity post = open(NewsPostActivity.class, tip);
        ((TextView) post.findViewById(R.id.editTextPostsTitle)).setText("北门夜市周六开到凌晨");
        ((TextView) post.findViewById(R.id.editTextContent)).setText("北门夜市从本周六起延长营业时间，每晚开到凌晨两点，小吃摊位也会增加。");
        post.findViewById(R.id.btnSubmit).performClick();
        await("tip sent", post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());

        // a Weibo post: the first send signs in to Weibo, the second posts and closes the screen
        AtomicReference<Boolean> posted = new AtomicReference<>();
        WeiBoMessageSendActivity.sendPostSinaWeibo(host, "The night market opens late", null,
                (ok, code) -> posted.set(ok && code == HYHYShare.HYHYShareCallBack.SINA_CODE_OK));
        WeiBoMessageSendActivity send = follow(host, WeiBoMessageSendActivity.class);
        send.findViewById(R.id.submit).performClick();
        await("Weibo sign-in", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().equals("授权成功"));
        send.findViewById(R.id.submit).performClick();
        assertTrue(send.isFinishing());
        await("Weibo post", () -> posted.get() != null);
        assertTrue(posted.get());
        WeiBoMessageSendActivity again = open(WeiBoMessageSendActivity.class, new Intent(host, WeiBoMessageSendActivity.class));
        again.findViewById(R.id.back).performClick(); // the back picture leaves the screen unsent
        assertTrue(again.isFinishing());
    }
}
