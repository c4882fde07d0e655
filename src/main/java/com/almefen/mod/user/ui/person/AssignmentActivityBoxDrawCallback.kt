/*
 * Hands a box draw response, with the optional view, to the activity's lifecycle scope, where it
 * runs once the activity is at least created.
 */
package com.almefen.mod.user.ui.person

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.BoxdrawBean

internal class AssignmentActivityBoxDrawCallback(private val activity: AssignmentActivity, private val view: View?) : (BaseResponse<BoxdrawBean>) -> Unit {
    override fun invoke(response: BaseResponse<BoxdrawBean>) {
        activity.lifecycleScope.launchWhenCreated(AssignmentActivityBoxDrawResult(response, view, activity))
    }
}
