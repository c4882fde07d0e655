/*
 * Binds wallet record rows. Each row shows optname as its title, dateline formatted as a date and
 * time, and a "+" amount with a coin or diamond icon. Each row also has top and bottom connector
 * lines chosen by its position. setIsNotMore decides whether the last row closes the list, and it
 * rebinds all rows so that row picks up the change.
 */
package com.almefen.mod.user.ui.person.adapter

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.base.bean.WalletBean
import com.almefen.jax.base.common.extension.isNull
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.utils.formatDateTime
import com.almefen.mod.user.R
import com.chad.library.adapter.base.module.BaseLoadMoreModule

/**
 * 钱包适配器
 */
class WalletAdapter(
    context: Context,
    layoutResId: Int = R.layout.item_wallet,
    items: MutableList<WalletBean.listBean>? = mutableListOf()
) : ZBaseAdapter<WalletBean.listBean>(context, layoutResId, items) {
    /**
     * False by default, so until setIsNotMore(true) is called the last row keeps its bottom line
     * as if more records follow.
     */
    private var isNotMore = false
    /**
     * Rebinds every row, though only the last row reads the flag.
     */
    fun setIsNotMore(isNotMore: Boolean) {
        this.isNotMore = isNotMore
        notifyDataSetChanged()
    }

    /**
     * This method is called every time an item is bound.
     */
    override fun onBind(
        holder: ZBaseViewHolder, viewType: Int,
        position: Int, item: WalletBean.listBean
    ) {

        // When isNull reports true for the item, nothing below runs, so that row keeps whatever
        // its recycled view last showed.
        item.takeIf {
            !it.isNull()
        }?.run {
            holder.setText(
                R.id.item_wallet_title,
                optname
            )
            // dateline is converted to Long and formatted by formatDateTime; a null dateline
            // passes null to setText.
            holder.setText(
                R.id.item_wallet_dateline,
                dateline?.toLong()?.formatDateTime()
            )

            // diamonds are shown when there is no coin amount
            if (extcredits2.isNullOrEmpty()) {
                // Worked example: an extcredits2 of null or "" shows "+" followed by extcredits5
                // with the wallet_diamonds icon, while an extcredits2 of "10" shows "+10" with the
                // wallet_coin icon, whatever extcredits5 holds.
                holder.setText(
                    R.id.item_wallet_extcredits,
                    "+" + this.extcredits5
                )
                holder.setImageResource(
                    R.id.item_wallet_icon,
                    R.mipmap.wallet_diamonds
                )
            } else {
                holder.setText(
                    R.id.item_wallet_extcredits,
                    "+" + this.extcredits2
                )
                holder.setImageResource(
                    R.id.item_wallet_icon,
                    R.mipmap.wallet_coin
                )
            }
            // Record visibility
            when (position) {
                // The first row has no top line; with a single record this branch wins over the
                // last-row one, so isNotMore has no effect there and the bottom line stays
                // visible.
                0 -> {
                    holder.setVisibility(
                        R.id.item_wallet_top_line,
                        View.GONE
                    )
                    holder.setVisibility(
                        R.id.item_wallet_bottom_line,
                        View.VISIBLE
                    )
                }
                data.size - 1 -> {
                    // Once no further page is expected, the last row drops its bottom line so the
                    // line ends there; otherwise it keeps both lines, as rows may still load below
                    // it.
                    if (isNotMore) {
                        holder.setVisibility(
                            R.id.item_wallet_top_line,
                            View.VISIBLE
                        )
                        holder.setVisibility(
                            R.id.item_wallet_bottom_line,
                            View.GONE
                        )
                    } else {
                        holder.setVisibility(
                            R.id.item_wallet_top_line,
                            View.VISIBLE
                        )
                        holder.setVisibility(
                            R.id.item_wallet_bottom_line,
                            View.VISIBLE
                        )

                    }
                }
                else -> {
                    holder.setVisibility(
                        R.id.item_wallet_top_line,
                        View.VISIBLE
                    )
                    holder.setVisibility(
                        R.id.item_wallet_bottom_line,
                        View.VISIBLE
                    )

                }
            }
        }

    }

    /**
     * Supplies the load-more module for the given adapter.
     */
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        // Gives the adapter a new BaseLoadMoreModule bound to the adapter passed in.
        return BaseLoadMoreModule(adapter)
    }
}
