/*
 * Sets up a ZRequest for red-dot data. It attaches a success handler that links the given source
 * LiveData to the model's mineRedDot.
 */
package com.almefen.jax.base.model

import androidx.lifecycle.LiveData
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.RedDotBean
import com.dalmevik.fast.net.ktx.ZRequest

class MineRedDotRequestHandler(private val model: UserViewModel,
                               private val source: LiveData<RedDotBean>) :
    (ZRequest<BaseResponse<RedDotBean>>) -> Unit {
    override fun invoke(request: ZRequest<BaseResponse<RedDotBean>>) {
        with(request) {
            // Each invoke builds a fresh success handler that captures this handler's model and
            // source.
            onSuccess(MineRedDotSuccessHandler(model, source))
        }
    }
}
