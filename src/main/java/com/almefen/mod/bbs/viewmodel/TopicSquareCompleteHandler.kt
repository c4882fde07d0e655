/*
 * Passes the completion flag on to an optional callback; a null callback turns this into a no-op.
 */
package com.almefen.mod.bbs.viewmodel

internal class TopicSquareCompleteHandler(
  private val completion: ((Boolean) -> Unit)?
) : (Boolean) -> Unit {
  override fun invoke(success: Boolean) {
    completion?.invoke(success)
  }
}
