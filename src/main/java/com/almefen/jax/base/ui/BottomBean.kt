/*
 * Holds a name, a resource id and an optional platform name.
 */
package com.almefen.jax.base.ui

class BottomBean(
    var name: String,
    var res: Int,
    var platformName: String = ""
)
