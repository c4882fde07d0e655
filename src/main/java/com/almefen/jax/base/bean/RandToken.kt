/*
 * Serializable holder for a single rand_token string.
 */
package com.almefen.jax.base.bean

import java.io.Serializable

class RandToken(var rand_token: String) : Serializable
