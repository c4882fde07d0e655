/*
 * Shows topic tiles with share image, name and heats, and routes two kinds of tap. A tap on the
 * row opens the "/bbs/topicInfo" route, and a tap on the tile's button opens the post screen. Both
 * pass the topic in a map under the key "TopicBean". Button taps reach the child listener only
 * because onBind wires square_button to setOnItemChildClick.
 */
package com.almefen.mod.bbs.adapter

import android.content.Context
import android.view.View
import com.almefen.jax.base.bean.TopicBean
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.mod.bbs.R
import com.dalmevik.fast.imageloader.ZImageLoader

class TopicSquareAdapter(context: Context, layoutResId: Int = R.layout.item_topic_square, items: List<TopicBean> = mutableListOf()) : ZBaseAdapter<TopicBean>(context, layoutResId, items) {

    init {
        setOnItemClickDelegate(object : OnItemClickDelegate {
            override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                val data = getItem(position)
                MNavigatorHelper.navigate(
                    context,
                    "/bbs/topicInfo",
                    mutableMapOf("TopicBean" to data)
                )
            }
        })
        // Fires only for taps that onBind reports through setOnItemChildClick, which here means
        // square_button.
        setOnItemChildClickListener { _, _, position ->
            MNavigatorHelper.toPost(
                context,
                mutableMapOf("TopicBean" to getItem(position))
            )
        }
    }

    override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: TopicBean) {
        item.apply {
            ZImageLoader.with(context).load(shareImage).into(holder.findImageView(R.id.square_image))
            holder.setText(R.id.square_text, topicName())
            holder.setText(R.id.square_heats, heats)
            // Re-wired on every bind so the button reports the position that this bind received.
            holder.setClick(R.id.square_button) {
                setOnItemChildClick(it, position)
            }
        }
    }
}
