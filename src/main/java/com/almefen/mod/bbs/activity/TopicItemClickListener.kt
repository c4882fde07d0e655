/*
 * Passes the topic at the tapped position of the topic adapter to the activity's insertTopic; the
 * view and view type are unused.
 */
package com.almefen.mod.bbs.activity

import android.view.View

import com.almefen.jax.base.ui.adapter.ZBaseAdapter

internal class TopicItemClickListener(
    private val adapter: PostActivity.TopicAdapter,
    private val activity: PostActivity,
) : ZBaseAdapter.OnItemClickDelegate {
    override fun onItemClick(itemView: View, viewType: Int, position: Int) {
        adapter.getItem(position).apply {
            activity.insertTopic(this)
        }
    }
}
