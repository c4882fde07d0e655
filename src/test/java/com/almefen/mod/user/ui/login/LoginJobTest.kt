/*
 * Drives the login screen against the stub server, which issues SMS codes and is told how the app
 * encodes them. Each test opens my page, then the login screen, through the app's router. It then
 * steps through fragments inside that one activity: the code page, the avatar page and the
 * bind-phone page. The tests poll the visible fragment and the current user's state with await
 * until each step lands.
 */
package com.almefen.mod.user.ui.login

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.common.currentUser
import com.almefen.mod.user.R
import com.almefen.mod.user.UserScreens.await
import com.almefen.mod.user.UserScreens.idleFor
import com.almefen.mod.user.UserScreens.open
import com.almefen.mod.user.UserScreens.pickPhoto
import com.almefen.mod.user.UserScreens.typeCode
import com.almefen.view.rebuild.utils.ZDigestUtil
import com.almefen.view.ui.activity.MainActivity
import com.kongzue.dialogx.dialogs.WaitDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import com.almefen.view.OldScreens.tap
import stubserver.StubServer

/**
 * Login (route /user/login): phone + SMS code (a wrong code is refused; a new account uploads an
 * avatar), one-key login (a new account binds a phone), third-party login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class LoginJobTest {

    /**
     * Returns the last fragment of that class that is visible, or null while none is; the tests
     * poll this through await, since pages appear only after server answers.
     */
    private fun shown(login: LoginActivity, page: Class<out Fragment>): Fragment? =
        login.supportFragmentManager.fragments.lastOrNull { page.isInstance(it) && it.isVisible }

    /** Opens the login screen the way the app does, with my page behind it (it keeps the signed-in user). */
    private fun loginScreen(): LoginActivity {
        // the code arrives as the app's cipher text; the server is told what that makes of a plain code
        StubServer.start().setCodec { ZDigestUtil.encode(it).toString() }
        open("/app/main", MainActivity::class.java, mutableMapOf("selection" to "/user/person"))
        val login = open("/user/login", LoginActivity::class.java)
        // Runs the main looper for 200 ms of real time so work queued as the screen opens runs
        // before a test reads or taps it.
        idleFor(200)
        return login
    }

    @Test
    fun smsLoginRefusesAWrongCodeThenANewAccountUploadsAnAvatar() {
        val login = loginScreen()
        login.findViewById<EditText>(R.id.login_phone).setText("13900000061")
        tap(login, "已阅读并同意")
        tap(login, "获取验证码")
        await("code page") { shown(login, IdentifyingCodeFragment::class.java) != null }
        val code = StubServer.get().lastSmsCode()!!

        // Picks a code sure to differ from the issued one: 111111 when the server issued 000000,
        // otherwise 000000.
        typeCode(login, if (code == "000000") "111111" else "000000")
        await("the wrong code told") { WaitDialog.getMessage()?.toString() == "验证码错误" }
        // Checked as not equal rather than null, so the test holds whether a user is left signed
        // in from before or none is.
        assertNotEquals("a wrong code signs nobody in", "13900000061", currentUser.value?.mobile)
        // The avatar page must not appear for a refused code; it is awaited only after the right
        // one.
        assertTrue(shown(login, UploadIconFragment::class.java) == null)

        typeCode(login, code)
        await("avatar page of the new account") { shown(login, UploadIconFragment::class.java) != null }
        val app = RuntimeEnvironment.getApplication()
        // Storage permissions are granted on the shadow application before the avatar picker is
        // tapped.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val page = shown(login, UploadIconFragment::class.java)!!.requireView()
        pickPhoto(page.findViewById(R.id.upload_icon_btn), "me")
        page.findViewById<View>(R.id.upload_icon_confirm).performClick()
        await("avatar taken") { WaitDialog.getMessage()?.toString() == login.getString(R.string.user_login_success) }
        assertEquals("13900000061", currentUser.value?.mobile)
    }

    @Test
    fun oneKeyLoginOfANewAccountBindsAPhone() {
        System.setProperty("secverify.support", "true") // a SIM that the one-key login can read
        try {
            val login = loginScreen()
            await("bind phone page") { shown(login, LoginBindMobileFragment::class.java) != null }
            // One-key login has signed a user in, but that user has no phone yet, which the
            // bind-phone flow then adds.
            assertTrue(currentUser.value!!.mobile.isNullOrEmpty())

            val page = shown(login, LoginBindMobileFragment::class.java)!!.requireView()
            page.findViewById<EditText>(R.id.bind_mobile_phone).setText("13900000021")
            page.findViewById<View>(R.id.user_agreement_check_btn).performClick()
            page.findViewById<View>(R.id.bind_get_code_btn).performClick()
            await("code page") { shown(login, IdentifyingCodeFragment::class.java) != null }
            assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast())
            val code = StubServer.get().lastSmsCode()!!
            // The same differing-code choice as in the SMS test.
            typeCode(login, if (code == "000000") "111111" else "000000")
            // On this path the wrong code is checked through the latest toast, not the wait
            // dialog's message.
            await("the wrong code told") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
            typeCode(login, code)
            await("phone bound") { currentUser.value?.mobile == "13900000021" }
            await("login screen closes") { login.isFinishing }
        } finally {
            // Cleared in finally so a failing assertion does not leave the property set for tests
            // run later in the same JVM.
            System.clearProperty("secverify.support")
        }
    }

    @Test
    fun wechatLoginSignsInANewAccount() {
        val login = loginScreen()
        login.findViewById<View>(R.id.login_rule_cb).performClick()
        // Lets the checkbox click run on the looper before the WeChat button is tapped.
        idleFor(100)
        login.findViewById<View>(R.id.login_wechat_btn).performClick()
        await("bind phone page") { shown(login, LoginBindMobileFragment::class.java) != null }
        // A new account is signed in with a positive uid but no mobile, and the bind page shows.
        assertTrue(currentUser.value!!.uid > 0 && currentUser.value!!.mobile.isNullOrEmpty())
    }
}
