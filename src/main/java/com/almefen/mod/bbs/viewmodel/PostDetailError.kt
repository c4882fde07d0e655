/*
 * Logs the error message, or an empty string when the throwable or its message is null, then
 * reports failure with a null post.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.utils.log.ZLog

internal class PostDetailError(val completion: ((Boolean, PostBean?) -> Unit)?) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        ZLog.e(error?.message.orEmpty())
        completion?.invoke(false, null)
    }

}
