/*
 * Shows a list of posts from the users the current user follows. Above the posts is a header row
 * with up to three recommended users, and an empty-state footer whose content depends on whether a
 * user is logged in. getListData asks HomeFollowVM for the recommendations (on refresh only) and
 * for a page of posts. The view model's LiveData observers then push the results into the two
 * adapters. On refresh the posts are replaced; otherwise they are appended. The user-info observer
 * rewrites the footer and reloads the list when the uid changes. lastUid and mPageData carry state
 * between these callbacks.
 */
package com.almefen.mod.bbs.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.UserInfoBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.isFollowed
import com.almefen.jax.base.common.isLogin
import com.almefen.jax.base.common.toLoginPage
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.inflateBinding
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.BasicListFragment
import com.almefen.jax.base.ui.adapter.IMulItemViewType
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.PostAdapter
import com.almefen.mod.bbs.bean.FollowHeaderBean
import com.almefen.mod.bbs.databinding.FollowFooterBinding
import com.almefen.mod.bbs.databinding.FollowHeaderBinding
import com.almefen.mod.bbs.databinding.FollowHeaderItemBinding
import com.almefen.mod.bbs.viewmodel.HomeFollowVM
import com.dalmevik.fast.imageloader.ZImageLoader
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.almefen.mod.bbs.adapter.LoadMoreModuleHelper.LoadMoreHelper

@MRoute(path = "/bbs/followList")
class BBSFollowFragment : BasicListFragment<PostBean, PostAdapter>() {
    /**
     * Header layout holding the recommended-users row. It is added to and removed from the post
     * adapter as recommendations arrive or the user logs out, so it may be inflated without being
     * attached.
     */
    private var headerBinding: FollowHeaderBinding? = null
    /**
     * Empty-state view for the post list. onUserInfoChanged rewrites its texts, image and button
     * depending on whether the user has a positive uid.
     */
    private var footerBinding: FollowFooterBinding? = null
    private val followViewModel by viewModels<HomeFollowVM>()
    /**
     * Built in onCreate only when a context is available, then set as the header recycler's
     * adapter in onViewCreated. It stays null if onCreate had no context.
     */
    private var followAdapter: FollowAdapter? = null
    /**
     * Uid the list was last loaded for, where -1 means none. onUserInfoChanged compares against it
     * so posts reload only when the user changes: going from uid 12 to 34 reloads, while 12 again
     * does not.
     */
    private var lastUid: Int = -1

    /**
     * Starts a refresh 100 ms after the page first becomes visible, and only for a logged-in user.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        if (isLogin()) {
            mRefreshLayout?.autoRefresh(100)
        }
    }

    /**
     * Pull to refresh starts out enabled only while logged in. onUserInfoChanged switches it again
     * whenever user info changes.
     */
    override fun isRefreshEnable(): Boolean {
        return isLogin()
    }

    /**
     * Configures a PostAdapter with whichever header and footer bindings exist at that moment, a
     * share dialog on the more button, and a reply callback.
     */
    override fun initAdapter(): PostAdapter? {
        if (activity != null) {
            return PostAdapter(requireContext()).apply {
                headerBinding?.root?.let { addHeaderView(it) }
                footerBinding?.root?.let { setEmptyView(it) }
                moreAction = object : PostAdapter.OnMoreAction {
                    override fun onMoreClicked(
                        holder: ZBaseViewHolder,
                        position: Int,
                        item: PostBean
                    ) {
                        this@BBSFollowFragment.shareImpl?.showShareDialog(item)
                    }
                }
                // After a successful reply that returns a PlistBean, the reply is appended to the
                // post's popular comments and the row is rebound through setData. The analytics
                // event is still sent when the post is no longer in the list, where index is -1.
                val actionsCallback = ActionsImpl(requireActivity())
                    .apply {
                        onReplyCallback { isSuccess, postBean, any ->
                            if (isSuccess && postBean != null) {
                                val index = getItemPosition(postBean)
                                ZLog.d("onReplyCallback::position=$index")
                                if (index >= 0) {
                                    if (any is PostBean.PlistBean) {
                                        postBean.popular_comment.add(PostBean.PopularCommentBean(any))
                                        setData(index, postBean)
                                    }
                                }
                                HyDataAnalysis.dataAnalysis(
                                    postBean.plist?.tid, "39",
                                    postBean.fid, location = "bbs_huitie"
                                )
                            }
                        }
                    }
                actionsImpl = actionsCallback
            }
        }
        return null
    }

