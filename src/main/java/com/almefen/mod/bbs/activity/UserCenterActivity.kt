/*
 * Opens a user's page by placing one fragment in the screen's container, chosen by the routed user
 * id. The id arrives through the "user_id" route parameter and defaults to -1. beforeCreate
 * rejects negative ids with a toast and finish, and afterCreate picks the fragment and adds it.
 */
package com.almefen.mod.bbs.activity

import android.os.Bundle
import com.almefen.jax.annotation.MAutoGet
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.ui.BaseActivity
import com.almefen.mod.bbs.R
import com.almefen.mod.bbs.databinding.ActivityUserCenterBinding
import com.almefen.mod.bbs.fragment.UserCenterFragment
import com.gyf.immersionbar.ImmersionBar

private const val CITY_NEWS_PICKED_ID = 439353

@MRoute(path = "/bbs/user_center")
class UserCenterActivity : BaseActivity<ActivityUserCenterBinding>() {

    @MAutoGet(name = "user_id")
    private var userId: Int = -1

    override fun afterCreate() {
        super.afterCreate()

        // The one reserved id gets CityNewsListFragment, and every other id, including 0, gets
        // UserCenterFragment.
        val fragment = when(userId) {
            CITY_NEWS_PICKED_ID -> CityNewsListFragment.newInstance(userId)
            else -> UserCenterFragment.newInstance(userId)
        }

        val fragmentManager = supportFragmentManager.beginTransaction()
        fragmentManager.add(R.id.fragment_container_view, fragment)
        fragmentManager.commit()
    }

    override fun beforeCreate() {
        super.beforeCreate()
        // This covers a missing route parameter, where the default -1 is left in place.
        if (userId < 0) {
            showToast("未找到指定用户")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_center)
    }

    override fun setCustomStatusBar() {
        // Sets a transparent status bar with light icons, and keyboardEnable lets the layout
        // adjust when the soft keyboard opens.
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarColor(R.color.transparent)
        statusBar.barParams.autoStatusBarDarkModeEnable = true
        statusBar.statusBarDarkFont(false)
        statusBar.keyboardEnable(true)
        statusBar.init()
    }
}
