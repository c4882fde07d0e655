/*
 * Drives autoplay of Jzvd video players inside a list adapter. When attached to a RecyclerView it
 * installs a scroll listener and a child-detach listener. Scrolling that settles to idle runs
 * doAutoPlay, which starts the first sufficiently visible video item, and vertical scrolling hands
 * the visible range to AutoPlayUtils. Detaching the view whose player holds the current URL
 * releases playback. AutoPlayUtils.positionInList records which list position is playing, and
 * releaseVideo resets it to -1. The host must call onResume, onPause and onDestroy from its
 * lifecycle, and both listeners are removed again on detach.
 */
package com.almefen.jax.base.ui.adapter

import android.content.Context
import android.view.View

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.MainThread
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.R
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.sharedPreferences
import com.almefen.jax.base.utils.AutoPlayUtils

import com.chad.library.adapter.base.module.BaseLoadMoreModule

/**
 * 包含视频播放, 并且配置了 RecyclerView 和 ViewPager 的列表适配器
 */
const val viewPagerAutoPlay = "view_pager_auto_play"

abstract class VideoPlayAdapter<T> : ZBaseAdapter<T> {

	/**
	 * Both this flag and the stored preference must be true, or doAutoPlay releases playback
	 * instead of starting a video.
	 */
	var isAutoPlay: Boolean = false
	var isAttachedPlay: Boolean = false
	/**
	 * View id looked up in each item view to find its Jzvd player.
	 */
	var jzvdId: Int = R.id.zj_video_id
	/**
	 * Set on attach and stays null when the layout manager isn't a LinearLayoutManager, which
	 * turns doAutoPlay and the scroll-time release into no-ops.
	 */
	var mLayoutManager: LinearLayoutManager? = null
	private var attachedScrollListener: RecyclerView.OnScrollListener? = null
	private var attachedChildListener: RecyclerView.OnChildAttachStateChangeListener? = null

	constructor(context: Context, @LayoutRes layoutResId: Int, data: List<T>?) : super(context, layoutResId, data)

	constructor(context: Context, data: List<T>?, mulItemViewType: IMulItemViewType<T>?) : super(
		context,
		data,
		mulItemViewType
	)

	private fun doAutoPlay() {
		if (!isAutoPlay || !isAutoPlayState()) {
			releaseVideo()
			return
		}
		if (mLayoutManager == null) return
		// Any exception while reading positions or views is swallowed by runCatching, ending the
		// pass silently.
		kotlin.runCatching {
			// 有 header 时可见位置需减去 header 所占的一项
			val firstPos =
				mLayoutManager?.findFirstVisibleItemPosition()!!
			val lastPos =
				mLayoutManager?.findLastVisibleItemPosition()!!
			// Child index i maps to adapter position firstPos + i. For example, firstPos 3 and
			// lastPos 5 with a header checks children 0..2 as list positions 2, 3 and 4.
			for (index in 0..(lastPos - firstPos)) {
				val child = recyclerView.getChildAt(index) ?: continue
				val curPos = index + firstPos - (if (hasHeaderLayout()) 1 else 0)
				if (!isVideoItem(curPos)) continue
				val jzVideo = child.findViewById<Jzvd>(jzvdId) ?: continue
				val scrollRate = AutoPlayUtils.getViewVisiblePercent(jzVideo)
				// A video item that is under half visible releases playback and the scan goes on;
				// the first one at half or more ends the scan.
				if (scrollRate < 0.5f) {
					releaseVideo()
				} else {
					// Start is clicked only when this position isn't already playing, so a later
					// idle event doesn't restart the same video.
					if (isAutoPlay && (jzVideo.state != Jzvd.STATE_PLAYING || curPos != AutoPlayUtils.positionInList)) {
						jzVideo.startButton.performClick()
						AutoPlayUtils.positionInList = curPos
					}
					break
				}
			}
		}

	}

	private fun isAutoPlayState(): Boolean {
		return sharedPreferences.getBoolean("video_auto_play_state", true)
	}

	private fun isVideoItem(curPos: Int): Boolean {
		// Only in-range items that cast to PostBean with showtype 16 count as video items;
		// anything else, including a failed getItem, is skipped.
		if (data.isNullOrEmpty() || curPos < 0 || curPos >= data.size) return false
		val item = try {
			getItem(curPos) as? PostBean
		} catch (e: Exception) {
			e.printStackTrace()
			null
		}
		return item?.showtype == 16
	}

	private fun releaseVideo() {
		AutoPlayUtils.positionInList = -1
		Jzvd.releaseAllVideos()
	}

	override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule = super.addLoadMoreModule(adapter)

	@CallSuper
	@MainThread
	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)
		mLayoutManager = recyclerView.layoutManager as? LinearLayoutManager
		recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				super.onScrollStateChanged(recyclerView, newState)
				// Autoplay is evaluated only once the scroll settles, not on every scrolled frame.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) doAutoPlay()
				onScrollListener?.onScrollStateChanged(recyclerView, newState)
			}

			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)
				// Horizontal-only movement (dy 0) leaves the players untouched.
				if (dy != 0 && mLayoutManager != null) {
					AutoPlayUtils.onScrollReleaseAllVideos(
						recyclerView,
						mLayoutManager!!.findFirstVisibleItemPosition(),
						mLayoutManager!!.findLastVisibleItemPosition(),
						0.5f
					)
				}
				onScrollListener?.onScrolled(recyclerView, dx, dy)
			}
		}.also { attachedScrollListener = it })
		recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
			override fun onChildViewDetachedFromWindow(view: View) {
				val jzvd = view.findViewById<Jzvd>(jzvdId) ?: return
				val curJzvd = Jzvd.CURRENT_JZVD ?: return
				val dataSource = jzvd.jzDataSource ?: return
				val curDataSource = curJzvd.jzDataSource ?: return
				// 被移出的条目是否正在播放当前视频
				val curUrl = curDataSource.currentUrl
				val isSameUrl = if (curUrl != null) dataSource.urlsMap.containsValue(curUrl) else false
				// Nothing is released while the current player is full screen.
				if (isSameUrl && Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
					releaseVideo()
				}
			}

			override fun onChildViewAttachedToWindow(view: View) {
			}
		}.also { attachedChildListener = it })
	}

	override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
		super.onDetachedFromRecyclerView(recyclerView)
		// Removing the stored instances stops this adapter reacting to a RecyclerView it no longer
		// belongs to.
		attachedScrollListener?.let { recyclerView.removeOnScrollListener(it) }
		attachedChildListener?.let { recyclerView.removeOnChildAttachStateChangeListener(it) }
		attachedScrollListener = null
		attachedChildListener = null
	}

	/**
	 * These are lifecycle hooks the host calls. Resuming re-runs the visibility check so a visible
	 * video can start again, while pausing and destroying release playback and clear
	 * positionInList.
	 */
	open fun onResume() {
		doAutoPlay()
	}

	open fun onPause() {
		releaseVideo()
	}

	open fun onDestroy() {
		releaseVideo()
	}

	/**
	 * 用于给 ViewPager 布局的页面中的视频控制播放, 默认不做处理
	 */
	open fun viewPagerAutoPlay(holder: ZBaseViewHolder, isPlay: Boolean, position: Int) {

	}
}