    /**
     * Completes with false right away when no user is set. On refresh the page cursor is passed as
     * null so the first page is fetched, and the recommended users are reloaded too. Otherwise
     * mPageData, stored by the followList observer, selects the next page.
     */
    override fun getListData() {
        super.getListData()

        val uid = currentUser.value?.uid
        if (uid == null) {
            onCompletion(false)
            return
        }

        if (isRefresh) {
            followViewModel.getRecommendFollows(uid.toString())
        }

        followViewModel.getFollowList(uid.toString(), if (isRefresh) null else mPageData) {
            onCompletion(it)
        }
    }

    /**
     * Creates the header adapter here so it exists before onViewCreated assigns it to the header
     * recycler. Following a recommended user disables its button and switches it to the followed
     * label, but only when the follow call reports success.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let { context ->
            val adapter = FollowAdapter(context)
            adapter.isUseEmpty = false
            adapter.onFollow { btn, uid ->
                mUserModel.follow(uid) {
                    if (it) {
                        btn.isEnabled = false
                        btn.text = "已关注"
                    }
                }

            }
            adapter.setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate {
                override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                    // Items without an appUrl ignore clicks; others navigate to that url.
                    if (adapter.getItem(position).appUrl == null) return
                    MNavigatorHelper.navigate(
                        adapter.mContext, adapter.getItem(position).appUrl!!
                    )
                }
            })
            followAdapter = adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Inflated before the base class's onViewCreated runs, so adapter setup can find non-null
        // header and footer bindings.
        headerBinding =
            inflateBinding<FollowHeaderBinding>(R.layout.follow_header)?.apply {
                followHeaderRecycler.adapter = followAdapter
            }
        footerBinding = inflateBinding(R.layout.follow_footer)
        super.onViewCreated(view, savedInstanceState)
        // A refresh is also posted 200 ms after the view exists, whether or not a user is logged
        // in. getListData completes at once with false when no user is set.
        mBinding?.root?.postDelayed({
            onRefresh()
        }, 200)

        followViewModel.recommendUsers.observe(viewLifecycleOwner, Observer {
            onFollowListChanged(this, it)
        })
        // Refresh results replace the posts and later pages append to them. An empty page marks
        // the list as having no more data. The page cursor is stored even when list is null, so
        // the next load continues from it.
        followViewModel.followList.observe(viewLifecycleOwner, Observer { it ->
            if (it == null) return@Observer
            val list = it.list
            if (list != null) {
                if (isRefresh) {
                    mAdapter?.replaceAll(list)
                } else {
                    mAdapter?.addAll(list)
                }

                if (list.isEmpty()) {
                    mAdapter?.setNoMoreData(true)
                }
            }
            mPageData = it.pageData
        })

        mUserModel.userInfo.observe(viewLifecycleOwner, Observer {
            onUserInfoChanged(this, it)
        })
    }

    /**
     * On visibility changes after the first, nothing happens when the loaded user info already
     * matches the current user. Otherwise user info is refreshed, lastUid becomes the current uid
     * or -1, and the list reloads.
     */
    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible && !isFirstVisible) {
            if (currentUser.value != null && mUserModel.userInfo.value?.uid == currentUser.value?.uid) {
            } else {
                mUserModel.refreshUserInfo(currentUser.value)
                lastUid = currentUser.value?.uid ?: -1
                onRefresh()
            }
        }
    }

    /**
     * Adapter for the recommended-users row. The fragment supplies the follow action through
     * onFollow, so a tap on a follow button reaches mUserModel.follow with the author's numeric
     * id.
     */
    class FollowAdapter : ZBaseAdapter<FollowHeaderBean> {
        private var followAction: ((Button, Int) -> Unit)? = null

        constructor(
            context: Context,
            items: List<FollowHeaderBean> = ArrayList()
        ) : this(context, R.layout.follow_header_item, items)

        private constructor(
            context: Context,
            layoutResId: Int,
            items: List<FollowHeaderBean> = ArrayList()
        ) : super(context, layoutResId, items)

        private constructor(
            context: Context,
            items: List<FollowHeaderBean>,
            mulItemViewType: IMulItemViewType<FollowHeaderBean>
        ) : super(context, items, mulItemViewType)

        fun onFollow(followAction: (Button, Int) -> Unit) {
            this.followAction = followAction
        }

        override fun onBind(
            holder: ZBaseViewHolder,
            viewType: Int,
            position: Int,
            item: FollowHeaderBean
        ) {
            // Filling the row is wrapped in runCatching, so an exception partway through leaves
            // the rest of that row unbound instead of propagating. The certification badge is
            // hidden when its image url is null or empty.
            holder.binding<FollowHeaderItemBinding>()?.runCatching {
                followUsername.text = item.author
                followDesc.text = item.message
                ZImageLoader.with(mContext).load(item.realAvatar).circle().into(followAvatar)
                val isEmptyUrl = item.authenticate?.img.isNullOrEmpty()
                if (isEmptyUrl)
                    followAuthorization.gone()
                else {
                    followAuthorization.visible()
                    ZImageLoader.with(mContext).load(item.authenticate?.img)
                        .into(followAuthorization)
                }

                followBtn.runCatching {
                    // An authorId that does not parse as an Int is passed to isFollowed as null.
                    // Clicking that button invokes nothing, because the uid lookup below also
                    // yields null. Already followed authors get a disabled button.
                    val followedFlag = isFollowed(item.authorId?.toIntOrNull())
                    isEnabled = !followedFlag
                    text = if (followedFlag) "已关注" else "关注"

                    click(1500L) { btn ->
                        item.authorId?.toIntOrNull()?.let { uid ->
                            followAction?.invoke(btn, uid)
                        }
                    }
                }
            }
        }

        override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
            return LoadMoreHelper.createLoadMoreModule(baseQuickAdapter)
        }
    }

    companion object {

        /**
         * Runs on every user info update, and a bean with uid > 0 counts as logged in. When logged
         * in, refresh is enabled and the footer button posts true on the switch_tab_to_recommend
         * bus. Otherwise refresh is disabled and the button opens the login page.
         */
        private fun onUserInfoChanged(self: BBSFollowFragment, bean: UserInfoBean?) {
            ZLog.d(JSONHelper.toJSONString(bean))
            self.footerBinding?.runCatching {
                val logonFlag = bean != null && bean.uid > 0
                self.mRefreshLayout?.setEnableRefresh(logonFlag)
                pageNoDataTitle.text =
                    if (logonFlag) "空空如也" else "未登录"
                pageNoDataDes.text =
                    if (logonFlag) "快去寻找有趣的灵魂吧~" else "登录后可看到关注的人的动态~"
                pageNoDataBtn.text = if (logonFlag) "去找找" else "去登录"
                root.context.run {
                    ZImageLoader.with(this).load(
                        if (logonFlag)
                            R.mipmap.ic_home_focus_nothing else
                            R.mipmap.ic_home_focus_no_login
                    ).into(pageNoDataIv)
                }
                pageNoDataBtn.click { _ ->
                    if (logonFlag)
                        LiveDataBus.with("switch_tab_to_recommend")?.postValue(true)
                    else
                        toLoginPage(root.context)
                }
            }
            // A null bean detaches the header and clears the posts. A non-null bean reloads only
            // after the first visibility, while logged in, and for a uid other than lastUid. For
            // example, lastUid -1 after a logout followed by uid 7 triggers getListData.
            if (bean == null) {
                try {
                    self.headerBinding?.root?.also {
                        self.mAdapter?.removeHeaderView(it)
                    }
                    self.mAdapter?.clear()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (!self.isFirstVisible && isLogin()) {
                if (bean.uid != self.lastUid) {
                    self.getListData()
                }
            }
            // Updated last so the comparison above still sees the previous uid.
            self.lastUid = bean?.uid ?: -1
        }

        /**
         * Shows at most the first three recommended users, so five inputs display indices 0 to 2.
         * A null list changes nothing.
         */
        private fun onFollowListChanged(self: BBSFollowFragment, list: List<FollowHeaderBean>?) {
            if (list == null) return
            self.followAdapter?.run {
                replaceAll(
                    when {
                        list.isEmpty() -> ArrayList()
                        list.size > 3 -> list.subList(0, 3)
                        else -> list
                    }
                )
            }

            // The header is added if it is missing, then removed again if the header adapter ended
            // up empty. As a result it stays attached only while there are recommendations. When a
            // refresh brings recommendations, the list scrolls back to position 0.
            if (self.mAdapter?.hasHeaderLayout() == false) {
                try {
                    self.headerBinding?.root?.also {
                        self.mAdapter?.addHeaderView(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (self.followAdapter?.data.isNullOrEmpty()) {
                try {
                    self.headerBinding?.root?.also {
                        self.mAdapter?.removeHeaderView(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                if (self.isRefresh)
                    (self.mRecyclerView?.layoutManager as? LinearLayoutManager)
                        ?.scrollToPositionWithOffset(0, 0)
            }
        }
    }
}
