/*
 * Serializable menu entry with icon, title and red-dot flag.
 */
package com.almefen.jax.base.ui.menu

import java.io.Serializable

open class MyMenuItem(
    var icon: Int,
    var title: String
) : Serializable {

    var isRedDotVisible: Boolean = false
}
