/*
 * On success, replaces all items of the mission adapter with the response data. On failure, shows
 * codemsg, or a fixed fallback message when codemsg is null.
 */
package com.almefen.mod.user.ui.person

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.MissionBean
import com.almefen.jax.base.common.extension.showToast
import kotlinx.coroutines.CoroutineScope

internal class AssignmentActivityConfigResult(private val response: BaseResponse<List<MissionBean>>, private val activity: AssignmentActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (response.success()) {
            // Nothing happens if the adapter is null.
            activity.mAssignmentAdapter?.replaceAll(response.data)
        } else {
            scope.showToast(response.codemsg ?: "操作失败，请稍后重试")
        }
    }
}
