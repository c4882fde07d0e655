/*
 * Shows a paged list of posts under a header that holds an ad banner, a menu grid and a topic
 * grid. onCreate builds the three header adapters from cached data. Once the fragment is resumed,
 * it registers observers for each new view and then calls getListData. getListData asks the view
 * model for the current page. On a refresh it also requests ads, hot topics and app config, which
 * replace the header contents on the main thread. Post results come back through homeListInfo:
 * page 1 replaces the list, and later pages are appended until an empty page arrives.
 */
package com.almefen.mod.bbs.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import cn.bingoogolapple.bgabanner.BGABanner
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.AdvBean
import com.almefen.jax.base.bean.AppConfigBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.common.Const
import com.almefen.jax.base.common.ZDataSource
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.HyThreadUtil
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.BasicListFragment
import com.almefen.jax.base.ui.adapter.GridSpaceItemDecoration
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.ui.adapter.layoutmanager.SpacesItemDecoration
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.PostAdapter
import com.almefen.mod.bbs.bean.RefreshBean
import com.almefen.mod.bbs.databinding.BbsHomeHeaderBinding
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import com.dalmevik.fast.imageloader.ZImageLoader
import com.scwang.smart.refresh.layout.constant.RefreshState

@MRoute(path = "/bbs/recommend")
class BBSListFragment : BasicListFragment<PostBean, PostAdapter>() {

    /**
     * Fragment-scoped view model that supplies the cached banner list, the home list request and
     * its homeListInfo result.
     */
    private val bbsViewModel by viewModels<BBSViewModel>()

    /**
     * Kept so the homeBanner observer can push fresh ads into the banner without going back
     * through the header binding.
     */
    private var bannerView: BGABanner? = null
    /**
     * The click delegates read this field at click time, so they see the adapter assigned at the
     * end of initMenuAdapter.
     */
    private var menuAdapter: HomeMenuAdapter? = null
    private var topicAdapter: HomeTopicAdapter? = null

    companion object {
        @JvmStatic
        fun loadBannerImage(banner: BGABanner?, view: ImageView, bean: AdvBean?, position: Int) {
            view.scaleType = ImageView.ScaleType.FIT_XY
            view.setPadding(dp2px(16), 0, dp2px(16), 0)
            if (!TextUtils.equals(view.tag as? String, bean?.pic)) {
                ZImageLoader.with(view.context)
                    .load(bean?.pic)
                    .override(800, 300)
                    .imageRadius(10)
                    .into(view)
                view.tag = bean?.pic
            }
        }
    }

    /**
     * Built on first access, which is initBannerAdapter in onCreate. If the binding is null, every
     * header step below does nothing.
     */
    private val headerBinding: BbsHomeHeaderBinding? by lazy {
        val temp = binding<BbsHomeHeaderBinding>(layoutId = R.layout.bbs_home_header)?.apply {
            // The header height is only known once it has been laid out
            root.postDelayed({
                // Shared offset equals the measured header height plus 10 dp. For example, a 600
                // px header with dp2px(10) = 30 gives 630.
                Const.maxChangeOffset = root.measuredHeight + dp2px(10)
            }, 500)
        }
        temp
    }

    private fun initBannerAdapter() {
        headerBinding?.homeHeaderBanner?.run {
            setGravity(Gravity.CENTER_VERTICAL)
            bannerView = this
            setAdapter { banner: BGABanner?, view: ImageView, bean: AdvBean?, position: Int ->
                loadBannerImage(banner, view, bean, position)
            }
            setDelegate { _: BGABanner?, itemView: ImageView?, model: AdvBean?, _: Int ->
                itemView ?: return@setDelegate
                model ?: return@setDelegate
                // Ads without an appurl ignore taps.
                val appurl = model.appurl ?: return@setDelegate
                // paramStatus is passed as append_params, and the analytics block is handed to
                // navigate along with the route.
                MNavigatorHelper.navigate(
                    itemView.context,
                    appurl,
                    mutableMapOf("append_params" to model.paramStatus)
                ) {
                    HyDataAnalysis.dataAnalysis(
                        model.articleId,
                        "",
                        model.channelId,
                        model.title,
                        null,
                        "main_banner"
                    )
                }
            }
            // Auto-play is on only for two or more ads; a null list counts as zero.
            setAutoPlayAble((bbsViewModel.homeBanner?.size ?: 0) > 1)
            setData(bbsViewModel.homeBanner, emptyList())
        }
    }

