/*
 * Adds a mutable, nullable text to DialogX's TextInfo styling; JvmOverloads also generates a
 * no-argument constructor.
 */
package com.almefen.jax.base.utils.dialog

import com.kongzue.dialogx.util.TextInfo

import kotlin.jvm.JvmOverloads

class MyTextInfo @JvmOverloads constructor(
    var text: CharSequence? = null
) : TextInfo()
