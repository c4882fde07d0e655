package com.almefen.mod.bbs.repository

import com.almefen.jax.base.common.repository.sign
import com.dalmevik.fast.net.ktx.ZRequest

class FollowListFormEncipher(
        private val newRequest: ZRequest<Any?>,
        private val request: ZRequest<Any?>
) : () -> Boolean{

    override fun invoke(): Boolean {
        // Signing is on unless the request's own encipher switch says otherwise
        val encipher = newRequest.encipher?.invoke()?:true
        // The switch is read from newRequest, but the params signed belong to request; returns
        // whether signing ran.
        if(encipher){
            request.params.run{
                request.sign(this,"sign")
            }
        }
        return encipher
    }

}
