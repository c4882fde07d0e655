/*
 * Passes the completion flag on to an optional callback; a null callback makes this a no-op.
 */
package com.almefen.mod.bbs.viewmodel

internal class CityListCompleteHandler(
  private val completion: ((Boolean) -> Unit)?
) : (Boolean) -> Unit {
  override fun invoke(success: Boolean) {
    completion?.invoke(success)
  }
}
