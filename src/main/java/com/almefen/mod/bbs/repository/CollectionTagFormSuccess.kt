/*
 * On success, writes the data as JSON to the info log when request is loggable, then passes the
 * same data to newRequest's success callback. The logging switch is read from request, while the
 * callback comes from newRequest.
 */
package com.almefen.mod.bbs.repository

import com.almefen.jax.base.utils.json.JSONHelper
import com.almefen.jax.base.utils.log.ZLog
import com.dalmevik.fast.net.ktx.ZRequest

class CollectionTagFormSuccess(private val request: ZRequest<Any?>, private val newRequest: ZRequest<Any?>) : (Any?) -> Unit{

    override fun invoke(data: Any?) {
        if(request.loggable){
            ZLog.i(JSONHelper.toJSONString(data))
        }
        newRequest.success?.invoke(data)
    }

}
