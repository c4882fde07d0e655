/*
 * Applies a box draw response in the lifecycle scope. On success it stores the award and refreshes
 * the award view. On failure it re-enables the view and shows the server message.
 */
package com.almefen.mod.user.ui.person

import android.view.View
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.BoxdrawBean
import com.almefen.jax.base.common.extension.showToast
import kotlinx.coroutines.CoroutineScope

internal class AssignmentActivityBoxDrawResult(private val response: BaseResponse<BoxdrawBean>, private val view: View?, private val activity: AssignmentActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (response.success()) {
            response.data?.run { activity.setSign7BoxAward(this) }
            // Unlike the failure branch, success leaves the view disabled.
            view?.isEnabled = false
            activity.refreshAwardView()
        } else {
            view?.isEnabled = true
            // Falls back to a fixed message when codemsg is null.
            scope.showToast(response.codemsg ?: "操作失败，请稍后重试")
        }
    }
}
