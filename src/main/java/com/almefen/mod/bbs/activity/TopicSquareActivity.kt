/*
 * Shows a single-page list of topics in a refreshable list screen, with data from BBSViewModel.
 * getListData asks the view model for the topic square list for the current user. The result
 * reaches the topicSquareList live data, whose observer replaces the adapter contents, and the
 * request callback passes completion on to the base list class. onCreate binds the layout and
 * hands its refresh layout and recycler to the base class fields.
 */
package com.almefen.mod.bbs.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.TopicBean
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.ui.BaseListActivity
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.TopicSquareAdapter
import com.almefen.mod.bbs.databinding.ActivityTopicSquareBinding
import com.almefen.mod.bbs.viewmodel.BBSViewModel

@MRoute(path = "/bbs/topicSquare")
class TopicSquareActivity : BaseListActivity<TopicBean, TopicSquareAdapter, ActivityTopicSquareBinding>() {

    private val bbsViewModel by viewModels<BBSViewModel>()

    override fun beforeCreate() {
        super.beforeCreate()
        // A null or empty emission is ignored, so the topics already on screen stay instead of
        // being cleared.
        bbsViewModel.topicSquareList.observe(this) {
            if (!it.isNullOrEmpty()) {
                mAdapter?.replaceAll(it)
            }
        }

        // Starts the first load once the lifecycle reaches CREATED, without waiting for a manual
        // refresh.
        lifecycleScope.launchWhenCreated {
            getListData()
        }

    }

    override fun afterCreate() {
        super.afterCreate()
        runCatching {
            mBinding?.apply {
                topicSquareToolbar.setNavigationOnClickListener {
                    this@TopicSquareActivity.finish()
                }
            }
        }
    }

    override fun createAdapter() = TopicSquareAdapter(this)

    override fun getListData() {
        super.getListData()
        // This is null when no user is logged in, and the request is still made with a null uid.
        var uid = currentUser.value?.uid?.toString()
        bbsViewModel.getTopicSquareList(uid) {
            onCompletion(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding<ActivityTopicSquareBinding>(R.layout.activity_topic_square)?.apply {
            mRefreshLayout = squareRefresh
            mRecyclerView = squareRecycler
        }
    }

    /**
     * Turns off loading further pages, so each result replaces the whole list.
     */
    override fun isLoadEnable(): Boolean = false

    override fun createItemDecoration(): RecyclerView.ItemDecoration? = null
}
