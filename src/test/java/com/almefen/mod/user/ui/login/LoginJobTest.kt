package com.almefen.mod.user.ui.login

import android.os.Looper
import com.almefen.jax.base.BaseApp
import com.almefen.view.rebuild.utils.ZDigestUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Login job: phone + SMS code; a wrong code is refused, the code sent signs the user in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class LoginJobTest {

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no answer in time", done())
    }

    @Test
    fun smsLoginRefusesAWrongCodeThenSignsIn() {
        // the code arrives as the app's cipher text; the server is told what that makes of a plain code
        StubServer.start().setCodec { ZDigestUtil.encode(it).toString() }
        val vm = LoginViewModel()
        val phone = "13900000017"
        var sent = false
        vm.getLoginCode(phone) { onComplete { sent = true } }
        await { sent }
        val code = StubServer.get().lastSmsCode()!!

        var first: Boolean? = null
        vm.loginWithCode(phone, if (code == "000000") "111111" else "000000") { first = it }
        await { first != null }
        assertNull(vm.loginData.value)

        var second: Boolean? = null
        vm.loginWithCode(phone, code) { second = it }
        await { vm.loginData.value != null }
        assertTrue(vm.loginData.value!!.success())
        assertTrue(vm.loginData.value!!.data!!.uid > 0)
        assertEquals(true, second)
    }
}
