/*
 * Defines a source-only annotation and the integer ad-slot codes it groups, kept as constants on
 * its companion.
 */
package com.almefen.jax.base.common

import androidx.annotation.Keep

/**
 * AD position
 */
@Keep
@Target(
        AnnotationTarget.FUNCTION,
        AnnotationTarget.FIELD,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.CLASS,
        AnnotationTarget.TYPE)
/**
 * SOURCE retention means the annotation is gone after compilation, so it cannot be read at runtime
 * or by reflection.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ADPosition {
    companion object {
        const val LOADING: Int = 0
        const val BANNER_HOME: Int = 6
        const val BBS_DETAIL: Int = 11
        const val TAG: Int = 14
        const val PERSON: Int = 18
        const val MISSION: Int = 20
    }
}