    private fun initMenuAdapter() {
        // Without a host activity, menuAdapter stays null, and later replaceAll calls through it
        // are skipped.
        activity ?: return
        // Starts from the cached app config menu, which may be null.
        val temp = HomeMenuAdapter(requireActivity(), getMenuCache()).run {
            setOnItemClickDelegate(
                object : ZBaseAdapter.OnItemClickDelegate {
                    override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                        val temp = menuAdapter?.getItem(position) ?: return
                        temp.run {
                            if (!this.appurl.isNullOrEmpty()) {
                                MNavigatorHelper.navigate(
                                    itemView.context,
                                    this.appurl
                                ) {
                                    HyDataAnalysis.dataAnalysis(
                                        this.articleId,
                                        this.type.toString(),
                                        channelId,
                                        channelName,
                                        datetime,
                                        "main_button"
                                    )
                                }
                            }
                        }
                    }
                }
            )
            this
        }
        headerBinding?.headerMenuRecycler?.run {
            adapter = temp
            addItemDecoration(SpacesItemDecoration(dp2px(4)))
            temp.onAttachedToRecyclerView(this)
        }
        menuAdapter = temp
    }

    private fun initTopicAdapter() {
        activity ?: return
        // Starts from the cached topics, or from an empty list when none are cached.
        val temp = HomeTopicAdapter(requireActivity(), ZDataSource.userRepository.getTopicCache()?.toMutableList() ?: mutableListOf()).run {
            setOnItemClickDelegate(
                object : ZBaseAdapter.OnItemClickDelegate {
                    override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                        val temp = topicAdapter?.getItem(position) ?: return
                        temp.run {
                            if (!this.appurl.isNullOrEmpty()) {
                                MNavigatorHelper.navigate(itemView.context, this.appurl!!)
                            }
                        }
                    }
                }
            )
            this
        }
        headerBinding?.headerTopicRecycler?.run {
            adapter = temp
            temp.onAttachedToRecyclerView(this)
            addItemDecoration(
                GridSpaceItemDecoration(2, dp2px(10)).apply { setEndFromSize(0) }
            )
        }
        topicAdapter = temp
    }

    /**
     * Requests page mPage, using -1 as the uid when no user is set. The posts arrive through the
     * homeListInfo observer, while onCompletion only gets the success flag.
     */
    override fun getListData() {
        super.getListData()
        bbsViewModel.requestHomeList(
            currentUser.value?.uid ?: -1,
            mPage
        ) { success ->
            onCompletion(success)
        }
        // Header data is fetched only on a refresh; loading a further page fetches posts alone.
        if (!isRefresh) return
        // The ads for position 6 come back through the mUserModel.homeBanner observer registered
        // in onCreate.
        mUserModel.getAdvByPosition(6)
        lifecycleScope.launchWhenResumed {
            ZDataSource.userRepository.getHotTopic(
                {
                    // The repository callbacks post to the main thread before touching adapters. A
                    // null result returns early and keeps the existing items.
                    HyThreadUtil.runOnMainThread {
                        topicAdapter?.replaceAll(it?.hotKeywords ?: return@runOnMainThread)
                    }
                }
            )
            ZDataSource.userRepository.getAppConfig(
                {
                    HyThreadUtil.runOnMainThread {
                        menuAdapter?.replaceAll(it?.listdata ?: return@runOnMainThread)
                    }
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBannerAdapter()
        initMenuAdapter()
        initTopicAdapter()
        // Observers are registered once the fragment is resumed, and again for every new view.
        // The first getListData runs only after they are in place.
        lifecycleScope.launchWhenResumed {
            // viewLifecycleOwnerLiveData emits once per created view. Each view's observers are
            // bound to that view's owner, so they are dropped when the view is destroyed, and the
            // next view registers its own.
            viewLifecycleOwnerLiveData.observe(this@BBSListFragment) { owner ->
            owner ?: return@observe
            mUserModel.homeBanner.observe(
                owner
            ) {
                // A null response or null data keeps the current banner, and any exception thrown
                // while setting it is caught and dropped.
                if (it == null || it.data == null) return@observe
                try {
                    bannerView?.run {
                        setAutoPlayAble((it.data?.size ?: 0) > 1)
                        setData(it.data, emptyList())
                    }
                } catch (ignore: Throwable) {
                }
            }
            // An unlike event removes that post from the list and shows a toast.
            LiveDataBus.withKey<PostBean>("home_list_unlike")
                ?.observe(viewLifecycleOwner) {
                    it ?: return@observe
                    showToast("将减少此类内容推荐")
                    mAdapter?.remove(it)
                }
            bbsViewModel.homeListInfo.observe(viewLifecycleOwner) {
                if (it == null) return@observe
                if (it.success()) {
                    // Page 1 is a refresh: the list is replaced and the item count is posted on
                    // home_refresh. For example, 20 posts give RefreshBean(RefreshFinish, 20).
                    if (mPage == 1) {
                        mAdapter?.replaceAll(it.data)
                        LiveDataBus.withKey<RefreshBean>("home_refresh")
                            ?.postValue(
                                RefreshBean(
                                    RefreshState.RefreshFinish,
                                    it.data?.size ?: 0
                                )
                            )
                    } else {
                        mAdapter?.addAll(it.data)
                        // An empty later page marks the end of paging.
                        if (it.data.isNullOrEmpty()) mAdapter?.setNoMoreData(true)
                    }
                } else ZLog.e("code=${it.code},error=${it.codemsg}")
            }
            }
            getListData()
        }
    }

    /**
     * Releases the adapter and removes the fragment-owned registrations for the unlike key and the
     * banner.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAdapter?.onDestroy()
        LiveDataBus.remove(this, "home_list_unlike")
        mUserModel.homeBanner.removeObservers(this)
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        // The first visibility change is ignored. After that, becoming visible resumes the adapter
        // and becoming hidden pauses it.
        if (isFirstVisible) return
        if (visible)
            mAdapter?.onResume()
        else
            mAdapter?.onPause()
    }

    /**
     * Returns null when there is no host activity.
     */
    override fun initAdapter(): PostAdapter? {
        activity ?: return null
        return PostAdapter(
            requireContext()
        ).run {
            isAutoPlay = true
            isAttachedPlay = true
            moreAction =
                object : PostAdapter.OnMoreAction {
                    override fun onMoreClicked(
                        holder: ZBaseViewHolder,
                        position: Int,
                        item: PostBean
                    ) {
                        // The more button opens the share dialog with a delete option. Delete
                        // calls deleteAction with type 0 and the post's tid and pid.
                        shareImpl?.showShareDialog(
                            item = item,
                            isHasDelete = true
                        )
                        shareImpl?.onDelete {
                            actionsImpl?.deleteAction(
                                0,
                                it.plist?.tid,
                                it.plist?.pid
                            )
                        }
                    }
                }
            actionsImpl = ActionsImpl(
                requireActivity()
            ).run {
                // After a successful reply, the new comment is added to the post's popular_comment
                // list and that row is rebound. If the post is no longer in the list (position
                // below 0) or the object is not a PlistBean, the list is left alone. The analytics
                // event is sent whenever success is true and data is non-null.
                onReplyCallback { success, data, obj ->
                    if (success && data != null) {
                        val position = getItemPosition(data)
                        ZLog.d("onReplyCallback::position=$position")
                        if (position >= 0 && obj is PostBean.PlistBean) {
                            data.popular_comment.add(PostBean.PopularCommentBean(obj))
                            setData(position, data)
                        }
                        HyDataAnalysis.dataAnalysis(
                            data.plist?.tid,
                            "39",
                            data.fid,
                            null,
                            null,
                            "bbs_huitie"
                        )
                    }
                }
                this
            }
            this
        }
    }

    /**
     * Menu items come from the cached app config, or null if no config is cached.
     */
    private fun getMenuCache(): MutableList<AppConfigBean.ListDataBean>? {
        val temp = AppConfigBean.getAppConfig()
        return temp?.listdata
    }

    /**
     * Null when the header binding is null, in which case the list shows no header.
     */
    override fun createHeader(): View? = headerBinding?.root

}
