package com.almefen.lib.router

import java.io.Serializable

/**
 * The parameters of a route, carried in the Intent extras or Fragment arguments under
 * [MRouter.PARAM_NAVIGATION].
 */
class RouteNavigateParam(params: Map<String, Any?>?) : Serializable {
    val params: HashMap<String, Any?>? = params?.let { HashMap(it) }
}
