package com.almefen.view.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.almefen.service.BBSService;
import com.almefen.view.MainTabActivity;
import com.almefen.view.OldScreens;
import com.almefen.view.R;
import com.almefen.view.rebuild.MiddleJobs;
import com.almefen.view.rebuild.ui.presenters.BBSPlateListActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Old forum screens: the forum tab's search finds posts by a word (after the server's hot words);
 * the board lists the server's forums and opens one; a user's page opens the user's details, where
 * a new sign is written and reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OldForumJobTest {

    @Test
    public void searchBoardUserInfoAndSign() {
        MiddleJobs.serverUp();
        OldScreens.signIn("tea_lover", "tea1003");
        Application app = RuntimeEnvironment.getApplication();

        MiddleJobs.tab(MainTabActivity.TAB_BBS).findViewById(R.id.tv_bbs_search).performClick();
        UserSearchActivity search = MiddleJobs.next(UserSearchActivity.class);
        OldScreens.awaitShows(search, "riverside");   // the hot words, with the search addresses
        ((EditText) search.findViewById(R.id.myet)).setText("river");
        ArrayList<View> go = new ArrayList<>();
        search.getWindow().getDecorView().findViewsWithText(go, "搜索", View.FIND_VIEWS_WITH_TEXT);
        go.get(0).performClick();
        RecyclerView found = search.findViewById(R.id.lv_title);
        MiddleJobs.await(() -> found.getAdapter().getItemCount() > 0);

        BBSIndexActivity index = (BBSIndexActivity) MiddleJobs.start(new Intent(app, BBSIndexActivity.class));
        ExpandableListView board = index.findViewById(R.id.expandableListView_bbs_index);
        MiddleJobs.await(() -> board.getExpandableListAdapter().getGroupCount() > 0);
        board.performItemClick(null, 1, 0);   // the first forum of the first group
        assertEquals("42", MiddleJobs.next(BBSPlateListActivity.class).getIntent().getStringExtra("fid"));

        Intent page = new Intent(app, UserInfoActivity.class).putExtra("userdata", BBSService.getInstance().refreshUserInfo(1003));
        UserInfoActivity info = (UserInfoActivity) MiddleJobs.start(page);
        assertTrue(OldScreens.shows(info, "tea_lover"));
        info.findViewById(R.id.ll_user_info).performClick();
        UserInfoDetailActivity detail = MiddleJobs.next(UserInfoDetailActivity.class);
        detail.findViewById(R.id.rl_change_sign).performClick();
        EditUserSignActivity sign = MiddleJobs.next(EditUserSignActivity.class);
        ((EditText) sign.findViewById(R.id.editText_sign)).setText("Tea by the river");
        sign.findViewById(R.id.ly_fabu).performClick();
        shadowOf(detail).receiveResult(sign.getIntent(), shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        OldScreens.awaitShows(detail, "Tea by the river");
        MiddleJobs.await(() -> BBSService.getInstance().refreshUserInfo(1003).contains("Tea by the river"));
    }
}
