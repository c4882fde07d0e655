/*
 * Shows a paged list of events in a pull-to-refresh recycler and opens an event's link when it is
 * tapped. getListData asks BBSViewModel for a page and reports completion to the base list. The
 * eventsList observer then fills the adapter and stores the returned pageData, which the next
 * load-more request sends back. Because of this, isRefresh and mPageData together decide both
 * which page is requested and how the result is merged.
 */
package com.almefen.mod.bbs.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseListActivity
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.EventAdapter
import com.almefen.mod.bbs.bean.EventBean
import com.almefen.mod.bbs.databinding.ActivityEventsListBinding
import com.almefen.mod.bbs.viewmodel.BBSViewModel

@MRoute(path = "/bbs/eventsList")
class EventsListActivity : BaseListActivity<EventBean, EventAdapter, ActivityEventsListBinding>() {
    private val bbsViewModel: BBSViewModel by viewModels()

    override fun afterCreate() {
        super.afterCreate()
        mBinding?.runCatching {
            eventsToolbar.customToolbarTitle.text = "\u6d3b\u52a8"
            eventsToolbar.customToolbar.setNavigationOnClickListener { finish() }
        }
    }

    override fun beforeCreate() {
        super.beforeCreate()
        // launchWhenResumed holds the first load until the activity is resumed, which comes after
        // onCreate has bound mRecyclerView and mRefreshLayout.
        lifecycleScope.launchWhenResumed {
            getListData()
        }
    }

    override fun getListData() {
        super.getListData()
        // On refresh, null is sent instead of the stored cursor; on load-more, the pageData saved
        // by the last response is sent.
        bbsViewModel.getEventsList(mPageData.takeIf { !isRefresh }) {
            onCompletion(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = binding<ActivityEventsListBinding>(R.layout.activity_events_list)?.apply {
            mRecyclerView = eventsRecycler
            mRefreshLayout = eventsRefresh
        }

        bbsViewModel.eventsList.observe(this) {
            it ?: return@observe
            // A refresh result replaces the whole list, even when it is empty; a load-more result
            // is only appended when it has items.
            if (isRefresh) {
                mAdapter?.replaceAll(it.list.orEmpty())
            } else if (it.list?.isNotEmpty() == true) {
                mAdapter?.addAll(it.list)
            }
            // A null or empty page marks no more data in both modes, so an empty first page also
            // shows the end state.
            if (it.list.isNullOrEmpty()) {
                mAdapter?.setNoMoreData(true)
            }

            // The cursor is overwritten even when pageData is null; the next load-more then sends
            // null.
            mPageData = it.pageData
        }

    }

    override fun createAdapter() = EventAdapter(this).apply {
        setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate {
            override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                val bean = getItem(position)
                // A missing appurl is passed as an empty string rather than skipping navigation.
                MNavigatorHelper.navigate(mContext, bean.appurl ?: "")
            }
        })
    }
}
