package com.almefen.mod.user

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.mod.user.ui.login.IdentifyingCodeFragment
import com.almefen.mod.user.ui.login.LoginActivity
import com.almefen.view.rebuild.utils.ZDigestUtil
import com.almefen.view.ui.activity.MainActivity
import com.kongzue.dialogx.dialogs.WaitDialog
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import com.jyn.vcview.VerificationCodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** What the user module's screen tests share: waiting for the server, following navigation, signing in. */
object UserScreens {

    /**
     * Runs the main looper, its clock going on with real time, until [done] holds (network answers
     * come on background threads; dialogs close after a delay).
     */
    fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        var ok = done() // the loop's last answer: a condition may step the looper, so it is not asked again
        while (!ok && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
            ok = done()
        }
        assertTrue("$what (last toast: ${ShadowToast.getTextOfLatestToast()}, last tip: ${WaitDialog.getMessage()})", ok)
    }

    /** Runs the main looper for [ms] of real time (for answers that leave nothing to wait for). */
    fun idleFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /** The activity [from] (an activity or the application) started last, checked to be [type] and set up. */
    fun <T : Activity> next(from: Context, type: Class<T>): T = nextController(from, type).get()

    /** As [next], giving the controller (to bring the screen back to the front). */
    fun <T : Activity> nextController(from: Context, type: Class<T>): ActivityController<T> {
        // Animations off, as on a test device: each frame of a running animation moves the looper's
        // clock, so one that is started anew for ever (the task centre's barrage) would keep idle()
        // (inside setup() and after) from finding the queue empty; off, each ends on its first frame.
        ValueAnimator.setDurationScale(0f)
        shadowOf(Looper.getMainLooper()).idle()
        val intent: Intent? = if (from is Activity) shadowOf(from).nextStartedActivity
        else shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertNotNull("${type.simpleName} started", intent)
        assertEquals(type.name, intent!!.component!!.className)
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** Presses the button labelled [label] of the dialog shown last. */
    fun pressDialogButton(label: String) {
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == label -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull("a dialog", dialog)
        find(dialog.window!!.decorView)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens [path] the way the app does (MRouter through MNavigatorHelper) and sets the screen up. */
    fun <T : Activity> open(path: String, type: Class<T>, params: MutableMap<String, Any?> = mutableMapOf()): T {
        BaseApp.normalStart = 1 // the app was started through its loading screen (StartTest goes that way)
        Thread.sleep(1000) // the router opens a page once a second (a test before may have just opened it)
        val app = RuntimeEnvironment.getApplication()
        assertTrue(path, MNavigatorHelper.navigate(app, path, params))
        return next(app, type)
    }

    /** Clicks the row at [position] of a list. */
    fun clickRow(list: RecyclerView, position: Int) {
        row(list, position).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The row at [position] of a list, scrolled into view. */
    fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.layout(list.left, list.top, list.right, list.bottom)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Taps [picker] (a button that opens the image picker) and has the picker answer with a small
     * PNG ([width] x [height]). The picker drops taps less than 600 ms (of the looper's clock, which
     * starts anew in each test) after the last one it took, so the clock goes on first.
     */
    fun pickPhoto(picker: View, name: String, width: Int = 8, height: Int = 8) {
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        picker.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "$name.png")
        photo.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia.generateLocalMedia(photo.path, "image/png")))
    }

    /** Types [code] into the code boxes of the identifying code page. */
    fun typeCode(login: FragmentActivity, code: String) {
        val page = login.supportFragmentManager.fragments.last { it is IdentifyingCodeFragment && it.isVisible }
        val boxes = page.requireView().findViewById<VerificationCodeView>(R.id.identifying_code_et)
        for (i in 0 until boxes.childCount) (boxes.getChildAt(i) as EditText).setText("")
        code.forEachIndexed { i, c -> (boxes.getChildAt(i) as EditText).setText(c.toString()) }
    }

    /**
     * Signs in with phone + SMS code through the login screen (route /user/login), as a user does;
     * returns the login screen. The server issues the code and is told how the app encodes it.
     */
    fun signIn(phone: String): LoginActivity {
        StubServer.start().setCodec { ZDigestUtil.encode(it).toString() }
        // my page behind the login screen keeps the signed-in user (a new account goes on to its avatar page)
        open("/app/main", MainActivity::class.java, mutableMapOf("selection" to "/user/person"))
        val login = open("/user/login", LoginActivity::class.java)
        login.findViewById<EditText>(R.id.login_phone).setText(phone)
        login.findViewById<View>(R.id.login_rule_cb).performClick()
        login.findViewById<View>(R.id.login_get_code).performClick()
        await("code page") { login.supportFragmentManager.fragments.any { it is IdentifyingCodeFragment && it.isVisible } }
        typeCode(login, StubServer.get().lastSmsCode()!!)
        await("signed in as $phone") { currentUser.value?.mobile == phone }
        return login
    }

    /** Taps the back picture of the screen's toolbar [toolbar], which closes the screen. */
    fun back(screen: Activity, toolbar: Int) {
        val bar = screen.findViewById<androidx.appcompat.widget.Toolbar>(toolbar)
        (0 until bar.childCount).map(bar::getChildAt).single { it is android.widget.ImageButton }.performClick()
        assertTrue(screen.javaClass.simpleName + " closes", screen.isFinishing)
    }
}
