/*
 * Two scenarios exercise the settings screen reached from my page. The first signs in an account
 * with known counts, checks my page's header and the two images at the right of the 浏览历史 row, then
 * logs out and checks that the restarted main screen shows a signed-out header with empty counts.
 * The second, on a 360x640dp screen, goes through the privacy switches, cache cleaning, two saved
 * addresses, the about page's agreement, the upgrade dialog and unregistering, which must leave my
 * page signed out. Both tests keep gaps of about a second between page openings.
 */
package com.almefen.mod.user.ui.person

import android.graphics.Rect
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.common.Global
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.jax.base.ui.BaseWebPage
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.mod.user.R
import com.almefen.mod.user.UserScreens.await
import com.almefen.mod.user.UserScreens.back
import com.almefen.mod.user.UserScreens.clickRow
import com.almefen.mod.user.UserScreens.idleFor
import com.almefen.mod.user.UserScreens.next
import com.almefen.mod.user.UserScreens.nextController
import com.almefen.mod.user.UserScreens.open
import com.almefen.mod.user.UserScreens.pressDialogButton
import com.almefen.mod.user.UserScreens.row
import com.almefen.mod.user.UserScreens.signIn
import com.almefen.view.ui.activity.MainActivity
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import com.almefen.view.OldScreens
import com.almefen.view.OldScreens.tap

