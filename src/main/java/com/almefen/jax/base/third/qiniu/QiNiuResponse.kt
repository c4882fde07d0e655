/*
 * Carries a status code and error text; isOK holds only for code 200.
 */
package com.almefen.jax.base.third.qiniu

class QiNiuResponse(var code: Int, var error: String?) {

    val isOK: Boolean
        get() = 200 == code
}
