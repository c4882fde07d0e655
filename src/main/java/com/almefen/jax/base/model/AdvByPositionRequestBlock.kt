/*
 * Configures an advert request for one position: on success it publishes the response to the home
 * banner LiveData when the position is 6, and caches the response data as JSON under a
 * per-position key. When the request completes, the completion callback receives the request's
 * Boolean outcome.
 */
package com.almefen.jax.base.model

import androidx.core.content.edit
import com.almefen.jax.base.bean.AdvBean
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.common.sharedPreferences
import com.almefen.jax.base.utils.json.JSONHelper
import com.dalmevik.fast.net.ktx.ZRequest

class AdvByPositionRequestBlock(private val position: Int,

                                private val viewModel: UserViewModel,
                                private val completion: ((Boolean) -> Unit)? ) : (ZRequest<BaseResponse<List<AdvBean>>>)->Unit{

    override fun invoke(request: ZRequest<BaseResponse<List<AdvBean>>>) {
        request.onSuccess {

            if (position == 6) {

                viewModel._homeBanner.postValue(  it)
            }




            // The data is cached for every position, not just 6, and each position overwrites only
            // its own key.
            sharedPreferences.edit {

                putString("cache_advertisement$position",JSONHelper.toJSONString(it.data))
            }


        }

        request.onComplete {


            completion?.invoke(it)


        }


    }
}
