/*
 * TransferData holds a branch's value; Otherwise marks that no branch ran.
 */
package com.almefen.jax.base.common.extension

/*** 主要用于处理Boolean类型数据逻辑判断 */
sealed class BooleanExt<out T>

object Otherwise : BooleanExt<Nothing>()
class TransferData<out T>(val data: T) : BooleanExt<T>()
