/*
 * Singleton BooleanExt typed Nothing, so it carries no value.
 */
package com.almefen.jax.base.common.extension

object Otherwise : BooleanExt<Nothing>()
