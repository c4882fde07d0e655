/*
 * Wraps an optional Boolean completion callback, so invoking it does nothing when none was given.
 */
package com.almefen.jax.base.common.repository

internal class UserRepositoryGetAppConfigCompletion(private val completion: ((Boolean) -> Unit)?) :
    (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        completion?.invoke(success)

    }

}
