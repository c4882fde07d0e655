/*
 * Backs a drag-sortable grid of picture and video attachments, where items of the add-picture and
 * add-video types act as placeholder tiles. The drag callbacks reorder or remove entries in the
 * shared data list and notify the RecyclerView. onBind shows the duration label and the delete
 * button by type, and it loads the image from a local media path, a resource id or a remote small
 * URL. Tapping delete only reports the bound position to the OnImageRemovedListener. realData and
 * realPathList strip out the placeholders for callers.
 */
package com.almefen.jax.base.ui.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.R
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.extension.Otherwise
import com.almefen.jax.base.common.extension.TransferData
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.visible
import com.dalmevik.fast.imageloader.ZImageLoader
import java.util.Collections
import kotlin.math.abs
import kotlin.math.min

/**
 * 拖拽排序适配器
 */
class DraggableGridAdapter : ZBaseAdapter<PostBean.AttachmentsBean> {

    /**
     * The public constructor always uses the pick_pic_preview_item layout.
     */
    constructor(
        context: Context,
        items: List<PostBean.AttachmentsBean>?
    ) : this(context, R.layout.pick_pic_preview_item, items)

    private constructor(
        context: Context,
        layoutResId: Int,
        items: List<PostBean.AttachmentsBean>?
    ) : super(context, layoutResId, items)

    private constructor(
        context: Context,
        items: List<PostBean.AttachmentsBean>?,
        mulItemViewType: IMulItemViewType<PostBean.AttachmentsBean>
    ) : super(context, items, mulItemViewType)

    /**
     * When false, canDropOver rejects every pair, so no drop target is accepted.
     */
    private var canDropOver = true
    private var onImageRemovedListener: OnImageRemovedListener? = null

    /**
     * 获取图片删除监听
     */
    fun getOnImageRemovedListener(): OnImageRemovedListener? {
        return onImageRemovedListener
    }

    /**
     * 设置图片删除监听
     *
     * @param onImageRemovedListener 监听
     */
    fun setOnImageRemovedListener(onImageRemovedListener: OnImageRemovedListener?) {
        this.onImageRemovedListener = onImageRemovedListener
    }

    /**
     * 获取是否可拖拽覆盖
     */
    fun getCanDropOver(): Boolean {
        return canDropOver
    }

    /**
     * 设置是否可拖拽覆盖
     *
     * @param canDropOver true为可拖拽覆盖,否则为false
     */
    fun setCanDropOver(canDropOver: Boolean) {
        this.canDropOver = canDropOver
    }

    /**
     * 获取真是数据
     *
     * @return 真实数据
     */
    val realData: List<PostBean.AttachmentsBean> get() {
        // Builds a fresh list without placeholders; for example, [picture, video, add-picture]
        // gives [picture, video].
        return data.filter { it.type != TYPE_ADD_VIDEO && it.type != TYPE_ADD_PIC }.toMutableList()
    }
    /**
     * Local items add their localMedia availablePath and remote items add big. Null or empty paths
     * are skipped, so this list can be shorter than realData.
     */
    val realPathList: List<String> get() {
        val list:MutableList<String> = arrayListOf()
        realData.forEach {
            if (it.isLocal) {
                if (!it.localMedia?.availablePath.isNullOrEmpty()) list.add(it.localMedia?.availablePath!!)
            }else{
                if (!it.big.isNullOrEmpty()) list.add(it.big!!)
            }
        }
        return list
    }

    override fun canDropOver(
        recyclerView: RecyclerView?,
        current: RecyclerView.ViewHolder?,
        target: RecyclerView.ViewHolder?
    ): Boolean {
        // Returns true when neither item is an add-picture tile. Otherwise it defers to the
        // superclass.
        return if (canDropOver) {
            if (current != null && target != null) {
                val currentPosition: PostBean.AttachmentsBean = getItem(current.bindingAdapterPosition)
                val targetPosition: PostBean.AttachmentsBean = getItem(target.bindingAdapterPosition)
                if (currentPosition.type != TYPE_ADD_PIC && targetPosition.type != TYPE_ADD_PIC) {
                    return true
                }
            }
            // Reached when either holder is null or when either item is an add-picture tile.
            super.canDropOver(recyclerView, current, target)
        } else {
            false
        }
    }

    /**
     * 拖动结束
     *
     * @param source 正在拖动的
     * @param fromPosition 上一个正在拖动的坐标
     */

    override fun onItemClear(source: RecyclerView.ViewHolder?, fromPosition: Int) {
        if(source==null){
            return
        }
        source.itemView.scaleX= 1.0f
        source.itemView.scaleY= 1.0f
        // A negative fromPosition skips the refresh. For a drag from 1 to 4, it rebinds positions
        // 1 to 4, which is notifyItemRangeChanged(1, 4), so each delete button's captured position
        // matches the new order.
        if(fromPosition>=0){
            val targetPos = source.bindingAdapterPosition
            notifyItemRangeChanged(
                min(fromPosition,targetPos),
                abs((fromPosition-targetPos)) + 1
            )
        }
    }

