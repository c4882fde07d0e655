/*
 * Navigation contract for opening a user center screen; uid defaults to null when omitted.
 */
package com.almefen.jax.base.route

import android.content.Context

interface INavigation {

    fun toUserCenter(context: Context, uid: String? = null)
}
