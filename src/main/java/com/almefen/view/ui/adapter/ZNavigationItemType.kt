/*
 * Marks Int values as navigation row types, with NORMAL and IMAGE as the allowed constants. The
 * marker only exists at source level.
 */
package com.almefen.view.ui.adapter

import androidx.annotation.Keep
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Keep
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class ZNavigationItemType{
    companion object{
        const val NORMAL = 0
        const val IMAGE = 1
    }
}
