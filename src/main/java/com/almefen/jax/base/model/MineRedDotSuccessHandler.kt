/*
 * Handles the red-dot response. On success it registers source with mineRedDot; on failure it only
 * logs the error.
 */
package com.almefen.jax.base.model

import androidx.lifecycle.LiveData
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.RedDotBean

class MineRedDotSuccessHandler(
    private val model: UserViewModel,
    private val source: LiveData<RedDotBean>
) : (BaseResponse<RedDotBean>) -> Unit {
    override fun invoke(data: BaseResponse<RedDotBean>) {
        // The response's own data is not used here; mineRedDot is fed from source through
        // RedDotObserver instead.
        if (data.success()) { model.mineRedDot.addSource(source, RedDotObserver(model)) } else { data.logError() }
    }
}
