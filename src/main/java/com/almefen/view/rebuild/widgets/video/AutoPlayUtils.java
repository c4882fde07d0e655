/*
 * Picks which list video should start from a RecyclerView's visible range, and decides when the
 * playing one should be released. onScrollPlayVideo clicks the start button of the first child
 * whose player is visible enough. It records that adapter position in the shared static
 * positionInList. onScrollReleaseAllVideos reads that position and releases all videos once the
 * player sits at a list edge and falls below the threshold, then resets the position to -1.
 */
package com.almefen.view.rebuild.widgets.video;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

/**
 * RecyclerView 自动播放视频
 */
public class AutoPlayUtils {

    /**
     * Adapter position of the video last started by onScrollPlayVideo; -1 means none.
     */
    public static int positionInList = -1;


    private AutoPlayUtils() {
    }

    /**
     * 获取View可见的比例
     */
    public static float getViewVisiblePercent(View v) {
        if (v == null) {
            return 0f;
        }
        float h = v.getHeight();
        Rect r = new Rect();
        if (v.getLocalVisibleRect(r)) {
            // Clipped visible height over full height: for example, 300 of 600 px visible gives
            // 0.5.
            return (r.bottom - r.top) / h;
        }
        return 0f;
    }

    /**
     * 视频自动播放条件：如果可见范围大于等于50%，则自动播放
     */
    public static void onScrollPlayVideo(RecyclerView list, int videoId, int firstVisibleItem, int lastVisibleItem) {
        onScrollPlayVideo(list, videoId, firstVisibleItem, lastVisibleItem, 0.5f);
    }

    /**
     * 视频自动播放条件：如果可见范围大于等于 percent，则自动播放
     */
    public static void onScrollPlayVideo(RecyclerView list, int videoId, int firstVisibleItem, int lastVisibleItem, float percent) {
        // Child index i is taken as adapter position firstVisibleItem + i: for example, first 4
        // and last 7 checks children 0 to 3, which are positions 4 to 7.
        for (int i = 0; i <= lastVisibleItem - firstVisibleItem; i++) {
            View itemView = list.getChildAt(i);
            if (itemView == null) {
                continue;
            }
            View view = itemView.findViewById(videoId);
            if (view instanceof JCVideoPlayer) {
                JCVideoPlayer jzVideo = (JCVideoPlayer) view;
                if (getViewVisiblePercent(jzVideo) >= percent) {
                    if (positionInList != i + firstVisibleItem) {
                        if (jzVideo.currentState != 3) {
                            jzVideo.startButton.performClick();
                            positionInList = i + firstVisibleItem;
                        }
                    }
                    // Stops at the first child that meets the threshold, even when it is already
                    // recorded or in state 3, so at most one video starts per call.
                    break;
                }
            }
        }
    }

    /**
     * 视频自动销毁条件：当前播放的视频位于列表边缘且可见比例小于 percent
     */
    public static void onScrollReleaseAllVideos(int firstVisibleItem, int lastVisibleItem, float percent) {
        if (JCVideoPlayerManager.getCurrentJcvd() == null) {
            return;
        }
        // A position counts as at the edge when it is at or before the first visible position or
        // within the last two: with first 4 and last 9, positions 4 and 8 or later count.
        if (positionInList >= 0 && (positionInList <= firstVisibleItem || positionInList >= lastVisibleItem - 1)) {
            if (AutoPlayUtils.getViewVisiblePercent(JCVideoPlayerManager.getCurrentJcvd()) < percent) {
                JCVideoPlayer.releaseAllVideos();
                positionInList = -1;
            }
        }
    }
}
