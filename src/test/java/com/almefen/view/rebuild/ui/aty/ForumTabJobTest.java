package com.almefen.view.rebuild.ui.aty;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.almefen.view.MainTabActivity;
import com.almefen.view.rebuild.MiddleJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forum tab: the main tab screen opens BBSAty, whose page lists the server's posts. */
@RunWith(RobolectricTestRunner.class)
public class ForumTabJobTest {

    @Test
    public void forumTabListsTheServersPosts() {
        MiddleJobs.serverUp();
        Activity bbs = MiddleJobs.tab(MainTabActivity.TAB_BBS);
        assertTrue(bbs instanceof BBSAty);
        MiddleJobs.await(() -> MiddleJobs.items(bbs.getWindow().getDecorView()) > 0);
    }
}
