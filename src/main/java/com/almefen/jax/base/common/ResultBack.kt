/*
 * Callback contract where onSuccess may throw and onCompletion, being final, stays empty.
 */
package com.almefen.jax.base.common

abstract class ResultBack<T> {

    @Throws(Exception::class)
    abstract fun onSuccess(response: T?)

    abstract fun onFailure(code: Int, errorMsg: String?)

    fun onCompletion() {}

}
