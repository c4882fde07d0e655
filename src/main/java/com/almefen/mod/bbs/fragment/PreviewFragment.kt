/*
 * Shows attachment images in a centred dialog as a horizontal pager that snaps one image per
 * swipe. MRouter.bind in onCreate runs before onCreateDialog in the fragment lifecycle, so the
 * routed fields are set by the time the layout is inflated. onCreateDialog then builds the view,
 * and initView wires ImageAdapter to the list and opens at the requested index.
 */
package com.almefen.mod.bbs.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.PagerSnapHelper
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.PostBean.AttachmentsBean
import com.almefen.jax.base.ui.BaseDialogFragment
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.lib.router.MRouter
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.databinding.ActivityPreviewBinding
import com.dalmevik.fast.imageloader.ZImageLoader

@MRoute(path = "/bbs/preview_sub")
class PreviewFragment : BaseDialogFragment() {
    var mBinding: ActivityPreviewBinding? = null

    @MAutoGet(name = "imageUrl")
    var imageUrl: String? = null

    @MAutoGet(name = "dataList")
    var dataList: List<AttachmentsBean>? = null

    @MAutoGet(name = "selection")
    var selection = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val view = View.inflate(context, R.layout.activity_preview, null)
        // The binding is kept in mBinding so initView can reach previewRecycler; if the layout had
        // no data-binding root this would be null and initView would do nothing.
        mBinding = DataBindingUtil.bind(view)
        dialog.setContentView(view)
        refreshDialog(dialog, Gravity.CENTER)
        // Runs after setContentView so the recycler already belongs to the dialog's window when
        // the adapter and snap helper are attached.
        initView(dialog)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MRouter.bind(this)
    }

    private fun initView(dialog: Dialog) {
        mBinding?.run {
            previewRecycler.run {
                adapter = ImageAdapter(context, dataList).also { it.onAttachedToRecyclerView(this) }
                PagerSnapHelper().attachToRecyclerView(this)
                // selection is an index into dataList; with PagerSnapHelper attached, that image
                // fills the page when the dialog opens.
                scrollToPosition(selection)
                setHasFixedSize(true)
                // Caches as many views as there are images so swiping back does not rebind, with
                // at least one: a null or empty list gives 0, raised to 1, while 5 images give 5.
                setItemViewCacheSize((dataList?.size ?: 0).coerceAtLeast(1))
            }
        }
    }

    override fun onDestroyView() {
        MRouter.unbind(this)
        super.onDestroyView()
    }

    inner class ImageAdapter : ZBaseAdapter<AttachmentsBean> {

        constructor(context: Context, items: List<AttachmentsBean>?) : this(
            context,
            R.layout.preview_image,
            items
        )

        private constructor(context: Context, layoutResId: Int, items: List<AttachmentsBean>?) : super(
            context,
            layoutResId,
            items
        )

        override fun onBind(
            holder: ZBaseViewHolder,
            viewType: Int,
            position: Int,
            item: AttachmentsBean
        ) {
            // Loads each attachment's big image without animation or transformation into the
            // page's image view.
            ZImageLoader.with(context).dontAnimate().dontTransform().load(item.big)
                .into(holder.findImageView(R.id.item_preview_iv))
        }
    }
}
