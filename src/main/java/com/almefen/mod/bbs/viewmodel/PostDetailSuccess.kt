/*
 * Handles a successful post response by passing the success flag and data to the callback first.
 * Then, if the user is logged out and the viewing status is still on, it adds the post id to the
 * view model's logged-out views and saves them as a set. Once the count reaches the limit, it
 * shows a login toast and turns the status off so the prompt is not repeated. Failed responses are
 * only logged.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.AppConfigBean
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.common.Global
import com.almefen.jax.base.common.isLogin
import com.almefen.jax.base.utils.dialog.ZDialogHelper
import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.net.ktx.ZRequest

internal class PostDetailSuccess(
    private val completion: ((Boolean, PostBean?) -> Unit)?,
    private val model: BBSViewModel,
    private val tid: String,
    private val request: ZRequest<BaseResponse<PostBean>>
) : (BaseResponse<PostBean>) -> Unit {
    override fun invoke(it: BaseResponse<PostBean>) {
        completion?.invoke(it.success(), it.data)
        if (it.success()) {
            // A missing repository or missing cache entry counts as true, so counting is on by
            // default.
            val userScanStatus = model.repository?.getCache("user_scan_status", true) ?: true
            // Counts posts viewed while logged out and asks the user to log in once the limit is reached
            if (userScanStatus && !isLogin()) {
                // If adding or saving throws, onSuccess is skipped, so no prompt is shown for that
                // view.
                runCatching {
                    model.unLoginViews.apply {
                        this.add(tid)
                        model.repository?.saveCache("logout_count_posts", this.toSet())
                    }
                }.onSuccess { list ->
                    ZLog.d(
                        """viewsData:
                                        |${JSONHelper.toJSONString(list)}
                                    """.trimMargin()
                    )
                    val remindLoginNum = AppConfigBean.getAppConfig()?.data?.remindLoginNum ?: 0
                    // Debug builds use a fixed limit of 3. Otherwise a missing config gives 0,
                    // which makes the check always pass. With a limit of 5, the toast appears once
                    // the collection holds 5 entries.
                    val limit = if (Global.debuggable) 3 else remindLoginNum
                    if (list.size >= limit) {
                        ZDialogHelper._showAssignmentToast(
                            message = "完成新手浏览任务，可以参与一次抽奖。",
                            actionText = "立即登录",
                            action = ToLoginPageAction(request),
                        )
                        model.repository?.saveCache("user_scan_status", false)
                    }
                }
            }
        } else {
            ZLog.e("code=${it.code}, error=${it.codemsg}")
        }
    }

}
