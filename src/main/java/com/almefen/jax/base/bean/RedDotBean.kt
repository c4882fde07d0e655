/*
 * Serializable holder for a red-dot count, which defaults to 0.
 */
package com.almefen.jax.base.bean

import java.io.Serializable

class RedDotBean(var redDot: Int = 0) : Serializable
