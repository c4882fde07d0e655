/*
 * Shows the attachments of a post as a gallery that snaps one image at a time, opened through a
 * route that supplies the list, a start index and other extras. The onCreate method binds the
 * layout and then sets up the recycler: drag support, the image adapter, snapping, the start
 * position and the view cache. The order matters because the adapter must be set before the list
 * scrolls to the chosen index.
 */
package com.almefen.mod.bbs.activity

import android.content.ClipData
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.DragStartHelper
import androidx.core.view.doOnDetach
import androidx.customview.widget.ViewDragHelper
import androidx.recyclerview.widget.PagerSnapHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.bean.TestBean
import com.almefen.mod.bbs.databinding.ActivityPreviewBinding
import com.dalmevik.fast.imageloader.ZImageLoader
import com.almefen.mod.bbs.adapter.LoadMoreModuleHelper.LoadMoreHelper
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.gyf.immersionbar.ImmersionBar

@MRoute(path = "/bbs/preview")
class PreviewActivity:BaseActivity<ActivityPreviewBinding>() {
    @MAutoGet(name = "dataList")
    var dataList: MutableList<PostBean.AttachmentsBean>? = null

    @MAutoGet(name = "imageUrl")
    var imageUrl: String? = null

    /**
     * Index of the image shown first. It stays 0 unless the route supplies another value, so the
     * list opens on the first image by default.
     */
    @MAutoGet(name = "selection")
    var selection: Int = 0

    @MAutoGet(name = "testList")
    var testList: List<TestBean>? = null

    /**
     * The private primary constructor leaves only the secondary one for callers, and that one
     * fixes the row layout to preview_image.
     */
    inner class ImageAdapter private constructor(context: Context, layoutResId: Int, data: MutableList<PostBean.AttachmentsBean>?) :
        ZBaseAdapter<PostBean.AttachmentsBean>(context, layoutResId, data) {
            constructor(context: Context,data: MutableList<PostBean.AttachmentsBean>?): this(context, R.layout.preview_image, data)

        override fun onBind(
            holder: ZBaseViewHolder,
            viewType: Int,
            layoutPosition: Int,
            item: PostBean.AttachmentsBean
        ) {
            // Loads the large image without animation or transformation, so each image is shown as
            // it arrives.
            ZImageLoader.with(context).dontAnimate().dontTransform().load(item.big).into(holder.findImageView(R.id.item_preview_iv))
        }

        override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
            // Gives the creation of the load-more module to LoadMoreHelper instead of using the
            // adapter's default.
            return LoadMoreHelper.createLoadMoreModule(baseQuickAdapter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set first, because the safe call below skips all recycler setup
        // while mBinding is null.
        mBinding = binding<ActivityPreviewBinding>(R.layout.activity_preview)
        mBinding?.previewRecycler?.apply {
            var dragHelperCallback = object : ViewDragHelper.Callback() {
                override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                    return true
                }
            }
            // Starts a drag with an empty plain-text clip whenever the recycler reports a drag gesture
            val dragStartHelper = DragStartHelper(this@apply) { view, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // API 24 and above use startDragAndDrop, and older versions call the
                    // deprecated startDrag with the same arguments.
                    view.startDragAndDrop(
                        ClipData.newPlainText("", ""),
                        View.DragShadowBuilder(view),
                        null,
                        View.DRAG_FLAG_GLOBAL_URI_READ
                    )
                } else {
                    @Suppress("DEPRECATION")
                    view.startDrag(
                        ClipData.newPlainText("", ""),
                        View.DragShadowBuilder(view),
                        null,
                        View.DRAG_FLAG_GLOBAL_URI_READ
                    )
                }
                // Returning true reports the drag as started and handled.
                true
            }
            dragStartHelper.attach()
            ViewDragHelper.create(this@apply, dragHelperCallback)
            adapter = ImageAdapter(this@PreviewActivity, dataList).also {
                it.onAttachedToRecyclerView(this)
            }
            // Each fling settles on a single item, so every image behaves as a full page.
            PagerSnapHelper().attachToRecyclerView(this)
            // Runs after the adapter is set so the requested index exists in the list.
            scrollToPosition(selection)
            setHasFixedSize(true)
            // For example, 5 attachments keep 5 pages cached, so swiping back does not rebind
            // them. A null or empty list still gets a cache size of 1.
            setItemViewCacheSize((dataList?.size ?: 0).coerceAtLeast(1))
            // Pairs with attach() above, so the drag listener is removed once the recycler leaves
            // the window.
            doOnDetach {
                dragStartHelper.detach()
            }
        }
    }

    override fun setCustomStatusBar() {
        // Sets a transparent status bar with dark icons, and the settings only apply when init()
        // runs.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.transparent)
        immersionBar.barParams.statusBarDarkFont = true
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
    }

}
