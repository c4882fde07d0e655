package com.almefen.jax.processor

/**
 * Implementations fill parameters into target. Because target is Any, its type is not checked at
 * compile time.
 */
interface IExtraParam {
    /**
     * 参数自动装载
     * @param target 参数承载的实体
     */
    fun loadExtraParams(target: Any)
}
