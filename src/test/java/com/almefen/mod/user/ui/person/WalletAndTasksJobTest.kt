package com.almefen.mod.user.ui.person

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.mod.user.R
import com.almefen.mod.user.UserScreens.await
import com.almefen.mod.user.UserScreens.clickRow
import com.almefen.mod.user.UserScreens.idleFor
import com.almefen.mod.user.UserScreens.next
import com.almefen.mod.user.UserScreens.open
import com.almefen.mod.user.UserScreens.signIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Wallet (settings' first entry) and the task centre it opens: today's sign-in is made and paid into the credit detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class WalletAndTasksJobTest {

    private fun wallet(settings: SettingActivity): Pair<WalletActivity, Int> {
        clickRow(settings.findViewById<RecyclerView>(R.id.setting_list), 0) // 我的钱包
        val wallet = next(settings, WalletActivity::class.java)
        val list = wallet.findViewById<RecyclerView>(R.id.person_my_post).adapter as ZBaseAdapter<*>
        idleFor(1500) // the credit detail comes from the server
        return wallet to list.data.size
    }

    @Test
    fun dailySignInShowsInTheWallet() {
        signIn("13800000001").finish() // city_desk
        val settings = open("/user/setting", SettingActivity::class.java)
        val (wallet, before) = wallet(settings)
        wallet.findViewById<View>(R.id.wallet_more).performClick()
        val tasks = next(wallet, AssignmentActivity::class.java)
        await("today's sign-in award shown") { tasks.findViewById<TextView>(R.id.tv_sign_award).text.isNotEmpty() }
        val missions = tasks.findViewById<RecyclerView>(R.id.assignment_info_list).adapter as ZBaseAdapter<*>
        await("tasks listed") { missions.data.isNotEmpty() }
        tasks.finish()
        wallet.finish()

        idleFor(1000) // the router opens one page once a second
        val after = wallet(settings).second
        assertTrue("the sign-in's coins are in the credit detail ($before -> $after)", after > before)
    }
}
