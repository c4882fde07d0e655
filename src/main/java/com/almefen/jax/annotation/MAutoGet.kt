package com.almefen.jax.annotation

/**
 * A field that MRouter's binder fills from the parameter [name] (the field's own name when empty)
 * of the route that opened the Activity or Fragment.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class MAutoGet(val name: String = "")
