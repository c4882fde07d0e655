/*
 * Binds a row of daily sign-in entries. Each entry shows its 1-based day label and its item's
 * extcredits4 value. The colour of its connecting lines comes from continueDays, and its line and
 * image visibility comes from its position. A box image on the last entry has a look that depends
 * on boxStatue and signStatue. setSignData replaces those three values and rebinds every row, and
 * clicks on the box image go to the Delegate given through setDelegate.
 */
package com.almefen.mod.user.ui.person.adapter

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.bean.SignInStatusBean
import com.almefen.jax.base.common.extension.isNull
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.mod.user.R
import com.chad.library.adapter.base.module.BaseLoadMoreModule

/**
 * 我的-签到-适配器
 */
class SignAdapter(
    context: Context,
    layoutResId: Int = R.layout.item_sign_day,
    items: List<SignInStatusBean>? = mutableListOf(),

    private var continueDays: Int = 0,
    private var boxStatue: String = "",
    private var signStatue: String = ""
) : ZBaseAdapter<SignInStatusBean>(context, layoutResId, items) {

    /**
     * Receiver for box-image clicks; it stays null until setDelegate is called, and while it is
     * null a click only disables the image.
     */
    private var mDelegate: Delegate? = null

    /**
     * Takes continueDays, signStatue and boxStatue in that order, unlike the constructor, which
     * lists boxStatue before signStatue. Every row's lines and box image read these values, so the
     * whole list is rebound rather than a single item.
     */
    fun setSignData(continueDays: Int, signStatue: String, boxStatue: String) {
        this.continueDays = continueDays
        this.signStatue = signStatue
        this.boxStatue = boxStatue
        notifyDataSetChanged()
    }

    /**
     * This method is called every time an item is bound.
     */
    override fun onBind(
        holder: ZBaseViewHolder, viewType: Int, position: Int,
        item: SignInStatusBean
    ) {
        // When isNull reports true for the item, nothing below runs, so that row keeps whatever
        // its recycled view last showed.
        item.takeIf {
            !it.isNull()
        }?.run {
            // Labels are 1-based: position 0 shows 第1天 and position 6 shows 第7天.
            holder.setText(
                R.id.item_sign_day,
                "第" + (position + 1) + "天"
            )
            holder.setText(
                R.id.item_sign_unm, extcredits4.toString()
            )
            //judge left line color
            // 判断签到天数，是否已经签到
            if (continueDays == position + 1) {
                // Worked example with continueDays 3: position 2 (day 3) takes this branch, so its
                // left line is red and its right line is background colour, which ends the red
                // streak there. Positions 0 and 1 take the next branch, and positions 3 onward
                // take the last. Reached days disable the item_sign_unm view.
                holder.setBackgroundColor(
                    R.id.item_sign_day_left_line,
                    context.getColor(R.color.red)
                )
                holder.setBackgroundColor(
                    R.id.item_sign_day_right_line,
                    context.getColor(R.color.background)
                )
                holder.setEnabled(R.id.item_sign_unm, false)
            } else if (continueDays > position + 1) {
                holder.setBackgroundColor(
                    R.id.item_sign_day_left_line,
                    context.getColor(R.color.red)
                )
                holder.setBackgroundColor(
                    R.id.item_sign_day_right_line,
                    context.getColor(R.color.red)
                )
                holder.setEnabled(R.id.item_sign_unm, false)
            } else {
                // Days not yet reached get background-coloured lines and an enabled item_sign_unm
                // view; with continueDays 0, every row lands here.
                holder.setBackgroundColor(
                    R.id.item_sign_day_left_line,
                    context.getColor(R.color.background)
                )
                holder.setBackgroundColor(
                    R.id.item_sign_day_right_line,
                    context.getColor(R.color.background)
                )
                holder.setEnabled(R.id.item_sign_unm, true)
            }

            // judge left head and left tail visibility
            when (position) {
                // Branch order matters: with a single item, position 0 is also data.size - 1, but
                // the first branch wins, so that row hides its left line and never shows the box
                // image.
                0 -> {
                    holder.setVisibility(
                        R.id.item_sign_day_left_line,
                        View.INVISIBLE
                    )
                    holder.setVisibility(
                        R.id.item_sign_day_right_line,
                        View.VISIBLE
                    )
                    holder.setVisibility(R.id.item_sign_image, View.GONE)
                    holder.setVisibility(R.id.item_sign_unm, View.VISIBLE)
                }
                // Only the last row shows item_sign_image, hiding item_sign_unm and its right
                // line; the box state below is applied to every row but is visible only here.
                data.size - 1 -> {
                    holder.setVisibility(
                        R.id.item_sign_day_left_line, View.VISIBLE
                    )
                    holder.setVisibility(
                        R.id.item_sign_day_right_line,
                        View.INVISIBLE
                    )
                    holder.setVisibility(R.id.item_sign_image, View.VISIBLE)
                    holder.setVisibility(
                        R.id.item_sign_unm,
                        View.INVISIBLE
                    )
                }
                else -> {
                    holder.setVisibility(R.id.item_sign_day_left_line, View.VISIBLE)
                    holder.setVisibility(R.id.item_sign_day_right_line, View.VISIBLE)
                    holder.setVisibility(R.id.item_sign_image, View.GONE)
                    holder.setVisibility(R.id.item_sign_unm, View.VISIBLE)
                }
            }

            // judge sign image show
            if (boxStatue == "1") {
                // With boxStatue "1", signStatue "1" gives the disabled v63_sign7box_close_grey
                // image and any other signStatue gives the enabled v63_sign7box_close_red image.
                // boxStatue "2" gives the disabled v63_sign7box_open image, and any other
                // boxStatue, including the empty default, falls to the disabled grey image.
                if (signStatue.isNotEmpty() && signStatue == "1") {
                    holder.setEnabled(
                        R.id.item_sign_image, false
                    )
                    holder.setImageResource(
                        R.id.item_sign_image,
                        R.mipmap.v63_sign7box_close_grey
                    )
                } else {
                    holder.setEnabled(
                        R.id.item_sign_image, true
                    )
                    holder.setImageResource(
                        R.id.item_sign_image,
                        R.mipmap.v63_sign7box_close_red
                    )
                }
            } else if (boxStatue == "2") {
                holder.setEnabled(
                    R.id.item_sign_image, false
                )
                holder.setImageResource(
                    R.id.item_sign_image,
                    R.mipmap.v63_sign7box_open
                )
            } else {
                holder.setEnabled(
                    R.id.item_sign_image, false
                )
                holder.setImageResource(
                    R.id.item_sign_image,
                    R.mipmap.v63_sign7box_close_grey
                )
            }


            // notify the delegate and disable the box after a click
            holder.setClick(R.id.item_sign_image) {
                // The delegate hears the click before the view is disabled, and the disabled state
                // lasts only until this row is rebound, when the branches above set enabled again
                // from boxStatue and signStatue.
                mDelegate?.onBoxClick(it, position)
                it.isEnabled = false
            }

            return
        }
    }

    /**
     * Supplies the load-more module for the given adapter.
     */
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        // Gives the adapter a new BaseLoadMoreModule bound to the adapter passed in.
        return BaseLoadMoreModule(adapter)
    }

    fun setDelegate(delegate: Delegate?) {
        mDelegate = delegate
    }

    /**
     * Receives clicks on the box image.
     */
    interface Delegate {
        /**
         * Called when the box image at [position] is clicked.
         */
        fun onBoxClick(view: View?, position: Int)
    }
}
