/*
 * Passes successful mission dynamic state data to the activity's addDanmaku. On failure, shows
 * codemsg, or a fixed fallback message when codemsg is null.
 */
package com.almefen.mod.user.ui.person

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.common.extension.Otherwise
import com.almefen.jax.base.common.extension.TransferData
import com.almefen.jax.base.common.extension.showToast
import com.almefen.view.rebuild.model.MissionDynamicStateBean
import kotlinx.coroutines.CoroutineScope

internal class AssignmentActivityDynamicResult(private val response: BaseResponse<List<MissionDynamicStateBean>>, private val activity: AssignmentActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (response.success()) {
            // Only a non-empty list reaches addDanmaku, with true as its second argument, so null
            // or empty data adds nothing.
            response.data?.run { if (isEmpty()) Otherwise else TransferData(activity.addDanmaku(this, true)) }
        } else {
            scope.showToast(response.codemsg ?: "操作失败，请稍后重试")
        }
    }
}
