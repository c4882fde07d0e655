/*
 * Holds the string constants for the router annotation processor: annotation type names, the
 * generated package root and the module option key.
 */
package com.almefen.jax.processor

object MRouterConst {

    /** 包名  */
    const val ANNOTATION_ROUTER_PKG = "com.dalmevik.processor"

    /** 路由注解完全名称  */
    const val ANNOTATION_TYPE_ROUTE = "com.almefen.jax.annotation.MRoute"

    /** 额外参数标识注解  */
    const val ANNOTATION_TYPE_EXTRA_PARAM = "com.almefen.jax.annotation.MAutoGet"

    const val ARGUMENTS_NAME = "MRouter_ModuleName"
}
