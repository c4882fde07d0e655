/*
 * Drives the forum index screen: a paged list of posts under a header that holds an event banner
 * and a strip of recommended topics. onCreate inflates the header and builds the topic adapter,
 * and initView and initRecycler then wire both into the views through null-safe calls, so they
 * must run after onCreate. getListData fires three requests. Posts and events come back through
 * two LiveData observers set in initView. mPageData is the paging cursor shared between
 * getListData, which sends it, and the indexList observer, which stores it.
 */
package com.almefen.mod.bbs.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import cn.bingoogolapple.bgabanner.BGABanner
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.TopicBean
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.inflateBinding
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.BaseListFragment
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.ui.adapter.ZBaseViewHolder
import com.almefen.jax.base.ui.adapter.layoutmanager.SpacesItemDecoration
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.utils.HyDataAnalysis
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.log.ZLog
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.PostAdapter
import com.almefen.mod.bbs.bean.EventBean
import com.almefen.mod.bbs.databinding.BbsIndexHeaderBinding
import com.almefen.mod.bbs.databinding.FragmentBbsIndexBinding
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import com.dalmevik.fast.imageloader.ZImageLoader
import kotlinx.coroutines.launch
import kotlin.math.min

@MRoute(path = "/bbs/index")
class BBSIndexFragment : BaseListFragment<PostBean, PostAdapter, FragmentBbsIndexBinding>() {
    /**
     * Scoped to this fragment, so the index list and events it holds live as long as the fragment.
     */
    private val bbsViewModel: BBSViewModel by viewModels()

    /**
     * Created in onCreate and null if the fragment had no activity then; every use is null-safe,
     * so the topic strip then stays empty.
     */
    var topicItemAdapter: TopicItemAdapter? = null

    /**
     * Inflated once in onCreate and handed to the list as its header through createHeader.
     */
    private var headerBinding: BbsIndexHeaderBinding? = null


    /**
     * Each call, whether refresh or load-more, also re-fetches recommended topics and events, not
     * just the next post page.
     */
    override fun getListData() {
        lifecycleScope.launch {
            // Sends the current user's uid as a string, or null when no user is set; a successful
            // response replaces the whole topic list.
            bbsViewModel.repository?.recommendTopicList(currentUser.value?.uid?.toString()) {
                onSuccess {
                    if (it.success()) {
                        topicItemAdapter?.replaceAll(it.data)
                    } else {
                        it.logError()
                    }
                }
            }
        }
        // A refresh sends an empty cursor to restart from the first page; a load-more sends the
        // cursor stored from the last response. An empty cursor after a page means the list has
        // ended, so a load-more then asks for nothing and ends loading.
        if (!isRefresh && mPageData.isNullOrEmpty()) mAdapter?.setNoMoreData(true)
        else bbsViewModel.getIndexList(if (isRefresh) "" else mPageData) {
            // Post items are not applied here; they arrive through the indexList observer in
            // initView.
            onCompletion(it)
        }
        bbsViewModel.getIndexEvents()
    }

    override fun initRecycler() {
        super.initRecycler()
        headerBinding?.run {
            bbsIndexBanner.run {
                setDelegate(BGABanner.Delegate<ImageView, EventBean> { banner, itemView, model, position ->
                    itemView?.run {
                        // Uses the event's own appurl as the route, falling back to the events
                        // info page, and passes the event under the key "EventBean".
                        MNavigatorHelper.navigate(
                            context,
                            model?.appurl ?: "/bbs/eventsInfo",
                            mutableMapOf("EventBean" to model)
                        )
                    }
                })
                setAdapter(BGABanner.Adapter<ImageView, EventBean> { banner, itemView, model, position ->
                    itemView?.scaleType = ImageView.ScaleType.FIT_XY
                    itemView?.setPadding(dp2px(16), 0, dp2px(16), 0)
                    // Skip reloading when the view already shows this image
                    if (!TextUtils.equals(itemView?.getTag() as? String, model?.image)) {
                        // Loads at a fixed 800x300 with rounded corners of radius 10.
                        ZImageLoader.with(context).load(model?.image)
                            .override(800, 300).imageRadius(10).into(itemView)
                        // Records the loaded URL so a later rebind of the same event hits the
                        // check above and skips the load.
                        itemView?.tag = model?.image
                    }
                })
            }
        }
        headerBinding?.bbsHeaderMoreActivities?.click {
            MNavigatorHelper.navigate(it.context, "/bbs/eventsList")
        }
    }

