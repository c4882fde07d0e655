/*
 * Runs a keyword search over forum posts and related news, with a ranking list and search-history
 * chips shown while no search is active. A search starts in searchWithKeyword, which resets paging
 * and the adapters and asks BBSViewModel for a page. Results arrive through the searchData
 * observer registered in beforeCreate, which fills the post list and rebuilds its headers. The
 * shared fields mKeyword and mPageData carry the keyword and page cursor from each page to the
 * next. History lives in memory in mHistoryList and is saved to shared preferences under
 * "search_history" as a JSON array of at most 10 entries.
 */
package com.almefen.mod.bbs.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.edit
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.inflateBinding
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.sharedPreferences
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.jax.base.ui.adapter.LinearSpaceItemDecoration
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.ui.adapter.layoutmanager.SpacesItemDecoration
import com.almefen.jax.base.ui.widget.ClearEditText
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.CityAdapter
import com.almefen.mod.bbs.adapter.PostAdapter
import com.almefen.mod.bbs.adapter.RankListAdapter
import com.almefen.mod.bbs.databinding.ActivitySearchBinding
import com.almefen.mod.bbs.databinding.SearchHeader1Binding
import com.almefen.mod.bbs.databinding.SearchHeader2Binding
import com.almefen.mod.bbs.viewmodel.BBSViewModel

@MRoute(path = "/bbs/search")
class SearchActivity : BaseActivity<ActivitySearchBinding>() {
    private val bbsViewModel by viewModels<BBSViewModel>()
    /**
     * Inflated once on first use and reattached to postAdapter on every result, so it must be
     * detached from any old parent first.
     */
    private val postHeaderNews: SearchHeader1Binding? by lazy { inflateBinding<SearchHeader1Binding>(R.layout.search_header_1) }
    /**
     * Header above the posts; reused across searches, and its title text is rewritten for each
     * result.
     */
    private val postHeaderSection by lazy { View.inflate(this, R.layout.section_header, null) }
    /**
     * Holds the history block and stays in rankAdapter as its header for the life of the screen.
     */
    private val rankHeader: SearchHeader2Binding? by lazy { inflateBinding<SearchHeader2Binding>(R.layout.search_header_2) }
    private val rankAdapter: RankListAdapter by lazy { RankListAdapter(this).apply { isUseEmpty = false } }

    private val newsAdapter: CityAdapter by lazy { CityAdapter(this).apply { removable = false } }
    private val postAdapter: PostAdapter by lazy {
        PostAdapter(this).apply {
            moreAction = object : PostAdapter.OnMoreAction {
                override fun onMoreClicked(holder: ZBaseViewHolder, position: Int, item: PostBean) {
                    // The share dialog's delete hook forwards the post's tid and pid to
                    // actionsImpl, which is set a few lines below.
                    shareImpl.showShareDialog(item)
                    shareImpl.onDelete { data ->
                        actionsImpl?.deleteAction(
                            0,
                            data.plist?.tid,
                            data.plist?.pid
                        )
                    }
                }
            }
            val impl = ActionsImpl(this@SearchActivity)
            // After a successful reply, finds the post's row, appends the reply as a popular
            // comment and rebinds that row; a post no longer in the list (position below 0) is
            // skipped.
            impl.onReplyCallback { success, postBean, info ->
                if (success && postBean != null) {
                    val position = getItemPosition(postBean)
                    ZLog.d("onReplyCallback::position=$position")
                    if (position >= 0) {
                        if (info is PostBean.PlistBean) {
                            postBean.popular_comment.add(PostBean.PopularCommentBean(info))
                            setData(position, postBean)
                        }
                    }
                    HyDataAnalysis.dataAnalysis(postBean.plist?.tid, "39", postBean.fid, null, null, "bbs_huitie")
                }
            }
            actionsImpl = impl
            // Auto load-more asks for the next page once 2 or fewer items are left to scroll, but
            // not when the first page does not fill the screen.
            loadMoreModule.let {
                it.isEnableLoadMore = true
                it.isAutoLoadMore = true
                it.isEnableLoadMoreIfNotFullPage = false
                it.preLoadNumber = 2
                // Load more reuses the keyword of the first page, not the current input text.
                it.setOnLoadMoreListener { onLoadData(true) }
                it.isEnableLoadMore = true
            }
        }
    }
    /**
     * Cursor from the last result; null makes the view model fetch the first page, and its value
     * after a result is sent with the next load-more request.
     */
    private var mPageData: String? = null
    /**
     * Keyword of the current search, set only by a fresh search so that later pages and header
     * titles keep using it even if the input text changes.
     */
    private var mKeyword: String? = null
    /**
     * Read from preferences once, on first access; after that the in-memory list is the working
     * copy, and it is written back after searches.
     */
    private val mHistoryList: MutableList<String> by lazy {
        JSONHelper.parseArray(
            runCatching { sharedPreferences.getString("search_history", "") }.getOrNull().orEmpty(),
            String::class.java
        )
    }