    /**
     * 正在拖动中
     *
     * @param source 正在拖动的
     * @param target 目标位置的
     *
     * @return 是否消费了
     */
    override fun onItemMove(
        source: RecyclerView.ViewHolder?,
        target: RecyclerView.ViewHolder?
    ): Boolean {
        var consumed = false
        var fromPosition = source?.bindingAdapterPosition ?: -1
        val toPosition = target?.bindingAdapterPosition ?: -1
        // Moves only when both positions are valid and neither view type is TYPE_ADD_PIC;
        // otherwise it returns false.
        if (fromPosition >= 0 && toPosition >= 0
            && getItemViewType(fromPosition) != TYPE_ADD_PIC
            && getItemViewType(toPosition) != TYPE_ADD_PIC
        ) {
            consumed = true
            // Adjacent swaps carry the item one step at a time. Moving from 0 to 3 swaps (0,1),
            // (1,2) and (2,3), and the items in between shift back by one.
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(data, i, i + 1)
                    notifyItemMoved(i, i + 1)
                }
            } else {
                // Moving upward mirrors this: going from 3 to 1 swaps (3,2) and then (2,1).
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(data, i, i - 1)
                    notifyItemMoved(i, i - 1)
                }
            }

        }
        return consumed
    }

    /**
     * 消失
     *
     * @param source 正在拖动的
     */
    override fun onItemRemoved(source: RecyclerView.ViewHolder?) {
        if (source != null) {
            // Removes the item through the base adapter at the holder's current position.
            removeAt(source.bindingAdapterPosition)
        }
    }

    /**
     * 开始拖动
     *
     * @param source 正在拖动的
     */
    override fun onItemSelected(source: RecyclerView.ViewHolder?) {
        if (source == null) return
        // Placeholder tiles are reset at once through onItemClear with their own position, a
        // one-item range. Other tiles stay at 1.2 scale until onItemClear restores 1.0.
        when (source.itemViewType) {
            TYPE_ADD_PIC,TYPE_ADD_VIDEO -> {
                onItemClear(source, source.bindingAdapterPosition)
            }
            else -> {
                source.itemView.scaleX = 1.2f
                source.itemView.scaleY = 1.2f
            }
        }
    }

    /**
     * 根据类型拿到相应的item样式
     */
    override fun offerMultiItemViewType(): IMulItemViewType<PostBean.AttachmentsBean> {
        // Every view type shares one layout, and the view type is the item's type field.
        return object : IMulItemViewType<PostBean.AttachmentsBean> {
            override fun getLayoutId(viewType: Int): Int {
                return  R.layout.pick_pic_preview_item
            }

            override fun getItemViewType(position: Int, item: PostBean.AttachmentsBean): Int {
                return item.type
            }
        }
    }

    /**
     * 设置item数据
     *
     * @param holder ViewHolder
     * @param holderType item类型
     * @param position item坐标
     * @param item 数据
     */
    override fun onBind(
        holder: ZBaseViewHolder,
        holderType: Int,
        position: Int,
        item: PostBean.AttachmentsBean
    ) {
        val itemImage = holder.findViewById<ImageView>(R.id.pic_preview_image)
        val picRemoved = holder.findViewById<ImageView>(R.id.preview_delete)
        val videoDuration = holder.findViewById<TextView>(R.id.tv_item_videoDuration)

        // The duration label shows only for videos.
        item.type.let { type->
             if (type == TYPE_VIDEO) {
                 videoDuration.visible()
                 TransferData(Unit)
             }else {
                 videoDuration.gone()
                 Otherwise
             }
         }
        // Only real pictures and videos get a delete button; placeholders hide it.
        item.type.let { type->
            if (type == TYPE_VIDEO || type == TYPE_PICTURE) {
                picRemoved.visible()
                TransferData(Unit)
            }else {
                picRemoved.gone()
                Otherwise
            }
        }

        // Local items without media load their resource id, local items with media load its
        // available path, and remote items load the small URL.
        if (item.isLocal) {
            if (item.localMedia ==null) ZImageLoader.with(mContext).load(item.resId).into(itemImage) else ZImageLoader.with(mContext).load(item.localMedia!!.availablePath).into(itemImage)
        } else {
            ZImageLoader.with(mContext).load(item.small).into(itemImage)
        }

        // Passes the position captured at bind time. The adapter does not remove the item itself.
        picRemoved.click {
        onImageRemovedListener?.onImageRemoved(position)
    }
    }

    companion object {
        /**
         * Item type codes. Types 2 and 3 are placeholders excluded from realData.
         */
        const val TYPE_PICTURE = 0
        const val TYPE_VIDEO = 1

        const val TYPE_ADD_PIC = 2
        const val TYPE_ADD_VIDEO = 3
    }
}