    override fun initView() {
        super.initView()
        mBinding?.run {
            mRefreshLayout = bbsIndexRefresh
            mRecyclerView = bbsIndexRecycler
            searchView.click { MNavigatorHelper.navigate(it.context, "/bbs/search") }
            headerBinding?.run {
                // runCatching means a failure while attaching the topic adapter leaves the strip
                // empty instead of crashing the screen.
                topicSquareRecycler.runCatching {
                    topicItemAdapter?.onAttachedToRecyclerView(this)
                    adapter = topicItemAdapter
                    addItemDecoration(SpacesItemDecoration(dp2px(8)))
                }
            }
        }
        bbsViewModel.indexList.observe(this) { bean ->
            bean?.run {
                // A missing cursor is stored as empty. For example, if a load-more response has
                // pagedata null, the cursor becomes "", no more data is flagged, and the next
                // load-more sends no request.
                mPageData = pagedata ?: ""
                // Only load-more checks for the end; after a refresh, an empty cursor is caught by
                // getListData on the next load-more.
                if (isRefresh) {
                    mAdapter?.replaceAll(bean.tlist)
                } else {
                    mAdapter?.addAll(bean.tlist)
                    if (mPageData.isNullOrEmpty()) mAdapter?.setNoMoreData(true)
                }
            }
        }
        bbsViewModel.events.observe(this) { bean ->
            headerBinding?.run {
                runCatching {
                    if (bean != null && !bean.activityData.isNullOrEmpty()) {
                        // Auto-play turns on only with two or more events; for example, a size of
                        // 1 gives 1 > 1, which is false, so a single banner stays still.
                        bbsIndexBanner.setAutoPlayAble(bean.activityData?.size ?: 0 > 1)
                        bbsIndexBanner.setData(bean.activityData, ArrayList())
                        // isIcon from the response decides whether the "more activities" link
                        // shows.
                        if (bean.isIcon) {
                            bbsHeaderMoreActivities.visible()
                        } else {
                            bbsHeaderMoreActivities.gone()
                        }
                        (headerBinding?.bbsIndexBanner?.parent as? View)?.let { it.visible() }
                    } else {
                        (headerBinding?.bbsIndexBanner?.parent as? View)?.let { it.gone() }
                    }
                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_bbs_index
    override fun initAdapter(): PostAdapter? {
        // Returns null when the fragment has no activity, leaving the list without an adapter.
        return activity?.let { context ->
            PostAdapter(requireActivity()).apply {
                moreAction = object : PostAdapter.OnMoreAction {
                    override fun onMoreClicked(holder: ZBaseViewHolder, position: Int, item: PostBean) {
                        // Opens the share dialog with a delete option; choosing delete sends the
                        // post's tid and pid to deleteAction.
                        shareImpl?.showShareDialog(item, isHasDelete = true)
                        shareImpl?.onDelete { data ->
                            actionsImpl?.deleteAction(0, data.plist?.tid, data.plist?.pid)
                        }
                    }
                }

                actionsImpl = ActionsImpl(requireActivity()).apply {
                    onReplyCallback { reply: Boolean, data: PostBean?, bean: Any? ->
                        if (reply && data != null) {
                            // A negative position means the post is no longer in the list, so
                            // nothing is changed.
                            val position = getItemPosition(data)
                            ZLog.d("onReplyCallback::position=$position")
                            // Only a reply delivered as a PlistBean is appended as a popular
                            // comment, and the row is then rebound in place with setData.
                            if (position >= 0 && bean is PostBean.PlistBean) {
                                data.popular_comment.add(PostBean.PopularCommentBean(bean))
                                setData(position, data)
                            }
                            // Recorded for every successful reply with a non-null post, even when
                            // the row was not updated.
                            HyDataAnalysis.dataAnalysis(data.plist?.tid, "39", data.fid, null, null, "bbs_huitie")
                        }
                    }
                }
            }
        }
    }

    override fun createHeader(): View? {
        return headerBinding?.root
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated here, before any view is created, so that initView and initRecycler find the
        // header ready.
        headerBinding = inflateBinding<BbsIndexHeaderBinding>(R.layout.bbs_index_header)?.apply {
            topicSquareMore.click { MNavigatorHelper.navigate(it.context, "/bbs/topicSquare") }
        }
        topicItemAdapter = activity?.let {
            TopicItemAdapter(it).apply {
                isUseEmpty = false
                setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate {
                    override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                        // The tapped topic is passed to the topic info page under the key
                        // "TopicBean".
                        val topicBean = getItem(position)
                        MNavigatorHelper.navigate(itemView.context, "/bbs/topicInfo", mutableMapOf("TopicBean" to topicBean))
                    }
                })
            }
        }
    }

    class TopicItemAdapter(
        context: Context,
        layoutResId: Int = R.layout.item_topic,
        dataList: List<TopicBean> = ArrayList()
    ) : ZBaseAdapter<TopicBean>(context, layoutResId, dataList) {
        // The header shows at most six topics
        override fun getDefItemCount(): Int {
            // For example, with 10 topics loaded, min(10, 6) gives 6, so only the first six are
            // bound.
            return min(super.getDefItemCount(), 6)
        }

        override fun onBind(holder: ZBaseViewHolder, viewType: Int, position: Int, item: TopicBean) {
            holder.setText(R.id.square_text, item.name)

            val view = holder.findImageView(R.id.square_image)
            // A topic without a status icon hides the image view, so a recycled row never shows
            // the previous topic's icon.
            if (item.statusIcon.isNullOrEmpty()) {
                view.gone()
            } else {
                ZImageLoader.with(context).load(item.statusIcon).into(view)
                view.visible()
            }
        }
    }

    override fun onDestroy() {
        // Only the events observers are removed here; the indexList observer is left to its
        // lifecycle owner.
        bbsViewModel.events.removeObservers(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the first load as soon as the view exists, using the same path as refresh and
        // load-more.
        getListData()
    }
}
