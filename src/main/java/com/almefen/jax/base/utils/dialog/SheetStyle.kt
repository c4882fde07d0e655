/*
 * Annotates fields, classes, functions and parameters whose int values should be one of the
 * companion constants, LINE (0) or GRID (1).
 */
package com.almefen.jax.base.utils.dialog

import androidx.annotation.Keep
import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.CLASS
import kotlin.annotation.AnnotationTarget.FIELD
import kotlin.annotation.AnnotationTarget.FUNCTION
import kotlin.annotation.AnnotationTarget.VALUE_PARAMETER

@Keep
@Target(FIELD, CLASS, FUNCTION, VALUE_PARAMETER)
@Retention(SOURCE)
annotation class SheetStyle {
    companion object {
        const val LINE = 0
        const val GRID = 1
    }
}
