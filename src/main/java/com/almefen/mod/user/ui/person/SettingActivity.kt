/*
 * Shows a settings screen with a toolbar, a logout button behind a confirmation dialog, and a
 * RecyclerView menu built from a fixed list of rows. Each row carries a MenuType type number, and
 * the item click delegate matches that number to pick an action. Most actions open a route; the
 * history row also clears a stored flag and its red dot; the upgrade row starts the update check
 * inherited from BaseDownloadActivity. The check's result comes back through onUpgradeChanged,
 * which either shows a toast or rebuilds the whole list with the upgrade row marked. isFirstStart,
 * cleared in onResume, decides whether the up-to-date toast is shown.
 */
package com.almefen.mod.user.ui.person

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.almefen.jax.base.common.extension.click
import com.almefen.jax.annotation.MRoute
import com.almefen.jax.base.bean.AppInfoBean
import com.almefen.jax.base.common.Global
import com.almefen.jax.base.common.sharedPreferences
import com.almefen.jax.base.common.logout
import com.almefen.jax.base.common.extension.Otherwise
import com.almefen.jax.base.common.extension.TransferData
import com.almefen.jax.base.common.extension.binding
import com.almefen.jax.base.common.extension.showToast
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.view.third.pgy.PgyUpgradeBean
import com.almefen.jax.base.ui.BaseDownloadActivity
import com.almefen.jax.base.ui.adapter.LinearSpaceItemDecoration
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.jax.base.utils.dp2px
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.mod.user.R
import com.almefen.mod.user.bean.MyListMenuBean
import com.almefen.mod.user.databinding.ActivitySettingBinding
import com.almefen.mod.user.ui.person.adapter.MenuAdapter
import kotlinx.coroutines.launch

@MRoute(path = "/user/setting")
class SettingActivity : BaseDownloadActivity<ActivitySettingBinding>() {

    /**
     * Created in onCreate; the click delegate and onUpgradeChanged reach it only through safe
     * calls, so before setup they do nothing.
     */
    var mAdapter: MenuAdapter? = null

    override fun beforeCreate() {
        super.beforeCreate()
    }

