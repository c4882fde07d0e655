/*
 * Opens the video list with StubServer running and waits for a title and its count of 210. It
 * plays the first drawn row that has a play button, then reopens the list with the same intent to
 * see the count raised to 211.
 */
package com.almefen.view;

import static com.almefen.view.OldScreens.awaitShows;
import static com.almefen.view.OldScreens.open;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.almefen.view.jcvideoplayer.JCVideoPlayer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The video list shows the server's videos; play starts the player and counts a view. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayJobTest {

    @Test
    public void videoListPlaysAndCountsTheView() {
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        VideoPlayActivity videos = open(VideoPlayActivity.class, intent);
        awaitShows(videos, "Sunset over the clock tower");
        awaitShows(videos, "210");
        ListView list = ((PullToRefreshListView) videos.findViewById(R.id.recyclerview)).getRefreshableView();
        View row = null;
        // Stops at the first drawn row that holds img_play; if no drawn row has one, row stays
        // null and the click below throws.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (list.getChildAt(i).findViewById(R.id.img_play) != null) row = list.getChildAt(i);
        }
        row.findViewById(R.id.img_play).performClick();
        JCVideoPlayer player = row.findViewById(R.id.videoplayer);
        // Any state other than normal shows that the click handed the row's player a start.
        assertNotEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        // the list opened again shows the counted view
        VideoPlayActivity again = open(VideoPlayActivity.class, intent);
        // This is 210 before plus the one counted play, read again from the server by the reopened
        // screen.
        awaitShows(again, "211");
        OldScreens.tap(again, "返回");
        assertTrue(again.isFinishing());
    }
}
