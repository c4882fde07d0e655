package com.almefen.view.rebuild.ui.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.service.ChannelForward;
import com.almefen.view.MainTabActivity;
import com.almefen.view.OldScreens;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.MiddleJobs;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.txrecord.UploadService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.byteam.superadapter.SuperAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Posting: the main tab screen's post button opens SendPost510Activity; text, a photo, a topic (PostTopicAty),
 * a friend (AtMyFocusListActivity) and an address (SelectAddressAty); the upload service posts it, and the list
 * of its board, fetched from the server, holds it with its picture, address, mention and topic.
 */
@RunWith(RobolectricTestRunner.class)
public class PostingJobTest {

    /** Taps a composer button (its action runs once the keyboard is down) and starts the screen it opens. */
    private static Intent tap(Activity post, int button) {
        post.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(post).getNextStartedActivityForResult().intent;
    }

    /** Starts the screen, waits for its list and taps the row at [row]; hands its answer back to the composer. */
    private static void pick(Activity post, Intent in, int row) {
        Activity picker = MiddleJobs.start(in);
        MiddleJobs.await(() -> MiddleJobs.items(picker.getWindow().getDecorView()) > row);
        View list = find(picker.getWindow().getDecorView());
        if (list instanceof ListView) ((ListView) list).performItemClick(null, row, row);
        else {
            RecyclerView rv = (RecyclerView) list;
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        assertTrue(picker.isFinishing());
        ShadowActivity s = shadowOf(picker);
        shadowOf(post).receiveResult(in, s.getResultCode(), s.getResultIntent());
    }

    private static View find(View v) {
        if ((v instanceof RecyclerView || v instanceof ListView) && MiddleJobs.items(v) > 0) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    /** The post the list of the screen holds with the composed text, if any. */
    private static PostDetailModel posted(Activity a) {
        RecyclerView list = (RecyclerView) find(a.getWindow().getDecorView());
        if (list == null) return null;
        for (Object o : ((SuperAdapter<?>) list.getAdapter()).getData()) {
            if (o instanceof PostDetailModel && ((PostDetailModel) o).getPlist() != null
                    && String.valueOf(((PostDetailModel) o).getPlist().getMessage()).contains("Morning light on the old bridge")) return (PostDetailModel) o;
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aPostWithAPhotoAndAnAddressShowsInItsBoard() throws Exception {
        MiddleJobs.serverUp();
        OldScreens.signIn("river_walker", "walk1002"); // follows city_desk and tea_lover
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.img_fatie).performClick();
        SendPost510Activity post = (SendPost510Activity) MiddleJobs.start(shadowOf(main).getNextStartedActivity());
        // on a 720x1280 screen the composer's buttons lie on screen, and the face pages with them once 表情 opens them
        post.findViewById(R.id.send_post_face_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // its action runs once the keyboard is down
        for (int id : new int[] {R.id.face_controller_three, R.id.vPager, R.id.send_post_video_btn}) assertTrue(OldScreens.onScreen(post.findViewById(id)));
        assertEquals("发帖", ((TextView) post.findViewById(R.id.title_bar_title)).getText().toString());
        GridView faces = (GridView) ((ViewGroup) post.findViewById(R.id.vPager)).getChildAt(0); // the first page: faces in rows
        assertEquals(faces.getChildAt(0).getTop(), faces.getChildAt(1).getTop());
        faces.performItemClick(faces.getChildAt(0), 0, 0); // a tapped face goes into the text
        assertTrue(post.contentEditor.getLastFocusEdit().getText().toString().contains("{:smiley_ccy_01:}"));

        post.contentEditor.getLastFocusEdit().setText("Morning light on the old bridge ");
        File photo = new File(post.getCacheDir(), "bridge.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picker = tap(post, R.id.send_post_image_btn);
        assertEquals(9, picker.getIntExtra(com.almefen.view.PicPickerActivity.PIC_PICK_KEY_MAX_SELECT, 0)); // no photo yet: all nine
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("picList", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        pick(post, tap(post, R.id.send_post_at_btn), 0);
        post.findViewById(R.id.tv_more_topic).performClick();
        pick(post, shadowOf(post).getNextStartedActivityForResult().intent, 0);
        post.findViewById(R.id.tv_more_address).performClick();
        pick(post, shadowOf(post).getNextStartedActivityForResult().intent, 1);
        String address = ((TextView) post.findViewById(R.id.tv_address)).getText().toString();
        assertTrue(!address.isEmpty());

        post.findViewById(R.id.title_bar_right).performClick();
        MiddleJobs.await(post::isFinishing);
        MiddleJobs.next(MainTabActivity.class); // the composer hands over to the main tab screen
        // Android runs the service the composer started
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        MiddleJobs.await(() -> !ZstjApp.getInstance().isUploading());

        // a new composer's 取消 closes it (nothing written: no draft prompt)
        main.findViewById(R.id.img_fatie).performClick();
        SendPost510Activity empty = (SendPost510Activity) MiddleJobs.start(shadowOf(main).getNextStartedActivity());
        OldScreens.tap(empty, "取消");
        assertTrue(empty.isFinishing());
        // one with words: 取消 asks whether to keep the draft, in rows that say so
        main.findViewById(R.id.img_fatie).performClick();
        SendPost510Activity written = (SendPost510Activity) MiddleJobs.start(shadowOf(main).getNextStartedActivity());
        written.contentEditor.getLastFocusEdit().setText("Half a thought");
        OldScreens.tap(written, "取消");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(OldScreens.shows(sheet, "保存草稿"));
        OldScreens.tap(sheet, "不保存");
        assertTrue(written.isFinishing());

        // the post went to the default board (fid 42): its list, as a board link opens it
        new ChannelForward(post).forward(ChannelForward.BASE_URL + "?type=7&channelId=42&channelName=board");
        Activity board = MiddleJobs.next(BBSPlateListActivity.class);
        MiddleJobs.await(() -> posted(board) != null);
        PlistBean shown = posted(board).getPlist();
        assertEquals(address, shown.getAddress());
        assertEquals(1, shown.getAttachments().size());
        assertTrue(shown.getMessage().contains("[:at_1001@|@city_desk _at:]"));
        assertEquals("riverside", shown.getTags().get(0).getTagname());
    }
}
