/*
 * Source-retained annotation for Int values that must be one of the request method codes below,
 * GET 0 through UPLOAD 5.
 */
package com.dalmevik.fast.net.ktx

import androidx.annotation.Keep

/**
 * 参数类型
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
@Keep
annotation class RequestMethod {

    companion object{
        const val GET = 0
        const val POST = 1
        const val FORM = 2

        const val PUT = 3

        const val DELETE = 4

        const val UPLOAD = 5
    }
}
