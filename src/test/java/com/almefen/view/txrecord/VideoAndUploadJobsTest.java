/*
 * Robolectric tests that drive a video post's preview and two picture posts through the upload
 * service against the server started by StubServer.start(). The video test builds the router's
 * intent from a link query, opens the preview and waits for the post's author and text. The upload
 * test signs in, writes a small PNG, and inflates one progress banner for each receiver. The
 * receivers are registered before any upload starts. For each channel, upload() starts the service
 * by hand and waits for the banner's success text, and then the post is looked for in that
 * channel's list.
 */
package com.almefen.view.txrecord;

import static com.almefen.view.OldScreens.await;
import static com.almefen.view.OldScreens.awaitShows;
import static com.almefen.view.OldScreens.forward;
import static com.almefen.view.OldScreens.open;
import static com.almefen.view.OldScreens.signIn;
import static com.almefen.view.OldScreens.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.almefen.view.R;
import com.almefen.view.rebuild.model.PostVideoParamsBean;
import com.almefen.view.topbbs.BBSNewListActivity;
import com.almefen.view.topbbs.BBSNewListActivity_BQ;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Video preview and the post upload service with its two progress receivers. */
@RunWith(RobolectricTestRunner.class)
public class VideoAndUploadJobsTest {

    /**
     * Runs once for the class, before either test, so every screen and the upload service reach
     * the same server.
     */
    @BeforeClass
    public static void serverUp() {
        StubServer.start();
    }

    /** The video link opens the preview of the video post (its author and text; the player is the LiteAV stand-in). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // 720x1280
    public void videoLinkOpensThePreviewOfTheVideoPost() {
        // forward turns the link's query into the intent the app's router would start, and open
        // builds the activity from it.
        Intent intent = forward("type=60&articleId=3006");
        HMVideoPreviewActivity preview = open(HMVideoPreviewActivity.class, intent);
        awaitShows(preview, "@river_walker");
        awaitShows(preview, "A short video of the sunset from the old bridge.");
        // getGlobalVisibleRect is true only when some part of the view lies on the screen, so on
        // this 720x1280 px screen both buttons must be reachable.
        for (int id : new int[] {R.id.video_preview_close, R.id.video_preview_more}) assertTrue(preview.findViewById(id).getGlobalVisibleRect(new Rect())); // below the player
    }

    /** A post with a picture goes through the upload service (normal channel: BBSUploadReceiver; topic: UploadReceiver) and then shows in its list. */
    @Test
    public void postsWithAPictureAreUploadedAndThenShow() throws Exception {
        // Signed in, the uploads are posted as this user.
        signIn("city_desk", "desk1001");
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "kite.png");
        // The file is written and closed by try-with-resources before any upload reads its path.
        // Its 40x30 bitmap gives a real PNG to send.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The banners are inflated with no parent and never shown; the receivers write their
        // progress text into them, and upload() reads it back.
        View mineBanner = LayoutInflater.from(app).inflate(R.layout.video_upload_progress, null);
        // It is registered on the local broadcast manager with the receiver's own action, before
        // the uploads start, so no progress broadcast is missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BBSUploadReceiver(mineBanner), new IntentFilter(BBSUploadReceiver.ACTION_BBS_UPLOAD));
        View topicBanner = LayoutInflater.from(app).inflate(R.layout.video_upload_progress, null);
        UploadReceiver.registerUploadReceiver(topicBanner, null, null);

        upload(app, "normal", "Kites over the river today", picture, mineBanner);
        // fid 42 is the same forum id that upload() puts in the post's parameters.
        Intent forum = new Intent(app, BBSNewListActivity.class);
        forum.putExtra("fid", "42");
        awaitShows(open(BBSNewListActivity.class, forum), "Kites over the river today");

        upload(app, "topic", "A cat on the kite string", picture, topicBanner);
        // The tag name "cats" is the tagName upload() sets for the topic channel.
        Intent tag = new Intent(app, BBSNewListActivity_BQ.class);
        tag.putExtra("name", "cats");
        awaitShows(open(BBSNewListActivity_BQ.class, tag), "A cat on the kite string");
    }

    /**
     * Sends one post through the service end to end and returns once the given banner shows the
     * success text.
     */
    private static void upload(Application app, String channel, String message, File picture, View banner) {
        Map<String, String> map = new HashMap<>();
        map.put("fid", "42");
        map.put("message", message);
        // The normal channel sends an empty tag name, and the topic channel sends "cats".
        map.put("tagName", "topic".equals(channel) ? "cats" : "");
        // It gives a JSON array with one object whose "big" key is the picture's path, for example
        // [{"big":"/…/cache/kite.png"}].
        map.put("files", "[{\"big\":\"" + picture.getAbsolutePath() + "\"}]");
        PostVideoParamsBean bean = new PostVideoParamsBean(map);
        bean.setPostChannel(channel);
        IUploadHelperImpl.getInstance().startUploadService(app, bean);
        // Robolectric records started services instead of running them, so the intent the helper
        // sent is taken here and handed to a service built by hand.
        Intent started = shadowOf(app).getNextStartedService();
        UploadService service = Robolectric.buildIntentService(UploadService.class, started).create().get();
        // onHandleIntent runs on its own thread so the test thread stays free to wait on the
        // banner.
        new Thread(() -> service.onHandleIntent(started)).start();
        await(channel + " upload", () -> shows(banner, "内容发布成功"));
    }
}
