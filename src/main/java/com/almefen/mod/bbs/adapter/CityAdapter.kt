/*
 * Binds city news posts into rows that show a title, a line with source, view count and date, an
 * optional close button, and either one picture or a grid of up to three. offerMultiItemViewType
 * picks PIC_THREE when isLeftPic is false and the post has three or more attachments, and PIC_ONE
 * otherwise. Both types inflate the same layout, and onBind first hides every picture container
 * and then shows the one for that type. Taps on a row or on any picture in the nested grid go
 * through onItemClicked, and every completed bind records a view event.
 */
package com.almefen.mod.bbs.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.extension.formatUnit4CN
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.adapter.IMulItemViewType
import com.almefen.jax.base.ui.adapter.LinearSpaceItemDecoration
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.ui.adapter.layoutmanager.SpacesItemDecoration
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.formatYMD
import com.almefen.mod.bbs.R
import com.dalmevik.fast.imageloader.ZImageLoader
import com.almefen.jax.base.common.extension.click
import kotlin.math.max

class CityAdapter : ZBaseAdapter<PostBean> {
    init {
        // Registered in init so every row tap goes through onItemClicked, with the bean looked up
        // by getItem at tap time.
        setOnItemClickDelegate(object : OnItemClickDelegate {
            override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                onItemClicked(getItem(position))
            }
        })
    }

    /**
     * When false, or when isLeftPic is true, the close button is hidden and its listener cleared,
     * so the row cannot be removed.
     */
    var removable = true

    @JvmOverloads
    constructor(context: Context, layoutResId: Int = R.layout.city_list_item, items: MutableList<PostBean> = mutableListOf()) : super(context, layoutResId, items)

    constructor(context: Context, items: MutableList<PostBean>?, mulItemViewType: IMulItemViewType<PostBean>?) : super(context, items, mulItemViewType)

    /**
     * When true, every row gets type PIC_ONE, its picture goes into the left image view instead of
     * sns_city_item_pic, and the close button is hidden.
     */
    var isLeftPic: Boolean = false

    fun onItemClicked(item: PostBean) {
        // A null appurl becomes an empty route, and the post is passed under the key "PostBean".
        // The trailing lambda records the click event, and when it runs is up to MNavigatorHelper.
        MNavigatorHelper.navigate(context, item.appurl ?: "", mutableMapOf("PostBean" to item)) {
            HyDataAnalysis.dataAnalysis(item.plist?.tid, "city_news_list", item.fid, item.plist?.desc, null, "city_news_list_click")
        }
    }

    override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: PostBean) {

        // A position or view type of -1 means there is nothing to bind, so the row is left as it
        // is and no view event is recorded.
        if(position == -1 || viewType == -1) return

        holder.setText(R.id.sns_city_item_title, item.plist?.subject)

        // Source, formatted view count with its suffix string, and the date are joined with two
        // spaces each; the date comes from dbdateline converted to Long and formatted by
        // formatYMD.
        holder.setText(R.id.sns_city_item_date, "${item.plist?.source}  ${item.views.formatUnit4CN()}${context.getString(R.string.bbs_view_hint)}  ${item.plist?.dbdateline?.toLong()?.let { formatYMD(it) }}")

        // Holders are recycled, so the hidden branch clears the listener; otherwise a row could
        // keep a removal handler from an earlier bind.
        holder.findViewById<View>(R.id.city_item_close).also {
            if (isLeftPic || !removable) {
                it.gone()
                it.setOnClickListener(null)
            } else {
                it.visible()
                it.click {
                    // Removes the row at the position captured when it was bound, then stops all
                    // Jzvd players if that row had the VIDEO type.
                    removeAt(position)
                    if (viewType == VIDEO) Jzvd.releaseAllVideos()
                    showToast("将为您减少推荐此类内容")
                }
            }
        }
        // The same layout serves both types and views are reused, so all three picture containers
        // start hidden and the bind helpers below show only the one needed.
        holder.setVisibility(R.id.sns_city_item_pic, View.GONE)
        holder.setVisibility(R.id.sns_city_item_pic_left, View.GONE)
        holder.setVisibility(R.id.city_news_recycler, View.GONE)

        if (viewType == PIC_THREE)
            bindMultiImages(holder, viewType, position, item)
        else
            bindSingleImage(holder, viewType, position, item)

        HyDataAnalysis.dataAnalysis(item.plist?.tid, "city_news_list", item.fid, item.plist?.desc, null, "city_news_list_view")

    }

    /**
     * Copies at most the first three attachments, so five attachments show only the first three.
     * It then reuses the grid adapter already on the nested RecyclerView or creates one.
     */
    private fun bindMultiImages(holder: ZBaseViewHolder, viewType: Int, position: Int, postBean: PostBean) {
        val recyclerView = holder.findViewById<RecyclerView>(R.id.city_news_recycler)
        recyclerView.visibility = View.VISIBLE
        // at most three pictures are shown
        val list = ArrayList<PostBean.AttachmentsBean>()
        val attachments = postBean.plist?.attachments
        if (!attachments.isNullOrEmpty()) {
            if (attachments.size > 3) {
                list.addAll(attachments.subList(0, 3))
            } else {
                list.addAll(attachments)
            }
        }
        // A recycled row keeps its nested adapter, so only the list and the owning post are
        // swapped in. This also stops another item decoration from being added on every bind.
        val pictureAdapter = recyclerView.adapter as? MultiPictureAdapter
        if (pictureAdapter != null) {
            pictureAdapter.replaceAll(list)
            pictureAdapter.itemBean = postBean
        } else {
            var adapter: MultiPictureAdapter? = null
            // PIC_THREE rows always carry at least three attachments, so the grid gets three
            // spans; max keeps the span count at one for an empty list.
            recyclerView.layoutManager = GridLayoutManager(context, max(list.size, 1))
            recyclerView.addItemDecoration(SpacesItemDecoration(dp2px(5)))
            adapter = MultiPictureAdapter(context, list).apply {
                this.itemBean = postBean
                setOnItemClickDelegate(object : OnItemClickDelegate {
                    override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                        // The post is read from the adapter when the tap happens, not taken from
                        // postBean, so a reused grid opens the post it is bound to now. adapter is
                        // declared beforehand so the listener can refer to it.
                        val itemBean = adapter?.itemBean ?: return
                        onItemClicked(itemBean)
                    }
                })
            }
            recyclerView.adapter = adapter
        }
    }

    /**
     * With isLeftPic the left image view is used, otherwise sns_city_item_pic. The first
     * attachment's small image is loaded into it, and the view stays hidden when there are no
     * attachments.
     */
    private fun bindSingleImage(holder: ZBaseViewHolder, viewType: Int, position: Int, item: PostBean) {
        val image = holder.findViewById<ImageView>(R.id.sns_city_item_pic)
        var imageView = holder.findViewById<ImageView>(R.id.sns_city_item_pic_left)
        if (isLeftPic)
            imageView.visibility = View.VISIBLE
        else
            imageView = image
        imageView.visibility = View.VISIBLE
        val attachments = item.plist?.attachments
        if (!attachments.isNullOrEmpty()) {
            imageView.visibility = View.VISIBLE
            ZImageLoader.with(context).load(attachments?.first()?.small).crossFade().centerCrop().into(imageView)
        } else {
            imageView.visibility = View.GONE
        }
    }

    /**
     * offerMultiItemViewType returns only PIC_ONE or PIC_THREE; VIDEO is checked only by the close
     * button handler.
     */
    companion object ItemType {
        const val PIC_ONE = 101
        const val PIC_THREE = 103
        const val VIDEO = 116
    }

    private fun share(item: PostBean) {
    }

    private fun share(platformName: String, item: PostBean) {
    }

    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>) = super.addLoadMoreModule(adapter)

    override fun offerMultiItemViewType() = object : IMulItemViewType<PostBean> {
        override fun getItemViewType(position: Int, item: PostBean): Int {
            // Two attachments give PIC_ONE and four give PIC_THREE. A missing plist or attachment
            // list counts as zero, and isLeftPic forces PIC_ONE.
            return if (isLeftPic || (item.plist?.attachments?.size ?: 0) < 3)
                PIC_ONE
            else
                PIC_THREE
        }

        // Both view types inflate the same layout and differ only in which views onBind shows.
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.city_list_item
        }

    }

    /**
     * Grid adapter for a post's pictures. itemBean holds the post the grid currently belongs to,
     * so taps on any picture open that post.
     */
    inner class MultiPictureAdapter : ZBaseAdapter<PostBean.AttachmentsBean> {
        private constructor(context: Context, layoutResId: Int, items: MutableList<PostBean.AttachmentsBean>?) : super(context, layoutResId, items)

        private constructor(context: Context, items: MutableList<PostBean.AttachmentsBean>?, mulItemViewType: IMulItemViewType<PostBean.AttachmentsBean>?) : super(context, items, mulItemViewType)

        /**
         * The only public constructor, and it fixes the cell layout to list_single_image.
         */
        constructor(context: Context, items: MutableList<PostBean.AttachmentsBean>? = mutableListOf()) : this(context, R.layout.list_single_image, items)

        var itemBean: PostBean? = null

        override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: PostBean.AttachmentsBean) {
            val imageView = holder.findViewById<ImageView>(R.id.item_single_image)
            // A transparent placeholder is shown while the small image loads into the cell.
            ZImageLoader.with(imageView.context).load(item.small).placeholder(com.almefen.jax.base.R.drawable.placeholder_transparent).centerCrop().crossFade().into(imageView)
        }

        override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>) = super.addLoadMoreModule(adapter)
    }

    /**
     * Rows are separated by a 1dp divider in the background color.
     */
    override fun itemDecoration(): RecyclerView.ItemDecoration {
        return LinearSpaceItemDecoration(mContext).apply {
            setParam(R.color.background, dp2px(1))
        }
    }
}
