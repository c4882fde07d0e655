/*
 * Shows one event as a pull-to-refresh list: the event details form a header above a two-column
 * staggered grid of the event's posts. The header is filled from eventInfoLiveData. It first gets
 * the bean passed to the screen, then the server result from each getListData call. Each value
 * also resets the participate button. The two tabs and the list scroll position stay in sync both
 * ways. Scrolling past the header selects the posts tab, and tapping a tab jumps the list and
 * resets the scroll total that the scroll listener keeps.
 */
package com.almefen.mod.bbs.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.annotation.IntRange
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.isLogin
import com.almefen.jax.base.common.isVerifyPhone
import com.almefen.jax.base.common.showBindMobileDialog
import com.almefen.jax.base.common.toLoginPage
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.base.common.extension.fromHtml
import com.almefen.jax.base.common.extension.gone
import com.almefen.jax.base.common.extension.inflateBinding
import com.almefen.jax.base.common.extension.replaceRN
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.common.extension.visible
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.ActionsImpl
import com.almefen.jax.base.ui.BaseListActivity
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.adapter.EventPostAdapter
import com.almefen.mod.bbs.bean.EventBean
import com.almefen.mod.bbs.databinding.ActivityEventsInfoBinding
import com.almefen.mod.bbs.databinding.EventInfoHeaderBinding
import com.almefen.mod.bbs.viewmodel.BBSViewModel
import com.dalmevik.fast.imageloader.ZImageLoader

