/*
 * On a box draw failure, schedules re-enabling of the view in the activity's lifecycle scope, and
 * the error itself is not used.
 */
package com.almefen.mod.user.ui.person

import android.view.View
import androidx.lifecycle.lifecycleScope

internal class AssignmentActivityBoxDrawErrorCallback(private val activity: AssignmentActivity, private val view: View?) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        activity.lifecycleScope.launchWhenCreated(AssignmentActivityBoxDrawErrorResult(view))
    }

}
