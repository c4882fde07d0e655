/*
 * Infix chains such as cond yes { a } other { b }: yes or not runs its block only on the matching
 * condition, and other returns that value or else runs its fallback.
 */
package com.almefen.jax.base.common.extension

/*** * 判断条件 */
inline infix fun <T> Boolean.yes(block: () -> T): BooleanExt<T> =
    when {
        this -> TransferData(block.invoke())
        else -> Otherwise
    }

/*** * 判断条件 */
inline infix fun <T> Boolean.not(block: () -> T): BooleanExt<T> =
    when {
        this -> Otherwise
        else -> TransferData(block.invoke())
    }

/*** 获取最终值 */
inline infix fun <T> BooleanExt<T>.other(block: () -> T): T =
    when (this) {
        is TransferData -> this.data
        is Otherwise -> block.invoke()
    }
