/*
 * Builds a five-cell bottom bar from the tabs table and keeps one fragment per route, showing the
 * chosen one and hiding the rest on each switch. onCreate builds the navigation items, selects the
 * route from the selection argument, then follows jump_url if it is set. onNewIntent rebinds the
 * arguments and selects again. Both LiveDataBus keys bring back the home route, and onDestroy
 * removes their observers. The shown fragment and current change only inside select.
 */
package com.almefen.view.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bus.LiveDataBus
import com.almefen.jax.base.model.UserViewModel
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.lib.router.MRouter
import com.almefen.view.R
import com.almefen.view.ui.adapter.NavigationAdapter
import com.almefen.view.ui.adapter.ZNavigationItem
import com.almefen.view.ui.adapter.ZNavigationItemType

/**
 * 主页面：底部导航切换各模块页面（首页、论坛、消息、我的），中间的图片按钮去发帖。
 * 参数 selection 为要显示的页面路由，jump_url 为启动页广告的跳转地址。
 */
@MRoute(path = "/app/main")
class MainActivity : BaseActivity<ViewDataBinding>() {

    @MAutoGet(name = "selection")
    private var mSelection: String? = null

    @MAutoGet(name = "jump_url")
    private var mJumpUrl: String? = null

    /** 导航项：标题、图标、页面路由；路由为空的是发帖按钮 */
    private val tabs = listOf(
        Triple(R.string.start_tab_home, R.drawable.logo, "/bbs/home"),
        Triple(R.string.start_tab_bbs, R.drawable.forum_jing, "/bbs/index"),
        Triple(0, R.drawable.btn_plus, null),
        Triple(R.string.start_tab_message, R.drawable.sixin50, "/user/message"),
        Triple(R.string.start_tab_mine, R.drawable.wode01, "/user/person")
    )

    /**
     * Filled lazily by select. After the activity is recreated it starts empty, and select first
     * looks up a fragment under the route tag, so a restored fragment is reused instead of being
     * added a second time.
     */
    private val fragments = mutableMapOf<String, Fragment>()

    /**
     * Null until the first select, so that first call never returns early.
     */
    private var current: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        enableExitDialog = true
        val items = tabs.map { (title, icon, path) ->
            ZNavigationItem().apply {
                // The entry with no route becomes the image-style post button; its title id of 0
                // gives it an empty title.
                type = if (path == null) ZNavigationItemType.IMAGE else ZNavigationItemType.NORMAL
                this.title = if (title == 0) "" else getString(title)
                drawable = icon
            }
        }
        findViewById<RecyclerView>(R.id.main_navigation).apply {
            // One grid column per entry puts all five cells in a single row.
            layoutManager = GridLayoutManager(this@MainActivity, tabs.size)
            adapter = NavigationAdapter(this@MainActivity, items.toMutableList()).apply {
                // The position indexes tabs directly, which holds because items was mapped from
                // tabs in the same order.
                setOnItemClickListener { _, _, position ->
                    val path = tabs[position].third
                    if (path == null) MNavigatorHelper.toPost(this@MainActivity) else select(path)
                }
            }
        }
        // A null or unknown selection falls back to home inside select.
        select(mSelection)
        mJumpUrl?.let { MNavigatorHelper.navigate(this, it) }
        // 启动页广告（位置0）缓存给下次启动
        ViewModelProvider(this)[UserViewModel::class.java].getAdvByPosition(0)
        // 首页子页切换（如同城头条、关注页"去找找"）时先回到首页
        LiveDataBus.with("main_home_selection", Int::class.java)?.observe(this) { select("/bbs/home") }
        LiveDataBus.with("switch_tab_to_recommend")?.observe(this) { select("/bbs/home") }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Cleared before rebinding so the old route is not kept by this method; if it stays null,
        // select shows home.
        mSelection = null
        MRouter.bind(this)
        select(mSelection)
    }

    /** 显示路由对应的页面，未知路由显示首页；页面第一次显示时经路由创建 */
    private fun select(selection: String?) {
        // Only routes listed in tabs are accepted. For example, "/user/message" stays as it is,
        // while null or "/foo" becomes "/bbs/home".
        val path = tabs.mapNotNull { it.third }.firstOrNull { it == selection } ?: "/bbs/home"
        // Selecting the route already shown, including a tap on its own tab, changes nothing.
        if (path == current) return
        // Lookup order is this map, then a fragment the manager holds under the route tag, then a
        // new one from MNavigatorHelper.loadFragment.
        val target = fragments.getOrPut(path) { supportFragmentManager.findFragmentByTag(path) ?: MNavigatorHelper.loadFragment(path) }
        supportFragmentManager.beginTransaction().apply {
            // Hides every other tab fragment that exists, whether in the map or only by tag;
            // routes never opened have no fragment, and mapNotNull skips them.
            tabs.mapNotNull { it.third }.filter { it != path }
                .mapNotNull { fragments[it] ?: supportFragmentManager.findFragmentByTag(it) }.forEach { hide(it) }
            // A fragment already added is only shown. A new one is added with its route as the
            // tag, which is the tag that findFragmentByTag looks up later.
            if (target.isAdded) show(target) else add(R.id.main_container, target, path)
        }.commit()
        current = path
    }

    override fun onDestroy() {
        super.onDestroy()
        LiveDataBus.remove(this, "main_home_selection")
        LiveDataBus.remove(this, "switch_tab_to_recommend")
    }
}
