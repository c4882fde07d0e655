/*
 * Shows a user's follow list or fan list, and in search mode lets the user pick one entry. On
 * creation the activity reads the current user's uid, wires the binding's refresh layout, list and
 * search box, and observes the view model's list. getListData asks the view model to fetch by uid
 * and type, and each list it publishes replaces the adapter contents. Typed search text filters
 * that same fetched list locally, and a tap either posts the chosen entry back or opens that
 * user's center.
 */
package com.almefen.mod.user.ui.person

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.AttentionAndFansListBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseListActivity
import com.almefen.jax.base.ui.adapter.LinearSpaceItemDecoration
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.user.R
import com.almefen.mod.user.databinding.ActivityAttentionAndFansListBinding
import com.almefen.mod.user.ui.person.adapter.AttentionAndFansListAdapter

@MRoute(path = "/user/follows_and_fans")
class AttentionAndFansListActivity : BaseListActivity<AttentionAndFansListBean, AttentionAndFansListAdapter, ActivityAttentionAndFansListBinding>() {

    /**
     * Set from the can_search key; when true the search box is shown, pull-to-refresh is off, and
     * a tap returns the entry instead of opening a profile.
     */
    @MAutoGet(name = "can_search")
    @JvmField
    var isCanSearch = false

    private val viewModel: AttentionAndFansListViewModel by viewModels()

    /**
     * 1 means the follow list and any other value the fan list; it picks the toolbar title and is
     * sent to the request as text.
     */
    @MAutoGet(name = "type")
    private var type: Int = 1
    /**
     * Uid whose list is fetched; it stays -1 when no current user is present.
     */
    private var mUid : Int = -1

    /**
     * The row shown when the search text matches no user; it stands for no user and is not tappable.
     */
    private var noMatchItem: AttentionAndFansListBean? = null

    /**
     * Filters the last fetched list by a case-sensitive substring match on username. An empty
     * query keeps every entry with a non-null username, and entries whose username is null are
     * always dropped. For example, the query "an" keeps "Dana" but not "ANNA".
     */
    private fun filterUserData(content: Editable?) {
        val allUsers = viewModel.dataList.value

        val matchingList = allUsers?.filter { it.username?.contains(content.toString()) == true }

        // When nothing matches, or nothing has been fetched yet, a single placeholder row holding
        // the message in bio is shown. Keeping its reference in noMatchItem lets the click handler
        // skip it by identity.
        if (matchingList.isNullOrEmpty()) {
            mAdapter?.replaceAll(arrayListOf<AttentionAndFansListBean>().apply {
                add(AttentionAndFansListBean().apply {
                    bio = "没有找到匹配的结果"
                    noMatchItem = this
                })
            })

            mAdapter?.setNoMoreData(true, noFooter = true)
        } else {
            mAdapter?.replaceAll(matchingList)

            mAdapter?.setNoMoreData(true)
        }
    }

    private val customToolbar: Toolbar by lazy {
        findViewById(R.id.custom_toolbar)
    }

    override fun afterCreate() {
        super.afterCreate()
        // Starts the fetch; the results arrive through the dataList observer set up in onCreate.
        getListData()

        customToolbar.setNavigationOnClickListener { finish() }
        customToolbar.findViewById<TextView>(com.almefen.jax.base.R.id.custom_toolbar_title)?.text =
            if (type == 1) "关注" else "粉丝"
        customToolbar.menu.setGroupVisible(0, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val user = currentUser.value
        mUid = user?.uid ?: -1

        // The base list class uses mRefreshLayout and mRecyclerView, so they are assigned from the
        // binding here.
        mBinding = binding<ActivityAttentionAndFansListBinding>(R.layout.activity_attention_and_fans_list)?.apply {
            mRefreshLayout = tagRefresh
            mRecyclerView = tagRecycler

            searchView.let { searchView ->
                if (isCanSearch) searchView.root.visible()
                searchView.inputView.let {
                    // Clearing the search restores the full fetched list, or an empty one if
                    // nothing was fetched.
                    it.setOnClearListener {
                        mAdapter?.replaceAll(viewModel.dataList.value ?: arrayListOf())
                    }
                    it.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                        override fun afterTextChanged(s: Editable?) {
                            // 在这里处理搜索逻辑
                            filterUserData(s)

                        }
                    })
                }
            }
        }

        // Each new list replaces the adapter contents, including any filtered view on screen. The
        // whole list comes in one response, so no further pages are expected.
        viewModel.dataList.observe(this) { list ->
            list?.let {
                ZLog.d("粉丝：${list.size}")
                mAdapter?.replaceAll(list)
                mAdapter?.setNoMoreData(true)
            }
        }
    }

    /**
     * Load-more is off because the request takes no page argument and returns the whole list.
     */
    override fun isLoadEnable(): Boolean {
        return false
    }

    override fun isRefreshEnable(): Boolean {
        return super.isRefreshEnable() && !isCanSearch
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return LinearSpaceItemDecoration(this).apply {
            setParam(R.color.transparent, dp2px(1))
        }
    }

    override fun createAdapter(): AttentionAndFansListAdapter {
        return AttentionAndFansListAdapter(this).also { adapter ->
            adapter.setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate {
                override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                    adapter.getItem(position).apply {
                        // The placeholder stands for no user, so taps on it do nothing.
                        if (this === noMatchItem) return@apply
                        if (isCanSearch) {
                            // In search mode the chosen entry is posted on the select_at_user bus
                            // channel, and then this screen closes.
                            LiveDataBus.with("select_at_user", AttentionAndFansListBean::class.java)?.postValue(this)
                            finish()
                        } else {
                            // Otherwise this opens that user's center, passing the entry's uid as
                            // user_id.
                            MNavigatorHelper.navigate(this@AttentionAndFansListActivity, "/bbs/user_center", mutableMapOf("user_id" to uid))
                        }
                    }
                }
            })
        }
    }

    private fun initUIData(bbsListBean: AttentionAndFansListBean) {

    }

    override fun getListData() {
        super.getListData()

        // Sends uid and type as strings; the completion flag from the view model is handed to
        // onCompletion.
        viewModel.getFollowsAndFans(mUid.toString(), type.toString()) { isCompleted ->
            onCompletion(isCompleted)
        }
    }
}
