/*
 * Serializable user list entry built from constructor arguments, with a nested authentication
 * record that stays null until set.
 */
package com.almefen.jax.base.bean

import java.io.Serializable

class AttentionAndFansListBean(
    var uid: Int = 0,
    var username: String? = null,
    var bio: String? = null,
    var realavatar: String? = null
) : Serializable {

    var authenticate: AuthenticateBean? = null

    companion object {
        /**
         * The pinned serialVersionUID keeps Java serialization compatible across recompiles.
         */
        private const val serialVersionUID = 1571282841661793090L
    }

}
