package com.almefen.jax.base.utils

import android.graphics.Rect
import android.view.View
import androidx.core.content.edit
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.almefen.jax.base.common.sharedPreferences

/**
 * Auto-play of the video rows in lists: the setting, the row that plays, and how much of a
 * player shows.
 */
object AutoPlayUtils {

    private const val KEY_AUTO_PLAY = "video_auto_play_state"

    /** Adapter position of the row that was started last, -1 for none */
    @JvmField
    var positionInList = -1

    @JvmStatic
    fun isAutoPlay(): Boolean = sharedPreferences.getBoolean(KEY_AUTO_PLAY, true)

    @JvmStatic
    fun setAutoPlay(autoPlay: Boolean) {
        sharedPreferences.edit { putBoolean(KEY_AUTO_PLAY, autoPlay) }
    }

    /**
     * The share of the view's height that is on screen, 0..1.
     */
    @JvmStatic
    fun getViewVisiblePercent(v: View?): Float {
        if (v == null || v.height <= 0) return 0f
        val rect = Rect()
        if (!v.getLocalVisibleRect(rect)) return 0f
        return rect.height().toFloat() / v.height
    }

    /**
     * Releases the playing video when its row has left the visible rows or shows less than
     * [percent] of its player.
     */
    @JvmStatic
    fun onScrollReleaseAllVideos(recyclerView: RecyclerView, firstVisibleItem: Int, lastVisibleItem: Int, percent: Float) {
        val current = Jzvd.CURRENT_JZVD ?: return
        if (positionInList < 0) return
        if (positionInList < firstVisibleItem || positionInList > lastVisibleItem ||
            getViewVisiblePercent(current) < percent
        ) {
            positionInList = -1
            Jzvd.releaseAllVideos()
        }
    }
}
