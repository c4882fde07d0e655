/*
 * Hands a mission dynamic state response to the activity's lifecycle scope, where it is applied
 * once the activity is at least created.
 */
package com.almefen.mod.user.ui.person

import androidx.lifecycle.lifecycleScope
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.view.rebuild.model.MissionDynamicStateBean

internal class AssignmentActivityDynamicCallback(private val activity: AssignmentActivity) : (BaseResponse<List<MissionDynamicStateBean>>) -> Unit {
    override fun invoke(response: BaseResponse<List<MissionDynamicStateBean>>) {
        activity.lifecycleScope.launchWhenCreated(
                AssignmentActivityDynamicResult(response, activity)
        )
    }
}
