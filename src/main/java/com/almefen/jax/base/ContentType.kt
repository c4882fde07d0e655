/*
 * Source-retained IntDef annotation that limits functions, fields and parameters to three content
 * kinds: main text (0), comment (1) and sub-comment (2).
 */
package com.almefen.jax.base

import androidx.annotation.IntDef
import androidx.annotation.Keep

@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [ContentType.MAIN,
    ContentType.COMMENT,
    ContentType.SUB_COMMENT])
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Keep
annotation class ContentType {
    companion object {
        const val MAIN = 0//文案
        const val COMMENT = 1//评论
        const val SUB_COMMENT = 2//子评论
    }
}
