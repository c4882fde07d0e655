/*
 * Holds two string constants, inlined into callers at compile time.
 */
package com.almefen.jax.base.common

object SystemService {
    const val WECHAT_APPLET = "wechat_applet"
    const val NOTIFICATION = "notification"
}
