package com.almefen.jax.base.common.extension

/**
 * 占位对象，标识有参数
 * @param T 参数类型
 */
internal class TransferData<T> internal constructor(val data: T) : BooleanExt<T>()