    /**
     * Rebuilds the history chips from mHistoryList, hiding the whole block when the list is empty.
     */
    private fun addFloatTextView() {
        if (mHistoryList.isEmpty()) {
            rankHeader?.historyView?.gone()
            return
        }
        rankHeader?.historyView?.visible()
        rankHeader?.searchFloatView?.removeAllViews()
        // Removes duplicates while keeping the first occurrence in order, e.g. [a, b, a] becomes
        // [a, b].
        mHistoryList.toSet().let {
            mHistoryList.clear()
            mHistoryList.addAll(it)
        }
        for (item in mHistoryList) {
            val tv = TextView(this)
            tv.setBackgroundResource(R.drawable.selector_press_bg_round_gray)
            tv.minWidth = dp2px(70)
            tv.gravity = Gravity.CENTER
            tv.setPadding(dp2px(8), dp2px(4), dp2px(8), dp2px(4))
            tv.textSize = 12f
            tv.text = item
            // Tapping a chip fills the input, puts the cursor at the end and starts a fresh search
            // with that text.
            tv.click {
                val searchKeyword = (it as TextView).text
                mBinding?.searchInput?.setText(searchKeyword)
                mBinding?.searchInput?.setSelection(searchKeyword.length)
                searchWithKeyword(searchKeyword.toString(), false)
            }
            rankHeader?.searchFloatView?.addView(tv)
        }
    }

