package com.almefen.jax.base.third.mob

import androidx.annotation.Keep

/**
 * The parts of a platform's exported sign-in data that the app's third-party login sends on.
 */
@Keep
class MobExportData {
    var token: String = ""
    var userID: String = ""
    var unionid: String = ""
}
