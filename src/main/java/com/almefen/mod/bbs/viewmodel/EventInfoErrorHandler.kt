/*
 * Turns any request error into a failure report of false with no event, discarding the throwable.
 */
package com.almefen.mod.bbs.viewmodel

import com.almefen.mod.bbs.bean.EventBean

internal class EventInfoErrorHandler(
  private val callback: (Boolean, EventBean?) -> Unit
) : (Throwable?) -> Unit {
  override fun invoke(e: Throwable?) {
    callback(false, null)
  }
}
