/*
 * Shows events as a list where each row gets a title, date text, view count, a banner image and a
 * status button. The image is loaded through a custom target that sets the view's ConstraintLayout
 * ratio from the loaded drawable before showing it. This lets the row height follow the picture.
 * Rows are separated by the decoration returned from itemDecoration.
 */
package com.almefen.mod.bbs.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.base.ui.adapter.LinearSpaceItemDecoration
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.utils.dp2px
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.bean.EventBean
import com.dalmevik.fast.imageloader.ZCustomViewTarget
import com.dalmevik.fast.imageloader.ZImageLoader
import kotlin.math.max

class EventAdapter : ZBaseAdapter<EventBean> {
    constructor(context: Context, items: MutableList<EventBean> = mutableListOf()) : super(
        context,
        R.layout.item_event,
        items
    )

    private constructor(context: Context, layoutResId: Int, items: MutableList<EventBean>) : super(
        context,
        layoutResId,
        items
    )

    override fun itemDecoration(): RecyclerView.ItemDecoration {
        // Puts a 10dp gap filled with the background color between rows.
        val linearSpaceItemDecoration = LinearSpaceItemDecoration(mContext)
        linearSpaceItemDecoration.setParam(R.color.background, 10.dp2px())
        return linearSpaceItemDecoration
    }

    override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: EventBean) {
        holder.setText(R.id.event_title, item.title)
        holder.setText(R.id.event_datetime, item.dateText)
        holder.setText(R.id.event_views, item.view)
        val configBuilder = ZImageLoader.with(mContext)
            .load(item.image)

        val imageView = holder.findImageView(R.id.event_iv)

        // A new target is created on each bind and captures this holder's image view, so the ratio
        // is applied to the view that currently shows this item.
        val customViewTarget = object : ZCustomViewTarget<ImageView, Drawable>(imageView) {
            override fun onResourceReady(resource: Drawable) {
                //dimensionRatio
                //WIDTH_WEIGHT:HEIGHT_WEIGHT
                val lp = imageView.layoutParams
                if (lp is ConstraintLayout.LayoutParams) {
                    runCatching {
                        // Drawables without an intrinsic size report -1, so both sizes are clamped
                        // to 0; a 1200x600 image yields "1200:600". Any failure while setting the
                        // ratio is swallowed and the drawable is still shown.
                        lp?.dimensionRatio = "${max(0, resource.intrinsicWidth)}:${max(0, resource.intrinsicHeight)}"
                    }

                }
                imageView.setImageDrawable(resource)
            }
        }
        configBuilder.into(customViewTarget)

        // The button is optional in the layout. It is selected only when status equals the string
        // "1" and otherwise explicitly deselected, so a recycled row does not keep an old state.
        holder.getViewOrNull<View>(R.id.event_state_btn)?.let {
            runCatching {
                it?.isSelected = item.status == "1"
            }
        }
    }

}
