/*
 * Applies a sign response to the activity: on success it refreshes the adapter, sign info,
 * counters and progress bar, then passes the data to signedSucceed; otherwise it shows a toast.
 */
package com.almefen.mod.user.ui.person

import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.SignBean
import com.almefen.jax.base.common.extension.showToast
import kotlinx.coroutines.CoroutineScope

internal fun handleSignResponse(
    scope: CoroutineScope,
    response: BaseResponse<SignBean>,
    activity: AssignmentActivity,
) {
    if (response.success()) {
        activity.mAdapter?.replaceAll(response.data?.getSignData())
        // Missing fields fall back to 0 or empty strings, so these calls get non-null values.
        activity.mAdapter?.setSignData(
            response.data?.continueDays ?: 0,
            response.data?.getSignStatue() ?: "",
            response.data?.getBoxStatue() ?: "",
        )
        activity.setSignInfo(
            response.data?.getDistanceNum() ?: "",
            response.data?.getAllDays() ?: "",
        )
        activity.mBinding?.tvWelfare?.setText(response.data?.getPlayNum() ?: "0")
        activity.mBinding?.tvProgress?.setText(
            response.data?.getNextExtCredits() ?: "0"
        )

        val nextLevelVal = response.data?.getNextLevelVal()
        // A trailing percent sign is stripped before parsing, so "45%" and "45" both give 45; a
        // null value sets the progress to 0.
        val integer: Int? = if (nextLevelVal != null && nextLevelVal.endsWith("%")) {
            nextLevelVal.split("%")[0].toInt()
        } else {
            nextLevelVal?.toInt()
        }
        activity.mBinding?.progressBar?.setProgress(integer ?: 0)

        // Runs after all view updates, and only when data is non-null.
        response.data?.let { activity.signedSucceed(it) }
    } else {
        // The server message is shown when present; the built-in text is used only when codemsg is
        // null.
        scope.showToast(response.codemsg ?: "操作失败，请稍后重试")
    }
}
