/*
 * Source-retained annotation whose companion holds integer codes tagging a request failure's
 * origin: native, network or HTTP.
 */
package com.dalmevik.fast.net.ktx

import androidx.annotation.Keep

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
@Keep
annotation class RequestExceptionType {
    companion object{
        const val NATIVE = 0
        const val NETWORK = 1
        const val HTTP = 2

    }

}
