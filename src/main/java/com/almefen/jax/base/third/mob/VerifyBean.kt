/*
 * Holds the three nullable strings of a verification result, filled empty or through one
 * constructor.
 */
package com.almefen.jax.base.third.mob

class VerifyBean {
    var opToken: String? = null
    var token: String? = null
    var operator: String? = null

    constructor()

    constructor(opToken: String?, token: String?, operator: String?) {
        this.opToken = opToken
        this.token = token
        this.operator = operator
    }
}
