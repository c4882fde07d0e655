/*
 * A response callback that launches handleSignResponse in the activity's lifecycle scope, running
 * once the activity is at least created.
 */
package com.almefen.mod.user.ui.person

import androidx.lifecycle.lifecycleScope
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.SignBean

internal class SignResponseCollector(
    private val activity: AssignmentActivity,
) : (BaseResponse<SignBean>) -> Unit {
    override fun invoke(response: BaseResponse<SignBean>) {
        // The coroutine scope is passed on so a failure toast can be shown from it.
        activity.lifecycleScope.launchWhenCreated {
            handleSignResponse(this, response, activity)
        }
    }
}
