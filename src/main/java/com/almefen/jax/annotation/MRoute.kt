package com.almefen.jax.annotation

/**
 * A screen (Activity) or Fragment that MRouter opens by [path]; the route tables
 * com.dalmevik.processor.*.AnnotationRouter$* list each one.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class MRoute(val path: String)