/** Settings (route /user/setting): logout; privacy switch and cache cleaning, a new address, about, and unregistering the account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class SettingsJobTest {

    @Test
    fun logout() {
        signIn("13800000002").finish() // river_walker, of Hexi: no likes, 2 follows, 2 fans
        Thread.sleep(1000) // the router opens a page once a second
        MNavigatorHelper.navigate(RuntimeEnvironment.getApplication(), "/app/main", mutableMapOf("selection" to "/user/person"))
        // The controller is kept, not just the activity, because the main screen is paused,
        // stopped, restarted and resumed by hand later in this test.
        val main = nextController(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        val page = main.get().supportFragmentManager.fragments.single { it is PersonFragment }.requireView()
        val name = page.findViewById<TextView>(R.id.user_center_nickname)
        // 未登录 is what the same view shows when signed out, so waiting past it ensures the account
        // is loaded before the counts are read.
        await("my page") { name.text.isNotEmpty() && name.text.toString() != "未登录" }
        // Likes, follows, fans and the IP region, in that order; the same four views must read
        // empty after logout.
        val counts = listOf(R.id.center_header_like_num_tv, R.id.center_header_focus_num_tv, R.id.center_header_fans_num_tv, R.id.user_ip).map { page.findViewById<TextView>(it) }
        assertEquals(listOf("0", "2", "2", "Hexi"), counts.map { it.text.toString() })
        tap(page, "设置")
        val settings = next(main.get(), SettingActivity::class.java)
        val history = row(settings.findViewById(R.id.setting_list), 2) // 浏览历史, not yet seen on this phone (Global.historyRedDot)
        for (id in listOf(R.id.menu_iv_my_more, R.id.menu_iv_my_red_dot)) {
            val image = history.findViewById<ImageView>(id)
            // Comparing image.right with the row's width ties each image to the row's right edge,
            // so an image that is hidden, empty, zero-height or pushed inward fails.
            assertTrue("浏览历史 shows ${history.resources.getResourceEntryName(id)} at its right", image.isShown && image.drawable != null && image.height > 0 && image.right == history.width)
        }
        // The main screen is stopped as it would be under settings, so logout reaches it through
        // the restart path below rather than a fresh launch.
        main.pause().stop()
        Thread.sleep(1000) // logout opens the main screen again, and the router opens a page once a second
        settings.findViewById<View>(R.id.setting_back).performClick()
        pressDialogButton("确定")
        // Success is read from WaitDialog's message, not from a tip view, since the tip itself is
        // dismissed by hand next.
        await("success tip") { WaitDialog.getMessage() == "操作成功" }
        TipDialog.dismiss() // the tip closes once its tick is drawn, and Robolectric draws none
        await("signed out") { currentUser.value == null }
        val back = shadowOf(settings).nextStartedActivity // the main screen again (singleTask)
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        main.restart().newIntent(back).resume() // what Android does for a stopped singleTask screen
        await("my page signed out") { name.text.toString() == "未登录" }
        // Once signed out the header's follow button shows 签到 and the level label is hidden.
        assertEquals("签到", page.findViewById<TextView>(R.id.user_center_follow_btn).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.user_center_level_tv).visibility)
        assertEquals(listOf("", "", "", ""), counts.map { it.text.toString() }) // nothing of the user who left
        assertTrue("no gender mark", name.isEnabled && !name.isSelected)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun privacyCacheAddressAboutAndUnregister() {
        // Unregistering comes last in this test because it deletes this account; any step after it
        // would have no user.
        signIn("13900000051").finish() // a new account (it is unregistered at the end), with no signature
        Thread.sleep(1000) // the router opens a page once a second
        MNavigatorHelper.navigate(RuntimeEnvironment.getApplication(), "/app/main", mutableMapOf("selection" to "/user/person"))
        val main = nextController(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        val signature = main.get().supportFragmentManager.fragments.single { it is PersonFragment }.requireView().findViewById<TextView>(R.id.user_center_signature)
        // The same signature view is checked at the end, where it must be visible again with the
        // signed-out placeholder.
        await("my page, no signature line") { signature.visibility == View.GONE }
        val settings = open("/user/setting", SettingActivity::class.java)
        val menu = settings.findViewById<RecyclerView>(R.id.setting_list)
        val wallet = row(menu, 0) // 我的钱包: none of the old settings rows' views
        // isShown is called on each lookup without a null check, so the wallet row must still
        // contain both ids; it only has to hide them.
        assertTrue("no old switch or title", listOf(R.id.switch_set, R.id.tv_title).none { wallet.findViewById<View>(it).isShown })

        // Settings rows are addressed by index, as the comments in these tests name them: 0 我的钱包,
        // 1 我的收藏, 2 浏览历史, 3 地址管理, 4 隐私管理, 5 检查更新, 6 意见反馈, 7 关于我们, 8 账号注销. Reordering the list
        // breaks every such index.
        clickRow(menu, 4) // 隐私管理
        val privacy = next(settings, SettingPrivacyActivity::class.java)
        val rows = privacy.findViewById<RecyclerView>(R.id.setting_privacy_list)
        val friends = row(rows, 2).findViewById<CompoundButton>(R.id.menu_switch_set)
        assertTrue("只接受好友私信 shows its switch", friends.isShown)
        friends.performClick()
        // Asserted straight after the click with no wait, so the switch must store the setting
        // during the click itself.
        assertTrue("only friends may write", Global.onlyFriendsMsg())
        // Unlike the friends switch, this one takes effect only after the CustomDialog it opens is
        // confirmed, which the next steps do.
        row(rows, 1).findViewById<CompoundButton>(R.id.menu_switch_set).performClick() // 接受个性化推荐 off
        await("the warning box") { BaseDialog.getRunningDialogList().any { it is CustomDialog } }
        // The last running CustomDialog is taken, and the parent of its btn_ok is the box searched
        // for the question text and for switches.
        val ok = BaseDialog.getRunningDialogList().filterIsInstance<CustomDialog>().last().dialogView.findViewById<View>(R.id.btn_ok)
        val box = ok.parent as android.view.ViewGroup
        await("the question above 确定, no switch") { OldScreens.onScreen(ok) && (0 until box.indexOfChild(ok)).any { OldScreens.shows(box.getChildAt(it), "关闭个性化推荐") }
            && (0 until box.childCount).none { box.getChildAt(it) is CompoundButton && box.getChildAt(it).isShown } }
        tap(box, "确定")
        await("recommendations off, the box closed") { !Global.personalRecommend() && BaseDialog.getRunningDialogList().none { it is CustomDialog } }
        clickRow(rows, 0) // clean the cache
        pressDialogButton("确定")
        assertEquals("清理缓存", row(rows, 0).findViewById<TextView>(R.id.menu_tv_title).text.toString())
        privacy.finish()
        idleFor(1000) // the router opens one page a second
        clickRow(menu, 4) // 隐私管理 again: recommendations show as they were left, off
        val again = next(settings, SettingPrivacyActivity::class.java)
        assertFalse("接受个性化推荐 off", row(again.findViewById(R.id.setting_privacy_list), 1).findViewById<CompoundButton>(R.id.menu_switch_set).isChecked)
        again.finish()

        clickRow(menu, 3) // 地址管理
        val addresses = nextController(settings, AddressManagementActivity::class.java)
        // Each pass saves one address through the editor; the list screen is paused and resumed
        // after each save so it shows again with what was saved.
        for (street in listOf("12 Willow Lane", "3 Mill Road")) {
            idleFor(1000) // the router opens one page a second
            addresses.get().findViewById<View>(R.id.address_management_editor).performClick()
            val editor = next(addresses.get(), AddressEditorActivity::class.java)
            editor.findViewById<EditText>(R.id.address_editor_name).setText("Tea Lover")
            editor.findViewById<EditText>(R.id.address_editor_phone).setText("13900000051")
            editor.findViewById<EditText>(R.id.address_editor_info).setText(street)
            editor.findViewById<View>(R.id.address_editor_commit).performClick()
            await("address saved") { editor.isFinishing }
            addresses.pause().resume()
        }
        val shown = addresses.get().findViewById<RecyclerView>(R.id.my_recycler)
        await("both addresses listed") { (shown.adapter as ZBaseAdapter<*>).data.size == 2 }
        // The second row must lie fully within the list's height, so both addresses fit without
        // scrolling on this 360x640dp screen.
        await("both shown") { shown.findViewHolderForAdapterPosition(1)?.itemView?.let { it.height > 0 && it.bottom <= shown.height } == true }
        assertTrue("新增地址 on screen", addresses.get().findViewById<View>(R.id.address_management_editor).getGlobalVisibleRect(Rect()))
        idleFor(1000) // the router opens one page a second
        tap(shown.findViewHolderForAdapterPosition(0)!!.itemView, "编辑")
        val editing = next(addresses.get(), AddressEditorActivity::class.java)
        assertEquals("Tea Lover", editing.findViewById<EditText>(R.id.address_editor_name).text.toString())
        back(editing, R.id.address_editor_toolbar)
        tap(shown.findViewHolderForAdapterPosition(1)!!.itemView, "删除")
        idleFor(500)
        await("the other address still listed") { (shown.adapter as ZBaseAdapter<*>).data.size == 1 }
        // The count is checked again after a pause and resume, so the deletion must hold when the
        // screen shows again, not only in the adapter.
        addresses.pause().resume()
        await("one address left") { (shown.adapter as ZBaseAdapter<*>).data.size == 1 }
        back(addresses.get(), R.id.address_management_toolbar)

        clickRow(menu, 7) // 关于我们
        val about = next(settings, AboutActivity::class.java)
        assertTrue("用户协议 on screen", about.findViewById<View>(R.id.agreement_view).getGlobalVisibleRect(Rect()))
        idleFor(1000) // the router opens one page a second
        tap(about, "用户协议")
        val agreement = next(about, BaseWebPage::class.java)
        assertEquals("用户协议", agreement.findViewById<TextView>(R.id.custom_toolbar_title).text.toString())
        assertFalse("no error while the page loads", OldScreens.shows(agreement, "网络异常"))
        agreement.finish()
        back(about, R.id.about_toolbar)

        com.almefen.jax.base.bean.AppInfoBean.setAppInfo("{\"buildBuildVersion\":\"0\"}") // this phone last saw build 0: the server's is newer
        clickRow(menu, 5) // 检查更新
        await("the upgrade dialog") { BaseDialog.getRunningDialogList().any { it is CustomDialog } }
        val upgrade = BaseDialog.getRunningDialogList().filterIsInstance<CustomDialog>().last().dialogView
        await("下载 and 关闭 on screen") { listOf(R.id.upgrade_btn, R.id.upgrade_close_btn).all { OldScreens.onScreen(upgrade.findViewById(it)) } }
        tap(upgrade, "下载")
        // 下载 must start an intent carrying the APK MIME type; only its type is checked, nothing is
        // downloaded.
        assertEquals("application/vnd.android.package-archive", OldScreens.nextStarted(settings).type)
        tap(upgrade, "关闭")
        await("the dialog closed") { BaseDialog.getRunningDialogList().none { it is CustomDialog } }

        idleFor(1000)
        clickRow(menu, 8) // 账号注销
        val unregister = next(settings, UnregisterActivity::class.java)
        unregister.findViewById<View>(R.id.btn_unregister).performClick()
        // The confirmation is read through ShadowDialog before pressDialogButton answers it with
        // 确定.
        assertEquals("取消", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_cancel).text.toString())
        pressDialogButton("确定")
        await("account gone") { currentUser.value == null }
        main.pause().resume() // back on my page: signed out, with the placeholder signature
        await("signed-out signature") { signature.visibility == View.VISIBLE && signature.text.toString() == "太懒了~木有写签名" }
    }
}
