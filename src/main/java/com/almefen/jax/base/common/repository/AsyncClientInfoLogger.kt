/*
 * Passes every string it receives to ZLog.d, paired with "asyncClientInfo".
 */
package com.almefen.jax.base.common.repository

import com.almefen.jax.base.utils.log.ZLog

private object AsyncClientInfoLogger : (String) -> Unit {
    override fun invoke(log: String) {
        ZLog.d("asyncClientInfo", log)
    }
}
