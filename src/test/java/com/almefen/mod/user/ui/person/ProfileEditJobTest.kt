/*
 * Checks profile editing for a fresh account. My page is reached by routing to the main screen
 * with the person tab selected, and its header's modify button opens NewUserInfoDetailActivity,
 * from which the 昵称 and 签名 rows open their editors. A first name change is accepted, a second is
 * refused with the server's toast, and a signature is saved. The main screen is then paused and
 * resumed, and the header is awaited until it shows both new values.
 */
package com.almefen.mod.user.ui.person

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.route.MNavigatorHelper
import com.almefen.mod.user.R
import com.almefen.mod.user.UserScreens.await
import com.almefen.mod.user.UserScreens.back
import com.almefen.mod.user.UserScreens.idleFor
import com.almefen.mod.user.UserScreens.next
import com.almefen.mod.user.UserScreens.signIn
import com.almefen.view.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import com.almefen.view.OldScreens.tap

/** Profile edit (from my page's header): a new name and signature go to the server and show on my page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ProfileEditJobTest {

    @Test
    fun newNameAndSignatureShowOnMyPage() {
        signIn("13900000041").finish() // a new account
        val app = RuntimeEnvironment.getApplication()
        MNavigatorHelper.navigate(app, "/app/main", mutableMapOf("selection" to "/user/person"))
        // The routed intent is taken from the application's shadow and built by hand, so the test
        // keeps the main screen's controller for the pause and resume at the end.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val page = main.get().supportFragmentManager.fragments.single { it is PersonFragment && it.isVisible }.requireView()
        page.findViewById<View>(R.id.user_center_header_modify).performClick()
        val detail = next(main.get(), NewUserInfoDetailActivity::class.java)

        tap(detail.window.decorView, "昵称")
        val name = next(detail, ModifyUserNameActivity::class.java)
        name.findViewById<EditText>(R.id.editText_userName).setText("lantern_keeper")
        name.findViewById<View>(R.id.submitbutton).performClick()
        // The name is accepted only once per account, so this step needs an account whose name was
        // never changed, such as the new one signed in above.
        await("name accepted") { name.isFinishing }
        idleFor(1000) // past the row's guard against a double tap
        tap(detail.window.decorView, "昵称") // a second change is refused, in the server's words
        val again = next(detail, ModifyUserNameActivity::class.java)
        again.findViewById<EditText>(R.id.editText_userName).setText("lantern_keeper2")
        again.findViewById<View>(R.id.submitbutton).performClick()
        await("name refused") { ShadowToast.getTextOfLatestToast() == "该用户以前已经修改过昵称了" }
        // The refused editor stays open, so it is closed through its toolbar before 签名 is tapped
        // on the detail screen.
        back(again, R.id.modify_user_name_toolbar)

        tap(detail.window.decorView, "签名")
        val sign = next(detail, EditUserSignActivity::class.java)
        sign.findViewById<EditText>(R.id.edit_text_sign).setText("Night snacks by the lanterns")
        sign.findViewById<View>(R.id.submit_button).performClick()
        await("signature accepted") { sign.isFinishing }
        back(detail, R.id.setting_toolbar)

        // Robolectric does not resume an earlier activity when those above it finish, so the
        // controller does it here; the header is awaited rather than asserted because the new
        // values need not be there at the moment of the resume.
        main.pause().resume() // back on my page
        await("my page shows the new name and signature") {
            page.findViewById<TextView>(R.id.user_center_nickname).text.toString() == "lantern_keeper" &&
                page.findViewById<TextView>(R.id.user_center_signature).text.toString() == "Night snacks by the lanterns"
        }
    }
}
