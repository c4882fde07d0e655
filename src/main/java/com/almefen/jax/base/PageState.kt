/*
 * Source-retained IntDef annotation that limits functions, fields and parameters to page states:
 * loading (0), error (1) and completion (2).
 */
package com.almefen.jax.base

import androidx.annotation.IntDef
import androidx.annotation.Keep

@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [PageState.LOADING,
    PageState.ERROR,
    PageState.COMPLETION])
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Keep
annotation class PageState {

    companion object {
        const val LOADING = 0
        const val ERROR = 1
        const val COMPLETION = 2
    }
}
