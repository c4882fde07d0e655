package com.almefen.view.rebuild.ui.aty;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.view.MainTabActivity;
import com.almefen.view.OldScreens;
import com.almefen.view.R;
import com.almefen.view.rebuild.MiddleJobs;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.PostVideoParamsBean;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.adapters.CommentListAdapter;
import com.almefen.view.rebuild.ui.presenters.BBSPlateListActivity;
import com.almefen.view.rebuild.ui.presenters.BBSTagListActivity;
import com.almefen.view.rebuild.ui.presenters.CommentActivity;
import com.almefen.view.rebuild.ui.presenters.PostDetailActivity;
import com.almefen.view.rebuild.ui.presenters.SendPost510Activity;
import com.almefen.view.rebuild.ui.views.HMPreviewActivity;
import com.almefen.view.txrecord.IUploadHelperImpl;
import com.almefen.view.txrecord.UploadService;
import com.almefen.widget.FaTieEditor;

import cc.shinichi.library.ImagePreview;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Forum tab: BBSAty lists the server's posts under its event banner; the events entry opens the
 * event list and an event; the plate entry opens the plates, a plate's posts and a post with its
 * comments, where a comment and a reply are sent; the post's tag opens the tag's list, where a post
 * is sent and its upload's status shows; the event shows an upload's progress too.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTabJobTest {

    @Test
    public void forumTabPlatesPostCommentsTagsAndEvents() throws Exception {
        MiddleJobs.serverUp();
        OldScreens.signIn("tea_lover", "tea1003");
        Activity bbs = MiddleJobs.tab(MainTabActivity.TAB_BBS);
        assertTrue(bbs instanceof BBSAty);
        MiddleJobs.await(() -> MiddleJobs.items(bbs.getWindow().getDecorView()) > 0);
        MiddleJobs.await(() -> { // the list's header shows the events of activity/bbs_index
            View events = row(bbs, 0).findViewById(R.id.ll_event);
            return events != null && events.getVisibility() == View.VISIBLE;
        });
        assertTrue("the posts' pager has height", screen(bbs).findViewById(R.id.bbs_vp).getHeight() > 0);

        bbs.findViewById(R.id.bbs_header_more_activities).performClick();
        Activity events = MiddleJobs.next(EventAty.class);
        MiddleJobs.await(() -> MiddleJobs.items(events.getWindow().getDecorView()) > 0);
        click(row(events, 0));
        Activity event = MiddleJobs.next(EventInfoAty.class);
        OldScreens.awaitShows(event, "A short video of the sunset");
        assertTrue(!event.findViewById(R.id.upload_progress_parent).isShown()); // the upload holder waits for an upload
        android.os.Bundle progress = new android.os.Bundle();
        progress.putInt("state", 1);
        progress.putString("percent", "40%");
        IUploadHelperImpl.getInstance().sendBroadcast(progress, new PostVideoParamsBean());
        shadowOf(getMainLooper()).idle();
        assertTrue("an upload not posted to this event shows no progress here", !OldScreens.shows(event, "发布中，请不要锁屏或退出"));

        ArrayList<View> plate = new ArrayList<>();
        bbs.getWindow().getDecorView().findViewsWithText(plate, "版块", View.FIND_VIEWS_WITH_TEXT);
        plate.get(0).performClick();
        Activity plates = MiddleJobs.next(ContainerActivity.class);
        MiddleJobs.await(() -> MiddleJobs.items(plates.getWindow().getDecorView()) > 0);
        MiddleJobs.await(() -> list(plates.getWindow().getDecorView()).isShown() && !plates.findViewById(R.id.list_fragment_no_data_view).isShown()); // the boards, not the no-data page
        click(row(plates, 0));
        Activity list = MiddleJobs.next(BBSPlateListActivity.class);
        MiddleJobs.await(() -> MiddleJobs.items(list.getWindow().getDecorView()) > 1);
        assertTrue(!OldScreens.shows(list, "发送")); // only the tag list shows it, once its answer asks
        ImageView icon = list.findViewById(R.id.bbs_plate_icon);
        MiddleJobs.await(() -> screen(list) != null && icon.getDrawable() != null); // the plate's picture in the list's header
        assertTrue("the plate's icon is icon-sized (" + icon.getWidth() + "x" + icon.getHeight() + "), the posts below it", icon.getWidth() == icon.getHeight() && icon.getWidth() < 720 / 4);
        View header = icon; // the header row, with the board's name and description, is as wide as the list
        while (!(header.getParent() instanceof RecyclerView)) header = (View) header.getParent();
        assertEquals(((View) header.getParent()).getWidth(), header.getWidth());
        click(row(list, 1));
        PostDetailActivity detail = MiddleJobs.next(PostDetailActivity.class);
        RecyclerView comments = detail.findViewById(R.id.post_detail_all_comment_recycler);
        MiddleJobs.await(() -> comments.getAdapter().getItemCount() == 2);
        // the post's picture row takes no tap beside its picture; the picture opens the viewer at it
        View pictureRow = postRow(detail);
        click(pictureRow.findViewById(R.id.bbs_list_item_single_image));
        assertEquals(HMPreviewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ImagePreview.getInstance().getIndex());

        click(detail.findViewById(R.id.bottom_comment_input));
        send(detail, "See you at the bridge");
        assertEquals(3, comments.getAdapter().getItemCount());
        OldScreens.awaitShows(detail, "全部评论(3)");

        PlistBean first = ((CommentListAdapter) comments.getAdapter()).getData().get(0);
        int replies = first.getComments().size();
        comments.measure(0, 0);
        comments.layout(0, 0, 1080, 5000);
        click(comments.getChildAt(0)); // the first comment (the post's pictures, above the comments, are a list too)
        send(detail, "Me too");
        assertEquals(replies + 1, first.getComments().size());
        assertEquals("Me too", first.getComments().get(replies).getComment());

        click(detail.findViewById(R.id.post_detail_tag_parent));
        BBSTagListActivity tag = MiddleJobs.next(BBSTagListActivity.class);
        MiddleJobs.await(() -> MiddleJobs.items(tag.getWindow().getDecorView()) > 1);
        MiddleJobs.await(() -> { // the header: the tag's posts' views and replies
            android.widget.TextView counts = tag.findViewById(R.id.bbs_list_tag_header_views);
            return counts != null && counts.getText().toString().matches("[1-9]\\d*参与   \\d+讨论");
        });
        // 发帖 -> 发布: the tag page the composer hands over to shows the upload's status in its header
        click(tag.findViewById(R.id.send_post_btn));
        SendPost510Activity post = MiddleJobs.next(SendPost510Activity.class);
        ((FaTieEditor) post.findViewById(R.id.send_post_editor_view)).lastFocusEdit.setText("Lanterns along the riverside tonight");
        post.findViewById(R.id.title_bar_right).performClick();
        MiddleJobs.await(post::isFinishing);
        BBSTagListActivity posted = MiddleJobs.next(BBSTagListActivity.class);
        Robolectric.buildService(UploadService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        MiddleJobs.await(() -> OldScreens.shows(screen(posted), "内容发布成功"));
        assertTrue(OldScreens.shows(posted, "100%"));

        // a post handed in as a web page (the stand-in flags none) shows its message in postcontent/index.html
        PostDetailModel web = (PostDetailModel) detail.getIntent().getSerializableExtra("model");
        web.setIsweb(1);
        Activity page = MiddleJobs.start(new Intent(detail, PostDetailActivity.class).putExtra("model", web).putExtra("tid", web.getPlist().getTid()));
        WebView body = (WebView) ((ViewGroup) page.findViewById(R.id.contentContainer)).getChildAt(0);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains(web.getPlist().getMessage() + "</div>"));

        // the cat post's page shows its two pictures side by side, and no ad strip (关闭) under them
        Activity cat = MiddleJobs.start(new Intent(detail, PostDetailActivity.class).putExtra("tid", "3004"));
        View catRow = postRow(cat);
        ViewGroup cells = (ViewGroup) ((ViewGroup) catRow.findViewById(R.id.bbs_list_item_top_images)).getChildAt(0);
        assertTrue("two pictures shown", cells != null && cells.isShown() && cells.getChildCount() == 2);
        assertTrue("no 关闭 strip under the pictures", !OldScreens.shows(catRow, "关闭"));
        // the vote and video posts' rows hold press_view and, as the others, take no tap of their own
        for (String tid : new String[] {"3005", "3006"})
            assertTrue(tid + "'s row holds press_view", postRow(MiddleJobs.start(new Intent(detail, PostDetailActivity.class).putExtra("tid", tid))).findViewById(R.id.press_view) != null);

        // 参与活动 -> 发布 with two JPEG pictures: once uploaded, the event's list refreshes and holds the post
        ActivityController<EventInfoAty> back = Robolectric.buildActivity(EventInfoAty.class, event.getIntent()).setup(); // the event page again, after the posts above
        Activity joining = back.get();
        click(joining.findViewById(R.id.tv_write_bbs));
        back.pause(); // under the composer
        SendPost510Activity joined = MiddleJobs.next(SendPost510Activity.class);
        ((FaTieEditor) joined.findViewById(R.id.send_post_editor_view)).lastFocusEdit.setText("Lanterns on the river steps");
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[] {"steps.jpg", "river.jpg"}) {
            File photo = new File(joined.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(photo.getPath());
        }
        joined.findViewById(R.id.send_post_image_btn).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200)); // its action runs once the keyboard is down
        shadowOf(joined).receiveResult(shadowOf(joined).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("picList", photos));
        joined.findViewById(R.id.title_bar_right).performClick();
        MiddleJobs.await(joined::isFinishing);
        Intent[] handed = {null}; // the composer hands the post back to the event page (one task, so onNewIntent)
        MiddleJobs.await(() -> (handed[0] = shadowOf(joined).getNextStartedActivity()) != null && handed[0].getComponent() != null && EventInfoAty.class.getName().equals(handed[0].getComponent().getClassName()));
        back.newIntent(handed[0]).resume(); // it is back, and shows its upload
        IUploadHelperImpl.getInstance().sendBroadcast(progress, new PostVideoParamsBean());
        OldScreens.awaitShows(joining, "发布中，请不要锁屏或退出");
        assertTrue(OldScreens.shows(joining, "40%"));
        Robolectric.buildService(UploadService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        MiddleJobs.await(() -> OldScreens.shows(screen(joining), "内容发布成功"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200)); // the banner shows it a second, then the list refreshes
        MiddleJobs.await(() -> OldScreens.shows((View) row(joining, 0).getParent(), "Lanterns on the river steps"));
    }

    /** A web post's page votes as the signed-in user through the screen's bridge only while it is on the app's own hosts: a page elsewhere (a link in the post) gets no vote in. */
    @Test
    public void webPostsBridgeVotesOnlyFromTheAppsPages() throws Exception {
        MiddleJobs.serverUp();
        String uid = OldScreens.signIn("tea_lover", "tea1003").getUid();
        PostDetailModel vote = detail("3005", uid);
        assertEquals("0", vote.getPlist().getVote());
        String option = vote.getPlist().getVotels().get(0).getId();
        vote.setIsweb(1);
        Activity page = MiddleJobs.start(new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("model", vote).putExtra("tid", "3005"));
        WebView body = (WebView) ((ViewGroup) page.findViewById(R.id.contentContainer)).getChildAt(0);
        PostDetailActivity.JsApi bridge = (PostDetailActivity.JsApi) shadowOf(body).getJavascriptInterface("bbs");

        shadowOf(body).getWebViewClient().onPageStarted(body, "https://news.elsewhere.test/noodles", null);
        bridge.pressVoteRequest(option);
        long end = System.currentTimeMillis() + 2_000; // time for a sent vote to be answered
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("0", detail("3005", uid).getPlist().getVote());

        shadowOf(body).getWebViewClient().onPageStarted(body, "http://bbs.example/vote/3005", null);
        bridge.pressVoteRequest(option);
        MiddleJobs.await(() -> "1".equals(detail("3005", uid).getPlist().getVote()));
    }

    /** The post as the server shows it to the user now. */
    private static PostDetailModel detail(String tid, String uid) {
        AtomicReference<PostDetailModel> post = new AtomicReference<>();
        PostModel.getDetail(tid, uid, new ResultBack<PostDetailModel>() {
            @Override
            public void onFailure(int code, String error) {
            }

            @Override
            public void onSuccess(PostDetailModel data) {
                post.set(data);
            }
        });
        MiddleJobs.await(() -> post.get() != null);
        return post.get();
    }

    /** Writes in the comment screen the post detail opened, sends it and hands its result back. */
    private static void send(PostDetailActivity detail, String text) {
        CommentActivity editor = MiddleJobs.next(CommentActivity.class);
        ((FaTieEditor) editor.findViewById(R.id.comment_editor_view)).lastFocusEdit.setText(text);
        editor.findViewById(R.id.submit_btn).performClick();
        MiddleJobs.await(editor::isFinishing);
        shadowOf(detail).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** A tap, after the screens' shared double-tap guard (1.5 s) has passed. */
    private static void click(View v) {
        try {
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /** The post page's row above its text, laid out; a tap at its edge, beside its content, starts nothing. */
    private static View postRow(Activity post) {
        RecyclerView pictures = post.findViewById(R.id.post_detail_multi_image_view);
        MiddleJobs.await(() -> screen(post) != null && pictures.getChildCount() > 0);
        View row = pictures.getChildAt(0);
        shadowOf(post).clearNextStartedActivities();
        OldScreens.tapAt(row, row.getWidth() - 2, row.getHeight() / 2);
        assertEquals(null, shadowOf(post).getNextStartedActivity());
        return row;
    }

    /** The screen's views, laid out on a 720x1280 screen. */
    private static View screen(Activity a) {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        return v;
    }

    /** The given row of the screen's first filled list, laid out. */
    private static View row(Activity a, int i) {
        RecyclerView list = list(a.getWindow().getDecorView());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.getChildAt(i);
    }

    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 0) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
