/*
 * Lists news found for a keyword, one page at a time. getListData asks the view model for the next
 * page using the stored page cursor. The moreCityNewsData observer appends each page to the
 * adapter and saves the new cursor, and the next call reads it. Pull-to-refresh is off, and a
 * plain text header labels the results.
 */
package com.almefen.mod.bbs.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.ui.BaseListActivity
import com.almefen.jax.base.utils.dp2px
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.CityAdapter
import com.almefen.mod.bbs.databinding.ActivityMoreCityNewsBinding
import com.almefen.mod.bbs.viewmodel.BBSViewModel

@MRoute(path = "/bbs/cityExtra")
class MoreCityNewsActivity :
    BaseListActivity<PostBean, CityAdapter, ActivityMoreCityNewsBinding>() {
    @MAutoGet
    private var keyword: String? = null
    private val bbsViewModel: BBSViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives the base list class its refresh layout and recycler view.
        mBinding = binding<ActivityMoreCityNewsBinding>(R.layout.activity_more_city_news)?.apply {
            mRefreshLayout = newsRefresh
            mRecyclerView = newsRecycler
        }

        bbsViewModel.moreCityNewsData.observe(this) {
            it ?: return@observe
            // tlist wins over list. If both are null or empty, the page is empty: tlist empty plus
            // list of 3 appends those 3.
            val tList: List<PostBean> = when {
                it.data?.tlist.isNullOrEmpty().not() -> {
                    it.data?.tlist!!
                }
                it.data?.list.isNullOrEmpty().not() -> {
                    it.data?.list!!
                }
                else -> emptyList()
            }

            mAdapter?.addAll(tList)
            // An empty page marks the adapter as having no more data.
            if (tList.isEmpty()) {
                mAdapter?.setNoMoreData(true)
            }
            // A null or empty cursor makes the next getListData stop before searching.
            mPageData = it.data?.pagedata
        }
    }


    override fun afterCreate() {
        super.afterCreate()
        getListData()
        mBinding?.run {
            newsTitleBar.customToolbarTitle.text = "\"${keyword}\"相关资讯"
            newsTitleBar.customToolbar.setNavigationOnClickListener { finish() }
        }
    }


    override fun createAdapter(): CityAdapter {
        return CityAdapter(this).also {
            it.removable = false
            it.headerWithEmptyEnable = false
        }
    }

    override fun createHeader(): View {
        return TextView(this).also {
            it.text = "搜索结果"
            it.setTextColor(Color.parseColor("#999999"))
            it.textSize = 14f
            // 15dp left and right, 10dp top and bottom.
            val p = dp2px(15)
            val pv= dp2px(10)
            it.setPadding(p,pv,p,pv)
        }
    }

    override fun isRefreshEnable(): Boolean {
        return false
    }

    override fun getListData() {
        super.getListData()
        // Searches only when refreshing or when a cursor exists. Otherwise it completes with false
        // at once, for example after a response with no pagedata.
        if (!(isRefresh || mPageData.isNullOrEmpty().not())) {
            onCompletion(false)
            return
        }

        // The view model's callback flag is passed straight on to onCompletion.
        bbsViewModel.searchCityNewsList(keyword, mPageData) {
            onCompletion(it)
        }
    }
}
