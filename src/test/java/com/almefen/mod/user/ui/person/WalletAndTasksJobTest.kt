/*
 * Covers the wallet and the task centre it opens. wallet() opens 我的钱包 from settings and returns
 * the screen with its credit-detail row count after a fixed idle, and tasks() opens the task
 * centre from the wallet's more button and waits for its mission list. The first test compares
 * credit counts from before and after the task centre's visit, then checks the sign mission shows
 * as done; the second passes the sign-in answer through a Parcel; the third signs the seventh day
 * and opens its box. Each test signs in its own account.
 */
package com.almefen.mod.user.ui.person

import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.MissionBean
import com.almefen.jax.base.bean.SignBean
import com.almefen.jax.base.ui.adapter.ZBaseAdapter
import com.almefen.mod.user.R
import com.almefen.mod.user.UserScreens.await
import com.almefen.mod.user.UserScreens.clickRow
import com.almefen.mod.user.UserScreens.idleFor
import com.almefen.mod.user.UserScreens.next
import com.almefen.mod.user.UserScreens.open
import com.almefen.mod.user.UserScreens.row
import com.almefen.mod.user.UserScreens.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Wallet (settings' first entry) and the task centre it opens: today's sign-in is made and paid into the credit detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class WalletAndTasksJobTest {

    /**
     * The count is sampled after a fixed idle instead of awaited, since an unchanged count is a
     * valid answer; dailySignInShowsInTheWallet compares the counts of two calls, so both are
     * taken after the same wait.
     */
    private fun wallet(settings: SettingActivity): Pair<WalletActivity, Int> {
        clickRow(settings.findViewById<RecyclerView>(R.id.setting_list), 0) // 我的钱包
        val wallet = next(settings, WalletActivity::class.java)
        val list = wallet.findViewById<RecyclerView>(R.id.person_my_post).adapter as ZBaseAdapter<*>
        idleFor(1500) // the credit detail comes from the server
        return wallet to list.data.size
    }

    /** The task centre the wallet's "more" opens, once its task list is in. */
    private fun tasks(wallet: WalletActivity): Pair<AssignmentActivity, ZBaseAdapter<MissionBean>> {
        wallet.findViewById<View>(R.id.wallet_more).performClick()
        val tasks = next(wallet, AssignmentActivity::class.java)
        // The cast is unchecked; it is only proven when an item is read as MissionBean, as the
        // first test does with it.key.
        @Suppress("UNCHECKED_CAST")
        val missions = tasks.findViewById<RecyclerView>(R.id.assignment_info_list).adapter as ZBaseAdapter<MissionBean>
        await("tasks listed") { missions.data.isNotEmpty() }
        return tasks to missions
    }

    @Test
    fun dailySignInShowsInTheWallet() {
        signIn("13800000001").finish() // city_desk
        val settings = open("/user/setting", SettingActivity::class.java)
        val (wallet, before) = wallet(settings)
        // Opening the task centre makes today's sign-in, so nothing is tapped there before its
        // effects are read.
        val tasks = tasks(wallet).first
        await("today's sign-in award shown") { tasks.findViewById<TextView>(R.id.tv_sign_award).text.isNotEmpty() }
        await("the sign-in's answer fills the progress") { tasks.findViewById<TextView>(R.id.tv_progress).text.isNotEmpty() }
        assertEquals("0", tasks.findViewById<TextView>(R.id.tv_welfare).text.toString())
        assertEquals("累计签到 1 天", tasks.findViewById<TextView>(R.id.assignment_sign_total_info).text.toString())
        // Each view must be shown and have height; one collapsed or hidden fails with its resource
        // name.
        for (id in intArrayOf(R.id.barrage_view, R.id.iv_user, R.id.tv_name, R.id.progress_bar, R.id.tv_progress,
                R.id.tv_num_coin, R.id.tv_num_diamond, R.id.tv_rule, R.id.assignment_sign_recycler, R.id.assignment_sign_info,
                R.id.banner, R.id.rl_welfare_center, R.id.tv_welfare, R.id.rl_shop, R.id.assignment_info_list)) {
            val v = tasks.findViewById<View>(id)
            assertTrue("${tasks.resources.getResourceEntryName(id)} on screen", v.isShown && v.height > 0)
        }
        tasks.finish()
        wallet.finish()

        idleFor(1000) // the router opens one page once a second
        // The wallet is opened again from the same settings screen, and after > before needs at
        // least one new credit row from the sign-in.
        val (again, after) = wallet(settings)
        assertTrue("the sign-in's coins are in the credit detail ($before -> $after)", after > before)
        val paid = row(again.findViewById(R.id.person_my_post), 0)
        // The row's height must be at least 1 and below the list's height, so a row filling the
        // whole list fails, as does an empty one.
        assertTrue("a credit row wraps its content (${paid.height})", paid.height in 1 until again.findViewById<View>(R.id.person_my_post).height)
        assertEquals("+5", paid.findViewById<TextView>(R.id.item_wallet_extcredits).text.toString())

        // back in the task centre (its barrage now has the sign-in's news to fly): the paid sign-in is done
        idleFor(1000)
        val (centre, missions) = tasks(again)
        // indexOfFirst gives -1 when no mission has the key sign, and data[-1] then throws, so the
        // server's list must carry that key.
        val sign = missions.data.indexOfFirst { it.key == "sign" }
        assertEquals(2, missions.data[sign].status)
        // The adapter index is reused as the row position, so mission rows must start at position
        // 0 for sign to point at its own row.
        assertFalse(row(centre.findViewById(R.id.assignment_info_list), sign).findViewById<View>(R.id.iv_status).isEnabled)
    }

    @Test
    fun theSignInAnswerGoesIntoABundle() {
        signIn("13800000002").finish() // river_walker
        val settings = open("/user/setting", SettingActivity::class.java)
        var answer: SignBean? = null
        // answer is set only in the success callback, so a failing call leaves it null and the
        // await below never passes.
        settings.mUserModel.checkSign { onSuccess { answer = it.data } }
        await("the sign-in list") { answer != null }
        assertEquals(7, answer!!.getSignData()!!.size)
        val parcel = Parcel.obtain()
        // A Serializable put in a Bundle is written through Java serialization, so SignBean and
        // its sign list must all serialize for this line to pass.
        Bundle().apply { putSerializable("sign", answer) }.writeToParcel(parcel, 0)
        // Reading must start at position 0, where writing began.
        parcel.setDataPosition(0)
        // The class loader is set before getSerializable so the bundle's contents are read with
        // one that can resolve SignBean.
        val passed = Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = SignBean::class.java.classLoader }
        // Index 6 is the seventh of the seven entries counted above.
        assertEquals("Day 7", (passed.getSerializable("sign") as SignBean).getSignData()!![6].prompting)
        parcel.recycle()
    }

    @Test
    fun theSeventhDaysBoxOpens() {
        signIn("13800000003").finish() // tea_lover, who signed in on each of the six days before
        val first = open("/user/assignment", AssignmentActivity::class.java)
        val days = first.findViewById<TextView>(R.id.assignment_sign_total_info)
        // The first visit makes the seventh sign-in; the box is only checked on a later visit the
        // same day.
        await("the seventh day signed") { days.text.toString() == "累计签到 7 天" }
        first.finish()

        val tasks = open("/user/assignment", AssignmentActivity::class.java) // back the same day: the box waits
        val strip = tasks.findViewById<RecyclerView>(R.id.assignment_sign_recycler)
        // The box is the seventh item of the strip, position 6; the local function looks it up
        // again on each poll because the holder may not exist yet or may be rebound.
        fun box() = strip.findViewHolderForAdapterPosition(6)?.itemView?.findViewById<View>(R.id.item_sign_image)
        await("the box can be opened") { box()?.isEnabled == true }
        box()!!.performClick()
        await("the box's coins shown") { tasks.findViewById<TextView>(R.id.tv_sign7_box_award).text.toString() == "+20津币" }
        tasks.finish()

        val later = open("/user/assignment", AssignmentActivity::class.java).findViewById<RecyclerView>(R.id.assignment_sign_recycler)
        fun shown() = (later.findViewHolderForAdapterPosition(6)?.itemView?.findViewById<View>(R.id.item_sign_image) as? ImageView)?.drawable
        // A third visit checks that the opened state lasts: the image must come from the
        // v63_sign7box_open resource, read through the drawable's shadow.
        await("the box stands open on a later visit") { shown()?.let { shadowOf(it).createdFromResId } == R.mipmap.v63_sign7box_open }
    }
}
