/*
 * Shows three sub-pages in a ViewPager2 under a TabLayout and lets other screens steer it through
 * three bus keys. initView builds each page from its route, attaches the tab titles, opens on the
 * recommend page and subscribes the three observers with this fragment as lifecycle owner.
 * onDestroy removes the same three keys. The observers either switch the page or flash a refresh
 * tip that hides itself two seconds later.
 */
package com.almefen.mod.bbs.fragment

import androidx.lifecycle.Observer
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseFragment
import com.almefen.jax.base.ui.ZViewPager2Adapter
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.bean.RefreshBean
import com.almefen.mod.bbs.databinding.FragmentBbsHomeBinding
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 首页：关注 / 推荐 / 本地 三个子页（/bbs/followList、/bbs/recommend、/bbs/cityList）。
 *
 * 总线：main_home_selection（Int，切到第几个子页，2 = 本地新闻）、switch_tab_to_recommend（关注页空时
 * "去找找"）、home_refresh（推荐页第一页刷新完成，带条数）。
 */
@MRoute(path = "/bbs/home")
class BBSHomeFragment : BaseFragment<FragmentBbsHomeBinding>() {

    /** 子页的标题与路由，顺序即下标：main_home_selection 发来的 2 是本地。 */
    private val tabs = listOf(
        "关注" to "/bbs/followList",
        "推荐" to "/bbs/recommend",
        "本地" to "/bbs/cityList"
    )

    /**
     * Null and out-of-range indexes are dropped. With three tabs, 0 to 2 switch pages, while 3 or
     * -1 do nothing.
     */
    private val selectionObserver = Observer<Int> { index ->
        index ?: return@Observer
        if (index in tabs.indices) mBinding?.bbsHomePager?.currentItem = index
    }

    /**
     * The payload is ignored, so any post switches to the recommend page.
     */
    private val recommendObserver = Observer<Any> {
        mBinding?.bbsHomePager?.currentItem = RECOMMEND
    }

    private val refreshObserver = Observer<RefreshBean> { bean ->
        bean ?: return@Observer
        // 推荐页第一页刷新完成：提示本次推荐的条数
        if (bean.dataSize > 0 && mBinding?.bbsHomePager?.currentItem == RECOMMEND) {
            mBinding?.bbsHomeTip?.apply {
                text = getString(R.string.bbs_home_refresh_tip, bean.dataSize)
                visibility = android.view.View.VISIBLE
                // Cancelling before posting restarts the timer on repeated refreshes. Tips shown
                // at 0 s and at 1.5 s hide at 3.5 s, not at 2 s.
                removeCallbacks(hideTip)
                postDelayed(hideTip, 2000L)
            }
        }
    }

    /**
     * Declared after refreshObserver, but it is read only when that observer runs, and
     * construction has set it by then.
     */
    private val hideTip = Runnable { mBinding?.bbsHomeTip?.visibility = android.view.View.GONE }

    override fun getLayoutResId(): Int = R.layout.fragment_bbs_home

    override fun initView() {
        super.initView()
        mBinding?.run {
            // A limit equal to the page count keeps all three pages created while the user
            // switches between them.
            bbsHomePager.offscreenPageLimit = tabs.size
            bbsHomePager.adapter = ZViewPager2Adapter(this@BBSHomeFragment, tabs.map { MNavigatorHelper.loadFragment(it.second) })
            // The mediator needs the adapter to be set before attach. Tab positions map straight
            // to entries of tabs.
            TabLayoutMediator(bbsHomeTab, bbsHomePager) { tab, position -> tab.text = tabs[position].first }.attach()
            // false jumps to the page without the scroll animation.
            bbsHomePager.setCurrentItem(RECOMMEND, false)
        }
        // A null result from the bus skips the subscription, so that key is then never observed.
        LiveDataBus.with("main_home_selection", Int::class.java)?.observe(this, selectionObserver)
        LiveDataBus.with("switch_tab_to_recommend")?.observe(this, recommendObserver)
        LiveDataBus.withKey<RefreshBean>("home_refresh")?.observe(this, refreshObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same three keys that initView subscribed with.
        LiveDataBus.remove(this, "main_home_selection")
        LiveDataBus.remove(this, "switch_tab_to_recommend")
        LiveDataBus.remove(this, "home_refresh")
    }

    companion object {
        const val RECOMMEND = 1
    }
}
