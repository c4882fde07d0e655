/*
 * Walks two rows of the settings list in one signed-in session. Row 6 opens FeedbackActivity,
 * where text is entered and 提交 tapped, and that screen starting to finish is taken as acceptance.
 * Row 1 then opens CollectionActivity, which must come to host a TagCollectionFragment.
 */
package com.almefen.mod.user.ui.person

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.almefen.jax.base.BaseApp
import com.almefen.mod.bbs.fragment.TagCollectionFragment
import com.almefen.mod.user.R
import com.almefen.mod.user.UserScreens.await
import com.almefen.mod.user.UserScreens.clickRow
import com.almefen.mod.user.UserScreens.next
import com.almefen.mod.user.UserScreens.open
import com.almefen.mod.user.UserScreens.signIn
import com.almefen.view.OldScreens.tap
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Feedback and collections (the settings' entries): feedback is sent and the screen closes once accepted; collections host the forum's favourites. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class FeedbackJobTest {

    @Test
    fun feedbackIsSentThenCollectionsOpen() {
        signIn("13800000002").finish()
        val settings = open("/user/setting", SettingActivity::class.java)
        clickRow(settings.findViewById<RecyclerView>(R.id.setting_list), 6) // 意见反馈
        val feedback = next(settings, FeedbackActivity::class.java)
        feedback.findViewById<EditText>(R.id.feedback_content_et).setText("The map page is slow")
        tap(feedback, "提交")
        // Finishing is the only sign of acceptance checked here; no toast or reply text is read.
        await("feedback accepted") { feedback.isFinishing }

        // The settings screen stays open behind feedback, so its list is reused for the second
        // row.
        clickRow(settings.findViewById<RecyclerView>(R.id.setting_list), 1) // 我的收藏
        val collection = next(settings, CollectionActivity::class.java)
        await("the forum's favourites pages") { collection.supportFragmentManager.fragments.any { it is TagCollectionFragment } }
    }
}