    /**
     * Returns to the idle state: the ranking list is shown, posts and news are emptied and post
     * headers are removed so the next result adds them again. Any exception is only printed.
     */
    private fun clear() {
        try {
            mBinding?.let {
                it.searchRankRecycler.visible()
                it.searchUsersRecycler.gone()
                it.searchNotFound.gone()
                postAdapter.replaceAll(ArrayList())
                postAdapter.removeAllHeaderView()
                newsAdapter.clear()
            }
            showHistories()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onLoadData(isLoad: Boolean = false) {
        // Load-more uses mKeyword and falls back to the input text; otherwise the raw, untrimmed
        // input text is used.
        val keyword = (if (isLoad) mKeyword else null) ?: mBinding?.searchInput?.text?.toString() ?: ""
        if (keyword.isEmpty()) {
            showToast("请先输入点内容")
            return
        }
        searchWithKeyword(keyword, isLoad)
    }

    /**
     * With isLoad false this is a fresh search: the loading dialog is shown, the cursor is reset,
     * the keyword is stored and the list scrolls to the top before the request. With isLoad true
     * the stored cursor asks for the next page.
     */
    private fun searchWithKeyword(keyword: String, isLoad: Boolean = false) {
        if (TextUtils.isEmpty(keyword)) {
            showToast("请先输入点内容")
            return
        }
        if (!isLoad) {
            ZDialogHelper.showLoading()
            mPageData = null
            mKeyword = keyword
            mBinding?.searchUsersRecycler?.layoutManager?.let { layoutManager ->
                runCatching { layoutManager as LinearLayoutManager }
                    .onSuccess { it.scrollToPositionWithOffset(0, 0) }
            }
            clear()
        }
        // The callback also runs for load-more pages, so the same keyword is added again; the set
        // step below removes that duplicate.
        bbsViewModel.searchPostWithKey(keyword, isLoad, mPageData) {
            if (!keyword.isNullOrEmpty()) {
                // keep at most 10 distinct keywords, newest first
                mHistoryList.add(0, keyword)
                // The set keeps insertion order, so the newest copy wins, e.g. [a, b, a, c]
                // becomes [a, b, c], and only the first 10 are kept.
                val hash = mHistoryList.toMutableSet()
                val newList = ArrayList<String>()
                if (hash.size > 10)
                    newList.addAll(hash.toMutableList().subList(0, 10))
                else
                    newList.addAll(hash)

                mHistoryList.apply {
                    clear()
                    addAll(newList)
                }
                // Only the history file is updated here; the chips are redrawn the next time clear
                // or showHistories runs.
                sharedPreferences.edit {
                    putString("search_history", JSONHelper.toJSONString(newList))
                }
            }
            ZDialogHelper.dismissLoading()
        }
        HyDataAnalysis.dataAnalysis(null, "-2", null, keyword, null, "search_title")
    }

    /**
     * Adds the history header to rankAdapter only once, then redraws the chips.
     */
    private fun showHistories() {
        if (!rankAdapter.hasHeaderLayout()) {
            rankHeader?.root?.let {
                rankAdapter.addHeaderView(it)
            }
        }
        addFloatTextView()
    }

    override fun beforeCreate() {
        super.beforeCreate()
        // An empty or null ranking list leaves the current rows in place.
        bbsViewModel.searchRankList.observe(this, Observer { list ->
            if (!list.isNullOrEmpty()) {
                rankAdapter.replaceAll(list)
            }
        })
        // A null result counts as a failed request.
        bbsViewModel.searchData.observe(this) { data ->
            if (data == null) {
                // Only a load-more page has a non-empty cursor here, because a fresh search resets
                // it to null; a failed first page marks nothing.
                if (mPageData?.isEmpty() == false)
                    postAdapter.loadMoreModule.loadMoreFail()
                return@observe
            }
            mBinding?.apply {
                searchNotFound.gone()
                searchRankRecycler.gone()
                searchUsersRecycler.visible()
                // Header titles use the keyword of the search, not edits made to the input since
                // then.
                val keyword = mKeyword ?: searchInput.text.toString()
                postHeaderNews?.searchHeader?.text = "$keyword-最新资讯"
                postHeaderSection.findViewById<TextView>(R.id.section_header_title)?.text = "$keyword-最新动态"
                postHeaderSection.setBackgroundResource(R.color.white)
                try {
                    (postHeaderSection.parent as? ViewGroup)?.removeView(postHeaderSection)
                    postAdapter.addHeaderView(postHeaderSection)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (!data.cityList.isNullOrEmpty()) {
                    newsAdapter.replaceAll(data.cityList)
                    try {
                        postHeaderNews?.root?.let { root ->
                            (postHeaderNews?.root?.parent as? ViewGroup)?.removeView(root)
                            // Index 0 keeps the news header above the section header added just
                            // before.
                            postAdapter.addHeaderView(root, 0)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                // Posts are appended, so later pages extend the list that a fresh search emptied
                // in clear.
                if (!data.list.isNullOrEmpty()) {
                    postAdapter.addAll(data.list)
                    // When the result is in city-list state, the news footer links to the extra
                    // news screen with the same keyword.
                    if (data.isCityListState) {
                        postHeaderNews?.root?.let { root ->
                            root.findViewById<TextView>(R.id.sns_search_news_footer_tv)?.let { textView ->
                                val text = String.format("查看关于“%s”更多资讯", keyword)
                                textView.text = text
                                (textView.parent as? View)?.setOnClickListener {
                                    MNavigatorHelper.navigate(
                                        this@SearchActivity,
                                        "/bbs/cityExtra",
                                        mutableMapOf("keyword" to keyword)
                                    )
                                }
                            }
                        }
                    }
                }

                // Not-found shows only when both the news and post lists are empty after this
                // page.
                if (newsAdapter.data.isEmpty() && postAdapter.data.isEmpty()) {
                    searchNotFound.visibility = View.VISIBLE
                    searchUsersRecycler.visibility = View.GONE
                } else {
                    searchNotFound.visibility = View.GONE
                    searchUsersRecycler.visibility = View.VISIBLE
                }

                // A page with fewer than 3 posts, e.g. 2, ends paging; 3 or more allows the next
                // load.
                if (!data.list.isNullOrEmpty() && data.list.size >= 3) {
                    postAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    postAdapter.loadMoreModule.loadMoreEnd(false)
                }
            }
            // Saved last so that the next load-more request and the next null-result check both
            // see this page's cursor.
            mPageData = data.pageData
        }
    }


    /**
     * Requests the ranking list and wires the views; the observers from beforeCreate receive the
     * results.
     */
    override fun afterCreate() {
        super.afterCreate()

        //请求数据
        bbsViewModel.getRankList()
        mBinding?.let { binding ->

            binding.snsSearchClose.click { finish() }
            showHistories()
            // Clearing history empties the chips, the in-memory list and the saved key together,
            // so an old history cannot come back on the next start.
            rankHeader?.searchHistoryTv?.click {
                rankHeader?.historyView?.gone()
                mHistoryList.clear()
                rankHeader?.searchFloatView?.removeAllViews()
                sharedPreferences.edit {
                    remove("search_history")
                }
            }
            // The clear button of the input returns the screen to the idle state.
            binding.searchInput.setOnClearListener(object : ClearEditText.OnClearListener {
                override fun onClear() {
                    clear()
                }
            })
            binding.searchInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the IME search action is handled; the text is trimmed, and returning
                    // true consumes the action so no other handler runs for it.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        val keyword = v?.text?.toString()?.trim()
                        if (!keyword.isNullOrEmpty()) {
                            searchWithKeyword(keyword, false)
                        } else {
                            showToast("请先输入点内容");
                        }
                        return true
                    } else {
                        return false
                    }
                }

            })

            rankAdapter.onAttachedToRecyclerView(binding.searchRankRecycler)
            binding.searchRankRecycler.adapter = rankAdapter
            binding.searchRankRecycler.addItemDecoration(LinearSpaceItemDecoration(this).apply {
                setParam(R.color.white, dp2px(12))
                setNoShowDivider(1, 0)
            })

            // The news list is nested inside the post header, so it needs its own layout manager
            // and adapter.
            postHeaderNews?.let {
                newsAdapter.onAttachedToRecyclerView(it.searchNewsRecycler)
                it.searchNewsRecycler.layoutManager = LinearLayoutManager(this)
                it.searchNewsRecycler.adapter = newsAdapter
                it.searchNewsRecycler.addItemDecoration(SpacesItemDecoration(dp2px(1)))
            }

            postAdapter.onAttachedToRecyclerView(binding.searchUsersRecycler)
            binding.searchUsersRecycler.adapter = postAdapter
            binding.searchUsersRecycler.addItemDecoration(LinearSpaceItemDecoration(this).apply {
                setParam(R.color.transparent, dp2px(10))
                setNoShowDivider(1, 0)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mBinding is assigned here; code that reads it through safe calls does nothing while it
        // is null.
        mBinding = binding(R.layout.activity_search)
    }
}
