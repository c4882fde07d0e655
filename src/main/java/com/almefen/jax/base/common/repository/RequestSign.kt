package com.almefen.jax.base.common.repository

import com.almefen.view.rebuild.utils.ZDigestUtil

/**
 * Request signing named by BaseRepository (`sign(params)`) and the bbs repository callbacks: puts
 * under [key] the digest of the other params, joined to the tree's own ZDigestUtil (HyHyDigestUtil).
 */
fun Any?.sign(params: MutableMap<String, String>, key: String = "sign") {
    params.remove(key)
    params[key] = ZDigestUtil.encrypt(params)
}
