/*
 * Adapts the library's quick adapter to ZBaseViewHolder and picks each row's layout and view type
 * from a fixed layout id or from an IMulItemViewType, given to the constructor or returned by
 * offerMultiItemViewType. Subclasses bind rows in onBind, which convert reaches after finding the
 * item's current position.
 */
package com.almefen.jax.base.ui.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 用法同BaseQuickAdapter,多类型可直接实现IMulItemViewType接口
 */
abstract class ZQuickAdapter<T> : BaseQuickAdapter<T, ZBaseViewHolder>, IViewProvider {
    private var layoutResId: Int = 0
    private var mMultiViewType: IMulItemViewType<T>? = null

    var mContext: Context

    constructor(
        context: Context,
        data: List<T>?,
        multiViewType: IMulItemViewType<T>? = null
    ) : this(context, 0, data) {
        mMultiViewType = multiViewType
    }

    constructor(context: Context, layoutResId: Int, data: List<T>?) : super(
        layoutResId,
        data?.toMutableList()
    ) {
        this.layoutResId = layoutResId
        mContext = context
    }

    override fun getDefItemViewType(position: Int): Int {
        // Asks offerMultiItemViewType only while no source is set, so a null answer means it is
        // asked again on the next call; the fallback is the base default type.
        if (mMultiViewType == null) {
            mMultiViewType = offerMultiItemViewType()
        }

        return mMultiViewType?.getItemViewType(position, getItem(position)) ?: super.getDefItemViewType(position)
    }

    abstract fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: T)

    open fun offerMultiItemViewType(): IMulItemViewType<T>? = null

    fun loadCompletion(success: Boolean, isNoMoreData: Boolean = false, isGone: Boolean = false) {
        // Example: (true, true, false) calls loadMoreEnd(false); (true, false) calls
        // loadMoreComplete; success false calls loadMoreFail and ignores both flags.
        if (success) {
            if (isNoMoreData) {
                loadMoreModule.loadMoreEnd(isGone)
            } else {
                loadMoreModule.loadMoreComplete()
            }
        } else {
            loadMoreModule.loadMoreFail()
        }
    }

    override fun convert(holder: ZBaseViewHolder, item: T) {
        val pos = getItemPosition(item)
        // -1 means the item is no longer in the data list, so binding is skipped.
        if (pos == -1) {
            Log.e(this.javaClass.simpleName, "Item has been removed from the adapter.")
            return
        }
        onBind(holder, getDefItemViewType(pos), pos, item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ZBaseViewHolder {
        if (mMultiViewType == null) {
            mMultiViewType = offerMultiItemViewType()
        }
        // Shared field: each creation overwrites it with that view type's layout; without a
        // multi-type source the constructor's id stays.
        mMultiViewType?.let {
            layoutResId = it.getLayoutId(viewType)
        }
        if (layoutResId == 0) {
            Log.w(this.javaClass.simpleName, "onCreateDefViewHolder: layoutResId must not be 0")
        }
        return createBaseViewHolder(parent, layoutResId)
    }

    override fun onItemViewHolderCreated(viewHolder: ZBaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
    }

    override fun addFooterView(resId: Int) {
        val view = View.inflate(mContext, resId, null)
        addFooterView(view)
    }

    override fun addHeaderView(resId: Int) {
        val view = View.inflate(mContext, resId, null)
        addHeaderView(view)
    }

    fun clear() {
        setList(ArrayList<T>())
    }
}
