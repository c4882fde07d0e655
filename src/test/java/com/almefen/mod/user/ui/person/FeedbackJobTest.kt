package com.almefen.mod.user.ui.person

import android.os.Looper
import android.widget.EditText
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.UserInfoBean
import com.almefen.jax.base.common.currentUser
import com.almefen.mod.user.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Feedback: the text written is sent to the server and the screen closes once it is accepted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class FeedbackJobTest {

    @Test
    fun feedbackIsSentAndTheScreenCloses() {
        StubServer.start()
        BaseApp.normalStart = 1 // the app was started through its loading screen
        currentUser.value = UserInfoBean().apply { uid = 1002; username = "river_walker" }
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.feedback_content_et).setText("The map page is slow")
        activity.findViewById<android.view.View>(R.id.feedback_submit_btn).performClick()
        val end = System.currentTimeMillis() + 15_000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(activity.isFinishing)
    }
}
