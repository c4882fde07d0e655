/*
 * Schedules a mission list response to be applied in the activity's lifecycle scope once the
 * activity is at least created.
 */
package com.almefen.mod.user.ui.person

import androidx.lifecycle.lifecycleScope
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.MissionBean

internal class AssignmentActivityConfigCallback(private val activity: AssignmentActivity) : (BaseResponse<List<MissionBean>>) -> Unit {
    override fun invoke(response: BaseResponse<List<MissionBean>>) {
        activity.lifecycleScope.launchWhenCreated(AssignmentActivityConfigResult(response, activity))
    }
}
