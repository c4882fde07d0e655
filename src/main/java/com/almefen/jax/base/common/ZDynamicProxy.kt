/*
 * Wraps an object in a JDK dynamic proxy that forwards every interface call to that object
 * unchanged.
 */
package com.almefen.jax.base.common

import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class ZDynamicProxy : InvocationHandler {
    private lateinit var realObj: Any

    fun newProxyInstance(obj: Any): Any{
        // This field is overwritten on each call, so all proxies made by one handler forward to
        // the latest object passed in.
        realObj = obj
        return Proxy.newProxyInstance(
            realObj::class.java.classLoader,
            realObj::class.java.interfaces,
            this
        )
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any?>?): Any? {
        return method?.invoke(realObj, *(args ?: arrayOf()))
    }

}