@MRoute(path = "/bbs/eventsInfo")
class EventsInfoActivity :
    BaseListActivity<PostBean, EventPostAdapter, ActivityEventsInfoBinding>() {
    private val bbsViewModel by viewModels<BBSViewModel>()
    /**
     * Every value set here, including null, runs the observer from beforeCreate. That observer
     * re-renders the header and rebuilds the participate button.
     */
    private val eventInfoLiveData: MutableLiveData<EventBean?> = MutableLiveData()
    /**
     * Built on first use and shared by every like click on the post list.
     */
    private val actionsImpl: ActionsImpl by lazy { ActionsImpl(this) }

    /**
     * If this is empty but mEventBean is present, beforeCreate copies the bean's id here, so both
     * requests in getListData get an id.
     */
    @MAutoGet(name = "id")
    private var mEventId: String? = null

    @MAutoGet(name = "EventBean")
    internal var mEventBean: EventBean? = null


    /**
     * Inflated once and returned by createHeader. setSelection treats adapter position 0 as this
     * header and position 1 as the first post.
     */
    private val headerBinding: EventInfoHeaderBinding? by lazy {
        inflateBinding(R.layout.event_info_header
        )
    }

    /**
     * Running sum of the dy values the scroll listener receives. The tab choice is made from this
     * total, not from recyclerView.scrollY. setSelection overwrites it after a tab jump so the
     * total matches where the list landed.
     */
    private var mScrollY: Int = 0

    override fun beforeCreate() {
        super.beforeCreate()

        // With neither a bean nor an id there is nothing to request. The screen closes before any
        // observer or scroll listener is registered.
        if (mEventBean == null && mEventId.isNullOrEmpty()) {
            showToast("未找到指定活动")
            finish()
            return
        }

        if (mEventId.isNullOrEmpty()) {
            mEventBean?.let { mEventId = it.id }
        }

        // Runs once, when the screen first resumes. The passed-in bean shows right away, then the
        // list and the event info are fetched.
        lifecycleScope.launchWhenResumed {
            eventInfoLiveData.value = mEventBean
            getListData()
        }

        eventInfoLiveData.observe(this) { eventBean ->
            setHeaderData(eventBean)

            lifecycleScope.launchWhenResumed {
                mBinding?.let { binding ->
                    binding.runCatching {
                        // Only status "1" enables the button. "2" reads as ended. Any other value,
                        // including a null bean or null status, shows not started and leaves the
                        // button disabled.
                        val status = eventBean?.status
                        binding.eventPostButton.isEnabled = status == "1"
                        binding.eventPostButton.text = when (status) {
                            "1" -> "立即参与"
                            "2" -> "已结束"
                            else -> "未开始"
                        }

                        // Checks run in order: login, then phone verification, then opening the
                        // post screen with this event under the key "EventBean". Each failed check
                        // stops the click there.
                        binding.eventPostButton.click {
                            if (!isLogin()) {
                                binding.toLoginPage(this@EventsInfoActivity)
                                return@click
                            }
                            if (!isVerifyPhone()) {
                                binding.showBindMobileDialog(this@EventsInfoActivity)
                                return@click
                            }
                            MNavigatorHelper.toPost(
                                this@EventsInfoActivity,
                                mutableMapOf(Pair("EventBean", eventBean))
                            )
                        }
                    }
                }
            }
        }

        // Picks the tab from how far the list has scrolled. Example: header height 600px and 50dp
        // = 150px gives a threshold of 450, so mScrollY 460 selects the posts tab and 440 selects
        // the info tab. It passes scrolling = true so setSelection only updates the tabs and does
        // not move the list or reset mScrollY.
        onScrollListener = (object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mScrollY += dy
                Log.d(
                    "scroll",
                    "current::dy=$dy,total=${recyclerView.scrollY},mScrollY=$mScrollY"
                )

                mBinding?.let {
                    it.runCatching {
                        // Until the header is laid out its height is 0. The threshold is then 0,
                        // so any mScrollY of 0 or more selects the posts tab.
                        val height = headerBinding?.root?.height ?: 0
                        val scrollY = maxOf(0, height - dp2px(50))
                        if (mScrollY >= scrollY) {
                            setSelection(1, true)
                        } else {
                            setSelection(0, true)
                        }
                    }
                }
            }
        })
    }

    override fun getListData() {
        super.getListData()
        // The server result replaces the header data. A failed request posts nothing, so the
        // header and button stay as they were.
        bbsViewModel.requestEventInfo(mEventId) { succeed, bean ->
            if (succeed) eventInfoLiveData.postValue(bean)
        }

        // A refresh passes a null cursor to start from the first page. Otherwise the pagedata
        // saved from the last successful page is sent.
        bbsViewModel.requestEventPosts(mEventId, if (isRefresh) null else mPageData) { success, bean ->
            if (success) {
                if (isRefresh) mAdapter?.replaceAll(bean?.list) else mAdapter?.addAll(bean?.list)
            }

            // A refresh reports through the base class onCompletion. A load-more tells the adapter
            // whether it succeeded and whether the page came back empty.
            if (isRefresh) {
                onCompletion(success,false)
            } else {
                mAdapter?.loadCompletion(success, bean?.list.isNullOrEmpty())
            }
            // The cursor moves forward only on success, so a failed load-more asks for the same
            // page again.
            if (success) mPageData = bean?.pagedata
        }
    }

    override fun afterCreate() {
        super.afterCreate()
        // The info tab starts selected. Tapping the tab that is already selected does nothing, so
        // setSelection does not jump the list again.
        mBinding?.runCatching {
            eventsInfoToolbar.setNavigationOnClickListener(::onBackClick)
            eventsInfoTab.isSelected = true
            eventsPostTab.isSelected = false

            eventsInfoTab.click {
                if (it.isSelected) return@click
                setSelection(0)
            }

            eventsPostTab.click {
                if (it.isSelected) return@click
                setSelection(1)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The refresh layout and recycler are handed to the base list class through these fields.
        mBinding = binding(R.layout.activity_events_info)
        mBinding?.let {
            mRefreshLayout = it.eventsInfoRefresh
            mRecyclerView = it.eventsPostRecycler
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the header observer registered in beforeCreate.
        eventInfoLiveData.removeObservers(this)
    }

    private fun onBackClick(view: View) {
        finish()
    }
    private fun setHeaderData(eventBean: EventBean?) {
        lifecycleScope.launchWhenResumed {
            // A null bean changes nothing, so the header keeps whatever it showed before.
            eventBean ?: return@launchWhenResumed

            val context = this@EventsInfoActivity

            headerBinding?.runCatching {
                ZImageLoader.with(context)
                    .load(eventBean.image)
                    .into(eventInfoImage)

                eventInfoTitle.text = eventBean.title
                eventInfoDate.text = eventBean.dateText
                eventInfoViews.text = eventBean.view

                // An empty participant text hides the whole row holding it, avatars included.
                if (eventBean.partakeText.isEmpty()) {
                    (eventInfoPeoples.parent as? View)?.gone()
                } else {
                    (eventInfoPeoples.parent as? View)?.visible()
                    eventInfoPeoples.text = eventBean.partakeText
                    // The container is cleared first, so rendering the same event again does not
                    // add the avatars twice.
                    eventInfoPeopleContainer.removeAllViews()

                    // Each member adds one circular 30dp by 30dp avatar, in list order. A null
                    // member list adds none.
                    eventBean.partakeMember?.forEachIndexed { i, item ->
                        ImageView(context).apply {
                            ZImageLoader.with(context)
                                .load(item.realAvatar)
                                .circle()
                                .into(this)

                            eventInfoPeopleContainer.addView(
                                this,
                                ViewGroup.LayoutParams(
                                    dp2px(30),
                                    dp2px(30)
                                )
                            )
                        }
                    }
                }

                // The text goes through replaceRN and then fromHtml. A null value leaves the
                // view's text null.
                eventParticipateWay.text = eventBean.participationInfo?.replaceRN()?.fromHtml()

                eventAwardInfo.text = eventBean.prizeInfo?.replaceRN()?.fromHtml()
                // The prize image is loaded and shown only when its address is not null or empty.
                // Otherwise the view is hidden.
                if (!eventBean.prizeImage.isNullOrEmpty()) {
                    ZImageLoader.with(context)
                        .load(eventBean.prizeImage)
                        .into(eventAwardImage)
                    eventAwardImage.visible()
                } else {
                    eventAwardImage.gone()
                }

                // The winners section appears only when winningInfo has text.
                if (eventBean.winningInfo.isNullOrEmpty()) {
                    eventWinners.gone()
                } else {
                    eventWinners.visible()
                    eventWinnersInfo.text = eventBean.winningInfo?.replaceRN()?.fromHtml()
                }
            }
        }
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun createHeader(): View? {
        return headerBinding?.root
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Two columns, vertical.
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createAdapter(): EventPostAdapter {
        // Tapping a post opens its appurl, or "/bbs/detail" when that is null. The post is passed
        // under the key "PostBean".
        return EventPostAdapter(this).apply {
            setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate { override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                MNavigatorHelper.navigate(
                    this@EventsInfoActivity,
                    getItem(position).appurl ?: "/bbs/detail",
                    mutableMapOf(Pair("PostBean", getItem(position)))
                )
            } })
            setOnItemChildClickListener { adapter, v, position ->
                val item = getItem(position)
                when (v.id) {
                    R.id.event_post_like -> {
                        // A like needs a non-empty tid. On success the like view is disabled and
                        // recommend_add is raised by one in place. Only that position is rebound,
                        // with no refetch.
                        val plist = item.plist
                        plist?.runCatching {
                            val tid = tid
                            if (tid.isNullOrEmpty()) {
                                return@runCatching
                            }
                            actionsImpl.likeAction(
                                v, tid,
                                pid, authorid
                            ) { succeed, json ->
                                if (succeed) {
                                    v.isEnabled = false
                                    plist.recommend_add += 1
                                    setData(position, item)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the tab highlight. For a tap (scrolling false) it also jumps the list: to the top for
     * the info tab, or to the first post 50dp below the top for the posts tab. It then sets
     * mScrollY to the matching threshold, for example 0, or 450 with a 600px header at 150px per
     * 50dp, so later scroll sums start from the right total.
     */
    private fun setSelection(@IntRange(from = 0, to = 1) index: Int, scrolling: Boolean = false) {
        mBinding?.runCatching {
            eventsInfoTab.isSelected = (index == 0)
            eventsPostTab.isSelected = (index == 1)

            if (!scrolling) {
                (eventsPostRecycler.layoutManager as? StaggeredGridLayoutManager)
                    ?.scrollToPositionWithOffset(
                        index,
                        if (index == 0) 0 else dp2px(50)
                    )

                mScrollY = if (index == 0) {
                    0
                } else {
                    val height = headerBinding?.root?.height ?: 0
                    maxOf(0, height - dp2px(50))
                }
            }
        }
    }
}
