/*
 * Base adapter for lists that adds an empty view, a no-more-data footer, click forwarding and
 * scroll forwarding to the quick adapter. Both constructors run initViews, which inflates the
 * footer and the empty view once and registers the empty view. Paging ends through setNoMoreData,
 * which ends load-more and either shows the footer with an optional message or clears footers.
 * Scroll events reach onScrollListener through one inner listener that is added and removed along
 * with the RecyclerView, and the drag hooks refuse moves and drops.
 */
package com.almefen.jax.base.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView

import com.almefen.jax.base.common.extension.click

import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.R
import com.almefen.jax.base.utils.dp2px

import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 简述: 本项目中所有需要 RecyclerView.Adapter 继承的基类
 * 对 BaseQuickAdapter 进行的自定义功能包装:
 * 1. 已处理空数据, 加载下一页, 无更多数据布局显示功能
 * 2. itemDecoration
 */
abstract class ZBaseAdapter<T> : ZQuickAdapter<T>,
	IDataDelegate<T>,
	LoadMoreModule,
	ItemTouchHelperAdapter {

	/**
	 * External listener that receives the scroll events forwarded by mInnerScrollListener; null
	 * means none.
	 */
	var onScrollListener: RecyclerView.OnScrollListener? = null

	@SuppressLint("InflateParams")
	@JvmOverloads
	constructor(context: Context, @LayoutRes layoutResId: Int, data: List<T>? = ArrayList()) : super(
		context,
		layoutResId,
		data
	) {
		initViews(context)
	}

	@JvmOverloads
	constructor(context: Context, data: List<T>? = ArrayList(), mulItemViewType: IMulItemViewType<T>? = null) : super(
		context,
		data,
		mulItemViewType
	) {
		initViews(context)
	}

	/**
	 * Read only inside initViews during construction. False wraps the empty view in a wrap-content
	 * FrameLayout, and true uses the inflated layout as is, so changing it later has no effect.
	 */
	open var isEmptyFull: Boolean = true

	private var mOnItemClickDelegate: OnItemClickDelegate? = null
	/**
	 * Delay handed to the click extension for item clicks; the one-argument setter uses 1000.
	 */
	private var mDelay: Long = 0L
	private var mNoMoreDataFooter: View? = null
	private var mEmptyView: View? = null

	@SuppressLint("InflateParams")
	private fun initViews(context: Context) {
		mNoMoreDataFooter = View.inflate(context, R.layout.list_no_more_footer, null).apply {
			layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(50))
		}
		mEmptyView = View.inflate(context, R.layout.list_empty_view, null)
		mEmptyView = if (!isEmptyFull) FrameLayout(context).apply {
			layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
			addView(mEmptyView, FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT)
			)
		} else mEmptyView

		mEmptyView?.let { setEmptyView(it) }

		// Headers stay visible alongside the empty view.
		headerWithEmptyEnable = true
	}

	fun isEmptyEnable(isEnable: Boolean) {
		isUseEmpty = isEnable
	}

	/** 设置加载更多布局 */
	private fun setNoMoreData(message: String?) {
		mNoMoreDataFooter?.let {
			// A null or empty message keeps the footer's current text.
			if (!TextUtils.isEmpty(message)) {
				mNoMoreDataFooter?.findViewById<TextView>(R.id.no_more_text)?.text = message
			}
			// Existing footers are removed first so the no-more footer isn't added twice.
			if (hasFooterLayout()) removeAllFooterView()
			addFooterView(mNoMoreDataFooter!!)
		}
	}

	open fun itemDecoration(): RecyclerView.ItemDecoration? = null

	/**
	 * Kept as one instance so the same object added on attach can be removed on detach.
	 */
	private val mInnerScrollListener = object : RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				super.onScrollStateChanged(recyclerView, newState)
				onScrollListener?.onScrollStateChanged(recyclerView, newState)
			}

			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)
				onScrollListener?.onScrolled(recyclerView, dx, dy)
			}
		}

	@MainThread
	@CallSuper
	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)
		recyclerView.addOnScrollListener(mInnerScrollListener)
	}

	@CallSuper
	override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
		recyclerView.removeOnScrollListener(mInnerScrollListener)
		super.onDetachedFromRecyclerView(recyclerView)
	}

	override fun removeAt(position: Int) {
		// Positions at or past the end of the data are ignored.
		if (position >= data.size) return
		data.removeAt(position)
		// Example: with one header and five items, removing index 2 removes adapter position 3,
		// then rebinds the 2 items now at positions 3 and 4 so they show current positions.
		val internalPos = position + headerLayoutCount
		notifyItemRemoved(internalPos)
		compatibilityDataSizeChanged(0)
		notifyItemRangeChanged(internalPos, data.size - position)
	}

	fun setOnItemClickDelegate(itemClickDelegate: OnItemClickDelegate?) {
		setOnItemClickDelegate(itemClickDelegate, 1000L)
	}

	fun setOnItemClickDelegate(itemClickDelegate: OnItemClickDelegate?, delay: Long) {
		mOnItemClickDelegate = itemClickDelegate
		mDelay = delay
	}

	open interface OnItemClickDelegate {
		fun onItemClick(view: View, viewType: Int, pos: Int)
	}

	override fun convert(holder: ZBaseViewHolder, item: T) {
		// The position is read from the holder when clicked, so the click reports the item's
		// current position.
		if (mOnItemClickDelegate != null) {
			holder.itemView.click(mDelay) {
				val adapterPos = holder.adapterPosition
				if (adapterPos != RecyclerView.NO_POSITION) {
					// The header count is subtracted so the delegate gets a data index; adapter
					// position 4 with one header reports 3. NO_POSITION, returned for a holder no
					// longer in the adapter, is skipped.
					val position = adapterPos - headerLayoutCount
					val viewType = getDefItemViewType(position)
					mOnItemClickDelegate?.onItemClick(holder.itemView, viewType, position)
				}
			}
		}
		super.convert(holder, item)
	}

	/**
	 * 设置是否没有更多数据, 并控制 footer 显示的方法
	 *
	 * [isNoMore] 是否在列表底部显示 "无更多信息"
	 * @param[noFooter] 没有更多时，是否在底部显示提示view，默认显示
	 */
	@JvmOverloads
	fun setNoMoreData(isNoMore: Boolean, message: String? = null, noFooter: Boolean = false) {
		if (isNoMore) {
			// Load-more is ended in both footer cases; only the footer handling differs.
			loadMoreModule.loadMoreEnd(true)
			if (noFooter) {
				if (hasFooterLayout()) removeAllFooterView()
			} else {
				setNoMoreData(message)
			}
		} else {
			// Paging continues, so any no-more footer is removed.
			if (hasFooterLayout()) removeAllFooterView()
		}
	}

	override fun addAll(data: List<T>?) {
		// A null list appends nothing.
		addData(data ?: ArrayList())
	}

	override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule = super.addLoadMoreModule(adapter)

	/**
	 * Returning false here and from canDropOver refuses drag moves and drops unless a subclass
	 * overrides them.
	 */
	override fun onItemMove(source: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?): Boolean = false
	override fun onItemSelected(source: RecyclerView.ViewHolder?) {
	}

	override fun onItemRemoved(source: RecyclerView.ViewHolder?) {
	}

	override fun onItemClear(source: RecyclerView.ViewHolder?, fromPosition: Int) {
	}

	override fun canDropOver(recyclerView: RecyclerView?, current: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?): Boolean = false

	override fun replaceAll(data: List<T>?) {
		setList(data?.toMutableList())
	}

	override fun setList(list: Collection<T>?) {
		// Footers from a previous page are cleared before the new data is shown.
		removeAllFooterView()
		super.setList(list)
	}

	} //class
