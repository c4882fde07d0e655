package com.almefen.view.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.service.BBSService;
import com.almefen.util.DataFormatUtil;
import com.almefen.view.MainTabActivity;
import com.almefen.view.MyThreadActivity;
import com.almefen.view.OldScreens;
import com.almefen.view.R;
import com.almefen.view.rebuild.MiddleJobs;
import com.almefen.view.rebuild.ui.presenters.BBSPlateListActivity;
import com.kercer.kerkee.webview.KCWebView;
import com.handmark.pulltorefresh.library.PullToRefreshKCWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Old forum screens: the forum tab's search finds posts by a word (after the server's hot words);
 * the board lists the server's forums and opens one; a user's page opens the user's details, where
 * a new sign is written and reaches the server; a thread of the user's opens its post page.
 */
@RunWith(RobolectricTestRunner.class)
public class OldForumJobTest {

    @Test
    public void searchBoardUserInfoAndSign() throws Exception {
        MiddleJobs.serverUp();
        OldScreens.signIn("tea_lover", "tea1003");
        Application app = RuntimeEnvironment.getApplication();

        MiddleJobs.tab(MainTabActivity.TAB_BBS).findViewById(R.id.tv_bbs_search).performClick();
        UserSearchActivity search = MiddleJobs.next(UserSearchActivity.class);
        OldScreens.awaitShows(search, "riverside");   // the hot words, with the search addresses
        ((EditText) search.findViewById(R.id.myet)).setText("The river walk");
        ArrayList<View> go = new ArrayList<>();
        search.getWindow().getDecorView().findViewsWithText(go, "搜索", View.FIND_VIEWS_WITH_TEXT);
        go.get(0).performClick();
        RecyclerView found = search.findViewById(R.id.lv_title);
        MiddleJobs.await(() -> found.getAdapter().getItemCount() > 0);
        // the next search screen's history chip, shortened on the screen, searches the whole word again
        UserSearchActivity again = (UserSearchActivity) MiddleJobs.start(new Intent(app, UserSearchActivity.class));
        OldScreens.awaitShows(again, "riverside");
        OldScreens.tap(again, "The river ...");
        OldScreens.awaitShows(again, "The river walk opens again");

        BBSIndexActivity index = (BBSIndexActivity) MiddleJobs.start(new Intent(app, BBSIndexActivity.class));
        ExpandableListView board = index.findViewById(R.id.expandableListView_bbs_index);
        MiddleJobs.await(() -> board.getExpandableListAdapter().getGroupCount() > 0);
        board.performItemClick(null, 1, 0);   // the first forum of the first group
        assertEquals("42", MiddleJobs.next(BBSPlateListActivity.class).getIntent().getStringExtra("fid"));

        Intent page = new Intent(app, UserInfoActivity.class).putExtra("userdata", BBSService.getInstance().refreshUserInfo(1003));
        UserInfoActivity info = (UserInfoActivity) MiddleJobs.start(page);
        assertTrue(OldScreens.shows(info, "tea_lover"));
        OldScreens.tap(info, "详细资料");
        UserInfoDetailActivity detail = MiddleJobs.next(UserInfoDetailActivity.class);
        OldScreens.tap(detail, "签名");
        EditUserSignActivity sign = MiddleJobs.next(EditUserSignActivity.class);
        ((EditText) sign.findViewById(R.id.editText_sign)).setText("Tea by the river");
        OldScreens.tap(sign, "发布");
        shadowOf(detail).receiveResult(sign.getIntent(), shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        OldScreens.awaitShows(detail, "Tea by the river");
        MiddleJobs.await(() -> BBSService.getInstance().refreshUserInfo(1003).contains("Tea by the river"));
        // a photo picked as the new avatar is scaled for the upload, and the photo itself stays as it was
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] taken = Files.readAllBytes(photo.toPath());
        OldScreens.tap(detail, "头像");
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("picList", new ArrayList<>(Arrays.asList(photo.getPath()))));
        assertTrue(Arrays.equals(taken, Files.readAllBytes(photo.toPath())));
        OldScreens.tap(detail, "返回");   // the details' and the user page's top bars go back
        OldScreens.tap(info, "返回");
        assertTrue(detail.isFinishing() && info.isFinishing());
    }

    /** A thread row of the user's threads opens the post page: the forum/index.html page, set to read the thread from the server, answering the screen's calls. */
    @Test
    public void threadRowOpensPostPage() {
        MiddleJobs.serverUp();
        OldScreens.signIn("river_walker", "walk1002");
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("userdata", BBSService.getInstance().refreshUserInfo(1002));
        UserInfoActivity info = (UserInfoActivity) MiddleJobs.start(profile);
        info.findViewById(R.id.tv_my_thread).performClick();
        MyThreadActivity threads = MiddleJobs.next(MyThreadActivity.class);
        OldScreens.awaitShows(threads, "Which noodle shop is the best?");
        ListView list = threads.findViewById(R.id.home_all_status);
        list.performItemClick(list.getChildAt(0), 0, 0);
        BBSContentWebActivity post = MiddleJobs.next(BBSContentWebActivity.class);
        // a reply author's 私信, tapped by the signed-in reader before the page has named the post's author, opens the chat with that author
        post.client_sixinClick("1003", "tea_lover", "");
        assertEquals(ChatActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        KCWebView web = ((PullToRefreshKCWebView) post.findViewById(R.id.content_web)).getRefreshableView();
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("tid: \"" + post.getIntent().getStringExtra("tid") + "\"") && page.contains("url: \"http://bbs.cityforum.example/v48/mapi.php\""));
        assertTrue(!page.contains("{_") && page.contains("m: \"thread\""));
        // the page, once it shows the post, hands the screen the post's author and likes
        post.client_IsAuthorid("43", "1002", "9001", "river_walker", "1002", "2");
        post.client_loadingCallback("1");
        MiddleJobs.await(() -> post.findViewById(R.id.web_loading).getVisibility() == View.GONE);
        assertEquals("2", ((TextView) post.findViewById(R.id.bbs_bottom_zan_count)).getText().toString());
        // on a 720x1280 screen the page takes the height between the title bar and the reply bar, which stays on screen
        View screen = post.findViewById(android.R.id.content);
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        View postPage = post.findViewById(R.id.content_web), reply = post.findViewById(R.id.rel_reply), zan = post.findViewById(R.id.bbs_bottom_zan);
        assertTrue("page " + postPage.getHeight() + " px, reply bar " + reply.getTop() + "-" + reply.getBottom(), postPage.getHeight() > 1280 / 4 && reply.getHeight() > 0 && zan.getBottom() <= 1280);
        post.findViewById(R.id.freelook_title).performClick();
        assertEquals("javascript:client_BackToTop('9001');", shadowOf(web).getLastLoadedUrl());
        assertTrue(page.contains("function client_BackToTop("));
        // the page hands the screen what a share sends; 分享 then opens the share mask
        post.client_shareClick("", "Noodles", "Which noodle shop is the best?", "", "", "", "", "");
        OldScreens.tap(post, "分享");
        assertTrue(OldScreens.shows(post, "微信好友"));
        // a pinned post, opened as the old board list opens it, shows forum_list_zhiding.png in its title
        BBSContentWebActivity pinned = (BBSContentWebActivity) MiddleJobs.start(new Intent(post.getIntent()).putExtra("displayOrder", 1));
        assertTrue(shadowOf(((PullToRefreshKCWebView) pinned.findViewById(R.id.content_web)).getRefreshableView()).getLastLoadDataWithBaseURL().data.contains("i.src = \"file:///android_asset/forum/image/forum_list_zhiding.png\""));
        for (String p : new String[] {"hot", "zhiding"}) assertTrue(!DataFormatUtil.getInstance().getFromAssets(pinned, "forum/image/forum_list_" + p + ".png").isEmpty());
    }
}