    /**
     * Rows store only the type number, and the click handler compares against it, so each number
     * must stay unique. The title is the label each row displays.
     */
    enum class MenuType(val type: Int, val title: String) {
        WALLET(1, "我的钱包"),
        COLLECTIONS(2, "我的收藏"),
        HISTORIES(3, "浏览历史"),
        ADDRESS(4, "地址管理"),
        PRIVACY(5, "隐私管理"),
        UPGRADE(6, "检查更新"),
        FEEDBACK(7, "意见反馈"),
        ABOUT(8, "关于我们"),
        UNREGISTER(9, "账号注销")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If mBinding ends up null, the let block is skipped, so no listeners or list are set up.
        mBinding = binding<ActivitySettingBinding>(R.layout.activity_setting)
        mBinding?.let {

            it.settingToolbar.setNavigationOnClickListener { finish() }

            // the click's view is unused so that `it` below stays the binding
            it.settingBack.click { _ ->
                ZDialogHelper.showScrollableDialog(this, "是否退出登录?", "温馨提示",
                    {
                        // The local user info is deleted and the screen closed only inside the
                        // logout callback, so both wait for logout to call back.
                        it.logout(this) {
                            mUserModel.deleteLocalUserInfo()
                            finish()
                        }
                        true
                    },
                    { true }
                )
            }

            // getListData() uses its default of false here, so the upgrade row starts without a
            // red dot and with the up-to-date tip.
            mAdapter = MenuAdapter(this, items = getListData())
            it.settingList.adapter = mAdapter
            mAdapter?.onAttachedToRecyclerView(it.settingList)
            it.settingList.addItemDecoration(
                LinearSpaceItemDecoration(this).apply {
                    setParam(
                        R.color.transparent,
                        dp2px(1)
                    )
                }
            )
            mAdapter?.setOnItemClickDelegate(object : ZBaseAdapter.OnItemClickDelegate {
                override fun onItemClick(itemView: View, viewType: Int, position: Int) {
                    // A null item makes the click do nothing.
                    val item = mAdapter?.getItem(position)
                    if (item != null) {
                        // There is no else branch, so a row type that matches no MenuType entry is
                        // ignored.
                        when (item.type) {
                            MenuType.WALLET.type -> {
                                MNavigatorHelper.navigate(
                                    this@SettingActivity,
                                    "/user/wallet"
                                )
                            }

                            MenuType.COLLECTIONS.type -> {
                                MNavigatorHelper.navigate(
                                    this@SettingActivity,
                                    "/user/collection"
                                )

                            }

                            MenuType.HISTORIES.type -> {
                                // If edit() returns null, the flag is not written and navigation
                                // still goes ahead.
                                sharedPreferences.edit()?.apply {
                                    putBoolean(
                                        "post_history",
                                        false
                                    )
                                }?.apply()
                                // This changes only the row object. The row is redrawn only when
                                // the history route's callback calls setData at the same position.
                                item.setShowRedDot(false)
                                MNavigatorHelper.navigate(
                                    this@SettingActivity,
                                    "/user/history",
                                    callback = {
                                        mAdapter?.setData(position, item)
                                    })
                            }

                            MenuType.ADDRESS.type -> {
                                MNavigatorHelper.navigate(
                                    this@SettingActivity,
                                    "/user/address_management"
                                )

                            }

                            MenuType.PRIVACY.type -> {
                                MNavigatorHelper.navigate(
                                    this@SettingActivity,
                                    "/user/setting_privacy"
                                )
                            }
                            MenuType.UPGRADE.type -> {
                                // The check runs in a coroutine tied to the activity's lifecycle.
                                // If getAppInfo() yields null, a null version is passed to
                                // checkUpgrade.
                                lifecycleScope.launch {
                                    val appInfo = AppInfoBean.getAppInfo()
                                    checkUpgrade(appInfo?.buildBuildVersion, true, true)
                                }
                            }

                            MenuType.FEEDBACK.type -> {
                                MNavigatorHelper.navigate(
                                    this@SettingActivity,
                                    "/user/feedback"
                                )
                            }

                            MenuType.ABOUT.type -> {
                                MNavigatorHelper.navigate(
                                    this@SettingActivity,
                                    "/user/about"
                                )
                            }
                            MenuType.UNREGISTER.type -> {
                                MNavigatorHelper.navigate(
                                    this@SettingActivity,
                                    "/user/unregister",
                                )
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Builds the nine rows in MenuType order, so a row's list position matches its enum order. The
     * flag only changes the upgrade row: with true it shows a red dot and the new-version tip;
     * with false there is no dot and the tip says the app is up to date.
     */
    private fun getListData(isShowUpdateRedDot: Boolean = false) = mutableListOf<MyListMenuBean>()
        .apply {
            add(
                MyListMenuBean()
                    .setTitle(MenuType.WALLET.title)
                    .setType(MenuType.WALLET.type)
            )
            add(
                MyListMenuBean()
                    .setTitle(MenuType.COLLECTIONS.title)
                    .setType(MenuType.COLLECTIONS.type)
            )
            add(
                MyListMenuBean()
                    .setTitle(MenuType.HISTORIES.title)
                    .setType(MenuType.HISTORIES.type)
                    .setTip("浏览过的内容在这里哦")
                    .setShowRedDot(Global.historyRedDot)
            )
            add(
                MyListMenuBean()
                    .setTitle(MenuType.ADDRESS.title)
                    .setType(MenuType.ADDRESS.type)
                    .setShowLine10dp(true)
            )
            add(MyListMenuBean().setTitle(MenuType.PRIVACY.title).setType(MenuType.PRIVACY.type))
            add(
                MyListMenuBean()
                    .setTitle(MenuType.UPGRADE.title)
                    .setType(MenuType.UPGRADE.type)
                    .setShowMore(false)
                    .setShowRedDot(isShowUpdateRedDot)
                    .setTip(
                        when (val ext = if (isShowUpdateRedDot) TransferData("发现新版本") else Otherwise) {
                            is Otherwise -> "已是最新版"
                            is TransferData -> ext.data
                        }
                    )
            )
            add(MyListMenuBean().setTitle(MenuType.FEEDBACK.title).setType(MenuType.FEEDBACK.type))
            add(MyListMenuBean().setTitle(MenuType.ABOUT.title).setType(MenuType.ABOUT.type))
            add(
                MyListMenuBean().setTitle(MenuType.UNREGISTER.title).setType(MenuType.UNREGISTER.type)
            )
        }

    override fun onResume() {
        super.onResume()
        // After the first resume, an up-to-date result from any later check shows a toast.
        isFirstStart = false
    }

    override fun onUpgradeChanged(upgradeBean: PgyUpgradeBean?) {
        super.onUpgradeChanged(upgradeBean)
        // A null result is ignored: no toast and no list change.
        if (upgradeBean == null) return
        if (!upgradeBean.isBuildHaveNewVersion()) {
            // While isFirstStart is still true, an up-to-date result stays silent.
            if (!isFirstStart) {
                showToast("已是最新版")
            }
        } else {
            // Replaces every row with a freshly built list, so any earlier change to a row object
            // is lost, such as the cleared history dot. The list is only rebuilt when a new
            // version exists, so a red dot already shown is not removed by a later up-to-date
            // result.
            mAdapter?.replaceAll(getListData(upgradeBean.isBuildHaveNewVersion())) //刷新数据
        }
    }
}
